/*
 * Shows a friend's details screen from a FriendInfo passed as model and checks that the nickname,
 * company and school all appear. It needs no login or server reply, and the assertion message
 * prints everything shown if one of them is missing.
 */
package com.zenvirix.huachat.module.contact.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.contact.model.FriendInfo;

import org.junit.Test;

public class UserFriendInfoDetailsActivityTest extends AppTest {

    @Test
    public void detailsOfTheFriendAreShown() throws Exception {
        FriendInfo friend = new FriendInfo();
        friend.setUserID("77");
        friend.setNickName("Gus");
        friend.setSex("1");
        friend.setCompany("Acme");
        friend.setSchool("North High");
        UserFriendInfoDetailsActivity activity = start(UserFriendInfoDetailsActivity.class,
                new Intent().putExtra("model", friend));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Gus") && shown.contains("Acme") && shown.contains("North High"));
    }
}
