/*
 * Checks that the shop detail page, started with the shop id as the id extra, requests
 * nearbymerchantinfo with that id as nearby_merchant_id. It then shows the shop's name,
 * description and address along with its staff list. The reply gives zero counts, an empty gallery
 * and one staff entry.
 */
package com.zenvirix.huachat.module.mallshop.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;

import org.junit.Test;

/**
 * A shop's detail page: its name, description, address and customer service.
 */
public class MallShopDeatilsActivityTest extends AppTest {

    @Test
    public void detailShowsTheShop() throws Exception {
        loginAs("7");
        reply("nearbymerchantinfo", obj("nearby_merchant_id", "m1", "nearby_merchant_name", "Tea House",
                "nearby_merchant_desc", "Green tea", "nearby_merchant_address", "River Rd 2", "country_code", "86",
                "nearby_merchant_contact", "5551234", "open_time", "9-18", "owner_id", "9", "user_id", "9",
                "nick_name", "Owner", "group_count", "0", "story_count", "0", "comment_count", "0",
                "reward_money", "0", "is_collect", "0", "nearby_merchant_gallery", "[]",
                "merchant_custom_list", arr(obj("custom_nick_name", "Lily", "custom_login_name", "lily",
                        "post", "Staff"))));
        MallShopDeatilsActivity activity = start(MallShopDeatilsActivity.class, new Intent().putExtra("id", "m1"));
        waitForCall("nearbymerchantinfo");

        // The id extra is renamed to nearby_merchant_id in the request.
        assertEquals("m1", params("nearbymerchantinfo").get("nearby_merchant_id"));
        String shown = texts(activity);
        // The staff entry's nickname must show alongside the shop's own text fields.
        assertTrue(shown, shown.contains("Tea House") && shown.contains("Green tea") && shown.contains("River Rd 2")
                && shown.contains("Lily"));
    }
}
