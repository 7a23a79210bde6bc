/*
 * Checks that ContactNearbyFriendListActivity lists people from a usernearby reply and that
 * tapping the first row opens UserFriendInfoActivity with that person's user_id.
 */
package com.zenvirix.huachat.module.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class ContactNearbyFriendListActivityTest extends AppTest {

    @Test
    public void peopleNearbyOpen() throws Exception {
        loginAs("42");
        // Only the first person has a distance, so the list gets one entry with it and one
        // without.
        reply("usernearby", "[{\"user_id\":\"" + b64("8") + "\",\"nick_name\":\"" + b64("Mei") + "\",\"distance\":\""
                + b64("0.3") + "\"},{\"user_id\":\"" + b64("9") + "\",\"nick_name\":\"" + b64("Lin") + "\"}]");
        ContactNearbyFriendListActivity activity = start(ContactNearbyFriendListActivity.class);
        waitForCall("usernearby");
        assertTrue(texts(activity).contains("Mei"));
        // Passing texts as the message shows the screen's text when the check fails.
        assertFalse(texts(activity), texts(activity).contains("Comm "));
        // Row 0 is Mei, so the launched page should carry id "8".
        Screens.tapRow(activity, 0);
        Intent next = nextStarted(activity);
        assertEquals(UserFriendInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("id"));
    }
}
