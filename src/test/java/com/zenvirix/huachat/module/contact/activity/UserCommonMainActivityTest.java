/*
 * Tests the screen of things the user shares with a friend, who is passed in as a FriendInfo under
 * "model". Each entry is clicked in turn, and the intent it starts is checked for its target
 * activity and the friend data it carries. Common friends get id 7, the footprint gets user_id 7,
 * and the details get the whole FriendInfo. The card picker gets a TransferParaModel with the
 * friend's id and login name.
 */
package com.zenvirix.huachat.module.contact.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.chat.activity.ChatCardChooseListActivity;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.smack.model.TransferParaModel;

import org.junit.Test;

public class UserCommonMainActivityTest extends AppTest {

    @Test
    public void commonThingsOpenForTheFriend() throws Exception {
        loginAs("42");
        FriendInfo friend = new FriendInfo();
        friend.setUserID("7");
        friend.setNickName("Ann");
        UserCommonMainActivity activity = start(UserCommonMainActivity.class, new Intent().putExtra("model", friend));

        activity.findViewById(R.id.tv_common_friend).performClick();
        // nextStarted takes the next started intent, so each click is checked before the following
        // one fires.
        Intent next = nextStarted(activity);
        assertEquals(UserCommFriendListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("id"));
        activity.findViewById(R.id.tv_common_group).performClick();
        assertEquals(UserCommGroupListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.tv_common_footprint).performClick();
        next = nextStarted(activity);
        assertEquals(UserShopFootprintListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("user_id"));
        activity.findViewById(R.id.tv_user_info_more).performClick();
        next = nextStarted(activity);
        assertEquals(UserFriendInfoDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The friend travels as a serializable extra, so the details screen gets a FriendInfo with
        // the nick name intact.
        assertEquals("Ann", ((FriendInfo) next.getSerializableExtra("model")).getNickName());
    }

    @Test
    public void theCardEntryPicksWhoGetsTheFriendsCard() throws Exception {
        loginAs("42");
        FriendInfo friend = new FriendInfo();
        friend.setUserID("7");
        friend.setNickName("Ann");
        // The login name is set because the card model is expected to carry it as its hx code.
        friend.setLoginName("ann");
        UserCommonMainActivity activity = start(UserCommonMainActivity.class, new Intent().putExtra("model", friend));

        tap(activity.findViewById(R.id.tv_user_card));
        Intent next = nextStarted(activity);
        assertEquals(ChatCardChooseListActivity.class.getName(), next.getComponent().getClassName());
        // The read falls back to -1, so 0 shows that the chat type was set explicitly.
        assertEquals(0, next.getIntExtra("chat_type", -1));
        TransferParaModel card = (TransferParaModel) next.getSerializableExtra("model");
        assertEquals("7", card.getId());
        assertEquals("ann", card.getHxCode());
    }
}
