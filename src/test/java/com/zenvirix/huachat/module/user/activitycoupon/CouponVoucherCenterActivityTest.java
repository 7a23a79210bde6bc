/*
 * Tests buying vouchers in the voucher center. A row's buy button opens a popup with the voucher
 * and a quantity that starts at 1. Confirming opens a pay password dialog, and the purchase is
 * posted as addcashcouponuser with the voucher id, quantity and hashed password. The second test
 * checks that the popup's total for a price with tenths is exact. voucher() builds a list entry
 * with just an id, name, sell price and circulation.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.utils.MD5;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CouponVoucherCenterActivityTest extends AppTest {

    @Test
    public void vouchersAreBoughtWithThePayPassword() throws Exception {
        loginAs("42");
        reply("cashcouponlist", "[{\"cash_coupon_id\":\"" + b64("21") + "\",\"cash_coupon_name\":\"" + b64("Taxi voucher")
                + "\",\"cash_coupon_sell_price\":\"" + b64("5.00") + "\",\"cash_coupon_value\":\"" + b64("10")
                + "\",\"circulation\":\"" + b64("100") + "\",\"already_sell_count\":\"" + b64("1") + "\",\"unit\":\"" + b64("CNY")
                + "\",\"format_pic\":\"\",\"cover_pic\":\"\"}]");
        reply("addcashcouponuser", "\"\"");
        CouponVoucherCenterActivity center = start(CouponVoucherCenterActivity.class, new Intent().putExtra("country_id", "7"));
        waitForCall("cashcouponlist");
        Screens.row(Screens.list(center), 0).findViewById(R.id.tv_coupon_voucher_buy).performClick();
        // The popup is not part of the activity's view tree, so the test finds it through the
        // application's shadow.
        PopupWindow buy = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View window = buy.getContentView();
        assertTrue(texts(window).contains("Taxi voucher"));
        window.findViewById(R.id.iv_voucher_num_add).performClick();
        // The quantity starts at 1, so one tap on add makes it 2.
        assertEquals("2", ((TextView) window.findViewById(R.id.tv_voucher_num)).getText().toString());
        window.findViewById(R.id.tv_voucher_sure).performClick();
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal)).getChildAt(0)).setText("135792");
        waitForCall("addcashcouponuser");
        assertEquals("21", params("addcashcouponuser").get("cash_coupon_id"));
        assertEquals("2", params("addcashcouponuser").get("buy_num"));
        // The password is hashed with MD5 twice before it is sent.
        assertEquals(MD5.getMD5(MD5.getMD5("135792")), params("addcashcouponuser").get("pay_pwd"));
    }

    @Test
    public void totalOfTenthsIsShownExact() throws Exception {
        loginAs("42");
        reply("cashcouponlist", "[" + voucher("21", "5.00") + "," + voucher("22", "1.1") + "]");
        CouponVoucherCenterActivity center = start(CouponVoucherCenterActivity.class, new Intent().putExtra("country_id", "7"));
        waitForCall("cashcouponlist");
        // Row 1 is the voucher priced 1.1.
        Screens.row(Screens.list(center), 1).findViewById(R.id.tv_coupon_voucher_buy).performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        window.findViewById(R.id.iv_voucher_num_add).performClick();
        window.findViewById(R.id.iv_voucher_num_add).performClick();
        // Two taps on add make the quantity 3. Plain double math gives 1.1 × 3 =
        // 3.3000000000000003, so the shown total of exactly 3.3 proves the price is computed
        // without that error.
        assertEquals("3.3", ((TextView) window.findViewById(R.id.tv_voucher_money)).getText().toString());
    }

    private static String voucher(String id, String price) {
        return "{\"cash_coupon_id\":\"" + b64(id) + "\",\"cash_coupon_name\":\"" + b64("Voucher " + id)
                + "\",\"cash_coupon_sell_price\":\"" + b64(price) + "\",\"circulation\":\"" + b64("100") + "\"}";
    }
}
