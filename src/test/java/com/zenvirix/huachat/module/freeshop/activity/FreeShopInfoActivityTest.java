/*
 * Checks that the trip detail page requests the record whose id came in the intent and shows the
 * returned passport number, shopping dates and flights. Every field of the canned reply is
 * Base64-encoded through b64, so the plain-text assertions also prove the page decodes each field
 * before showing it.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class FreeShopInfoActivityTest extends AppTest {

    @Test
    public void showsThePublishedTrip() throws Exception {
        reply("userdutyfreeinfo", "{\"passport_sn\":\"" + b64("E1234") + "\",\"user_name\":\"" + b64("Li Lei")
                + "\",\"shopping_begin_time\":\"" + b64("2024-03-01") + "\",\"shopping_end_time\":\"" + b64("2024-03-03")
                + "\",\"back_home_time\":\"" + b64("2024-03-04") + "\",\"peers_num\":\"" + b64("3")
                + "\",\"entry_flight_infomation\":\"" + b64("KE123") + "\",\"return_flight_infomation\":\"" + b64("KE124")
                + "\"}");
        FreeShopInfoActivity activity = start(FreeShopInfoActivity.class, new Intent().putExtra("id", "5"));
        waitForCall("userdutyfreeinfo");
        // The intent extra "id" is sent as dutyfree_id, and params gives the request fields back
        // as plain text.
        assertEquals("5", params("userdutyfreeinfo").get("dutyfree_id"));

        assertEquals("E1234", ((TextView) activity.findViewById(R.id.tv_main_info_back_num)).getText().toString());
        String shopTime = ((TextView) activity.findViewById(R.id.tv_main_info_shop_time)).getText().toString();
        // Start and end dates share one view, so the test checks only that both are present, not
        // their order or separator.
        assertTrue(shopTime, shopTime.contains("2024-03-01") && shopTime.contains("2024-03-03"));
        assertEquals("KE123", ((TextView) activity.findViewById(R.id.tv_main_info_out_info)).getText().toString());
        assertEquals("KE124", ((TextView) activity.findViewById(R.id.tv_main_info_in_info)).getText().toString());
    }
}
