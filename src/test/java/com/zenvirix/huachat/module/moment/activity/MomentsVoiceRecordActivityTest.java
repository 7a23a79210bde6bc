/*
 * Records a voice clip for a moment and publishes it. Confirming with nothing recorded must only
 * show a toast. A press held a little over a second must yield a voiceTime of 1. The returned path
 * is then uploaded through receivemixfile before addmoments sends the text and the uploaded name.
 * The recorder is started with the intent the publish screen fired, and its result intent is fed
 * back to the publish screen by hand.
 */
package com.zenvirix.huachat.module.moment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MomentsVoiceRecordActivityTest extends AppTest {

    /**
     * Sends one touch event of the given action at point (1, 1) straight to the view's
     * dispatchTouchEvent, with the down time and event time both set to now.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void recordedVoiceIsUploadedAndPublished() throws Exception {
        loginAs("7");
        MomentsDynamicPublishActivity publish = start(MomentsDynamicPublishActivity.class);
        tap(publish.findViewById(R.id.ll_moment_publish_voice));
        Intent record = nextStarted(publish);
        MomentsVoiceRecordActivity recorder = start(MomentsVoiceRecordActivity.class, record);
        recorder.findViewById(R.id.hh_tv_top_more).performClick();
        assertEquals(recorder.getString(R.string.please_recording_voice), ShadowToast.getTextOfLatestToast());

        View button = recorder.findViewById(R.id.img_voice_state);
        assertEquals(recorder.getString(R.string.voice_press_record) + "\n", texts((View) button.getParent()));
        assertFalse(recorder.findViewById(R.id.img_voice_recording).isShown() || recorder.findViewById(R.id.img_voice_rerecord).isShown());
        touch(button, MotionEvent.ACTION_DOWN);
        long start = System.currentTimeMillis();
        // Waits more than 1100 ms of wall time between down and up, so the result reports a
        // voiceTime of "1".
        waitFor(() -> System.currentTimeMillis() - start > 1100);
        touch(button, MotionEvent.ACTION_UP);
        recorder.findViewById(R.id.hh_tv_top_more).performClick();
        assertTrue(recorder.isFinishing());
        Intent voice = shadowOf(recorder).getResultIntent();
        assertEquals("1", voice.getStringExtra("voiceTime"));
        // Writes the AMR header line to the returned path, so a file with content exists there for
        // the upload to send.
        try (FileOutputStream out = new FileOutputStream(voice.getStringExtra("voicePath"))) {
            out.write(new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        }
        shadowOf(publish).receiveResult(record, Activity.RESULT_OK, voice);

        reply("receivemixfile", "[{\"voice\":\"" + b64("v.amr") + "\"}]");
        reply("addmoments", "{}");
        ((EditText) publish.findViewById(R.id.et_moment_publish_content)).setText("Listen");
        publish.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("addmoments");
        // The upload must carry the recorded file's own name. The params map serves as the
        // assertion message, so it is shown if the check fails.
        assertTrue(api.server.lastParams("receivemixfile").toString(),
                api.server.lastParams("receivemixfile").containsValue(new File(voice.getStringExtra("voicePath")).getName()));
        assertTrue(params("addmoments").get("files_json").contains(b64("v.amr")));
        assertEquals("Listen", params("addmoments").get("content"));
    }
}
