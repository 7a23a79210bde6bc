/*
 * Drives the shop notice flow from end to end. A shop index opened with source "2" leads to the
 * notice list, and the list's request must carry that source. Tapping a row must then mark that
 * notice read by its system_id and open its info_url. Each reply is queued before the step that
 * fetches it, with every field base64-encoded through b64.
 */
package com.zenvirix.huachat.module.ddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class DdmShopSystemMsgListActivityTest extends AppTest {

    @Test
    public void shopNoticeIsReadInTheBrowser() throws Exception {
        loginAs("42");
        DdmShopIndexActivity index = start(DdmShopIndexActivity.class,
                new Intent().putExtra("merchantId", "m1").putExtra("source", "2"));
        tap(index.findViewById(R.id.fl_shop_index_notice));
        reply("mtsshopnotifylist", "[{\"system_id\":\"" + b64("s1") + "\",\"title\":\"" + b64("Shop approved")
                + "\",\"is_read\":\"" + b64("0") + "\",\"info_url\":\"" + b64("http://127.0.0.1/n.html")
                + "\",\"add_time\":\"" + b64("2026-12-01") + "\"}]");
        // The list screen is started from the intent the index actually fired, so the merchant and
        // source extras arrive exactly as the app passes them.
        DdmShopSystemMsgListActivity activity = start(DdmShopSystemMsgListActivity.class, nextStarted(index));
        waitForCall("mtsshopnotifylist");
        assertEquals("2", params("mtsshopnotifylist").get("source"));
        assertTrue(texts(activity).contains("Shop approved"));

        reply("modifyunread", "\"\"");
        Screens.tapRow(activity, 0);
        waitForCall("modifyunread");
        assertEquals("s1", params("modifyunread").get("info_id"));
        assertEquals("http://127.0.0.1/n.html", nextStarted(activity).getStringExtra("url"));
    }
}
