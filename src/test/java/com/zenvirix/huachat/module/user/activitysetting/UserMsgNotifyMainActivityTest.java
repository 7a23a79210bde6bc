/*
 * Tests the message-notification settings, whose sound, vibration and do-not-disturb values live
 * in TableUserSet rows 0 to 2, reset before every test. Each test changes a switch on one screen,
 * then starts a fresh copy of that screen and waits for it to load the stored value. That proves
 * the change was saved, not only shown. Loading is not immediate, so every read first waits on a
 * view state.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.smack.dbtable.TableUserSet;
import com.zenvirix.smack.model.UserSetModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class UserMsgNotifyMainActivityTest extends AppTest {

    @Before
    public void user() {
        loginAs("42");
        // The settings table outlives a test (one database a user): each test starts from sound and
        // vibration on and do-not-disturb off.
        TableUserSet.getInstance().saveUserSet(0, new UserSetModel(0, "", ""));
        TableUserSet.getInstance().saveUserSet(1, new UserSetModel(1, "", ""));
        TableUserSet.getInstance().saveUserSet(2, new UserSetModel(1, "", ""));
    }

    @Test
    public void vibrationIsSwitchedOffAndStaysOff() throws Exception {
        UserMsgNotifyMainActivity notices = start(UserMsgNotifyMainActivity.class);
        notices.findViewById(R.id.tv_new_msg_set).performClick();
        UserMsgNotifySetMainActivity set = start(UserMsgNotifySetMainActivity.class, nextStarted(notices));
        CheckBox vibrate = set.findViewById(R.id.cb_wjh_nmn_open_vibrate);
        // Waiting for the vibrate box to become checked is the sign that the saved values have
        // been read.
        waitFor(vibrate::isChecked);
        // With sound on and an empty stored sound name, the label shows following_system.
        assertEquals(set.getString(R.string.following_system),
                ((TextView) set.findViewById(R.id.tv_wjh_nmn_voice)).getText().toString());
        vibrate.performClick();
        waitFor(() -> !vibrate.isChecked());
        assertFalse(vibrate.isChecked());

        // A second screen reads the table again and finds sound still on and vibration off, so the
        // click was stored.
        UserMsgNotifySetMainActivity again = start(UserMsgNotifySetMainActivity.class);
        CheckBox voice = again.findViewById(R.id.cb_wjh_nmn_open_voice);
        waitFor(voice::isChecked);
        assertTrue(voice.isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cb_wjh_nmn_open_vibrate)).isChecked());
    }

    @Test
    public void doNotDisturbIsSwitchedOnAndKept() throws Exception {
        UserMsgNotifyMainActivity notices = start(UserMsgNotifyMainActivity.class);
        notices.findViewById(R.id.tv_aaroli).performClick();
        ActivityController<UserMsgNotifyNoDistrubActivity> controller =
                Robolectric.buildActivity(UserMsgNotifyNoDistrubActivity.class, nextStarted(notices)).setup();
        UserMsgNotifyNoDistrubActivity quiet = controller.get();
        // With do-not-disturb off, both time rows are hidden. Waiting for the first one to hide
        // serves as the load signal.
        waitFor(() -> quiet.findViewById(R.id.ll_wjh_dnd_start_time).getVisibility() == View.GONE);
        assertEquals(View.GONE, quiet.findViewById(R.id.ll_wjh_dnd_end_time).getVisibility());
        quiet.findViewById(R.id.cb_wjh_dnd_swtich).performClick();
        assertEquals(View.VISIBLE, quiet.findViewById(R.id.ll_wjh_dnd_start_time).getVisibility());
        // Switching on shows the time rows, with a start time of 00:00 when no time was stored.
        assertEquals("00:00", ((TextView) quiet.findViewById(R.id.tv_start_time)).getText().toString());
        // Pausing and stopping the first screen before the reopen means the second screen reads
        // what the first one left stored.
        controller.pause().stop();

        UserMsgNotifyNoDistrubActivity reopened = start(UserMsgNotifyNoDistrubActivity.class);
        CheckBox on = reopened.findViewById(R.id.cb_wjh_dnd_swtich);
        waitFor(on::isChecked);
        assertTrue(on.isChecked());
        assertEquals("00:00", ((TextView) reopened.findViewById(R.id.tv_start_time)).getText().toString());
    }

    @Test
    public void chosenSoundIsKeptWhenSoundIsSwitchedOff() throws Exception {
        UserMsgNotifySetMainActivity set = start(UserMsgNotifySetMainActivity.class);
        CheckBox voice = set.findViewById(R.id.cb_wjh_nmn_open_voice);
        waitFor(voice::isChecked);
        tap(set.findViewById(R.id.ll_wjh_nmn_voice));
        // The sound picker is never run. Its OK result carrying soundsName Bell is fed straight
        // back to the settings screen.
        shadowOf(set).receiveResult(nextStarted(set), Activity.RESULT_OK, new Intent().putExtra("soundsName", "Bell"));
        TextView sound = set.findViewById(R.id.tv_wjh_nmn_voice);
        waitFor(() -> "Bell".contentEquals(sound.getText()));
        // Switching sound off after choosing must not clear the name: the reopened screen still
        // shows Bell.
        tap(voice);
        waitFor(() -> !voice.isChecked());
        assertFalse(voice.isChecked());

        UserMsgNotifySetMainActivity again = start(UserMsgNotifySetMainActivity.class);
        TextView kept = again.findViewById(R.id.tv_wjh_nmn_voice);
        waitFor(() -> "Bell".contentEquals(kept.getText()));
        assertEquals("Bell", kept.getText().toString());
    }
}
