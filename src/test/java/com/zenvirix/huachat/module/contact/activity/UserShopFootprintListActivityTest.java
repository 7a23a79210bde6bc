/*
 * Lists a user's shop footprints. Title, user_id and shop_id come from the intent; user 7 and shop
 * 0 go to merchantfootprintforuser as user_id and nearby_merchant_id, and the returned merchant
 * name must show.
 */
package com.zenvirix.huachat.module.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;

import org.junit.Test;

public class UserShopFootprintListActivityTest extends AppTest {

    @Test
    public void footprintsOfTheFriendAreListed() throws Exception {
        loginAs("42");
        reply("merchantfootprintforuser", "[{\"story_id\":\"" + b64("3") + "\",\"nearby_merchant_id\":\"" + b64("31")
                + "\",\"nearby_merchant_name\":\"" + b64("Tea House") + "\",\"story_content\":\"" + b64("Good tea")
                + "\"}]");
        // shop_id "0" is passed through unchanged as nearby_merchant_id, as the assertion below
        // checks.
        Intent intent = new Intent().putExtra("title", "Footprint").putExtra("user_id", "7").putExtra("shop_id", "0");
        UserShopFootprintListActivity activity = start(UserShopFootprintListActivity.class, intent);
        waitForCall("merchantfootprintforuser");
        assertEquals("7", params("merchantfootprintforuser").get("user_id"));
        assertEquals("0", params("merchantfootprintforuser").get("nearby_merchant_id"));
        assertTrue(texts(activity), texts(activity).contains("Tea House"));
    }
}
