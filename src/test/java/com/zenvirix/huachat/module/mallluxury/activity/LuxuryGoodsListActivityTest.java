/*
 * Drives the luxury goods list through its server calls. A goodslist reply is queued, the page is
 * started with a goods type, and the parameters of each goodslist request are read back to check
 * sorting and filtering. The price header changes the price order. The filter window loads brands
 * from luxurybrandlist, and its confirm button sends the list request again with the chosen brand.
 * Each reply must be queued before the start or tap that triggers its call, and param always reads
 * the latest goodslist request.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

/**
 * The luxury goods of a menu: listed, sorted by price, and narrowed by a brand chosen in the filter window.
 */
public class LuxuryGoodsListActivityTest extends AppTest {

    @Test
    public void goodsAreListedSortedAndFiltered() throws Exception {
        loginAs("7");
        reply("goodslist", arr(obj("goods_id", "lg1", "goods_name", "Bag", "sell_price", "100.00", "discount", "9",
                "market_price", "200.00", "is_wholesale", "0", "size_list", "[]")));
        LuxuryGoodsListActivity activity = start(LuxuryGoodsListActivity.class, new Intent().putExtra("goodsType", "1"));
        waitForCall("goodslist");
        assertEquals("1", params("goodslist").get("goods_type"));
        // A freshly opened list asks with price order -1, and one tap on the price header switches
        // it to 0.
        assertEquals("-1", params("goodslist").get("goods_price_order"));
        assertTrue(texts(activity), texts(activity).contains("Bag"));

        tap(activity.findViewById(R.id.ll_mliglisttop_price));
        // The new request runs asynchronously, so the test polls for it; param yields null until
        // then instead of throwing.
        waitFor(() -> "0".equals(param("goods_price_order")));
        assertEquals("0", param("goods_price_order"));

        // Both replies are queued before the filter tap so that the window's requests find
        // answers.
        reply("firstgoodsclasslist", "[]");
        reply("luxurybrandlist", obj("hot_brand_list", arr(obj("brand_id", "b1", "brand_name", "Gucci", "brand_img", "g.jpg")),
                "brand_list", "[]"));
        tap(activity.findViewById(R.id.ll_mliglisttop_filter));
        waitForCall("luxurybrandlist");
        View filter = activity.getSupportFragmentManager().findFragmentById(R.id.luxury_goods_filter).getView();
        GridView hot = filter.findViewById(R.id.gv_luxury_filter_hot_brand);
        // Clicking the first hot-brand cell selects b1, the only brand in the reply.
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        assertTrue(texts(filter), texts(filter).contains("Gucci"));
        filter.findViewById(R.id.tv_luxury_filter_sure).performClick();
        waitFor(() -> "b1".equals(param("brand_ids")));
        assertEquals("b1", param("brand_ids"));
        // Filtering by brand keeps the price order chosen earlier rather than resetting it to -1.
        assertEquals("0", param("goods_price_order"));
    }

    /**
     * Reads one parameter of the latest goodslist request and turns any exception from params into
     * null, so it can be polled inside waitFor before the request exists.
     */
    private String param(String name) {
        try {
            return params("goodslist").get(name);
        } catch (Exception e) {
            return null;
        }
    }
}
