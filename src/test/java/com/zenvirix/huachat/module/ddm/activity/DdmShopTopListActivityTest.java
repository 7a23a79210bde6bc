/*
 * Drives the shop top-list screen through stubbed server replies. The first test reaches the
 * screen from the shop index page, checks the ranking request and the rows shown, then switches
 * the sort in the sort fragment and waits for a new request. The second test feeds a fifteen-row
 * ranking and checks that scrolling to its end leaves exactly those fifteen rows.
 */
package com.zenvirix.huachat.module.ddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.ddm.fragment.DdmShopTop50SortFragment;

import org.junit.Test;

public class DdmShopTopListActivityTest extends AppTest {

    @Test
    public void topListSortsBySalesAmount() throws Exception {
        loginAs("42");
        // A token reply is stubbed before any screen opens, with the body given whole through
        // api.server.
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        reply("merchantrankinglist", "[{\"ranking_no\":\"" + b64("1") + "\",\"merchant_id\":\"" + b64("m1")
                + "\",\"merchant_name\":\"" + b64("Silk Stall") + "\",\"goods_total_num\":\"" + b64("88")
                + "\"},{\"ranking_no\":\"" + b64("4") + "\",\"merchant_id\":\"" + b64("m4")
                + "\",\"merchant_name\":\"" + b64("Wool Stall") + "\",\"goods_total_num\":\"" + b64("9") + "\"}]");
        DdmShopIndexActivity index = start(DdmShopIndexActivity.class,
                new Intent().putExtra("merchantId", "m1").putExtra("source", "1"));
        tap(index.findViewById(R.id.tv_shop_index_top50));
        // The top-list screen is started with the intent the index page launched, so it gets the
        // extras the index passed on.
        DdmShopTopListActivity activity = start(DdmShopTopListActivity.class, nextStarted(index));
        waitForCall("merchantrankinglist");
        // The default sort sends order_type 1. The "4" check below looks for the second row's
        // ranking_no, which the reply sets to 4 rather than 2.
        assertEquals("1", params("merchantrankinglist").get("order_type"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Silk Stall") && shown.contains("Wool Stall") && shown.contains("4"));

        activity.findViewById(R.id.hh_tv_top_more).performClick();
        idle();
        DdmShopTop50SortFragment sort = (DdmShopTop50SortFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_ddm_top50_sort);
        sort.getView().findViewById(R.id.tv_ddm_top_sort_sell_amount).performClick();
        // params can throw before the second ranking request is recorded, so the poll treats any
        // exception as not yet and keeps waiting until order_type reads 2.
        waitFor(() -> {
            try {
                return "2".equals(params("merchantrankinglist").get("order_type"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("2", params("merchantrankinglist").get("order_type"));
    }

    @Test
    public void aFullRankingIsNotFetchedAgainAtItsEnd() throws Exception {
        loginAs("42");
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        StringBuilder rows = new StringBuilder();
        // Fifteen rows with ranking numbers 1 to 15; the first row appends the opening bracket and
        // each later row a comma.
        for (int i = 1; i <= 15; i++) {
            rows.append(i == 1 ? "[" : ",").append("{\"ranking_no\":\"").append(b64("" + i))
                    .append("\",\"merchant_name\":\"").append(b64("Stall " + i)).append("\"}");
        }
        reply("merchantrankinglist", rows + "]");
        DdmShopTopListActivity activity = start(DdmShopTopListActivity.class, new Intent().putExtra("source", "1"));
        waitForCall("merchantrankinglist");
        Screens.scrollToEnd(Screens.list(activity));
        waitForCall("merchantrankinglist");
        // The count must still be 15 after the scroll and the second wait, so nothing was appended
        // to the full first page.
        assertEquals(15, Screens.rows(Screens.list(activity)));
    }
}
