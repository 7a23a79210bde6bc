/*
 * Checks the brand-and-goods view of one invoice. The request is keyed by the timeSpan extra, sent
 * as invoice_time_span. Each brand becomes a group of an ExpandableListView showing its total
 * price, and its goods are the group's children. A brand without goods_list leaves the list with
 * no adapter at all, so a single such brand blanks the whole page.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class FreeShopBrandGoodsListActivityTest extends AppTest {

    @Test
    public void brandsOfAnInvoiceShowTheirGoods() throws Exception {
        reply("brandlistwithgoods", "[{\"brand_id\":\"" + b64("11") + "\",\"brand_name\":\"" + b64("Sulwha")
                + "\",\"goods_count\":\"" + b64("2") + "\",\"total_price\":\"" + b64("80.00") + "\",\"goods_list\":["
                + "{\"goods_name\":\"" + b64("Cream") + "\",\"goods_price\":\"" + b64("50.00") + "\"},"
                + "{\"goods_name\":\"" + b64("Toner") + "\",\"goods_price\":\"" + b64("30.00") + "\"}]}]");
        FreeShopBrandGoodsListActivity activity = start(FreeShopBrandGoodsListActivity.class, new Intent()
                .putExtra("dutyFreeId", "5").putExtra("time", "2024-03-02").putExtra("timeSpan", "1709337600"));
        waitForCall("brandlistwithgoods");
        assertEquals("1709337600", params("brandlistwithgoods").get("invoice_time_span"));

        ExpandableListView list = activity.findViewById(R.id.listview);
        // getGroupView and getChildView are called straight on the adapter, so the rows are read
        // without expanding the group.
        String brand = texts(list.getExpandableListAdapter().getGroupView(0, true, null, list));
        assertTrue(brand, brand.contains("Sulwha") && brand.contains("80.00"));
        // Child 1 of group 0 is the second good, Toner at 30.00, so children follow goods_list
        // order.
        String goods = texts(list.getExpandableListAdapter().getChildView(0, 1, true, null, list));
        assertTrue(goods, goods.contains("Toner") && goods.contains("30.00"));
    }

    @Test
    public void aBrandWithoutGoodsListFailsTheWholePage() throws Exception {
        // Only brand_id and brand_name are sent, with no goods_list.
        reply("brandlistwithgoods", "[{\"brand_id\":\"" + b64("11") + "\",\"brand_name\":\"" + b64("Sulwha") + "\"}]");
        FreeShopBrandGoodsListActivity activity = start(FreeShopBrandGoodsListActivity.class,
                new Intent().putExtra("dutyFreeId", "5").putExtra("timeSpan", "1"));
        waitForCall("brandlistwithgoods");
        ExpandableListView list = activity.findViewById(R.id.listview);
        // No adapter is set at all, rather than an empty one.
        assertEquals(null, list.getExpandableListAdapter());
    }
}
