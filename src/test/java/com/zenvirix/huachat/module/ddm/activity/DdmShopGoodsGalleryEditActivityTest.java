/*
 * Tests the picture step that comes before the goods editor. Two picked image paths arrive in the
 * list extra. The colour button opens the shared list screen with flag_mark 8, and the colour
 * picked there is applied. The top-right button then opens the goods editor with a serializable
 * list of gallery entries, in which only the first picture carries the chosen colour id.
 */
package com.zenvirix.huachat.module.ddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.baseui.BaseRegionClassListActivity;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsGalleryEditInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DdmShopGoodsGalleryEditActivityTest extends AppTest {

    @Test
    public void pickedPicturesGetAColourAndGoOnToTheGoods() throws Exception {
        loginAs("42");
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        reply("goodscolorlist", "[{\"color_id\":\"" + b64("9") + "\",\"color_name\":\"" + b64("Red") + "\"}]");
        DdmShopGoodsGalleryEditActivity activity = start(DdmShopGoodsGalleryEditActivity.class, new Intent()
                .putExtra("merchantId", "m1").putExtra("source", "1")
                .putStringArrayListExtra("list", new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"))));
        activity.findViewById(R.id.tv_ddm_goods_color).performClick();
        Intent pick = nextStarted(activity);
        // With flag_mark 8 the shared list screen loads goodscolorlist, as the wait below shows.
        assertEquals(8, pick.getIntExtra("flag_mark", 0));

        BaseRegionClassListActivity colours = start(BaseRegionClassListActivity.class, pick);
        waitForCall("goodscolorlist");
        Screens.tapRow(colours, 0);
        // The picked colour is handed back by hand, since the two activities are started
        // separately.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(colours).getResultIntent());
        assertTrue(texts(activity).contains("Red"));

        activity.findViewById(R.id.hh_tv_top_more).performClick();
        Intent goods = nextStarted(activity);
        assertEquals(DdmShopGoodsEditActivity.class.getName(), goods.getComponent().getClassName());
        List<DdmShopGoodsGalleryEditInfo> list = (List<DdmShopGoodsGalleryEditInfo>) goods.getSerializableExtra("list");
        assertEquals("9", list.get(0).getColorId());
        // The second picture never got a colour, so it carries "0".
        assertEquals("0", list.get(1).getColorId());
        DdmShopGoodsEditActivity edit = start(DdmShopGoodsEditActivity.class, goods);
        // With no price entered, the editor shows the currency symbol followed by 0.
        assertTrue(texts(edit).contains(edit.getString(R.string.krw_unit_symbol) + "0"));
    }
}
