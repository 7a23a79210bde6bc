/*
 * Tests MallIndexActivity: a canned mallindex reply fills the home with one class and one goods.
 * Tapping the class opens MallGoodsListActivity with its id, and tapping the goods opens
 * MallGoodsInfoActivity with the goods and agent ids.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.Views;

import org.junit.Test;

/**
 * The mall's home: its classes and goods, a class's goods list and a goods' page.
 */
public class MallIndexActivityTest extends AppTest {


    @Test
    public void homeShowsClassesAndGoodsAndOpensThem() throws Exception {
        loginAs("7");
        reply("mallindex", obj("has_recommend", "0", "advert_list", "[]",
                "goods_class_list", arr(obj("goods_class_id", "3", "goods_class_name", "Shoes")),
                "goods_list", arr(obj("goods_id", "g1", "goods_name", "Phone", "agent_user_id", "5",
                        "goods_price_hxcoin", "10.00", "goods_price_local_money", "70", "local_currency_unit", "CNY"))));
        MallIndexActivity activity = start(MallIndexActivity.class);
        waitForCall("mallindex");

        // The first load asks for page 1 on behalf of the logged-in user 7.
        assertEquals("1", params("mallindex").get("page"));
        assertEquals("7", params("mallindex").get("user_id"));
        String shown = texts(activity);
        // An "all" entry is shown alongside the replied class.
        assertTrue(shown, shown.contains("Phone") && shown.contains("Shoes")
                && shown.contains(activity.getString(R.string.all)));

        Views.tap(activity.getWindow().getDecorView(), "Shoes");
        Intent list = nextStarted(activity);
        assertEquals(MallGoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("3", list.getStringExtra("clazz_id"));

        Views.tap(activity.getWindow().getDecorView(), "Phone");
        Intent info = nextStarted(activity);
        assertEquals(MallGoodsInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("g1", info.getStringExtra("id"));
        // The goods row's agent_user_id becomes the info screen's agentUserId extra.
        assertEquals("5", info.getStringExtra("agentUserId"));
    }
}
