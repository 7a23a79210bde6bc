/*
 * Checks the user's own goods screen. The screen loads goods by source type and opens a tapped
 * goods. It reloads with the other source, and guards adding goods by the stored certificate
 * value. open() signs in, stores the certificate value given, sets up the mygoodslist reply and
 * waits for the first load. Each test starts from there.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.Views;
import com.zenvirix.huachat.utils.UserInfoUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The user's own goods: the list by source, opening a goods, and adding one of either type.
 */
public class MallUserGoodsListActivityTest extends AppTest {

    private MallUserGoodsListActivity open(String certificate) throws Exception {
        loginAs("7");
        // The certificate is stored before the screen starts. The add action reads it, and the
        // next two tests rely on that.
        UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.USER_CERTIFICATE, certificate);
        reply("mygoodslist", obj("goods_class_list", "[]", "goods_list", arr(obj("goods_id", "g1",
                "goods_name", "Phone", "goods_price_hxcoin", "12.50", "goods_price_local_money", "80",
                "local_currency_unit", "CNY", "is_shelves", "1", "is_virtual", "0", "source_type", "1"))));
        MallUserGoodsListActivity activity = start(MallUserGoodsListActivity.class);
        waitForCall("mygoodslist");
        return activity;
    }

    @Test
    public void ownGoodsAreListedAndAddingChoosesTheType() throws Exception {
        MallUserGoodsListActivity activity = open("2");
        assertEquals("7", params("mygoodslist").get("user_id"));
        // The first load asks for source_type "1".
        assertEquals("1", params("mygoodslist").get("source_type"));
        assertTrue(texts(activity).contains("Phone"));

        Views.tapRow(activity.getWindow().getDecorView(), "Phone");
        Intent info = nextStarted(activity);
        assertEquals(MallGoodsInfoActivity.class.getName(), info.getComponent().getClassName());
        // The goods details screen gets the goods id under the extra "id", not "goods_id".
        assertEquals("g1", info.getStringExtra("id"));

        Views.tap(activity.getWindow().getDecorView(), activity.getString(R.string.mall_goods_clone_title));
        // Tapping the clone title reloads the list with source_type "2". The same reply is reused,
        // and waitFor polls until the new call is recorded.
        waitFor(() -> "2".equals(paramsOrNull()));
        assertEquals("2", paramsOrNull());

        // With certificate "2", the top-bar action opens the screen for choosing the type.
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        Intent choose = nextStarted(activity);
        assertEquals(MallGoodsPublishChooseTypeActivity.class.getName(), choose.getComponent().getClassName());
        MallGoodsPublishChooseTypeActivity type = start(MallGoodsPublishChooseTypeActivity.class, choose);
        type.findViewById(R.id.tv_mgpct_goods).performClick();
        Intent goods = nextStarted(type);
        assertEquals(MallGoodsPublishActivity.class.getName(), goods.getComponent().getClassName());
        // Ordinary goods open the publish screen with edit set to false. The default given here is
        // true, so a missing extra would fail.
        assertFalse(goods.getBooleanExtra("edit", true));
        // The same type screen is reused, and the second option must start the virtual goods
        // publish screen.
        type.findViewById(R.id.tv_mgpct_virtual).performClick();
        assertEquals(MallVirtualGoodsPublishActivity.class.getName(), nextStarted(type).getComponent().getClassName());
    }

    /**
     * Turns any exception from params into null, so the polling above can run before a call has
     * been recorded.
     */
    private String paramsOrNull() {
        try {
            return params("mygoodslist").get("source_type");
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void anUncertifiedUserCannotAddGoods() throws Exception {
        MallUserGoodsListActivity activity = open("1");
        activity.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        assertNull(nextStarted(activity));
        // With certificate "1", no screen starts and the no_realy text is shown as a toast.
        assertEquals(activity.getString(R.string.no_realy), ShadowToast.getTextOfLatestToast());
    }
}
