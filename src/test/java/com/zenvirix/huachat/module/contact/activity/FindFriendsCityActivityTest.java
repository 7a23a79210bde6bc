/*
 * Loads the same-city user list on start, shows the returned nickname, and checks that tapping the
 * first row starts a screen with that user's id, 9, as the id extra.
 */
package com.zenvirix.huachat.module.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class FindFriendsCityActivityTest extends AppTest {

    @Test
    public void friendsInTheCityOpen() throws Exception {
        loginAs("42");
        reply("getsamecityuserlist", "[{\"user_id\":\"" + b64("9") + "\",\"nick_name\":\"" + b64("Bo") + "\"}]");
        FindFriendsCityActivity activity = start(FindFriendsCityActivity.class);
        waitForCall("getsamecityuserlist");
        assertTrue(texts(activity).contains("Bo"));
        Screens.tapRow(activity, 0);
        assertEquals("9", nextStarted(activity).getStringExtra("id"));
    }
}
