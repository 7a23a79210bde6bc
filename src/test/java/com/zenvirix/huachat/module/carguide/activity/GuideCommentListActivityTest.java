/*
 * Drives the guide comment list screen end to end against scripted server replies. The first test
 * starts it for a guide key and checks that the list request carries that key and a source type
 * chosen by the mark extra. It then waits for the decoded comment to appear, praises it, and
 * checks both the praise request and the new count on the button. The second test scripts a
 * non-success reply and expects the library's no-data text. Each reply is registered before the
 * action that triggers its request.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class GuideCommentListActivityTest extends AppTest {

    @Test
    public void aGuidesCommentsShowAndOneIsPraised() throws Exception {
        loginAs("7");
        // Every field value goes through b64 before it is put in the JSON; is_praise 0 and
        // praise_count 5 set up the praise toggle checked further down.
        reply("commentlist", "{\"label_list\":[],\"comment_list\":[{\"comment_id\":\"" + b64("12")
                + "\",\"comment_content\":\"" + b64("Knows every street") + "\",\"nick_name\":\"" + b64("Li Lei")
                + "\",\"is_praise\":\"" + b64("0") + "\",\"praise_count\":\"" + b64("5") + "\",\"score\":\""
                + b64("4.5") + "\"}]}");
        GuideCommentListActivity activity = start(GuideCommentListActivity.class,
                new Intent().putExtra("mark", 1).putExtra("keyId", "41"));
        waitForCall("commentlist");
        assertEquals("41", params("commentlist").get("key_id"));
        // Starting with mark 1 gives source_type 2, while the second test, which starts without a
        // mark, gets 1.
        assertEquals("2", params("commentlist").get("source_type"));
        waitFor(() -> texts(activity).contains("Knows every street"));

        reply("modifycommentpraise", "{}");
        TextView praise = activity.findViewById(R.id.tv_trade_comment_praise);
        praise.performClick();
        waitForCall("modifycommentpraise");

        assertEquals("12", params("modifycommentpraise").get("comment_id"));
        assertEquals("1", params("modifycommentpraise").get("praise_type"));
        // Praising a comment whose is_praise was 0 sends praise_type 1 and raises the shown count
        // by one, from 5 to 6.
        assertEquals("6", praise.getText().toString());
    }

    @Test
    public void noCommentsYetShowsTheEmptyPage() throws Exception {
        loginAs("7");
        // Unlike reply, this call is given the whole response, so a code of 101 with an empty
        // result can be scripted to reach the empty page.
        api.server.reply("commentlist", "{\"code\":101,\"msg\":\"none\",\"result\":\"\"}");
        GuideCommentListActivity activity = start(GuideCommentListActivity.class, new Intent().putExtra("keyId", "31"));
        waitForCall("commentlist");

        assertEquals("1", params("commentlist").get("source_type"));
        assertTrue(texts(activity).contains(activity.getString(
                com.zenvirix.hhsoftlibrarykit.R.string.zenvirix_load_state_no_data)));
    }
}
