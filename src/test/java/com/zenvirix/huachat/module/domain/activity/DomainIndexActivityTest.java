/*
 * Checks the domain list screen. It requests territorylist for user 7 with a page size of 15 and
 * shows the returned domains. A tap opens DomainInfoActivity for an unfollowed domain
 * (is_attention "0") but DomainConversationInitActivity for a followed one ("1"). listView finds
 * the screen's list by searching the view tree.
 */
package com.zenvirix.huachat.module.domain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.smack.model.TransferParaModel;

import org.junit.Test;

public class DomainIndexActivityTest extends AppTest {

    /**
     * Builds one territory entry with every field passed through b64. follow becomes the
     * is_attention value.
     */
    private String domain(String id, String name, String follow) {
        return "{\"territory_id\":\"" + b64(id) + "\",\"territory_name\":\"" + b64(name) + "\",\"is_attention\":\""
                + b64(follow) + "\"}";
    }

    /** The first list under the view (the base list screen's own list). */
    static ListView listView(android.view.View view) {
        // The search is depth-first in child order. It returns the first ListView met, the view
        // itself included, or null when the tree holds none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = listView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsDomainsAndOpensInfoOrConversation() throws Exception {
        loginAs("7");
        reply("territorylist", "[" + domain("11", "Tea Circle", "0") + "," + domain("12", "Art Circle", "1") + "]");
        DomainIndexActivity activity = start(DomainIndexActivity.class);
        waitForCall("territorylist");

        assertEquals("7", params("territorylist").get("user_id"));
        assertEquals("15", params("territorylist").get("page_size"));
        assertTrue(texts(activity).contains("Tea Circle"));
        ListView list = listView(activity.getWindow().getDecorView());
        // Item positions count header rows, so the first domain, Tea Circle, sits at
        // getHeaderViewsCount() and the second at one past it.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent info = nextStarted(activity);
        assertEquals(DomainInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("11", info.getStringExtra("domainId"));
        // a followed domain opens its conversation
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        // nextStarted yields the next intent the activity started, so each tap is checked against
        // its own intent, here the followed domain 12.
        Intent chat = nextStarted(activity);
        assertEquals(DomainConversationInitActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("12", ((TransferParaModel) chat.getSerializableExtra("model")).getId());
    }
}
