/*
 * Tests the order details screen against stubbed mallorderinfo replies. An unpaid order shows its
 * consignee and a countdown, a seller closes an expired unpaid order, a seller starts a chat with
 * the buyer, and a failed first load shows the failure state.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

/**
 * An order's details: the consignee in the address block and an unpaid order's countdown in the time block.
 */
public class MallOrderInfoActivityTest extends AppTest {

    @Test
    public void unpaidOrderShowsItsAddressAndCountsDown() throws Exception {
        loginAs("7");
        // Read as seconds, 3725 is 1 h 2 min 5 s, so the time block starts 01, 02. A seconds field
        // that begins with 0 still matches after the countdown has ticked a few times.
        reply("mallorderinfo", obj("order_id", "o1", "order_state", "", "expire_time", "3725", "refund_state", "0",
                "consignee", "Ann", "consignee_address", "Main St 1"));
        MallOrderInfoActivity activity = start(MallOrderInfoActivity.class, new Intent().putExtra("order_id", "o1"));
        waitForCall("mallorderinfo");

        String address = texts(activity.findViewById(R.id.ll_order_info_address));
        assertTrue(address, address.contains("Ann") && address.contains("Main St 1"));
        String time = texts(activity.findViewById(R.id.ll_order_info_time));
        assertTrue(time, time.startsWith("01\n02\n0"));
    }

    @Test
    public void aSellerClosesAnExpiredUnpaidOrder() throws Exception {
        loginAs("7");
        // expire_time 0 with order_mark 1 makes the first button close the order, sent as
        // oper_type 8.
        reply("mallorderinfo", obj("order_id", "o1", "order_state", "", "expire_time", "0", "refund_state", "0",
                "consignee", "Ann", "consignee_address", "Main St 1"));
        MallOrderInfoActivity activity = start(MallOrderInfoActivity.class,
                new Intent().putExtra("order_id", "o1").putExtra("order_mark", 1));
        waitForCall("mallorderinfo");
        reply("editorderstate", "{}");

        tap(activity.findViewById(R.id.tv_order_info_first));
        waitForCall("editorderstate");
        assertEquals("o1", params("editorderstate").get("order_id"));
        assertEquals("8", params("editorderstate").get("oper_type"));
    }

    @Test
    public void aSellerContactsTheBuyer() throws Exception {
        loginAs("7");
        // The merchant is the viewer 7, so the chat goes to buyer 9 under the name Bob.
        reply("mallorderinfo", obj("order_id", "o1", "order_state", "3", "refund_state", "0",
                "merchant_user_id", "7", "merchant_nick_name", "Shop", "buyer_user_id", "9", "buyer_user_name", "Bob",
                "goods_list", arr(obj("goods_id", "g1", "goods_name", "Phone"), obj("goods_id", "g2", "goods_name", "Case"))));
        MallOrderInfoActivity activity = start(MallOrderInfoActivity.class,
                new Intent().putExtra("order_id", "o1").putExtra("order_mark", 1));
        waitForCall("mallorderinfo");

        tap(activity.findViewById(R.id.tv_order_info_chat));
        Intent chat = nextStarted(activity);
        assertEquals("9", chat.getStringExtra("targetId"));
        assertEquals("Bob", chat.getStringExtra("title"));
    }

    @Test
    public void aFailedFirstLoadShowsTheFailureState() throws Exception {
        loginAs("7");
        // The body is given whole with code 102 and an empty result, so the first load fails.
        api.server.reply("mallorderinfo", "{\"code\":102,\"msg\":\"busy\",\"result\":\"\"}");
        MallOrderInfoActivity activity = start(MallOrderInfoActivity.class, new Intent().putExtra("order_id", "o1"));
        waitForCall("mallorderinfo");

        // The expected text is the library's zenvirix_load_state_failed string.
        assertTrue(texts(activity), texts(activity).contains(
                activity.getString(com.zenvirix.hhsoftlibrarykit.R.string.zenvirix_load_state_failed)));
    }
}
