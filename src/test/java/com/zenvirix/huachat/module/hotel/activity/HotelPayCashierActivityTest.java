/*
 * Checks the hotel cashier with the rb_hpc_alipay option. Confirming sends hotelpaycashier with
 * the order number and pay type 1. When only alipay_result comes back, the screen opens nothing,
 * stays open and sends no synchropay.
 */
package com.zenvirix.huachat.module.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.RadioButton;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.param.HotelPayCashierReq;

import org.junit.Test;

public class HotelPayCashierActivityTest extends AppTest {

    @Test
    public void alipayAnswersUnpaidAndTheCashierStays() throws Exception {
        loginAs("7");
        HotelPayCashierReq req = new HotelPayCashierReq();
        req.setOrderSn("SN1");
        req.setOrderID("88");
        req.setTotalPrice("900");
        req.setCurrency("CNY");
        req.setCheckInDate("2030-05-01");
        req.setCheckOutDate("2030-05-06");
        // Ten minutes in milliseconds, 600000.
        req.setCountDownMesc(10 * 60 * 1000);
        HotelPayCashierActivity activity = start(HotelPayCashierActivity.class, new Intent().putExtra("req", req));
        ((RadioButton) activity.findViewById(R.id.rb_hpc_alipay)).setChecked(true);
        reply("hotelpaycashier", "{\"alipay_result\":\"" + b64("order=SN1") + "\"}");
        activity.findViewById(R.id.tv_hpc_sure).performClick();
        waitForCall("hotelpaycashier");

        assertEquals("SN1", params("hotelpaycashier").get("order_sn"));
        assertEquals("1", params("hotelpaycashier").get("pay_type"));
        assertNull(nextStarted(activity));
        assertFalse(activity.isFinishing());
        // A null lastParams is read as no synchropay request having been sent.
        assertNull(api.server.lastParams("synchropay"));
    }
}
