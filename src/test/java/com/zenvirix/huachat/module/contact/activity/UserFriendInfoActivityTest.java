/*
 * Follows a user from their info page, then opens the common-things screen for them. The page
 * loads getfriendsinfo for id 77, and the follow control is confirmed through a dialog. That sends
 * edituserrelation with relation_type 1, after which the del_attention text is on screen. The more
 * entry then passes the loaded user on as a FriendInfo model.
 */
package com.zenvirix.huachat.module.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.contact.model.FriendInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UserFriendInfoActivityTest extends AppTest {

    @Test
    public void someoneIsFollowedFromTheirPage() throws Exception {
        loginAs("42");
        // The reply nests user_info next to an album_result array with two entries and empty
        // words_result and goods_result arrays.
        reply("getfriendsinfo", "{\"user_info\":{\"user_id\":\"" + b64("77") + "\",\"nick_name\":\"" + b64("Gus")
                + "\",\"login_name\":\"" + b64("hx77") + "\",\"sex\":\"" + b64("1") + "\",\"is_follow\":\"" + b64("1")
                + "\",\"is_certificate\":\"" + b64("1") + "\"},\"album_result\":[{\"album_id\":\"" + b64("1")
                + "\",\"thumb_img\":\"" + b64("a.jpg") + "\"},{\"album_id\":\"" + b64("2") + "\",\"thumb_img\":\"" + b64("b.jpg") + "\"}],\"words_result\":[],\"goods_result\":[]}");
        reply("edituserrelation", "{\"is_follow\":\"" + b64("0") + "\"}");
        UserFriendInfoActivity activity = start(UserFriendInfoActivity.class, new Intent().putExtra("id", "77"));
        waitForCall("getfriendsinfo");
        assertTrue(texts(activity), texts(activity).contains("Gus"));

        tap(activity.findViewById(R.id.ll_info_oper));
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        waitForCall("edituserrelation");
        assertEquals("1", params("edituserrelation").get("relation_type"));
        assertEquals("77", params("edituserrelation").get("puser_id"));
        assertTrue(texts(activity).contains(activity.getString(R.string.del_attention)));

        tap(activity.findViewById(R.id.tv_user_more));
        Intent more = nextStarted(activity);
        assertEquals(UserCommonMainActivity.class.getName(), more.getComponent().getClassName());
        // The model's id is the loaded user's 77, the same as the id extra the page was started
        // with.
        assertEquals("77", ((FriendInfo) more.getSerializableExtra("model")).getUserID());
    }
}
