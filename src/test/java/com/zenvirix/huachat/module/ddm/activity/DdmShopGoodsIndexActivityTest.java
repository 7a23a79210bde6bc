/*
 * Tests goods management, reached from the shop index. The goods button starts the goods list,
 * which requests merchantgoodslist with is_sell 1 and shows one row per item. A row's shelf icon
 * takes that goods off sale through editmerchantgoodsissell. Tapping the row opens the goods
 * editor with the goods id and the db_index from the list reply.
 */
package com.zenvirix.huachat.module.ddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AbsListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class DdmShopGoodsIndexActivityTest extends AppTest {

    @Test
    public void goodsOnSaleAreListedAndTakenOff() throws Exception {
        loginAs("42");
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        reply("merchantgoodslist", "[{\"goods_id\":\"" + b64("g1") + "\",\"goods_name\":\"" + b64("Silk Scarf")
                + "\",\"goods_stock_num\":\"" + b64("4") + "\",\"shop_price\":\"" + b64("10000") + "\",\"extra_rate\":\""
                + b64("15") + "\",\"is_schedule\":\"" + b64("0") + "\",\"shipment_date\":\"" + b64("0")
                + "\",\"db_index\":\"" + b64("3") + "\"}]");
        DdmShopIndexActivity index = start(DdmShopIndexActivity.class,
                new Intent().putExtra("merchantId", "m1").putExtra("source", "1"));
        // The shop index is started only to produce the intent for the goods list; its own load is
        // not awaited.
        index.findViewById(R.id.tv_shop_index_goods_manager).performClick();
        DdmShopGoodsIndexActivity activity = start(DdmShopGoodsIndexActivity.class, nextStarted(index));
        waitForCall("merchantgoodslist");
        assertEquals("1", params("merchantgoodslist").get("is_sell"));
        AbsListView list = Screens.list(activity);
        assertTrue(texts(Screens.row(list, 0)).contains("Silk Scarf"));

        reply("editmerchantgoodsissell", "\"\"");
        Screens.row(list, 0).findViewById(R.id.iv_goods_list_shelf).performClick();
        waitForCall("editmerchantgoodsissell");
        // For goods on sale the toggle sends is_sell 0.
        assertEquals("0", params("editmerchantgoodsissell").get("is_sell"));
        assertEquals("g1", params("editmerchantgoodsissell").get("goods_id"));

        Screens.tapRow(list, 0);
        Intent edit = nextStarted(activity);
        assertEquals(DdmShopGoodsEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("g1", edit.getStringExtra("goodsId"));
        // The row's db_index 3 is passed on as the dbIndex extra, which the editor sends back as
        // db_index.
        assertEquals("3", edit.getStringExtra("dbIndex"));
    }
}
