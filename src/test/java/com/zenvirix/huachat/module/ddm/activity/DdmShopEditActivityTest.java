/*
 * Tests the shop profile editor. On start it loads the shop with mtsinnershopgetdata, passing the
 * source extra, and shows the fields read from the reply. Submitting posts modifymtsinnershop with
 * the merchant id and then closes the screen. A blank English brand name blocks the submit, so no
 * request is sent; this is checked before a valid name is entered and sent.
 */
package com.zenvirix.huachat.module.ddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class DdmShopEditActivityTest extends AppTest {

    @Test
    public void shopProfileSavesTheBrandNames() throws Exception {
        loginAs("42");
        // Each field value is wrapped with b64. The check on "Kim Lee" shows the screen turns it
        // back into plain text for display.
        reply("mtsinnershopgetdata", "{\"true_name\":\"" + b64("Kim Lee") + "\",\"thumb_img\":\""
                + b64("http://127.0.0.1/shop.png") + "\",\"brand_korean\":\"" + b64("Silk KR") + "\",\"brand_english\":\""
                + b64("Silk EN") + "\",\"we_chat\":\"" + b64("silkwx") + "\"}");
        DdmShopEditActivity activity = start(DdmShopEditActivity.class,
                new Intent().putExtra("merchantId", "m1").putExtra("source", "1"));
        waitForCall("mtsinnershopgetdata");
        assertEquals("1", params("mtsinnershopgetdata").get("source"));
        assertTrue(texts(activity).contains("Kim Lee"));

        ((EditText) activity.findViewById(R.id.et_ddmshop_edit_brand_name_en)).setText("  ");
        tap(activity.findViewById(R.id.tv_ddmshop_edit_submit));
        idle();
        assertNull(api.server.lastParams("modifymtsinnershop"));

        ((EditText) activity.findViewById(R.id.et_ddmshop_edit_brand_name_en)).setText("Silk Hall");
        // This reply is queued only after the blank attempt; the null lastParams above shows that
        // attempt sent nothing at all.
        reply("modifymtsinnershop", "\"\"");
        tap(activity.findViewById(R.id.tv_ddmshop_edit_submit));
        waitForCall("modifymtsinnershop");
        assertEquals("Silk Hall", params("modifymtsinnershop").get("brand_english"));
        assertEquals("m1", params("modifymtsinnershop").get("merchant_id"));
        assertTrue(activity.isFinishing());
    }
}
