/*
 * Tests sharing a news article to moments. The screen gets a MomentsShareArticleInfo built from a
 * NewsInfo, with mark 2. With a news id it posts sharetomoment with type 2. With an empty id it
 * posts sharelinktomoments with the title and URL instead. A refusal from the server is shown as a
 * toast and keeps the screen open.
 */
package com.zenvirix.huachat.module.moment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.module.moment.model.MomentsShareArticleInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FCPublishArticleActivityTest extends AppTest {

    /**
     * Logs in as 7 and builds the shared article from a news item whose id is the only value the
     * two tests change.
     */
    private static FCPublishArticleActivity open(String newsId) {
        loginAs("7");
        NewsInfo news = new NewsInfo();
        news.setNewsId(newsId);
        news.setNewsTitle("Rain tomorrow");
        news.setNewsUrl("http://news/1");
        news.setThumbImg("");
        return start(FCPublishArticleActivity.class, new Intent()
                .putExtra("model", new MomentsShareArticleInfo().obtainMomentsShareInfo(news)).putExtra("mark", 2));
    }

    @Test
    public void newsArticleIsSharedToMoments() throws Exception {
        reply("sharetomoment", "{}");
        FCPublishArticleActivity activity = open("5");
        assertTrue(texts(activity).contains("Rain tomorrow"));
        ((EditText) activity.findViewById(R.id.et_content)).setText("Read this");
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("sharetomoment");

        // The news id becomes key_id, and the text typed into et_content goes out as the share
        // reason.
        assertEquals("5", params("sharetomoment").get("key_id"));
        assertEquals("2", params("sharetomoment").get("share_type"));
        assertEquals("Read this", params("sharetomoment").get("share_reason"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void articleWithoutIdIsSharedAsLinkAndStaysOnRefusal() throws Exception {
        // Given the whole answer, code and msg included, so the screen gets a failure code; its
        // msg is what the toast then shows.
        api.server.reply("sharelinktomoments", "{\"code\":101,\"msg\":\"Refused\",\"result\":{}}");
        FCPublishArticleActivity activity = open("");
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        waitForCall("sharelinktomoments");

        assertEquals("Rain tomorrow", params("sharelinktomoments").get("share_title"));
        assertEquals("http://news/1", params("sharelinktomoments").get("share_url"));
        assertEquals("Refused", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
