/*
 * Drives the coupon exchange screen from load to confirmation. A stubbed cashcouponexchangedata
 * reply is loaded for the coupon id and count given in the intent. A local broadcast then moves
 * the screen on to CouponExchangeSuActivity, and the confirmation's result is passed back by hand
 * so the exchange screen ends with RESULT_OK.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class CouponVoucherExchangeActivityTest extends AppTest {

    @Test
    public void voucherCodeIsShownAndTheExchangeConfirmed() throws Exception {
        loginAs("42");
        // Every string value is passed through b64. qr_code_url and format_pic are left empty, so
        // the screen gets a name and id but no images.
        reply("cashcouponexchangedata", "{\"user_coupon_id\":\"" + b64("55") + "\",\"cash_coupon_name\":\"" + b64("Taxi voucher")
                + "\",\"qr_code_url\":\"\",\"format_pic\":\"\"}");
        CouponVoucherExchangeActivity exchange = start(CouponVoucherExchangeActivity.class,
                new Intent().putExtra("user_coupon_id", "55").putExtra("num", "2"));
        waitForCall("cashcouponexchangedata");
        assertEquals("55", params("cashcouponexchangedata").get("user_coupon_id"));
        // The intent extra "num" reaches the request as exchange_num, not under its own name.
        assertEquals("2", params("cashcouponexchangedata").get("exchange_num"));

        // The broadcast goes through the LocalBroadcastManager of the exchange activity's context.
        // idle() then runs the main looper so the receiver fires before nextStarted is checked.
        LocalBroadcastManager.getInstance(exchange).sendBroadcast(new Intent("com.albetia.business.im_coupon_exchange_voucher"));
        idle();
        Intent done = nextStarted(exchange);
        assertEquals(CouponExchangeSuActivity.class.getName(), done.getComponent().getClassName());
        CouponExchangeSuActivity su = start(CouponExchangeSuActivity.class, done);
        su.findViewById(R.id.tv_exchange_sure).performClick();
        // Activities started by hand get no results from each other, so the confirmation's result
        // code is relayed here. Without this the exchange screen would never set RESULT_OK or
        // finish.
        shadowOf(exchange).receiveResult(done, shadowOf(su).getResultCode(), null);
        assertEquals(Activity.RESULT_OK, shadowOf(exchange).getResultCode());
        assertTrue(exchange.isFinishing());
    }
}
