/*
 * Covers a domain's detail screen. open logs in, queues a territoryinfo reply with one article and
 * the given is_attention flag, starts the screen for domain 11 and waits for the request.
 * Following an unfollowed domain must send modifyterritorymember with oper_type "1" and swap the
 * follow button for the followed block. A followed domain's article list gains an extra last row
 * that opens DomainMsgListActivity with the domain.
 */
package com.zenvirix.huachat.module.domain.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.model.DomainInfo;

import org.junit.Test;

public class DomainInfoActivityTest extends AppTest {

    /**
     * follow is the is_attention value, "0" or "1". The reply is queued before start because the
     * screen requests it as it launches.
     */
    private DomainInfoActivity open(String follow) throws Exception {
        loginAs("7");
        reply("territoryinfo", "{\"territory_id\":\"" + b64("11") + "\",\"territory_name\":\"" + b64("Tea Circle")
                + "\",\"territory_abstract\":\"" + b64("All about tea") + "\",\"article_count\":\"" + b64("3")
                + "\",\"is_attention\":\"" + b64(follow) + "\",\"article_list\":[{\"article_id\":\"" + b64("5")
                + "\",\"article_title\":\"" + b64("Green tea") + "\"}]}");
        DomainInfoActivity activity = start(DomainInfoActivity.class, new Intent().putExtra("domainId", "11"));
        waitForCall("territoryinfo");
        return activity;
    }

    @Test
    public void showsDomainAndFollowsIt() throws Exception {
        DomainInfoActivity activity = open("0");
        assertEquals("11", params("territoryinfo").get("territory_id"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Tea Circle") && shown.contains("All about tea") && shown.contains("Green tea"));

        // The follow request is answered with an empty JSON string, queued before the tap so that
        // the request finds it.
        reply("modifyterritorymember", "\"\"");
        tap(activity.findViewById(R.id.tv_domain_info_follow));
        waitForCall("modifyterritorymember");
        assertEquals("1", params("modifyterritorymember").get("oper_type"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_domain_info_follow_yes).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_domain_info_follow).getVisibility());
    }

    @Test
    public void followedDomainEndsItsArticlesWithAllMessages() throws Exception {
        DomainInfoActivity activity = open("1");
        ListView articles = activity.findViewById(R.id.lv_domain_indo_article);
        // One returned article plus the extra row of a followed domain gives a count of 2, so row
        // 1 is the extra one.
        assertEquals(2, articles.getAdapter().getCount());
        articles.performItemClick(null, 1, 0);
        Intent next = nextStarted(activity);
        assertEquals(DomainMsgListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", ((DomainInfo) next.getSerializableExtra("model")).getTerritoryId());
    }
}
