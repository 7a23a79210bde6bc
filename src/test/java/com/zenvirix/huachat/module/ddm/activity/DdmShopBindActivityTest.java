/*
 * Tests the shop-binding screen opened for merchant m1 from source 2. Pressing allow sends
 * innermerchantbind with the merchant id. When the server answers, the screen opens the shop index
 * with the same merchant and source, then closes. With no queued answer it neither moves on nor
 * closes, and pressing refuse closes it.
 */
package com.zenvirix.huachat.module.ddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class DdmShopBindActivityTest extends AppTest {

    /**
     * The launch extra is spelled "merchantID", while the index screen receives "merchantId"; both
     * spellings are checked as written.
     */
    private static Intent bind() {
        return new Intent().putExtra("merchantID", "m1").putExtra("source", "2");
    }

    @Test
    public void allowBindsAndOpensTheShop() throws Exception {
        loginAs("42");
        reply("innermerchantbind", "\"\"");
        DdmShopBindActivity activity = start(DdmShopBindActivity.class, bind());
        activity.findViewById(R.id.tv_ddms_auth_allow).performClick();
        waitForCall("innermerchantbind");
        assertEquals("m1", params("innermerchantbind").get("merchant_id"));
        Intent next = nextStarted(activity);
        assertEquals(DdmShopIndexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m1", next.getStringExtra("merchantId"));
        assertEquals("2", next.getStringExtra("source"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedOrRejectedBindStaysOffTheShop() throws Exception {
        loginAs("42");
        // No innermerchantbind reply is queued here, so the bind call is made but does not lead on
        // to the shop.
        DdmShopBindActivity activity = start(DdmShopBindActivity.class, bind());
        activity.findViewById(R.id.tv_ddms_auth_allow).performClick();
        waitForCall("innermerchantbind");
        assertNull(nextStarted(activity));
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.tv_ddms_auth_refuse).performClick();
        assertTrue(activity.isFinishing());
    }
}
