/*
 * Checks that the group folder list, given fifteen folders for group 12, still shows exactly
 * fifteen rows after it is scrolled to its end and a second list request is awaited.
 */
package com.zenvirix.huachat.module.group.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class GroupFolderActivityTest extends AppTest {

    @Test
    public void aFullListIsNotFetchedAgainAtItsEnd() throws Exception {
        loginAs("9");
        StringBuilder rows = new StringBuilder();
        // Folder ids run from 0 to 14, each with a file count of 1.
        for (int i = 0; i < 15; i++) {
            rows.append(i == 0 ? "[" : ",").append("{\"folder_id\":\"").append(b64("" + i))
                    .append("\",\"folder_name\":\"").append(b64("Folder " + i)).append("\",\"file_count\":\"")
                    .append(b64("1")).append("\"}");
        }
        reply("msggroupfolderlist", rows + "]");
        GroupFolderActivity activity = start(GroupFolderActivity.class, new Intent().putExtra("groupId", "12"));
        waitForCall("msggroupfolderlist");
        Screens.scrollToEnd(Screens.list(activity));
        waitForCall("msggroupfolderlist");
        assertEquals(15, Screens.rows(Screens.list(activity)));
    }
}
