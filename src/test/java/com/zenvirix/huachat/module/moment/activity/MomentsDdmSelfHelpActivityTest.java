/*
 * Tests the self-help form, opened with a MomentsDdmSelfHelpReq for moment 3 from merchant 40.
 * Submitting checks that a price was typed and is not below the minimum. It then fetches a token
 * and posts adduserselfgoods with the price and its type. Finally it closes with RESULT_OK.
 */
package com.zenvirix.huachat.module.moment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.param.MomentsDdmSelfHelpReq;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The self-help form as the picture page opens it for goods without a price (no mark): the user names a price.
 */
public class MomentsDdmSelfHelpActivityTest extends AppTest {

    private static MomentsDdmSelfHelpActivity open() {
        loginAs("7");
        MomentsDdmSelfHelpReq param = new MomentsDdmSelfHelpReq();
        param.setSource("1");
        param.setMoment_id("3");
        param.setMerchant_id("40");
        // The pictures are given as one string of paths joined by "|".
        param.setGallery_img_str("t.png|b.png|b.png");
        param.setSelf_goods_source("1");
        return start(MomentsDdmSelfHelpActivity.class, new Intent().putExtra("param", param));
    }

    @Test
    public void requestWithTheExpectedPriceIsSubmitted() throws Exception {
        // Submitting asks for a token first, given its whole body; adduserselfgoods follows.
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        reply("adduserselfgoods", "{}");
        MomentsDdmSelfHelpActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_self_help_money)).setText("12.5");
        // Picking this currency is what makes price_type "0" in the request.
        activity.findViewById(R.id.rb_self_help_coin_rmb).performClick();
        activity.findViewById(R.id.tv_self_help_sure).performClick();
        waitForCall("adduserselfgoods");

        assertEquals("12.5", params("adduserselfgoods").get("goods_price"));
        assertEquals("0", params("adduserselfgoods").get("price_type"));
        assertEquals("3", params("adduserselfgoods").get("moment_id"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void priceBelowTheMinimumIsRefused() throws Exception {
        MomentsDdmSelfHelpActivity activity = open();
        activity.findViewById(R.id.tv_self_help_sure).performClick();
        // With nothing typed, the empty-price message comes first; once "0" is typed, the minimum
        // message replaces it.
        assertEquals(activity.getString(R.string.input_expect_price), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_self_help_money)).setText("0");
        activity.findViewById(R.id.tv_self_help_sure).performClick();
        idle();

        assertEquals(activity.getString(R.string.hint_min_money), ShadowToast.getTextOfLatestToast());
        // No token request shows that both refusals stop the form before anything is sent.
        assertNull(api.server.lastParams("token"));
        assertFalse(activity.isFinishing());
    }
}
