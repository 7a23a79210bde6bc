/*
 * Checks the shop-and-brand picker of a duty-free id. It requests dutyfreeshopwithbrandlist, lists
 * the shops in one list and the chosen shop's brands in the other. Picking a brand finishes the
 * screen with RESULT_OK and returns the shop id, the brand id and the shop name.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class FreeShopBrandActivityTest extends AppTest {

    @Test
    public void aBrandOfTheChosenShopIsHandedBack() throws Exception {
        reply("dutyfreeshopwithbrandlist", "[{\"shop_id\":\"" + b64("1") + "\",\"shop_name\":\"" + b64("Lotte")
                + "\",\"brand_json\":[{\"brand_id\":\"" + b64("11") + "\",\"brand_name\":\"" + b64("Sulwha") + "\"}]},"
                + "{\"shop_id\":\"" + b64("2") + "\",\"shop_name\":\"" + b64("Shilla") + "\",\"brand_json\":["
                + "{\"brand_id\":\"" + b64("21") + "\",\"brand_name\":\"" + b64("Hera") + "\"}]}]");
        FreeShopBrandActivity activity = start(FreeShopBrandActivity.class, new Intent().putExtra("dutyFreeId", "5"));
        waitForCall("dutyfreeshopwithbrandlist");
        assertEquals("5", params("dutyfreeshopwithbrandlist").get("duty_free_id"));

        ListView shops = activity.findViewById(R.id.lv_fs_shop);
        ListView brands = activity.findViewById(R.id.lv_fs_brand);
        // Before any tap, the brand list already shows the first shop, Lotte, whose only brand is
        // Sulwha.
        assertTrue(texts(Screens.row(brands, 0)).contains("Sulwha"));
        // Tapping shop row 1 replaces the brands with Shilla's, so brand row 0 becomes Hera.
        Screens.tapRow(shops, 1);
        assertTrue(texts(Screens.row(brands, 0)).contains("Hera"));
        Screens.tapRow(brands, 0);

        // The result reflects the pair chosen last: shop 2 with brand 21, not the first shop
        // shown.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("2", result.getStringExtra("shopId"));
        assertEquals("21", result.getStringExtra("brandId"));
        assertEquals("Shilla", result.getStringExtra("shopName"));
    }
}
