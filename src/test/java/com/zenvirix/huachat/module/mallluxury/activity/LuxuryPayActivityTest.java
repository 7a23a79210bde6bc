/*
 * Tests the luxury pay page, which open starts with a bundle holding the order id, order number,
 * price and goods type. Choosing a pay way and confirming sends luxurypaycashier with that way's
 * pay type. The offline way then starts the result page, which loads bank details and calls
 * synchropay, and from there the order's details can be opened again. The Alipay way starts
 * nothing and leaves the pay page open.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

/**
 * Paying a luxury order: offline transfer opens the result page with the bank details; Alipay (its stand-in
 * answers unpaid) keeps the pay page open.
 */
public class LuxuryPayActivityTest extends AppTest {

    /**
     * Logs in and starts the page with the same bundle shape that the order and detail pages send;
     * each test calls it first.
     */
    private LuxuryPayActivity open() {
        loginAs("7");
        Bundle bundle = new Bundle();
        bundle.putString("order_id", "lo1");
        bundle.putString("order_sn", "LS1");
        bundle.putString("pay_price", "300.00");
        bundle.putString("goodsType", "1");
        return start(LuxuryPayActivity.class, new Intent().putExtra("bundle", bundle));
    }

    @Test
    public void offlinePayOpensTheResultWithTheBankDetails() throws Exception {
        LuxuryPayActivity activity = open();
        assertTrue(texts(activity).contains("300.00"));
        // An empty object is enough for the offline cashier reply.
        reply("luxurypaycashier", "{}");
        activity.findViewById(R.id.rb_luxury_pay_way_offline).performClick();
        activity.findViewById(R.id.tv_luxury_pay_sure).performClick();
        waitForCall("luxurypaycashier");

        assertEquals("LS1", params("luxurypaycashier").get("order_sn"));
        // The offline way sends pay_type 3.
        assertEquals("3", params("luxurypaycashier").get("pay_type"));
        Intent result = nextStarted(activity);
        assertEquals(LuxuryPayResultActivity.class.getName(), result.getComponent().getClassName());
        // The result page receives the pay type and order id as plain extras rather than in a
        // bundle.
        assertEquals("3", result.getStringExtra("pay_type"));
        assertEquals("lo1", result.getStringExtra("order_id"));

        reply("luxurybankinfo", obj("account_holder", "Lux Ltd", "bank_account", "6222 0001",
                "opening_bank", "City Bank", "confirm_code", "C77", "memo", "note", "remittance_memo", "Pay in 3 days"));
        // Both replies are queued before start, because the result page issues both requests as it
        // opens.
        reply("synchropay", "{}");
        LuxuryPayResultActivity page = start(LuxuryPayResultActivity.class, result);
        waitForCall("luxurybankinfo");
        waitForCall("synchropay");
        assertEquals("lo1", params("luxurybankinfo").get("order_id"));
        String shown = texts(page);
        // The page also shows 300.00, the amount set in open.
        assertTrue(shown, shown.contains("Lux Ltd") && shown.contains("6222 0001") && shown.contains("C77")
                && shown.contains("300.00"));

        page.findViewById(R.id.tv_luxury_pay_result_order).performClick();
        Intent order = nextStarted(page);
        assertEquals(LuxuryOrderInfoActivity.class.getName(), order.getComponent().getClassName());
        // The order button starts the detail page with the same order id.
        assertEquals("lo1", order.getStringExtra("order_id"));
    }

    @Test
    public void alipayAnswersUnpaidAndThePayPageStays() throws Exception {
        LuxuryPayActivity activity = open();
        reply("luxurypaycashier", obj("alipay_result", "order-string"));
        activity.findViewById(R.id.rb_luxury_pay_way_alipay).performClick();
        activity.findViewById(R.id.tv_luxury_pay_sure).performClick();
        waitForCall("luxurypaycashier");

        // The Alipay way sends pay_type 1.
        assertEquals("1", params("luxurypaycashier").get("pay_type"));
        // Nothing is started after an unpaid answer, and the page is not finishing.
        assertNull(nextStarted(activity));
        assertFalse(activity.isFinishing());
    }
}
