/*
 * Checks the luxury mall home. On start it requests luxurymenuarea and brandthemelist for the
 * logged-in user and shows each theme with its goods. Tapping the theme image starts the brand
 * goods page with the theme id as brandID. Tapping a goods name starts its info page with the
 * goods id.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.Views;

import org.junit.Test;

/**
 * The luxury mall's home: the brands on offer with their goods, opening a brand or a goods.
 */
public class MallLuxuryIndexActivityTest extends AppTest {

    @Test
    public void homeShowsBrandsWithTheirGoodsAndOpensThem() throws Exception {
        loginAs("7");
        reply("luxurymenuarea", "[]");
        // A single theme holding a single goods keeps the lookups below unambiguous.
        reply("brandthemelist", arr(obj("theme_id", "t1", "theme_name", "Gucci", "theme_intro", "Autumn",
                "theme_img", "t.jpg", "surplus_time", "3600",
                "goods_list", arr(obj("goods_id", "lg1", "goods_name", "Bag", "sell_price", "100.00",
                        "discount", "9", "is_wholesale", "0")))));
        MallLuxuryIndexActivity activity = start(MallLuxuryIndexActivity.class);
        waitForCall("brandthemelist");

        // user_id comes from the login.
        assertEquals("7", params("brandthemelist").get("user_id"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Gucci") && shown.contains("Bag"));

        // findViewById returns the image of the first theme, which is the only one here.
        tap(activity.findViewById(R.id.iv_mliibrand_brand));
        Intent brand = nextStarted(activity);
        assertEquals(MallLuxuryBrandGoodsActivity.class.getName(), brand.getComponent().getClassName());
        assertEquals("t1", brand.getStringExtra("brandID"));

        // The goods is found by its name text anywhere in the window.
        Views.tap(activity.getWindow().getDecorView(), "Bag");
        Intent goods = nextStarted(activity);
        assertEquals(LuxuryGoodsInfoActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("lg1", goods.getStringExtra("goods_id"));
    }
}
