/*
 * Tests of adding a comment to a plastic project reservation. open loads the score and label
 * choices from projectcommentgetdata for reservation 77. Submitting through the top-right button
 * uploads through receivemixfile and then posts addprojectcomment. An empty comment is refused
 * before any upload happens.
 */
package com.zenvirix.huachat.module.plastic.activity;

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

public class PlasticProjectCommentAddActivityTest extends AppTest {

    private PlasticProjectCommentAddActivity open() throws Exception {
        loginAs("7");
        // One score item with id 1 and one label, whose score_name must show on the screen.
        reply("projectcommentgetdata", "{\"score_list\":[{\"score_id\":\"" + b64("1") + "\",\"score_name\":\""
                + b64("Effect") + "\"}],\"label_list\":[{\"label_name\":\"" + b64("Skilled") + "\"}]}");
        PlasticProjectCommentAddActivity activity = start(PlasticProjectCommentAddActivity.class,
                new Intent().putExtra("reserveId", "77"));
        waitForCall("projectcommentgetdata");
        return activity;
    }

    @Test
    public void aCommentIsSentForTheReservationAfterTheUpload() throws Exception {
        // Both replies are queued before the screen opens, because a submit calls receivemixfile
        // first and addprojectcomment after it.
        reply("receivemixfile", "[]");
        reply("addprojectcomment", "\"\"");
        PlasticProjectCommentAddActivity activity = open();
        assertTrue(texts(activity).contains("Effect"));
        ((EditText) activity.findViewById(R.id.et_trade_comment_add_content)).setText("Great result");
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        waitForCall("addprojectcomment");
        // The reserveId extra is sent as scheduled_id, and user_id is the id given to loginAs.
        assertEquals("77", params("addprojectcomment").get("scheduled_id"));
        assertEquals("Great result", params("addprojectcomment").get("content"));
        assertEquals("7", params("addprojectcomment").get("user_id"));
        // score_joint starts with the score id from the loaded list, followed by "^".
        assertTrue(params("addprojectcomment").get("score_joint").startsWith("1^"));
        // A successful submit sets RESULT_OK for the screen that opened this one.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        PlasticProjectCommentAddActivity activity = open();
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        idle();
        assertEquals(activity.getString(R.string.input_comm_content), ShadowToast.getTextOfLatestToast());
        // No receivemixfile request was made, so the content check runs before the upload.
        assertNull(api.server.lastParams("receivemixfile"));
    }
}
