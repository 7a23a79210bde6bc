/*
 * Tests MallGoodsSearchListActivity: it loads goods, takes a keyword from BaseKeyWorldActivity and
 * reloads. A tapped row opens the goods page. The keyword screen runs for real, and its result
 * intent is fed back to the list by hand.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.mall.Views;

import org.junit.Test;

/**
 * Searching the mall's goods from its home: the list, a keyword entered on the keyword screen, opening a goods.
 */
public class MallGoodsSearchListActivityTest extends AppTest {

    @Test
    public void goodsAreSearchedByKeywordAndOpened() throws Exception {
        loginAs("7");
        reply("mallgoodslist", obj("country_list", "[]", "lang_list", "[]", "goods_class_list", "[]",
                "goods_list", arr(obj("goods_id", "g1", "goods_name", "Phone", "goods_price_hxcoin", "12.50",
                        "goods_price_local_money", "80.00", "local_currency_unit", "CNY"))));
        // The user_id extra "0" is sent as publish_user_id, while the logged-in user 7 goes as
        // user_id.
        MallGoodsSearchListActivity activity = start(MallGoodsSearchListActivity.class,
                new Intent().putExtra("user_id", "0"));
        waitForCall("mallgoodslist");
        assertEquals("7", params("mallgoodslist").get("user_id"));
        assertEquals("0", params("mallgoodslist").get("publish_user_id"));
        assertTrue(texts(activity), texts(activity).contains("Phone"));

        tap(activity.findViewById(R.id.ll_base_search));
        Intent search = nextStarted(activity);
        assertEquals(BaseKeyWorldActivity.class.getName(), search.getComponent().getClassName());
        BaseKeyWorldActivity keys = start(BaseKeyWorldActivity.class, search);
        ((EditText) keys.findViewById(R.id.et_key_word)).setText("pho");
        // The keyword screen's top-bar more button confirms the typed word and sets its result.
        keys.findViewById(com.zenvirix.hhsoftlibrarykit.R.id.hh_tv_top_more).performClick();
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, shadowOf(keys).getResultIntent());
        // The new request carries the keyword and restarts at page 1.
        waitFor(() -> "pho".equals(keyWord()));
        assertEquals("1", params("mallgoodslist").get("page"));

        // Opening a row passes the goods id as the "id" extra.
        Views.tapRow(activity.getWindow().getDecorView(), "Phone");
        Intent info = nextStarted(activity);
        assertEquals(MallGoodsInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("g1", info.getStringExtra("id"));
    }

    /**
     * Returns null while no list request has been recorded, so waitFor can poll it.
     */
    private String keyWord() {
        try {
            return params("mallgoodslist").get("key_word");
        } catch (Exception e) {
            return null;
        }
    }
}
