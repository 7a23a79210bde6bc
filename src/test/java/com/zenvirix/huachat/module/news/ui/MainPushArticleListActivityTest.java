/*
 * Checks the pushed article list. One push of two articles is served, and the row must show the
 * first title and the push date. The first article opens from the row's image and the second from
 * the row's inner list, both in NewsInfoActivity. A second case answers the first load with an
 * error code and expects the load-failed state to show.
 */
package com.zenvirix.huachat.module.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class MainPushArticleListActivityTest extends AppTest {

    private static String article(String id, String title) {
        return "{\"article_id\":\"" + b64(id) + "\",\"article_title\":\"" + b64(title) + "\",\"article_url\":\""
                + b64("http://127.0.0.1/a/" + id) + "\"}";
    }

    @Test
    public void pushedArticlesOpenTheTappedOne() throws Exception {
        loginAs("42");
        // Two weeks is 14 × 24 × 3600 × 1000 = 1,209,600,000 ms. The push time is sent in
        // yyyy-MM-dd HH:mm:ss form, and the row is expected to render it in MMM d form followed by
        // a line break.
        Date twoWeeksAgo = new Date(System.currentTimeMillis() - 14 * 24 * 3600 * 1000L);
        String pushed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(twoWeeksAgo);
        reply("pusharticlelist", "[{\"push_time\":\"" + b64(pushed) + "\",\"article_list\":["
                + article("1", "Main story") + "," + article("2", "Second story") + "]}]");
        MainPushArticleListActivity activity = start(MainPushArticleListActivity.class);
        waitForCall("pusharticlelist");
        assertEquals("1", params("pusharticlelist").get("page"));

        ListView list = (ListView) Screens.list(activity);
        View row = Screens.row(list, 0);
        assertTrue(texts(row).contains("Main story"));
        assertTrue(texts(row), texts(row).contains(new SimpleDateFormat("MMM d").format(twoWeeksAgo) + "\n"));
        ListView inner = row.findViewById(R.id.lv_article_list);
        // Row 0 of the inner list is the second article, a/2, because the first article is reached
        // from the image instead.
        Screens.tapRow(inner, 0);
        Intent next = nextStarted(activity);
        assertEquals(NewsInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a/2", next.getStringExtra("url"));

        row.findViewById(R.id.iv_article_image).performClick();
        assertEquals("http://127.0.0.1/a/1", nextStarted(activity).getStringExtra("url"));
    }

    @Test
    public void aFirstLoadAnsweredWithoutPushesEndsLoading() throws Exception {
        loginAs("42");
        // The whole response body is given here, with code 101 and an empty result, instead of a
        // result passed through reply.
        api.server.reply("pusharticlelist", "{\"code\":101,\"msg\":\"none\",\"result\":\"\"}");
        MainPushArticleListActivity activity = start(MainPushArticleListActivity.class);
        waitForCall("pusharticlelist");
        String shown = texts(activity);
        assertTrue(shown, shown.contains(activity.getString(com.zenvirix.hhsoftlibrarykit.R.string.zenvirix_load_state_failed)));
    }
}
