/*
 * Opens GroupInfoActivity for group 12 as user 7 with a scripted msggroup answer, in which
 * member_duty decides what the page offers. The tests check the name and description shown, the
 * chat records and member list reached from the page, and the shared files screen with its
 * new-folder flow. openGroup sets the group answer before start and waits for the request. Each
 * following screen is started by hand from the intent the previous one launched, so the chain runs
 * one screen at a time.
 */
package com.zenvirix.huachat.module.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.chat.activity.ChatRecordListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class GroupInfoActivityTest extends AppTest {

    /** The group as a non-member (duty 0) or a member sees it. */
    private GroupInfoActivity openGroup(String duty) throws Exception {
        // member_duty is the only value that varies; the rest describes a two-member group that
        // lists Bob and has no album and no nearby merchants.
        loginAs("7");
        reply("msggroup", "{\"group_id\":\"" + b64("12") + "\",\"group_name\":\"" + b64("Hikers") + "\",\"group_desc\":\""
                + b64("Weekend walks") + "\",\"member_num\":\"" + b64("2") + "\",\"join_type\":\"" + b64("1")
                + "\",\"member_duty\":\"" + b64(duty) + "\",\"member\":[{\"user_id\":\"" + b64("8")
                + "\",\"user_name\":\"" + b64("Bob") + "\"}],\"group_album\":[],\"nearby_merchant\":[]}");
        GroupInfoActivity activity = start(GroupInfoActivity.class, new Intent().putExtra("group_id", "12"));
        waitForCall("msggroup");
        return activity;
    }

    @Test
    public void groupInfoShowsNameAndDescription() throws Exception {
        GroupInfoActivity activity = openGroup("0");

        // The request carries both the group from the intent extra and the logged-in user.
        assertEquals("12", params("msggroup").get("group_id"));
        assertEquals("7", params("msggroup").get("user_id"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Hikers") && shown.contains("Weekend walks"));
        // a member's chat settings are not shown to a non-member
        assertFalse(activity.findViewById(R.id.tv_lock_chat).isShown());
    }

    @Test
    public void memberListOpensFromTheGroup() throws Exception {
        // Duty 2 opens the page as a member, which shows the chat-history and member-count
        // entries.
        GroupInfoActivity info = openGroup("2");
        // Set before the member-count tap, because the member list started from that tap requests
        // msggroupmemberlist as it opens.
        reply("msggroupmemberlist", "[{\"user_id\":\"" + b64("8") + "\",\"nick_name\":\"" + b64("Bob")
                + "\",\"user_duty\":\"" + b64("1") + "\"}]");
        // the chat records stand at the foot of a member's page, below the screen: the page scrolls to them
        tap(info.findViewById(R.id.tv_chat_history_look));
        // The chat-history entry is checked only by the class it launches; that activity is never
        // started.
        assertEquals(ChatRecordListActivity.class.getName(), nextStarted(info).getComponent().getClassName());
        tap(info.findViewById(R.id.tv_group_member_num));
        // The member list starts from the intent the info page launched, so it takes group 12 from
        // it.
        GroupMemberListActivity members = start(GroupMemberListActivity.class, nextStarted(info));
        waitForCall("msggroupmemberlist");

        assertEquals("12", params("msggroupmemberlist").get("group_id"));
        assertTrue(texts(members).contains("Bob"));
    }

    @Test
    public void sharedFilesAndFoldersOpenFromTheGroup() throws Exception {
        // Duty 1 opens the page as the test's manager, whose file menu is expected to offer upload
        // and a new folder.
        GroupInfoActivity info = openGroup("1");
        // the code hides group sharing above API 29 (the host's is 35)
        info.findViewById(R.id.tv_group_share).performClick();
        // The answer holds one file and one folder, so both names must appear on the files screen.
        reply("msggroupfileandfolder", "{\"file_list\":[{\"file_id\":\"" + b64("3") + "\",\"file_name\":\""
                + b64("map.pdf") + "\",\"file_size\":\"" + b64("2048") + "\"}],\"folder_list\":[{\"folder_id\":\""
                + b64("4") + "\",\"folder_name\":\"" + b64("Routes") + "\",\"file_count\":\"" + b64("2") + "\"}]}");
        GroupFileAndFolderActivity files = start(GroupFileAndFolderActivity.class, nextStarted(info));
        waitForCall("msggroupfileandfolder");

        assertEquals("12", params("msggroupfileandfolder").get("group_id"));
        String shown = texts(files);
        assertTrue(shown, shown.contains("map.pdf") && shown.contains("Routes"));

        // a manager's menu offers upload and a new folder
        tap(files.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more));
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // tv_top being shown is the check that upload is offered; tv_middle, tapped next, opens
        // the new-folder dialog.
        assertTrue(menu.findViewById(R.id.tv_top).isShown());
        // Set before the dialog's sure click, which sends addmsggroupfolder with the typed name.
        reply("addmsggroupfolder", "{\"folder_id\":\"" + b64("5") + "\"}");
        tap(menu.findViewById(R.id.tv_middle));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_lock_pwd)).setText("Maps");
        tap(dialog.findViewById(R.id.tv_dialog_sure));
        waitForCall("addmsggroupfolder");
        assertEquals("Maps", params("addmsggroupfolder").get("folder_name"));
        // The typed name Maps must then appear on the files screen.
        assertTrue(texts(files).contains("Maps"));
    }
}
