/*
 * Answers the order-list call with one order built by Json.obj and starts the buyer's order
 * screen. It checks that the list is requested for user 7 and that tapping the order's row opens
 * its details with the order id.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.module.mall.Views;

import org.junit.Test;

/**
 * The buyer's orders: the list by state opens an order's details.
 */
public class MallBuyerOrderIndexActivityTest extends AppTest {

    @Test
    public void ordersListOpensAnOrdersDetails() throws Exception {
        loginAs("7");
        reply("mallorderlist", arr(obj("order_id", "o1", "order_sn", "S1", "order_state", "2", "refund_state", "0",
                "goods_name", "Phone", "goods_buy_num", "1", "goods_price_hxcoin", "12.50", "goods_price_local_money", "80.00", "local_currency_unit", "CNY",
                "order_total_price", "12.50", "need_pay_price", "12.50", "pay_amount", "12.50",
                "merchant_nick_name", "Shop")));
        MallBuyerOrderIndexActivity activity = start(MallBuyerOrderIndexActivity.class);
        waitForCall("mallorderlist");
        assertEquals("7", params("mallorderlist").get("user_id"));

        // Finds the row by the goods name, then climbs to the direct child of the AdapterView,
        // which is the view that performItemClick needs as the row.
        View name = Views.withText(activity.getWindow().getDecorView(), "Phone");
        View row = name;
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        // getPositionForView gives the row's position, so the listener reads the right order.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent info = nextStarted(activity);
        assertEquals(MallBuyerOrderInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("o1", info.getStringExtra("order_id"));
    }
}
