/*
 * Tests the discuss-group settings screen, reached from a group conversation. openSettings logs
 * into chat, opens conversation g7 and taps its more button. It keeps the intent that tap started,
 * serves a discussgroup reply with the given duty and members, and starts the settings screen with
 * that same intent. The tests cover a member leaving, the join offer shown for duty "0", and a
 * member tile opening that member's page.
 */
package com.zenvirix.huachat.module.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.group.activity.GroupApplyRemarksActivity;
import com.zenvirix.huachat.module.group.activity.GroupMemberInfoActivity;
import com.zenvirix.smack.ChatTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChatGroupSettingActivityTest extends ChatTest {

    /**
     * Builds one member object with every value passed through b64 and user_duty fixed at "1"; the
     * callers' objects are joined with commas into the member array.
     */
    private String member(String userId, String loginName, String userName) {
        return "{\"user_id\":\"" + b64(userId) + "\",\"login_name\":\"" + b64(loginName)
                + "\",\"user_name\":\"" + b64(userName) + "\",\"user_duty\":\"" + b64("1") + "\"}";
    }

    /**
     * The group conversation's settings button opens the settings of the discuss group with these members, where
     * the user has this duty ("0": not a member).
     */
    private ChatGroupSettingActivity openSettings(String duty, String... members) throws Exception {
        loginChat("ann");
        ConversationActivity chat = start(ConversationActivity.class, new Intent()
                .putExtra("conversationType", 1).putExtra("targetId", "g7").putExtra("title", "Group"));
        tap(chat.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more));
        // The intent is reused unchanged to start the settings, so the group_id g7 the
        // conversation put in it is the id the settings load.
        Intent intent = nextStarted(chat);
        assertEquals("g7", intent.getStringExtra("group_id"));
        reply("discussgroup", "{\"group_id\":\"" + b64("g7") + "\",\"group_name\":\"" + b64("Hikers")
                + "\",\"member_duty\":\"" + b64(duty) + "\",\"member_num\":\"" + b64("" + members.length)
                + "\",\"member\":[" + String.join(",", members) + "],"
                + "\"group_album\":[],\"nearby_merchant\":[]}");

        ChatGroupSettingActivity settings = start(ChatGroupSettingActivity.class, intent);
        waitForCall("discussgroup");
        return settings;
    }

    /**
     * A member leaves the group in its settings.
     */
    @Test
    public void memberLeavesTheGroup() throws Exception {
        ChatGroupSettingActivity settings = openSettings("2", member(myId, "ann", "Ann"));
        assertTrue(texts(settings).contains("Hikers"));
        // The leave reply is given as a raw body with code 108 and a message; the test expects the
        // screen to finish on it.
        api.server.reply("removemsggroupmember", "{\"code\":108,\"msg\":\"left\"}");
        tap(settings.findViewById(R.id.tv_group_info_sure));
        // The leave tap opens a confirm dialog, and its positive button sends the request.
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive)
                .performClick();
        waitForCall("removemsggroupmember");

        assertEquals("g7", params("removemsggroupmember").get("group_id"));
        assertTrue(settings.isFinishing());
    }

    /** Someone no longer in the group is offered to join it, as the button does, not to leave it. */
    @Test
    public void aNonMemberIsOfferedToJoin() throws Exception {
        ChatGroupSettingActivity settings = openSettings("0", member("8", "bob", "Bob"), member("9", "carl", "Carl"));
        TextView sure = settings.findViewById(R.id.tv_group_info_sure);
        // For duty "0" the bottom button reads the join text instead of the leave text, and
        // tapping it starts the apply screen.
        assertEquals(settings.getString(R.string.group_apply_add), sure.getText().toString());
        tap(sure);
        assertEquals(GroupApplyRemarksActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
    }

    /** A member's tile (the discuss group's members carry no image) opens that member's page. */
    @Test
    public void aMemberTileOpensTheMembersPage() throws Exception {
        ChatGroupSettingActivity settings = openSettings("2", member(myId, "ann", "Ann"), member("8", "bob", "Bob"),
                member("9", "carl", "Carl"));
        GridView grid = settings.findViewById(R.id.gv_group_info_member);
        // Child 1 is the second member in the order passed, Bob with id 8. The tile is tapped and
        // then the grid's item click is fired for position 1, so his page is the one expected.
        tap(grid.getChildAt(1));
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        Intent next = nextStarted(settings);
        assertEquals(GroupMemberInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("puser_id"));
    }
}
