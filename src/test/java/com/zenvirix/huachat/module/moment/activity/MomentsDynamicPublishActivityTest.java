/*
 * Drives the moment publish screen end to end under Robolectric. A real PNG is written to the
 * cache and handed back as if it had been chosen in the picture selector. The publish button is
 * then expected to upload it through receivemixfile, and to send addmoments with the typed text
 * and the file name the upload returned. Both canned replies are queued before the activity
 * starts, because one click makes both calls in that order. A second case checks that a post with
 * no text stops before any call and leaves the screen open.
 */
package com.zenvirix.huachat.module.moment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.zenvirix.hhsoftlibrarykit.picture.PictureSelectorActivity;
import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MomentsDynamicPublishActivityTest extends AppTest {

    /**
     * Writes a white 40 by 30 PNG under the given name in the app cache and returns the file, so
     * the upload reads a real, decodable image. The size matches the 40 and 30 passed to
     * LocalMedia in the test below.
     */
    public static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(android.graphics.Color.WHITE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void textWithPictureIsUploadedAndPublished() throws Exception {
        loginAs("7");
        reply("receivemixfile", "[{\"big_img\":\"" + b64("b.png") + "\"}]");
        reply("addmoments", "{}");
        MomentsDynamicPublishActivity activity = start(MomentsDynamicPublishActivity.class);
        ((EditText) activity.findViewById(R.id.et_moment_publish_content)).setText("Sunny day");
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(new LocalMedia(picture("sun.png").getPath(), "image/png", 40, 30));
        assertFalse(activity.findViewById(R.id.tv_gallery_upload_gif).isShown());
        tap(activity.findViewById(R.id.iv_gallery_upload_image));
        Intent selector = nextStarted(activity);
        assertEquals(PictureSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // Hands the selection back the way the selector would: a RESULT_OK intent carrying the
        // LocalMedia list under EXTRA_RESULT_SELECTION.
        shadowOf(activity).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, chosen));
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("addmoments");

        // The upload carries the local file name, while addmoments carries the name that the
        // upload replied with, which shows the second call uses the first call's result.
        assertTrue(api.server.lastParams("receivemixfile").containsValue("sun.png"));
        assertEquals("Sunny day", params("addmoments").get("content"));
        assertTrue(params("addmoments").get("files_json").contains(b64("b.png")));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void emptyTextIsRefusedBeforeAnyCall() throws Exception {
        loginAs("7");
        MomentsDynamicPublishActivity activity = start(MomentsDynamicPublishActivity.class);
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        // Runs pending work so that any call the click might start would already be recorded
        // before the checks.
        idle();

        assertNull(api.server.lastParams("addmoments"));
        assertTrue(!activity.isFinishing());
    }
}
