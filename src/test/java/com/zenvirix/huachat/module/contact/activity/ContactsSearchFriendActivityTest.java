/*
 * Tests the friend search screen, which lists the user's relations from userrelationlist. One test
 * opens it with user_type 1, sends the search key "An" back as the result of the search page it
 * started, and checks that the new request carries nick_name and that the first row opens Ann's
 * friend page. The other serves a full page of 15 friends and checks the row count after scrolling
 * to the end.
 */
package com.zenvirix.huachat.module.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class ContactsSearchFriendActivityTest extends AppTest {

    @Test
    public void friendIsFoundByNameAndOpens() throws Exception {
        loginAs("42");
        reply("userrelationlist", "[" + ContactIndexActivityTest.friend("7", "Ann") + ","
                + ContactIndexActivityTest.friend("8", "Anna") + "]");
        ContactsSearchFriendActivity activity = start(ContactsSearchFriendActivity.class,
                new Intent().putExtra("user_type", "1"));
        waitForCall("userrelationlist");
        assertEquals("1", params("userrelationlist").get("data_type"));

        tap(activity.findViewById(R.id.ll_base_search));
        Intent search = nextStarted(activity);
        // The first request's params map is kept so the wait below can tell, by identity, when a
        // newer request has replaced it.
        java.util.Map<String, String> first = api.server.lastParams("userrelationlist");
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("key", "An"));
        waitFor(() -> api.server.lastParams("userrelationlist") != first);
        waitForCall("userrelationlist");
        assertEquals("An", params("userrelationlist").get("nick_name"));
        assertTrue(texts(activity).contains("Ann"));
        // The shown texts serve as the failure message, so a stray "Comm " line is visible when
        // the check fails.
        assertFalse(texts(activity), texts(activity).contains("Comm "));

        // Row 0 is Ann, the first friend served, so her id 7 is expected on the started page.
        Screens.tapRow(activity, 0);
        Intent next = nextStarted(activity);
        assertEquals(UserFriendInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("id"));
    }

    @Test
    public void aFullListIsNotFetchedAgainAtItsEnd() throws Exception {
        loginAs("42");
        StringBuilder rows = new StringBuilder();
        // Builds a JSON array of 15 friends: "[" goes before the first entry and "," before each
        // later one, and the closing bracket is added when replying.
        for (int i = 0; i < 15; i++) {
            rows.append(i == 0 ? "[" : ",").append(ContactIndexActivityTest.friend("" + i, "Friend " + i));
        }
        reply("userrelationlist", rows + "]");
        ContactsSearchFriendActivity activity = start(ContactsSearchFriendActivity.class);
        waitForCall("userrelationlist");
        // Fires the list's own scroll listener as if the user stopped with the last row on screen.
        Screens.scrollToEnd(Screens.list(activity));
        waitForCall("userrelationlist");
        // rows leaves out header and footer rows, so 15 means no further page was added to the
        // list.
        assertEquals(15, Screens.rows(Screens.list(activity)));
    }
}
