/*
 * Tests the private chat settings screen for peer 22, reached from a one-to-one conversation.
 * openSettings logs in, taps the conversation's more button and checks that the started intent
 * targets this screen. It then serves a getfriendsinfo reply with the given follow value, starts
 * the screen and waits until the peer's name is shown. The tests cover storing the pin in the chat
 * database, a pin whose save fails, leaving the event bus on destroy, and unblocking a peer who
 * comes back as relation 4.
 */
package com.zenvirix.huachat.module.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zenvirix.huachat.R;
import com.zenvirix.smack.ChatTest;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.dbtable.TableChatSet;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChatPrivateSettingActivityTest extends ChatTest {

    /**
     * The conversation's settings button opens the private settings of the peer; the pin switch is saved in the
     * chat database and flips when the kit reports it saved.
     */
    @Test
    public void pinningTheChatIsSavedAndShown() throws Exception {
        ChatPrivateSettingActivity settings = openSettings("1");
        assertEquals(myId, params("getfriendsinfo").get("auser_id"));
        assertEquals("22", params("getfriendsinfo").get("puser_id"));
        CheckBox top = settings.findViewById(R.id.cb_top_chat);
        assertFalse(top.isChecked());
        tap(settings.findViewById(R.id.ll_top_chat));
        // The box is expected to flip only after the save reports back, so the test waits instead
        // of checking right after the tap.
        waitFor(top::isChecked);

        assertTrue(top.isChecked());
        // Reads the settings stored for chat type 0 and peer 22; after the pin the test expects
        // the first entry to be 1.
        assertEquals(Integer.valueOf(1), onDatabaseThread(() -> TableChatSet.getInstance().getChatSetInfo(0, "22")).get(0));
    }

    /** A pin the chat database can't save (it was closed while in use) leaves the row to tap again. */
    @Test
    public void aFailedPinLeavesTheRowTappable() throws Exception {
        ChatPrivateSettingActivity settings = openSettings("1");
        // Closing the open database on its own thread makes the pin's save fail.
        onDatabaseThread(() -> { DBManager.getInstance().getSQLiteDataBase().close(); return null; });
        View row = settings.findViewById(R.id.ll_top_chat);
        tap(row);
        // The row turns clickable again once the failed save is handled, which is what the test
        // waits for.
        waitFor(row::isClickable);
        onDatabaseThread(() -> { DBManager.getInstance().closeSQLiteDataBase(); return null; });

        assertTrue(row.isClickable());
        assertFalse(((CheckBox) settings.findViewById(R.id.cb_top_chat)).isChecked());
    }

    /** The page leaves the event bus when it is left. */
    @Test
    public void leavingThePageEndsItsEvents() throws Exception {
        ChatPrivateSettingActivity settings = openSettings("1");
        settings.onBackPressed();
        // The destroy callback is driven directly, so the event bus check sees the state after
        // onDestroy.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(settings);

        assertFalse(EventBus.getDefault().isRegistered(settings));
    }

    /** Unblocking a peer who is no friend then (relation 4) hides the remark entry. */
    @Test
    public void unblockingAStrangerHidesTheRemark() throws Exception {
        ChatPrivateSettingActivity settings = openSettings("2");
        // With follow value "2" the remark entry is shown at first.
        assertTrue(settings.findViewById(R.id.tv_set_remark).isShown());
        // The relation change comes back with is_follow 4, the not-a-friend relation the test name
        // refers to.
        reply("edituserrelation", "{\"is_follow\":\"" + b64("4") + "\"}");
        tap(settings.findViewById(R.id.tv_sure));
        tap(ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive));
        waitForCall("edituserrelation");

        assertEquals("4", params("edituserrelation").get("relation_type"));
        assertFalse(settings.findViewById(R.id.tv_set_remark).isShown());
    }

    private ChatPrivateSettingActivity openSettings(String isFollow) throws Exception {
        loginChat("ann");
        ConversationActivity chat = start(ConversationActivity.class, new Intent().putExtra("conversationType", 0)
                .putExtra("targetId", "22").putExtra("title", "Bob").putExtra("loginName", "bob")
                .putExtra("sex", "1"));
        tap(chat.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more));
        Intent intent = nextStarted(chat);
        assertEquals(ChatPrivateSettingActivity.class.getName(), intent.getComponent().getClassName());
        reply("getfriendsinfo", "{\"user_info\":{\"user_id\":\"" + b64("22") + "\",\"nick_name\":\"" + b64("Bob")
                + "\",\"is_follow\":\"" + b64(isFollow) + "\"},\"album_result\":[],\"words_result\":[],"
                + "\"goods_result\":[]}");

        ChatPrivateSettingActivity settings = start(ChatPrivateSettingActivity.class, intent);
        waitForCall("getfriendsinfo");
        // Waiting for "Bob" ensures the friend info is bound to the views before a test reads
        // them.
        waitFor(() -> texts(settings).contains("Bob"));
        return settings;
    }
}
