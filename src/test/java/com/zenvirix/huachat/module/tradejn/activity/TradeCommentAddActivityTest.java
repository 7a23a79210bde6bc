/*
 * Drives the district comment form. open() logs in, queues the form data (one score item and one
 * label, every value Base64-encoded) and waits until the activity has fetched it. The send button
 * uploads through receivemixfile first and posts addbusinessdistrictcomment only after that, so
 * each test queues both replies before calling open(). A blank comment is stopped on the device
 * with a toast, and an upload error stops the post and shows the server's msg.
 */
package com.zenvirix.huachat.module.tradejn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TradeCommentAddActivityTest extends AppTest {

    /**
     * Replies must be queued before start(), because the activity asks for its form data as soon
     * as it starts.
     */
    private TradeCommentAddActivity open() throws Exception {
        loginAs("42");
        reply("businessdistrictcommentgetdata", "{\"score_list\":[{\"score_id\":\"" + b64("1") + "\",\"score_name\":\""
                + b64("Service") + "\"}],\"label_list\":[{\"label_name\":\"" + b64("Quiet") + "\"}]}");
        TradeCommentAddActivity activity = start(TradeCommentAddActivity.class, new Intent().putExtra("tradeId", "12"));
        waitForCall("businessdistrictcommentgetdata");
        return activity;
    }

    @Test
    public void commentIsSentAfterTheUpload() throws Exception {
        // An empty upload result is enough for the comment post to follow.
        reply("receivemixfile", "[]");
        reply("addbusinessdistrictcomment", "\"\"");
        TradeCommentAddActivity activity = open();
        assertTrue(texts(activity).contains("Quiet"));

        ((EditText) activity.findViewById(R.id.et_trade_comment_add_content)).setText("Lovely lanes");
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("addbusinessdistrictcomment");
        assertEquals("Lovely lanes", params("addbusinessdistrictcomment").get("content"));
        assertEquals("12", params("addbusinessdistrictcomment").get("business_district_id"));
        assertEquals("42", params("addbusinessdistrictcomment").get("user_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyCommentIsRefusedAndAFailedUploadSendsNothing() throws Exception {
        // api.server.reply takes the whole response, so the test can set a non-success code and
        // the msg that the form then shows.
        api.server.reply("receivemixfile", "{\"code\":103,\"msg\":\"too big\",\"result\":\"\"}");
        TradeCommentAddActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_trade_comment_add_content)).setText("   ");
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        // idle() runs the pending work, so any toast or upload has happened before the asserts
        // read them.
        idle();
        assertEquals(activity.getString(R.string.input_comm_content), ShadowToast.getTextOfLatestToast());
        // No upload request was recorded, which shows the empty check runs before the upload.
        assertNull(api.server.lastParams("receivemixfile"));

        ((EditText) activity.findViewById(R.id.et_trade_comment_add_content)).setText("Lovely lanes");
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("receivemixfile");
        assertEquals("too big", ShadowToast.getTextOfLatestToast());
        assertNull(api.server.lastParams("addbusinessdistrictcomment"));
    }
}
