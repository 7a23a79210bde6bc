package com.zenvirix.huachat.module.ddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class DdmShopIndexActivityTest extends AppTest {

    private static Intent shop(String source) {
        return new Intent().putExtra("merchantId", "m1").putExtra("source", source);
    }

    @Test
    public void shopHomeShowsTheShopAndOpensItsGoods() throws Exception {
        loginAs("42");
        api.server.reply("token", "{\"access_token\":\"t1\",\"token_type\":\"Bearer\",\"expires_in\":\"3600\"}");
        reply("merchantbasicinfo", "{\"merchant_id\":\"" + b64("m1") + "\",\"merchant_name\":\"" + b64("Silk Stall")
                + "\",\"merchant_tel\":\"" + b64("5550100") + "\",\"total_publish_goods_count\":\"" + b64("4") + "\"}");
        DdmShopIndexActivity activity = start(DdmShopIndexActivity.class, shop("1"));
        waitForCall("merchantbasicinfo");
        assertEquals("m1", params("merchantbasicinfo").get("merchant_id"));
        waitFor(() -> texts(activity).contains("Silk Stall"));
        assertTrue(texts(activity), texts(activity).contains("Silk Stall"));

        activity.findViewById(R.id.tv_shop_index_goods_manager).performClick();
        Intent next = nextStarted(activity);
        assertEquals(DdmShopGoodsIndexActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("m1", next.getStringExtra("merchantId"));
        assertEquals("1", next.getStringExtra("source"));
    }

    @Test
    public void unknownPlatformShowsNoData() throws Exception {
        loginAs("42");
        DdmShopIndexActivity activity = start(DdmShopIndexActivity.class, shop("5"));
        idle();
        assertNull(api.server.lastParams("merchantbasicinfo"));
        assertTrue(texts(activity).contains(activity.getString(R.string.zenvirix_load_state_no_data)));
    }
}
