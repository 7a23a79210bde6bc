package com.zenvirix.huachat.module.chat.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.R;
import com.zenvirix.smack.ChatTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ChatGroupSettingActivityTest extends ChatTest {

    /**
     * The group conversation's settings button opens the group's settings; a member leaves the group there.
     */
    @Test
    public void memberLeavesTheGroup() throws Exception {
        loginChat("ann");
        ConversationActivity chat = start(ConversationActivity.class, new Intent()
                .putExtra("conversationType", 1).putExtra("targetId", "g7").putExtra("title", "Group"));
        tap(chat.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more));
        Intent intent = nextStarted(chat);
        assertEquals("g7", intent.getStringExtra("group_id"));
        reply("discussgroup", "{\"group_id\":\"" + b64("g7") + "\",\"group_name\":\"" + b64("Hikers")
                + "\",\"member_duty\":\"" + b64("2") + "\",\"member_num\":\"" + b64("2")
                + "\",\"member\":[{\"user_id\":\"" + b64(myId) + "\",\"login_name\":\"" + b64("ann")
                + "\",\"user_name\":\"" + b64("Ann") + "\",\"user_duty\":\"" + b64("1") + "\"}],"
                + "\"group_album\":[],\"nearby_merchant\":[]}");

        ChatGroupSettingActivity settings = start(ChatGroupSettingActivity.class, intent);
        waitForCall("discussgroup");
        assertTrue(texts(settings).contains("Hikers"));
        api.server.reply("removemsggroupmember", "{\"code\":108,\"msg\":\"left\"}");
        tap(settings.findViewById(R.id.tv_group_info_sure));
        ShadowDialog.getLatestDialog().findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_dialog_positive)
                .performClick();
        waitForCall("removemsggroupmember");

        assertEquals("g7", params("removemsggroupmember").get("group_id"));
        assertTrue(settings.isFinishing());
    }
}
