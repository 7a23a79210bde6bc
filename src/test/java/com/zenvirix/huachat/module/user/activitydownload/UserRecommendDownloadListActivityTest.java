/*
 * Checks that the recommended-download list shows each client returned by downloadlist. Tapping a
 * row starts a page whose title and url extras come from that row's app_name and
 * app_download_html.
 */
package com.zenvirix.huachat.module.user.activitydownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class UserRecommendDownloadListActivityTest extends AppTest {

    @Test
    public void clientsAreListedAndOpenTheirPage() throws Exception {
        loginAs("42");
        // The reply is a bare array of one client with an empty app_icon. Its b64-encoded name and
        // link are the values the assertions below expect back in plain text.
        reply("downloadlist", "[{\"app_name\":\"" + b64("Desktop client") + "\",\"app_desc\":\"" + b64("For your computer")
                + "\",\"app_icon\":\"\",\"app_download_html\":\"" + b64("http://download.example/pc.html") + "\"}]");
        UserRecommendDownloadListActivity downloads = start(UserRecommendDownloadListActivity.class);
        waitForCall("downloadlist");
        assertTrue(texts(downloads).contains("Desktop client"));
        // Row 0 is the only client, so the intent that follows must carry that client's name and
        // link.
        Screens.tapRow(downloads, 0);
        Intent page = nextStarted(downloads);
        assertEquals("Desktop client", page.getStringExtra("title"));
        assertEquals("http://download.example/pc.html", page.getStringExtra("url"));
    }
}
