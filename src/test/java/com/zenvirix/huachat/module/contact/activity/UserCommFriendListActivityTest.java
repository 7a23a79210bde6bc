/*
 * Opens the common friends list for user 7. It checks that this id is sent as puser_id to
 * whithcommonfriends, that names show without the "Comm " text, and that tapping the second row
 * starts a screen with that friend's id, 12.
 */
package com.zenvirix.huachat.module.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class UserCommFriendListActivityTest extends AppTest {

    @Test
    public void commonFriendsOpen() throws Exception {
        loginAs("42");
        reply("whithcommonfriends", "[{\"user_id\":\"" + b64("11") + "\",\"nick_name\":\"" + b64("Cy") + "\"},"
                + "{\"user_id\":\"" + b64("12") + "\",\"nick_name\":\"" + b64("Di") + "\"}]");
        UserCommFriendListActivity activity = start(UserCommFriendListActivity.class, new Intent().putExtra("id", "7"));
        waitForCall("whithcommonfriends");
        assertEquals("7", params("whithcommonfriends").get("puser_id"));
        assertTrue(texts(activity).contains("Cy"));
        assertFalse(texts(activity), texts(activity).contains("Comm "));
        // Row index 1 is the second entry, Di, so the started intent must carry 12 rather than 11.
        Screens.tapRow(activity, 1);
        assertEquals("12", nextStarted(activity).getStringExtra("id"));
    }
}
