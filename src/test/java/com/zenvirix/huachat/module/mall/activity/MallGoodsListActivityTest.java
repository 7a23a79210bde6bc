/*
 * Tests MallGoodsListActivity's filter bar by touch. Each test registers a mallgoodslist reply
 * holding a two-level class tree and some goods, starts the screen and waits for the first
 * request. Tapping a filter opens a popup whose rows are found by text. The test then polls the
 * params of the next request and checks the label shown in the bar.
 */
package com.zenvirix.huachat.module.mall.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.Views;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The goods list's sort and class tabs, and the rows of their windows, by touch.
 */
public class MallGoodsListActivityTest extends AppTest {

    /**
     * Defaults to two goods at the same price.
     */
    private MallGoodsListActivity open() throws Exception {
        return open(goods("g1", "Pixel"), goods("g2", "Atlas"));
    }

    /**
     * The class tree has Phones (1) with children Android (11) and Tablets (12), plus Books (2)
     * with no children.
     */
    private MallGoodsListActivity open(String... goods) throws Exception {
        reply("mallgoodslist", obj("country_list", "[]", "lang_list", "[]", "goods_class_list", arr(
                obj("goods_class_id", "1", "goods_class_name", "Phones", "child_list", arr(
                        obj("goods_class_id", "11", "goods_class_name", "Android", "child_list", "[]"),
                        obj("goods_class_id", "12", "goods_class_name", "Tablets", "child_list", "[]"))),
                obj("goods_class_id", "2", "goods_class_name", "Books", "child_list", "[]")),
                "goods_list", arr(goods)));
        MallGoodsListActivity activity = start(MallGoodsListActivity.class);
        waitForCall("mallgoodslist");
        return activity;
    }

    private static String goods(String id, String name) {
        return goods(id, name, "12.50");
    }

    /**
     * Only the hxcoin price varies. The local price and currency stay fixed at 80 CNY.
     */
    private static String goods(String id, String name, String priceHxcoin) {
        return obj("goods_id", id, "goods_name", name, "goods_price_hxcoin", priceHxcoin, "goods_price_local_money", "80",
                "local_currency_unit", "CNY");
    }

    /** Taps the window's row that shows the text: shown with a size, then handed to its list. */
    private static void tapRow(String text) {
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The row view is tapped first, then Views.tapRow delivers the item click to the row's
        // list.
        tap(Views.withText(window, text));
        Views.tapRow(window, text);
    }

    /**
     * Returns null instead of throwing while no request has been recorded, so it can be polled
     * inside waitFor.
     */
    private String sent(String name) {
        try {
            return params("mallgoodslist").get(name);
        } catch (Exception e) {
            return null;
        }
    }

    @Test
    public void theSortWindowSortsTheGoods() throws Exception {
        MallGoodsListActivity activity = open();
        tap(activity.findViewById(R.id.ll_mall_goods_filter_order));
        // The row labelled "Mall goods filter order 3" must send reorder "2" and become the bar's
        // label.
        tapRow("Mall goods filter order 3");
        waitFor(() -> "2".equals(sent("reorder")));
        assertEquals("2", sent("reorder"));
        assertEquals("Mall goods filter order 3",
                ((TextView) activity.findViewById(R.id.tv_mall_goods_filter_order)).getText().toString());
    }

    @Test
    public void theClassWindowFiltersTheGoods() throws Exception {
        MallGoodsListActivity activity = open();
        tap(activity.findViewById(R.id.ll_mall_goods_filter_clazz));
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Tapping the parent class Phones shows its children. Tablets then sends its own id, 12,
        // not the parent's.
        tap(Views.withText(window, "Phones"));
        tapRow("Tablets");
        waitFor(() -> "12".equals(sent("goods_class_id")));
        assertEquals("12", sent("goods_class_id"));
        assertEquals("Tablets", ((TextView) activity.findViewById(R.id.tv_mall_goods_filter_clazz)).getText().toString());
    }

    @Test
    public void goodsWithShortPricesAreListedInBothLayouts() throws Exception {
        loginAs("7");
        // Prices of 12.50, 5 and 80 give the rows prices of different lengths.
        MallGoodsListActivity activity = open(goods("g1", "Pixel"), goods("g2", "Atlas", "5"),
                goods("g3", "Nokia", "80"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Pixel") && shown.contains("Atlas") && shown.contains("Nokia"));
        // The direction icon switches the list layout, and the goods must still be shown after the
        // switch.
        tap(activity.findViewById(R.id.iv_mall_goods_filter_direction));
        shown = texts(activity);
        assertTrue(shown, shown.contains("Atlas") && shown.contains("Nokia"));
    }
}
