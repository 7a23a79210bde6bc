/*
 * Checks the seller's order screen in one long pass. The screen loads the order list with its
 * totals and confirms an order. It opens the details of a tapped row. It also starts a search
 * whose result reloads the list with a keyword. The screen's Intents are reused to start the
 * search and detail screens, so each step depends on the one before. The helper order() gives one
 * unconfirmed, unrefunded order that serves both the list reply and the details reply.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.Views;

import org.junit.Test;

/**
 * The seller's orders: the list by state with the turnover, confirming an order, searching, and an order's
 * details.
 */
public class MallSellerOrderIndexActivityTest extends AppTest {

    /**
     * Stays the same from call to call, so the list row and the details screen can be checked
     * against the same values.
     */
    private static String order() {
        return obj("order_id", "o1", "order_sn", "S1", "order_state", "0", "refund_state", "0",
                "goods_name", "Phone", "goods_buy_num", "1", "goods_price_hxcoin", "12.50", "goods_price_local_money", "80.00",
                "local_currency_unit", "CNY", "order_total_price", "12.50", "need_pay_price", "12.50", "pay_amount", "12.50",
                "nick_name", "Bob", "consignee", "Bob", "consignee_tel", "555", "consignee_address", "Main St 1");
    }

    @Test
    public void sellerOrdersShowTheTurnoverAreConfirmedSearchedAndOpened() throws Exception {
        loginAs("7");
        // The totals come in beside the order list: 3 orders and a 50.00 turnover.
        reply("mallsellerorderlist", obj("total_order_count", "3", "total_turnover", "50.00", "to_be_order_count", "0",
                "order_list", arr(order())));
        MallSellerOrderIndexActivity activity = start(MallSellerOrderIndexActivity.class);
        waitForCall("mallsellerorderlist");
        assertEquals("7", params("mallsellerorderlist").get("user_id"));
        String shown = texts(activity);
        // " 3 " is matched with spaces around it so that a 3 inside some other number does not
        // pass.
        assertTrue(shown, shown.contains("Phone") && shown.contains(" 3 ") && shown.contains("50.00"));

        // The reply for editorderstate is set before the confirm tap, so the request it sends gets
        // an answer.
        reply("editorderstate", "{}");
        Views.tap(activity.getWindow().getDecorView(), activity.getString(R.string.order_state_confirm));
        waitForCall("editorderstate");
        assertEquals("o1", params("editorderstate").get("order_id"));
        // Confirming sends oper_type "2" for the only order, o1.
        assertEquals("2", params("editorderstate").get("oper_type"));

        Views.tapRow(activity.getWindow().getDecorView(), "Phone");
        Intent info = nextStarted(activity);
        assertEquals(MallSellerOrderInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("o1", info.getStringExtra("order_id"));
        // Tapping the title bar opens the search screen with mark 1.
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_title).performClick();
        Intent search = nextStarted(activity);
        assertEquals(1, search.getIntExtra("mark", 0));
        MallSellerOrderSearchActivity searchActivity = start(MallSellerOrderSearchActivity.class, search);
        ((EditText) searchActivity.findViewById(R.id.et_mall_order_search_content)).setText("S1");
        searchActivity.findViewById(R.id.tv_mall_order_search_sure).performClick();
        // This reply is set before the search result is handed back, so the reload that follows
        // gets an answer and does not wait forever.
        api.server.reply("mallsellerorderlist", "{\"code\":101,\"msg\":\"none\",\"result\":\"\"}");
        // The search screen's result Intent is handed back by hand, as if the search screen had
        // finished with RESULT_OK.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(searchActivity).getResultIntent());
        // keyWord() stays null, or shows the older call's value, until a reload carrying "S1" has
        // been recorded.
        waitFor(() -> "S1".equals(keyWord()));
        assertEquals("S1", keyWord());
        // The reload after a search sends start_time "0".
        assertEquals("0", params("mallsellerorderlist").get("start_time"));

        reply("mallorderinfo", order());
        MallSellerOrderInfoActivity infoActivity = start(MallSellerOrderInfoActivity.class, info);
        waitForCall("mallorderinfo");
        // The details screen, started from the Intent the list row produced, asks for the order
        // with order_mark "1".
        assertEquals("1", params("mallorderinfo").get("order_mark"));
        assertTrue(texts(infoActivity), texts(infoActivity).contains("S1") && texts(infoActivity).contains("Main St 1"));
    }

    /**
     * Turns any exception from params into null, so waitFor can keep polling before the reload has
     * been recorded.
     */
    private String keyWord() {
        try {
            return params("mallsellerorderlist").get("key_word");
        } catch (Exception e) {
            return null;
        }
    }
}
