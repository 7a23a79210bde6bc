/*
 * Checks that a collected shop picked on the collections screen is sent into a one-to-one chat.
 * The test opens the chat and opens collections from the more panel. It starts that screen by hand
 * with the intent the chat recorded and taps the shop. It then passes the result back to the chat,
 * which sends a message the peer receives. find is also used by other tests to reach the first
 * visible view of a type.
 */
package com.zenvirix.huachat.module.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.zenvirix.huachat.R;
import com.zenvirix.smack.ChatTest;

import org.junit.Test;

public class ChatCollectIndexActivityTest extends ChatTest {

    /**
     * Searches depth first in child order and gives the first view of the type that is itself
     * VISIBLE. A hidden match is skipped but its children are still searched. It gives null when
     * nothing matches.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The conversation's "more" panel opens the collections; a tapped collected shop goes back to the chat and is
     * sent to the peer.
     */
    @Test
    public void collectedShopIsSentToThePeer() throws Exception {
        loginChat("ann");
        peer("bob");
        // conversationType 0 with targetId "22" opens a private chat.
        ConversationActivity chat = start(ConversationActivity.class, new Intent().putExtra("conversationType", 0)
                .putExtra("targetId", "22").putExtra("title", "Bob").putExtra("loginName", "bob")
                .putExtra("sex", "1"));
        tap(chat.findViewById(R.id.tv_text_more));
        idle();
        // The first visible GridView in the window is the panel just opened.
        GridView menu = find(chat.getWindow().getDecorView(), GridView.class);
        // item 6 of a private chat's panel: collections
        menu.performItemClick(menu.getAdapter().getView(6, null, menu), 6, 6);
        Intent intent = nextStarted(chat);
        assertEquals(ChatCollectIndexActivity.class.getName(), intent.getComponent().getClassName());

        // One collection of type 3 is stubbed, with its name and address line.
        reply("collectionlist", "[{\"collection_id\":\"" + b64("5") + "\",\"collection_type\":\"" + b64("3")
                + "\",\"key_id\":\"" + b64("71") + "\",\"key_name\":\"" + b64("Tea House")
                + "\",\"key_class_name\":\"" + b64("Main Street 1") + "\",\"show_img\":\"\"}]");
        ChatCollectIndexActivity collect = start(ChatCollectIndexActivity.class, intent);
        waitForCall("collectionlist");
        ListView list = find(collect.getWindow().getDecorView(), ListView.class);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(texts(list).contains("Tea House"));
        // The first data row sits after any header views.
        int row = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Tapping the shop is expected to set a result and close collections.
        assertTrue(collect.isFinishing());

        // The collections' result code and intent are fed to the chat by hand, since Robolectric
        // does not deliver them itself.
        shadowOf(chat).receiveResult(intent, shadowOf(collect).getResultCode(), shadowOf(collect).getResultIntent());
        // The message goes out over the chat connection asynchronously, so the test waits for the
        // peer to receive any body.
        waitFor(() -> peerReceived.stream().anyMatch(m -> m.getBody() != null));
        assertEquals(Activity.RESULT_OK, shadowOf(collect).getResultCode());
        // The shop name must appear in the body the peer got.
        assertTrue(peerReceived.stream().anyMatch(m -> m.getBody() != null && m.getBody().contains("Tea House")));
    }
}
