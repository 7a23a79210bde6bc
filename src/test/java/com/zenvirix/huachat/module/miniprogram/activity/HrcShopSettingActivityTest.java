/*
 * Tests the shop settings page. It loads mallshopinfo for the logged-in user into its fields. On
 * confirm it sends the fields back through editmallshopinfo and closes.
 */
package com.zenvirix.huachat.module.miniprogram.activity;

import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

/**
 * The mini-program shop's settings: the stored ones are shown, edited and saved.
 */
public class HrcShopSettingActivityTest extends AppTest {

    @Test
    public void settingsShowTheShopAndSaveTheChanges() throws Exception {
        loginAs("7");
        // Given as name-value pairs and set before start, since the page asks for mallshopinfo as
        // it opens.
        reply("mallshopinfo", obj("shop_name", "Ann's shop", "return_policy", "7 days", "purchase_notes", "None",
                "ad_json", "[]"));
        HrcShopSettingActivity activity = start(HrcShopSettingActivity.class);
        waitForCall("mallshopinfo");
        assertEquals("7", params("mallshopinfo").get("user_id"));
        EditText name = activity.findViewById(R.id.et_hrc_shop_name);
        assertEquals("Ann's shop", name.getText().toString());

        name.setText("Ann's store");
        reply("editmallshopinfo", "{}");
        activity.findViewById(R.id.tv_hrc_sure).performClick();
        waitForCall("editmallshopinfo");
        assertEquals("Ann's store", params("editmallshopinfo").get("shop_name"));
        // The return policy was never edited, so the save sends the stored values along with the
        // changed name, not only the changed field.
        assertEquals("7 days", params("editmallshopinfo").get("return_policy"));
        assertTrue(activity.isFinishing());
    }
}
