/*
 * Tests the guide comment screen. Each test logs in, serves the comment form data (two labels and
 * one score item) and opens the screen for scheduled trip 90 with source type 2, then drives it
 * with taps and text. One test publishes a comment and checks the sent parameters and the finished
 * result. One checks that an empty comment only raises a toast. One feeds a picked picture back as
 * an activity result and checks that it reaches the upload view.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GuideCommentAddActivityTest extends AppTest {

    /**
     * open returns only after the commentgetdata call, so the label and score views exist before a
     * test touches them.
     */
    private GuideCommentAddActivity open() throws Exception {
        loginAs("7");
        reply("commentgetdata", "{\"label_list\":[{\"label_name\":\"" + b64("Punctual") + "\"},{\"label_name\":\""
                + b64("Friendly") + "\"}],\"score_list\":[{\"score_id\":\"" + b64("3") + "\",\"score_name\":\""
                + b64("Service") + "\"}]}");
        GuideCommentAddActivity activity = start(GuideCommentAddActivity.class,
                new Intent().putExtra("scheduledId", "90").putExtra("sourceType", "2"));
        waitForCall("commentgetdata");
        return activity;
    }

    @Test
    public void aRatingWithALabelAndTextIsPublished() throws Exception {
        GuideCommentAddActivity activity = open();
        // The source type from the intent is expected on the form data request as well as on the
        // publish request.
        assertEquals("2", params("commentgetdata").get("source_type"));
        assertTrue(texts(activity).contains("Service"));
        ViewGroup labels = activity.findViewById(R.id.fl_trade_comment_lable);
        reply("addcomment", "{}");
        // Child 1 is the second label served, "Friendly", so label_joint below is expected to hold
        // that one label.
        labels.getChildAt(1).performClick();
        ((EditText) activity.findViewById(R.id.et_trade_comment_add_content)).setText("Great trip");
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("addcomment");

        assertEquals("90", params("addcomment").get("scheduled_id"));
        assertEquals("2", params("addcomment").get("source_type"));
        assertEquals("Great trip", params("addcomment").get("content"));
        assertEquals("Friendly", params("addcomment").get("label_joint"));
        // score_joint joins the score id 3 and a value with "^"; the test never changes the
        // rating, so 5.0 is the value the screen starts with.
        assertEquals("3^5.0", params("addcomment").get("score_joint"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCommentWithoutTextOrPicturesIsNotSent() throws Exception {
        GuideCommentAddActivity activity = open();
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        idle();

        assertEquals(activity.getString(R.string.input_comm_content), ShadowToast.getTextOfLatestToast());
        // No text and no picture: a null lastParams shows no addcomment request went out.
        assertNull(api.server.lastParams("addcomment"));
    }

    @Test
    public void aPickedPictureIsAddedToTheUploadView() throws Exception {
        GuideCommentAddActivity activity = open();
        BaseUploadImageVideoView upload = activity.findViewById(R.id.uv_trade_comment_add);
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(new LocalMedia("/sdcard/DCIM/road.png", "image/png", 40, 30));
        // Tapping the gallery icon starts the picker, and receiveResult answers that exact intent
        // with one chosen image, as the picker would.
        tap(upload.findViewById(R.id.iv_gallery_upload_image));
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));

        assertEquals(1, upload.getChooseImageList().size());
        // The chosen path is expected as the thumb image of the only entry.
        assertEquals("/sdcard/DCIM/road.png", upload.getChooseImageList().get(0).getThumbImage());
    }
}
