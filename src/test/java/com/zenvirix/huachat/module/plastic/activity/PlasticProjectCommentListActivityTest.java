/*
 * Test of the project comment list. The projectId extra "9" must be sent as project_id, and the
 * labels from label_list must appear on the screen. The first row must show the commenter's nick
 * name and content from comment_list.
 */
package com.zenvirix.huachat.module.plastic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class PlasticProjectCommentListActivityTest extends AppTest {

    @Test
    public void commentsOfTheProjectShowWithTheirLabels() throws Exception {
        loginAs("7");
        // One reply carries both label_list and comment_list, so the labels and the rows come from
        // a single request.
        reply("projectcommentlist", "{\"label_list\":[{\"label_name\":\"" + b64("Skilled") + "\"}],\"comment_list\":[{"
                + "\"comment_id\":\"" + b64("3") + "\",\"nick_name\":\"" + b64("Ann") + "\",\"comment_content\":\""
                + b64("Very good") + "\",\"score\":\"" + b64("5") + "\",\"praise_count\":\"" + b64("2")
                + "\",\"is_praise\":\"" + b64("0") + "\",\"gallery\":[]}]}");
        PlasticProjectCommentListActivity activity = start(PlasticProjectCommentListActivity.class,
                new Intent().putExtra("projectId", "9"));
        waitForCall("projectcommentlist");
        assertEquals("9", params("projectcommentlist").get("project_id"));
        assertTrue(texts(activity).contains("Skilled"));
        String row = texts(Screens.row(Screens.list(activity), 0));
        assertTrue(row, row.contains("Ann") && row.contains("Very good"));
    }
}
