/*
 * Follows the duty-free help page. It fetches a page url with type 4 and loads it into the
 * WebView. Its two title-bar buttons lead to the country picker and the record list. A next
 * button, shown once the page has loaded, starts the publish form. A country picked in the picker
 * replaces the intent's country for both the record list and the publish form.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.activitycoupon.CouponCountryListActivity;

import org.junit.Test;

public class FreeShopUrlActivityTest extends AppTest {

    @Test
    public void thePageLoadsAndRecordAndNextUseThePickedCountry() throws Exception {
        reply("getusehelperurl", "{\"url\":\"" + b64("http://127.0.0.1/freeshop.html") + "\"}");
        FreeShopUrlActivity activity = start(FreeShopUrlActivity.class, new Intent().putExtra("country_id", "3")
                .putExtra("title", "Duty free"));
        waitForCall("getusehelperurl");
        assertEquals("4", params("getusehelperurl").get("type"));
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1/freeshop.html", shadowOf(web).getLastLoadedUrl());

        LinearLayout more = activity.findViewById(R.id.hh_ll_top_more);
        reply("countrylist", "[{\"country_id\":\"" + b64("7") + "\",\"country_name\":\"" + b64("Japan")
                + "\",\"country_img\":\"\"}]");
        // The first child of the more area opens the country picker; its intent starts a real
        // CouponCountryListActivity, so the result comes from that page's own grid click.
        tap(more.getChildAt(0));
        Intent pick = nextStarted(activity);
        CouponCountryListActivity countries = start(CouponCountryListActivity.class, pick);
        waitForCall("countrylist");
        GridView grid = countries.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(countries).getResultIntent());
        tap(more.getChildAt(1));
        // The second child opens the record list, now with the picked country "7" instead of "3".
        assertEquals("7", nextStarted(activity).getStringExtra("countryId"));

        // onPageFinished is invoked directly because the shadow WebView does not run page loads;
        // this callback makes the web view and the next button show.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/freeshop.html");
        assertEquals(View.VISIBLE, web.getVisibility());
        TextView next = null;
        // The next button is found by its text among the window's touchable views, and the last
        // match wins; if none matches, next stays null and the click throws.
        for (View view : ((ViewGroup) web.getRootView()).getTouchables()) {
            if (view instanceof TextView && activity.getString(R.string.next).contentEquals(((TextView) view).getText())) {
                next = (TextView) view;
            }
        }
        next.performClick();
        Intent publish = nextStarted(activity);
        assertEquals(FreeShopPublishActivity.class.getName(), publish.getComponent().getClassName());
        // The publish form also gets the picked country.
        assertEquals("7", publish.getStringExtra("country_id"));
    }
}
