/*
 * Checks the screen that lists a user's orders with one merchant. Each test signs in as user 7,
 * sets up a reply for the mallorderrecordlist call, and starts the screen with merchantID 5. It
 * then waits for the call and checks what was sent and what the screen shows. The first test also
 * taps a row and checks which screen opens next. The row helper builds order rows that differ only
 * in id, goods name, price and count.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.mall.Views;

import org.junit.Test;

/**
 * The orders between the user and a merchant, opened from a chat: each opens its details.
 */
public class MallOrderRecordListActivityTest extends AppTest {

    @Test
    public void ordersWithTheMerchantAreListedAndOpened() throws Exception {
        loginAs("7");
        // The reply is set before the screen starts, so the first load finds it.
        reply("mallorderrecordlist", arr(obj("order_id", "o1", "order_sn", "S1", "order_status", "Paid",
                "order_state", "1", "goods_name", "Phone", "goods_price_hxcoin", "12.50", "goods_buy_num", "1",
                "order_add_time", "2024-01-02", "order_type", "1")));
        MallOrderRecordListActivity activity = start(MallOrderRecordListActivity.class,
                new Intent().putExtra("merchantID", "5"));
        waitForCall("mallorderrecordlist");
        // The merchant id comes from the Intent extra and the user id from the login; the request
        // must carry both.
        assertEquals("5", params("mallorderrecordlist").get("merchant_id"));
        assertEquals("7", params("mallorderrecordlist").get("user_id"));
        assertTrue(texts(activity), texts(activity).contains("Phone") && texts(activity).contains("Paid"));

        // Tapping the row found by its goods name must open the buyer's order details, passing on
        // that row's order_id.
        Views.tapRow(activity.getWindow().getDecorView(), "Phone");
        Intent info = nextStarted(activity);
        assertEquals(MallBuyerOrderInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("o1", info.getStringExtra("order_id"));
    }

    @Test
    public void noOrdersShowTheNoDataState() throws Exception {
        loginAs("7");
        // The body is written out by hand because its result is an empty string rather than an
        // array, which the Json helpers would not produce.
        api.server.reply("mallorderrecordlist", "{\"code\":101,\"msg\":\"none\",\"result\":\"\"}");
        MallOrderRecordListActivity activity = start(MallOrderRecordListActivity.class,
                new Intent().putExtra("merchantID", "5"));
        waitForCall("mallorderrecordlist");
        // The expected text comes from the library's own resources, so the check follows whatever
        // that string says.
        assertTrue(texts(activity), texts(activity).contains(
                activity.getString(com.zenvirix.hhsoftlibrarykit.R.string.zenvirix_load_state_no_data)));
    }

    @Test
    public void pricesOfAnyLengthAreListed() throws Exception {
        loginAs("7");
        reply("mallorderrecordlist", arr(row("o1", "Pen", "9", "2"), row("o2", "Cup", "15", "3"),
                row("o3", "Phone", "12.50", "1")));
        MallOrderRecordListActivity activity = start(MallOrderRecordListActivity.class,
                new Intent().putExtra("merchantID", "5"));
        waitForCall("mallorderrecordlist");

        String shown = texts(activity);
        // The price and count are joined by four spaces and an "x". A one-digit price ("9" with
        // count 2 giving "9    x2") and a two-digit price ("15    x3") must both appear whole.
        assertTrue(shown, shown.contains("Pen") && shown.contains("9    x2"));
        assertTrue(shown, shown.contains("Cup") && shown.contains("15    x3"));
    }

    /**
     * The order number is "S" plus the id, so "o1" gives "So1". Status, state, date and type stay
     * fixed.
     */
    private static String row(String id, String goods, String price, String count) {
        return obj("order_id", id, "order_sn", "S" + id, "order_status", "Paid", "order_state", "1", "goods_name",
                goods, "goods_price_hxcoin", price, "goods_buy_num", count, "order_add_time", "2024-01-02",
                "order_type", "1");
    }
}
