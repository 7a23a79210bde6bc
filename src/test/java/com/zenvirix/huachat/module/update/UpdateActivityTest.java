/*
 * Tests the version check started from the login screen. versionReply queues a checkversion answer
 * with a chosen version number, marked as a required update. A number above the installed one
 * opens UpdateActivity, and an equal one only shows a toast. The update flow goes on through
 * DownloadIntentService, whose onHandleIntent the test calls directly. It ends with an installer
 * intent and a non-empty APK file at the download path.
 */
package com.zenvirix.huachat.module.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvirix.appupdate.model.HHSoftAppUpdateInfo;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.module.index.LoginActivity;
import com.zenvirix.huachat.utils.HHSoftVersionUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UpdateActivityTest extends AppTest {

    /**
     * is_must_update is always 1 here, which is why the update screen hides its close control.
     */
    private void versionReply(String versionNum) throws Exception {
        reply("checkversion", "{\"version_num\":\"" + b64(versionNum) + "\",\"update_content\":\"" + b64("Faster chats")
                + "\",\"is_must_update\":\"" + b64("1") + "\",\"download_url\":\"" + b64("https://api.example/huachat.apk.json")
                + "\"}");
    }

    @Test
    public void aNewerVersionOpensTheUpdateScreenAndItsDownloadEndsInTheInstaller() throws Exception {
        // 99999 is picked to be higher than the installed version number, so the check finds an
        // update.
        versionReply("99999");
        Activity screen = start(LoginActivity.class);
        HHSoftVersionUtils.checkVersion(screen, true);
        waitForCall("checkversion");
        Intent prompt = nextStarted(screen);
        assertEquals(UpdateActivity.class.getName(), prompt.getComponent().getClassName());

        UpdateActivity update = start(UpdateActivity.class, prompt);
        assertTrue(texts(update).contains("Faster chats"));
        // a required update can't be closed
        assertEquals(View.GONE, update.findViewById(R.id.ll_close).getVisibility());

        // the stand-in serves a GET from the file of that name in its replies folder
        api.server.reply("huachat.apk", "PK-apk-bytes");
        update.findViewById(R.id.tv_update).performClick();
        Intent download = shadowOf(update).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), download.getComponent().getClassName());
        // Robolectric only records started services and does not run them, so the test builds the
        // service and runs its work on the test thread.
        Robolectric.buildIntentService(DownloadIntentService.class, download).get().onHandleIntent(download);
        // The update screen finishes once the download is done, so waiting on isFinishing covers
        // the end of the download.
        waitFor(update::isFinishing);

        Intent install = nextStarted(update);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(ConstantParam.APK_DOWNLOAD_PATH).length() > 0);
    }

    @Test
    public void theSameVersionSaysItIsTheNewest() throws Exception {
        // Version 1 is taken as the installed version, so no screen should open and only the
        // newest-version toast appears.
        versionReply("1");
        Activity screen = start(LoginActivity.class);
        HHSoftVersionUtils.checkVersion(screen, true);
        waitForCall("checkversion");

        assertEquals(screen.getString(R.string.new_last_version), ShadowToast.getTextOfLatestToast());
        assertTrue(nextStarted(screen) == null);
    }
}
