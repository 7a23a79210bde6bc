/*
 * Opens the common groups list with id 7 in the intent and checks that the id reaches
 * whithcommongrouplist as puser_id and that the returned group name is shown.
 */
package com.zenvirix.huachat.module.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;

import org.junit.Test;

public class UserCommGroupListActivityTest extends AppTest {

    @Test
    public void commonGroupsAreListed() throws Exception {
        loginAs("42");
        reply("whithcommongrouplist", "[{\"group_id\":\"" + b64("5") + "\",\"group_name\":\"" + b64("Hikers") + "\"}]");
        UserCommGroupListActivity activity = start(UserCommGroupListActivity.class, new Intent().putExtra("id", "7"));
        waitForCall("whithcommongrouplist");
        assertEquals("7", params("whithcommongrouplist").get("puser_id"));
        assertTrue(texts(activity).contains("Hikers"));
    }
}
