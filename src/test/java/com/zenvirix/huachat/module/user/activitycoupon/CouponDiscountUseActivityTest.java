/*
 * Shows that the discount card use screen loads its data by user_discount_id and displays the
 * validity date and the terms. It opens CouponExchangeSuActivity when a local broadcast with the
 * exchange action arrives.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvirix.huachat.AppTest;

import org.junit.Test;

public class CouponDiscountUseActivityTest extends AppTest {

    @Test
    public void discountCardShowsItsTermsAndOpensTheExchangeResult() throws Exception {
        loginAs("42");
        reply("discountcardexchangedata", "{\"user_discount_id\":\"" + b64("66") + "\",\"discount_name\":\"" + b64("Ten off")
                + "\",\"term_of_validity\":\"" + b64("2030-01-01") + "\",\"discount_explain\":\"" + b64("Show at the till")
                + "\",\"qr_code_url\":\"\",\"format_pic\":\"\"}");
        CouponDiscountUseActivity use = start(CouponDiscountUseActivity.class, new Intent().putExtra("user_discount_id", "66"));
        waitForCall("discountcardexchangedata");
        assertEquals("66", params("discountcardexchangedata").get("user_discount_id"));
        String shown = texts(use);
        assertTrue(shown, shown.contains("2030-01-01") && shown.contains("Show at the till"));

        // LocalBroadcastManager delivers through its handler instead of inside sendBroadcast, so
        // idle() must run before the started screen is checked.
        LocalBroadcastManager.getInstance(use).sendBroadcast(new Intent("com.albetia.business.im_coupon_exchange_discount"));
        idle();
        assertEquals(CouponExchangeSuActivity.class.getName(), nextStarted(use).getComponent().getClassName());
    }
}
