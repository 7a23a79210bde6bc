/*
 * Opens the business tab of the near screen. It checks that the nearby merchant list loads with
 * class id 0, and that tapping the first shop starts the shop details with that merchant's id. The
 * tab is hosted through NearUserFragmentTest.openNearTab, and the list is found among that tab's
 * child fragments with listOf.
 */
package com.zenvirix.huachat.module.near.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.mallshop.activity.MallShopDeatilsActivity;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

public class NearBusinessFragmentTest extends AppTest {

    @Test
    public void businessesNearbyOpenTheTappedShop() throws Exception {
        loginAs("42");
        reply("nearbymerchantindexlist", "{\"nearby_merchant_list\":[{\"nearby_merchant_id\":\"" + b64("31")
                + "\",\"nearby_merchant_name\":\"" + b64("Tea House") + "\",\"distance\":\"" + b64("1.2")
                + "\"}],\"nearby_merchant_class_list\":[]}");
        AppCompatActivity activity = NearUserFragmentTest.openNearTab();
        ((TabLayout) activity.findViewById(R.id.tl_near_top)).getTabAt(1).select();
        waitForCall("nearbymerchantindexlist");
        assertEquals("0", params("nearbymerchantindexlist").get("nearby_merchant_class_id"));

        AbsListView list = NearUserFragmentTest.listOf(activity, NearBusinessFragment.class);
        assertTrue(texts(Screens.row(list, 0)).contains("Tea House"));
        Screens.tapRow(list, 0);
        Intent next = nextStarted(activity);
        // A row tap may start other intents first. They are skipped until the shop details intent
        // comes up, and that intent must carry merchant id 31.
        while (next != null && !MallShopDeatilsActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted(activity);
        }
        assertEquals("31", next.getStringExtra("id"));
    }
}
