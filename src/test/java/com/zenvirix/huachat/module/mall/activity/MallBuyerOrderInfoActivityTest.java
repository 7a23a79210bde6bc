/*
 * Starts the buyer's order details with an order id and answers the details call with an order
 * built by Json.obj: one test uses an unpaid order with a time limit, the other an order of
 * virtual goods. The tests read what is shown through texts and follow the started intents into
 * the pay screen and the key list.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.baseui.PayActivity;

import org.junit.Test;

/**
 * An order's details for its buyer: what it shows and paying an unpaid order.
 */
public class MallBuyerOrderInfoActivityTest extends AppTest {

    @Test
    public void detailsShowTheOrderAndPayOpensThePayScreen() throws Exception {
        loginAs("7");
        // order_state is empty here. An expire_time of 900 must show as 00:15:00, since 900
        // seconds is 15 minutes.
        reply("mallorderinfo", obj("order_id", "o1", "order_sn", "S1", "order_state", "", "expire_time", "900", "refund_state", "0",
                "order_status", "Unpaid", "order_total_price", "25.00", "need_pay_price", "25.00",
                "consignee", "Ann", "consignee_phone", "555", "consignee_address", "Main St 1",
                "merchant_nick_name", "Shop", "goods_list", arr(obj("goods_id", "g1", "goods_name", "Phone",
                        "goods_price_hxcoin", "12.50", "goods_price_local_money", "80.00",
                        "local_currency_unit", "CNY", "total_buy_num", "2", "is_virtual", "0"))));
        MallBuyerOrderInfoActivity activity = start(MallBuyerOrderInfoActivity.class,
                new Intent().putExtra("order_id", "o1"));
        waitForCall("mallorderinfo");

        assertEquals("o1", params("mallorderinfo").get("order_id"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Phone") && shown.contains("Ann") && shown.contains("Main St 1")
                && shown.contains("S1") && shown.contains("00:15:00"));

        // For this order, the second action button pays. The pay screen gets the sn S1, the amount
        // due of 25.00 and the goods name as its subject.
        activity.findViewById(R.id.tv_order_info_second).performClick();
        Intent pay = nextStarted(activity);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("S1", pay.getStringExtra("order_sn"));
        assertEquals("25.00", pay.getStringExtra("money"));
        assertEquals("Phone", pay.getStringExtra("subject"));
    }

    @Test
    public void boughtVirtualGoodsShowTheirKeys() throws Exception {
        loginAs("7");
        // A good with is_virtual 1 carries its keys in virtual_array, built as a nested array and
        // inserted raw.
        reply("mallorderinfo", obj("order_id", "o2", "order_state", "4", "refund_state", "0",
                "goods_list", arr(obj("goods_id", "g2", "goods_name", "Card", "goods_price_hxcoin", "1.00",
                        "goods_price_local_money", "7.00", "is_virtual", "1",
                        "virtual_array", arr(obj("virtual_id", "v1", "virtual_sn", "A001", "virtual_key", "K1"))))));
        MallBuyerOrderInfoActivity activity = start(MallBuyerOrderInfoActivity.class,
                new Intent().putExtra("order_id", "o2"));
        waitForCall("mallorderinfo");

        activity.findViewById(R.id.tv_order_info_look_pwd).performClick();
        Intent keys = nextStarted(activity);
        assertEquals(MallOrderGoodsVirtualListActivity.class.getName(), keys.getComponent().getClassName());
        // The key list is started with the intent the details sent and shows the sn and key with
        // no further reply set.
        String shown = texts(start(MallOrderGoodsVirtualListActivity.class, keys));
        assertTrue(shown, shown.contains("A001") && shown.contains("K1"));
    }
}
