/*
 * Covers the district square: the first page request, opening a tapped district, the collect-list
 * button in the title bar and the sort filters. district() builds one list entry, and the
 * collect-list test reuses it. Each filter tap must start a fresh request from page 1 that carries
 * the filter's order_mark.
 */
package com.zenvirix.huachat.module.tradejn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class TradeIndexActivityTest extends AppTest {

    /**
     * Builds one district as JSON with visit and comment counts fixed at 5 and 2. Every value is
     * Base64-encoded like the other replies, e.g. district("12", "Old Town") sets
     * business_district_id to b64("12").
     */
    static String district(String id, String name) {
        return "{\"business_district_id\":\"" + b64(id) + "\",\"business_district_name\":\"" + b64(name)
                + "\",\"visit_count\":\"" + b64("5") + "\",\"comment_count\":\"" + b64("2") + "\"}";
    }

    @Test
    public void squareOpensTheTappedDistrict() throws Exception {
        loginAs("42");
        reply("businessdistrictlist", "[" + district("12", "Old Town") + "]");
        TradeIndexActivity activity = start(TradeIndexActivity.class);
        waitForCall("businessdistrictlist");
        // The square asks for 15 rows per page.
        assertEquals("15", params("businessdistrictlist").get("page_size"));
        assertTrue(texts(activity).contains("Old Town"));

        Screens.tapRow(activity, 0);
        Intent next = nextStarted(activity);
        assertEquals(TradeInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("tradeId"));

        activity.findViewById(R.id.hh_tv_top_more).performClick();
        assertEquals(TradeCollectListActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void hotAndVideoOrdersRestartFromPageOne() throws Exception {
        loginAs("42");
        reply("businessdistrictlist", "[" + district("12", "Old Town") + "]");
        TradeIndexActivity activity = start(TradeIndexActivity.class);
        waitForCall("businessdistrictlist");

        // The map is kept so that the wait below can tell when a newer request has stored its own
        // params. The check compares references, not contents.
        java.util.Map<String, String> first = api.server.lastParams("businessdistrictlist");
        tap(activity.findViewById(R.id.tv_trade_filter_hot));
        waitFor(() -> api.server.lastParams("businessdistrictlist") != first);
        waitForCall("businessdistrictlist");
        assertEquals("1", params("businessdistrictlist").get("order_mark"));
        java.util.Map<String, String> hot = api.server.lastParams("businessdistrictlist");
        tap(activity.findViewById(R.id.ll_trade_filter_video));
        waitFor(() -> api.server.lastParams("businessdistrictlist") != hot);
        waitForCall("businessdistrictlist");
        assertEquals("2", params("businessdistrictlist").get("order_mark"));
        // The page is back at 1 after the video filter, so a new order starts paging over instead
        // of going on from the current page.
        assertEquals("1", params("businessdistrictlist").get("page"));
    }
}
