/*
 * Checks that the group search screen reloads nearmsggroupslist with the keyword returned from the
 * search entry. The screen loads once on start. The test then taps the search bar, feeds back
 * "Hik" as the key result and waits for a second request. It checks that the keyword went out as
 * group_name and that the matching group is shown.
 */
package com.zenvirix.huachat.module.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class ContactsSearchGroupActivityTest extends AppTest {

    @Test
    public void groupsAreFoundByName() throws Exception {
        loginAs("42");
        reply("nearmsggroupslist", "[{\"group_id\":\"" + b64("5") + "\",\"group_name\":\"" + b64("Hikers")
                + "\",\"member_duty\":\"" + b64("3") + "\"}]");
        ContactsSearchGroupActivity activity = start(ContactsSearchGroupActivity.class);
        waitForCall("nearmsggroupslist");

        tap(activity.findViewById(R.id.ll_base_search));
        // The params map of the first load is kept so the wait below can tell a fresh request
        // apart by identity.
        java.util.Map<String, String> first = api.server.lastParams("nearmsggroupslist");
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, new Intent().putExtra("key", "Hik"));
        waitFor(() -> api.server.lastParams("nearmsggroupslist") != first);
        waitForCall("nearmsggroupslist");
        assertEquals("Hik", params("nearmsggroupslist").get("group_name"));
        assertTrue(texts(activity).contains("Hikers"));
    }
}
