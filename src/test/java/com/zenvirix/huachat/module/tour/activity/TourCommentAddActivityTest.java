/*
 * Tests the comment form of a tour reservation with canned API answers. The first test loads the
 * score and label lists, types a text and sends it with the top bar's right button. It then checks
 * that the reservation id and the text reach addprojectcomment and that the screen ends with
 * RESULT_OK. The second test answers the first send with code 103, sends again, and checks that
 * the retry carries the same score and label strings. The third test hands a picked picture back
 * as an activity result and checks that the upload view lists it.
 */
package com.zenvirix.huachat.module.tour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoView;

import java.util.ArrayList;

import org.junit.Test;

public class TourCommentAddActivityTest extends AppTest {

    @Test
    public void aCommentIsSentForTheReservation() throws Exception {
        loginAs("7");
        // The score list holds one item with id 1 and name Guide, and the label list holds one
        // label; all field values go through b64, and the test then looks for the plain name on
        // screen.
        reply("projectcommentgetdata", "{\"score_list\":[{\"score_id\":\"" + b64("1") + "\",\"score_name\":\""
                + b64("Guide") + "\"}],\"label_list\":[{\"label_name\":\"" + b64("Fun") + "\"}]}");
        reply("receivemixfile", "[]");
        reply("addprojectcomment", "\"\"");
        // The reserveId extra 77 is the value later expected as the scheduled_id parameter of the
        // send.
        TourCommentAddActivity activity = start(TourCommentAddActivity.class, new Intent().putExtra("reserveId", "77"));
        waitForCall("projectcommentgetdata");
        assertTrue(texts(activity).contains("Guide"));

        ((EditText) activity.findViewById(R.id.et_tour_comment_add_content)).setText("Lovely trip");
        // hh_tv_top_more is the right-hand button of the top bar, which sends the form on this
        // screen.
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        waitForCall("addprojectcomment");
        assertEquals("77", params("addprojectcomment").get("scheduled_id"));
        assertEquals("Lovely trip", params("addprojectcomment").get("content"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aRetriedCommentSendsTheScoresOnce() throws Exception {
        loginAs("7");
        reply("projectcommentgetdata", "{\"score_list\":[{\"score_id\":\"" + b64("1") + "\",\"score_name\":\""
                + b64("Guide") + "\"},{\"score_id\":\"" + b64("2") + "\",\"score_name\":\"" + b64("Hotel")
                + "\"}],\"label_list\":[{\"label_name\":\"" + b64("Fun") + "\"}]}");
        reply("receivemixfile", "[]");
        // Unlike the reply calls above, this one gives the whole answer with code 103 and a
        // message, and the test treats that first send as failed: it only expects RESULT_OK after
        // a second send.
        api.server.reply("addprojectcomment", "{\"code\":103,\"msg\":\"Busy\",\"result\":\"\"}");
        TourCommentAddActivity activity = start(TourCommentAddActivity.class, new Intent().putExtra("reserveId", "77"));
        waitForCall("projectcommentgetdata");
        ((EditText) activity.findViewById(R.id.et_tour_comment_add_content)).setText("Lovely trip");
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        waitForCall("addprojectcomment");
        // The joined strings of the failed send are kept so that the retry can be compared with
        // them.
        String scores = params("addprojectcomment").get("score_joint");
        String labels = params("addprojectcomment").get("label_joint");
        // The scores are joined as id^...|id^..., so with ids 1 and 2 the string starts with "1^"
        // and contains "|2^"; the string itself is the assertion message if this fails.
        assertTrue(scores, scores.startsWith("1^") && scores.contains("|2^"));

        // The next send gets a success answer.
        reply("addprojectcomment", "\"\"");
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        // The screen closes itself after a successful send, so the test waits for finishing before
        // it reads the result code.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Equal strings show that the retry rebuilt the same scores, rather than sending the list
        // from the first attempt twice.
        assertEquals(scores, params("addprojectcomment").get("score_joint"));
        assertEquals(labels, params("addprojectcomment").get("label_joint"));
    }

    @Test
    public void aPickedPictureIsAddedToTheUploadView() throws Exception {
        loginAs("7");
        // With empty score and label lists the form has nothing to render but the upload view.
        reply("projectcommentgetdata", "{\"score_list\":[],\"label_list\":[]}");
        TourCommentAddActivity activity = start(TourCommentAddActivity.class, new Intent().putExtra("reserveId", "77"));
        waitForCall("projectcommentgetdata");
        BaseUploadImageVideoView upload = activity.findViewById(R.id.uv_tour_comment_add);
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(new LocalMedia("/sdcard/DCIM/lake.png", "image/png", 40, 30));
        // Tapping the gallery button starts the picker, and nextStarted gives its intent;
        // receiveResult then returns the chosen media under PictureConfig.EXTRA_RESULT_SELECTION,
        // as the picker would.
        tap(upload.findViewById(R.id.iv_gallery_upload_image));
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));

        assertEquals(1, upload.getChooseImageList().size());
        // The thumbnail of the added entry is expected to be the picked file's path itself.
        assertEquals("/sdcard/DCIM/lake.png", upload.getChooseImageList().get(0).getThumbImage());
    }
}
