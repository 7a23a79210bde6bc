/*
 * Checks that the blocked-user list, loaded from userrelationlist with 15 rows, still holds
 * exactly 15 rows after it is scrolled to its end.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import static org.junit.Assert.assertEquals;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class UserDefriendListActivityTest extends AppTest {

    @Test
    public void aFullListIsNotFetchedAgainAtItsEnd() throws Exception {
        loginAs("42");
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            // Rows carry ids 0 to 14 and nicknames "Blocked 0" to "Blocked 14", each through b64.
            rows.append(i == 0 ? "[" : ",").append("{\"id\":\"").append(b64("" + i)).append("\",\"nick_name\":\"")
                    .append(b64("Blocked " + i)).append("\"}");
        }
        reply("userrelationlist", rows + "]");
        UserDefriendListActivity activity = start(UserDefriendListActivity.class);
        waitForCall("userrelationlist");
        Screens.scrollToEnd(Screens.list(activity));
        waitForCall("userrelationlist");
        assertEquals(15, Screens.rows(Screens.list(activity)));
    }
}
