package com.zenvirix.huachat.module.ddm.activity;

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
    public void unknownPlatformShowsNoData() throws Exception {
        loginAs("42");
        DdmShopIndexActivity activity = start(DdmShopIndexActivity.class, shop("5"));
        idle();
        assertNull(api.server.lastParams("merchantbasicinfo"));
        assertTrue(texts(activity).contains(activity.getString(R.string.zenvirix_load_state_no_data)));
    }
}
