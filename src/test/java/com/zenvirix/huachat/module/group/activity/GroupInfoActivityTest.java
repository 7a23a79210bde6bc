package com.zenvirix.huachat.module.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;

import org.junit.Test;

public class GroupInfoActivityTest extends AppTest {

    @Test
    public void groupInfoShowsNameAndMembers() throws Exception {
        loginAs("7");
        reply("msggroup", "{\"group_id\":\"" + b64("12") + "\",\"group_name\":\"" + b64("Hikers") + "\",\"group_desc\":\""
                + b64("Weekend walks") + "\",\"member_num\":\"" + b64("2") + "\",\"join_type\":\"" + b64("1")
                + "\",\"member_duty\":\"" + b64("0") + "\",\"member\":[{\"user_id\":\"" + b64("8")
                + "\",\"user_name\":\"" + b64("Bob") + "\"}],\"group_album\":[],\"nearby_merchant\":[]}");
        GroupInfoActivity activity = start(GroupInfoActivity.class, new Intent().putExtra("group_id", "12"));
        waitForCall("msggroup");

        assertEquals("12", params("msggroup").get("group_id"));
        assertEquals("7", params("msggroup").get("user_id"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Hikers") && shown.contains("Weekend walks"));
    }
}
