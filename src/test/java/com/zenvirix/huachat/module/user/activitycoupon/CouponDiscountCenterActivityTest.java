/*
 * Checks taking a discount card in the discount center. The list is requested with the country_id
 * extra. A row's take button posts adddiscountcarduser with the card id and the user id, and the
 * server's msg is shown as a toast. Leaving through the title bar back button then reports
 * RESULT_OK, so the caller knows a card was taken.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CouponDiscountCenterActivityTest extends AppTest {

    @Test
    public void discountCardIsTakenAndTheCallerTold() throws Exception {
        loginAs("42");
        reply("discountcardlist", "[{\"discount_id\":\"" + b64("12") + "\",\"discount_name\":\"" + b64("Ten off")
                + "\",\"format_pic\":\"\"}]");
        // The whole response is given so that its msg, Taken, can be checked as the toast.
        api.server.reply("adddiscountcarduser", "{\"code\":100,\"msg\":\"Taken\",\"result\":\"\"}");
        CouponDiscountCenterActivity center = start(CouponDiscountCenterActivity.class, new Intent().putExtra("country_id", "7"));
        waitForCall("discountcardlist");
        assertEquals("7", params("discountcardlist").get("country_id"));
        Screens.row(Screens.list(center), 0).findViewById(R.id.tv_coupon_voucher_buy).performClick();
        waitForCall("adddiscountcarduser");
        assertEquals("12", params("adddiscountcarduser").get("discount_id"));
        assertEquals("42", params("adddiscountcarduser").get("user_id"));
        assertEquals("Taken", ShadowToast.getTextOfLatestToast());

        // The back button comes from the library's title bar, and the result is only checked after
        // it is pressed.
        tap(center.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_back));
        assertEquals(Activity.RESULT_OK, shadowOf(center).getResultCode());
    }
}
