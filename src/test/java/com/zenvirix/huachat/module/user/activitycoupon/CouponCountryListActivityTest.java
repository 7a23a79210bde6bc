/*
 * Covers the country grid that leads into coupons. The mark extra decides where a tapped country
 * goes: 0 opens CouponIndexActivity and 1 opens FreeShopUrlActivity, each given the country_id.
 * CouponIndexActivity requests mycardcoupon for that country and shows each count, and it opens
 * the discount list with the same country_id. A refused request shows the server's msg as a toast.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.freeshop.activity.FreeShopUrlActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CouponCountryListActivityTest extends AppTest {

    @Before
    public void user() {
        loginAs("42");
    }

    @Test
    public void countryChosenOpensItsCardsAndCounts() throws Exception {
        reply("countrylist", "[{\"country_id\":\"" + b64("7") + "\",\"country_name\":\"" + b64("Japan")
                + "\",\"country_img\":\"\"}]");
        reply("mycardcoupon", "{\"discount_count\":\"" + b64("2") + "\",\"cash_coupon_count\":\"" + b64("0")
                + "\",\"coupon_count\":\"" + b64("5") + "\",\"advert_list\":[]}");
        CouponCountryListActivity countries = start(CouponCountryListActivity.class, new Intent().putExtra("mark", 0));
        waitForCall("countrylist");
        GridView grid = countries.findViewById(R.id.gridview);
        assertTrue(texts(grid).contains("Japan"));
        // The grid's first child at position 0 is the Japan cell, so this is a tap on it.
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        Intent intent = nextStarted(countries);
        assertEquals(CouponIndexActivity.class.getName(), intent.getComponent().getClassName());
        CouponIndexActivity index = start(CouponIndexActivity.class, intent);
        waitForCall("mycardcoupon");
        assertEquals("7", params("mycardcoupon").get("country_id"));
        // cash_coupon_count is 0, and the voucher count view is hidden rather than showing 0.
        assertEquals(View.GONE, index.findViewById(R.id.tv_coupon_voucher_count).getVisibility());
        // The discount and coupon counts are shown as the decoded text from the reply.
        assertEquals("2", ((TextView) index.findViewById(R.id.tv_coupon_discount_count)).getText().toString());
        assertEquals("5", ((TextView) index.findViewById(R.id.tv_coupon_coupon_count)).getText().toString());

        tap(index.findViewById(R.id.fl_coupon_discount));
        Intent discounts = nextStarted(index);
        assertEquals(CouponDiscountListActivity.class.getName(), discounts.getComponent().getClassName());
        assertEquals("7", discounts.getStringExtra("country_id"));
    }

    @Test
    public void freeShopCountryOpensTheFreeShopPage() throws Exception {
        reply("countrylist", "[{\"country_id\":\"" + b64("9") + "\",\"country_name\":\"" + b64("Korea")
                + "\",\"country_img\":\"\"}]");
        // mark 1 sends the tapped country to the free shop page instead of the card index.
        CouponCountryListActivity countries = start(CouponCountryListActivity.class, new Intent().putExtra("mark", 1));
        waitForCall("countrylist");
        GridView grid = countries.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        Intent intent = nextStarted(countries);
        assertEquals(FreeShopUrlActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("9", intent.getStringExtra("country_id"));
    }

    @Test
    public void refusedCardsShowTheServerMessage() throws Exception {
        // The whole response is given with code 103, so the activity takes its failure path and
        // toasts the msg.
        api.server.reply("mycardcoupon", "{\"code\":103,\"msg\":\"Closed here\",\"result\":\"\"}");
        start(CouponIndexActivity.class, new Intent().putExtra("country_id", "7"));
        waitForCall("mycardcoupon");
        assertEquals("Closed here", ShadowToast.getTextOfLatestToast());
    }
}
