/*
 * Tests the notice screen shown when the server refuses the login because the account signed in
 * elsewhere. loggedOut() builds the intent the same way its callers do: a PushInfo of type "-1"
 * carrying the message, with the new-task flag. The first test checks that the user is signed out
 * once "updatedevicestate" is sent and that confirming the notice leads to login and finishes the
 * screen. The second test checks that a repeat intent while the notice is up leaves the single
 * first notice in place.
 */
package com.zenvirix.huachat.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.model.PushInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class DialogActivityTest extends AppTest {

    /** As main and the push handlers open it for a login refused elsewhere. */
    private static Intent loggedOut(String content) {
        PushInfo info = new PushInfo();
        info.setType("-1");
        info.setContent(content);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an activity, such as the application here.
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), DialogActivity.class)
                .putExtra("model", info).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void aLoginRefusedElsewhereSignsOutAndItsNoticeLeadsToLogin() throws Exception {
        loginAs("7");
        DialogActivity page = start(DialogActivity.class, loggedOut("Logged in elsewhere"));
        // The screen reports the device state to the server; sign-out is checked only after that
        // call has gone out.
        waitForCall("updatedevicestate");
        assertFalse(UserInfoUtils.isLogin(page));

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Logged in elsewhere", shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent login = nextStarted(page);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aSecondRefusalWhileTheNoticeShowsAddsNoSecondNotice() throws Exception {
        loginAs("7");
        ActivityController<DialogActivity> controller =
                Robolectric.buildActivity(DialogActivity.class, loggedOut("First")).setup();
        idle();
        // newIntent delivers "Second" to the running activity, as a second push would. Exactly one
        // dialog may be shown, and it must still read "First".
        controller.newIntent(loggedOut("Second"));
        idle();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("First", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
