/*
 * Covers luxury orders from two ends. The home page's order tab requests luxuryorderlist for the
 * logged-in user and opens an order's detail page by its id. The detail page requests
 * luxuryorderinfo for the id it receives and starts pay for an unpaid order. The detail lookup
 * depends on the order_id extra that the list passes on.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.Views;

import org.junit.Test;

/**
 * Luxury orders: the order tab lists them by state, an order opens its details, and an unpaid one opens pay.
 */
public class LuxuryOrderInfoActivityTest extends AppTest {

    @Test
    public void orderTabListsOrdersAndOpensTheirDetails() throws Exception {
        loginAs("7");
        // The home page also requests its menu areas and brand themes on start, so empty replies
        // are queued for both before the order list.
        reply("luxurymenuarea", "[]");
        reply("brandthemelist", "[]");
        reply("luxuryorderlist", arr(obj("order_id", "lo1", "order_sn", "LS1", "consignee", "Ann",
                "add_time", "2024-01-02", "total_buy_num", "1", "order_state", "1", "order_type", "1",
                "total_price", "160.00", "pay_price", "160.00", "order_state_name", "Unpaid",
                "child_order_list", arr(obj("order_id", "c1", "goods_name", "Bag", "goods_price", "150.00",
                        "size_name", "M")))));
        MallLuxuryIndexActivity home = start(MallLuxuryIndexActivity.class);
        // Clicking the order tab's radio button triggers the order list request.
        home.findViewById(R.id.rb_mlindex_order).performClick();
        waitForCall("luxuryorderlist");
        // user_id comes from the login, not from the intent.
        assertEquals("7", params("luxuryorderlist").get("user_id"));
        assertTrue(texts(home).contains("Ann"));

        // Rows are found by their order-number label, which is the localized prefix joined with
        // the order sn.
        Views.tapRow(home.getWindow().getDecorView(), home.getString(R.string.luxury_order_sn) + "LS1");
        Intent info = nextStarted(home);
        assertEquals(LuxuryOrderInfoActivity.class.getName(), info.getComponent().getClassName());
        // The list passes order_id, the same value the detail page then sends to luxuryorderinfo.
        assertEquals("lo1", info.getStringExtra("order_id"));
    }

    @Test
    public void detailsShowTheOrderAndPayOpensThePayScreen() throws Exception {
        loginAs("7");
        // The order is unpaid, with order_state 1 and pay_type 3, which is the state in which the
        // pay row is tapped below.
        reply("luxuryorderinfo", obj("order_id", "lo1", "order_sn", "LS1", "order_state", "1", "order_type", "1",
                "pay_type", "3", "total_goods_price", "150.00", "total_price", "160.00", "pay_price", "160.00",
                "logistics_price", "10.00", "consignee", "Ann", "consignee_tel", "555", "address_detail", "Main St 1",
                "order_state_name", "Unpaid",
                "child_order_list", arr(obj("order_id", "c1", "goods_id", "lg1", "goods_name", "Bag",
                        "goods_price", "150.00", "size_name", "M", "buy_num", "1")),
                "account_info", obj("account_holder", "Lux Ltd", "bank_account", "6222 0001")));
        LuxuryOrderInfoActivity activity = start(LuxuryOrderInfoActivity.class,
                new Intent().putExtra("order_id", "lo1"));
        waitForCall("luxuryorderinfo");
        assertEquals("lo1", params("luxuryorderinfo").get("order_id"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Bag") && shown.contains("Ann") && shown.contains("LS1"));

        tap(activity.findViewById(R.id.ll_mliorder_pay));
        Intent pay = nextStarted(activity);
        assertEquals(LuxuryPayActivity.class.getName(), pay.getComponent().getClassName());
        Bundle bundle = pay.getBundleExtra("bundle");
        assertEquals("LS1", bundle.getString("order_sn"));
        // Pay receives the order sn and pay price from the detail reply inside a bundle extra.
        assertEquals("160.00", bundle.getString("pay_price"));
    }
}
