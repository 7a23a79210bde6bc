/*
 * Tests the distribution order screen through stubbed replies built with the Json obj and arr
 * helpers. One test follows a single order through the list and its totals, the take-order button,
 * opening its details and a key-word search. The other test feeds a full first page and checks
 * that page 2 is asked for and appended. loadedList finds the list view that has an adapter, and
 * keyWord reads the latest list request's key_word, returning null when that read fails.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.mall.Views;
import com.zenvirix.huachat.module.mall.model.MallOrderInfo;


import org.junit.Test;

/**
 * The distribution orders: the list with its turnover, taking an order, searching, and an order's details.
 */
public class MallDistributionOrderIndexActivityTest extends AppTest {

    /**
     * The single order o1 with goods Phone, used where one order is enough.
     */
    private static String order() {
        return order("o1", "Phone");
    }

    private static String order(String id, String goods) {
        // Every order built here shares order number D1, which the search test types and the
        // details test looks for.
        return obj("order_id", id, "order_sn", "D1", "order_state", "7", "refund_state", "0", "order_status", "Waiting",
                "goods_name", goods, "goods_buy_num", "1", "goods_price_hxcoin", "12.50", "goods_price_local_money", "80.00",
                "local_currency_unit", "CNY", "order_total_price", "12.50", "need_pay_price", "12.50", "pay_amount", "12.50",
                "merchant_nick_name", "Shop", "consignee", "Bob", "consignee_phone", "555", "consignee_address", "Main St 1");
    }

    @Test
    public void distributionOrdersAreTakenSearchedAndOpened() throws Exception {
        loginAs("7");
        reply("mallsellerorderlist", obj("total_order_count", "3", "total_turnover", "50.00", "to_be_order_count", "2",
                "order_list", arr(order())));
        MallDistributionOrderIndexActivity activity = start(MallDistributionOrderIndexActivity.class);
        waitForCall("mallsellerorderlist");
        assertEquals("2", params("mallsellerorderlist").get("tag_type"));
        String shown = texts(activity);
        // The total order count is checked as " 3 " with spaces, so it matches the count in its
        // own text and not a digit inside another number.
        assertTrue(shown, shown.contains("Phone") && shown.contains(" 3 ") && shown.contains("50.00"));

        reply("orderforsellerowner", "{}");
        // The take-order button is found by its text, the mall_order_contact_owner_order string.
        Views.tap(activity.getWindow().getDecorView(), activity.getString(R.string.mall_order_contact_owner_order));
        waitForCall("orderforsellerowner");
        assertEquals("o1", params("orderforsellerowner").get("order_id"));

        // Tapping the row with Phone opens the details screen with order_id o1; its intent is kept
        // and started further down.
        Views.tapRow(activity.getWindow().getDecorView(), "Phone");
        Intent info = nextStarted(activity);
        assertEquals(MallDistributionOrderInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("o1", info.getStringExtra("order_id"));

        // Tapping the top title opens the search screen.
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_title).performClick();
        Intent search = nextStarted(activity);
        MallSellerOrderSearchActivity searchActivity = start(MallSellerOrderSearchActivity.class, search);
        ((EditText) searchActivity.findViewById(R.id.et_mall_order_search_content)).setText("D1");
        searchActivity.findViewById(R.id.tv_mall_order_search_sure).performClick();
        // The search screen's result intent is handed back with RESULT_OK, after which the list
        // asks again with key_word D1, which keyWord polls for.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(searchActivity).getResultIntent());
        waitFor(() -> "D1".equals(keyWord()));
        assertEquals("D1", keyWord());

        reply("mallorderinfo", order());
        MallDistributionOrderInfoActivity infoActivity = start(MallDistributionOrderInfoActivity.class, info);
        waitForCall("mallorderinfo");
        // Opened from the distribution list, the details request carries order_mark 1.
        assertEquals("1", params("mallorderinfo").get("order_mark"));
        assertTrue(texts(infoActivity), texts(infoActivity).contains("D1") && texts(infoActivity).contains("Main St 1"));
    }

    @Test
    public void theNextPageShowsItsOwnOrders() throws Exception {
        loginAs("7");
        String[] orders = new String[15];
        for (int i = 0; i < orders.length; i++) {
            // Fifteen orders, o0 to o14, fill the first page, while the reply's total says 16.
            orders[i] = order("o" + i, "Phone " + i);
        }
        reply("mallsellerorderlist", obj("total_order_count", "16", "total_turnover", "50.00", "to_be_order_count", "2",
                "order_list", arr(orders)));
        MallDistributionOrderIndexActivity activity = start(MallDistributionOrderIndexActivity.class);
        waitForCall("mallsellerorderlist");
        ListView list = loadedList(activity.getWindow().getDecorView());

        // The page-2 reply is stubbed before the scroll, so the next request gets the single order
        // o15.
        reply("mallsellerorderlist", obj("total_order_count", "16", "total_turnover", "50.00", "to_be_order_count", "2",
                "order_list", arr(order("o15", "Laptop"))));
        // the user stops scrolling at the end of the list
        Screens.scrollToEnd(list);
        waitForCall("mallsellerorderlist");
        assertEquals("2", params("mallsellerorderlist").get("page"));
        assertEquals(16, Screens.rows(list));
        // The new row follows the header views and the first fifteen orders, at header count plus
        // 15.
        assertEquals("Laptop", ((MallOrderInfo) list.getItemAtPosition(list.getHeaderViewsCount() + 15)).getGoodsName());
    }

    /** The list of the page shown, the one that has loaded its orders. */
    private static ListView loadedList(View view) {
        // A ListView counts only once it has an adapter, so a list that has not loaded is passed
        // over for a later one in the tree.
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            return (ListView) view;
        }
        // Children are searched depth first in order and the first match is returned; null means
        // the tree holds no loaded list.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = loadedList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private String keyWord() {
        // params throws when no list request has been recorded; that becomes null so the waitFor
        // poll keeps going.
        try {
            return params("mallsellerorderlist").get("key_word");
        } catch (Exception e) {
            return null;
        }
    }
}
