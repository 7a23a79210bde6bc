/*
 * Checks a luxury goods page. It covers loading the details, opening sale records and the
 * logistics and share popups. It also covers buying a size through the buy popup. The no-argument
 * open() gives one size and one wholesale supplier selling it. The two-argument open() lets a test
 * supply its own size and supplier lists. supplier() and size() build the entries for the test
 * that filters suppliers by size.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import static com.zenvirix.huachat.module.mall.Json.arr;
import static com.zenvirix.huachat.module.mall.Json.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.Views;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderConfirmInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A luxury goods' page: its details and suppliers, sale records, the share card, and buying a size, which
 * opens the order's confirmation.
 */
public class LuxuryGoodsInfoActivityTest extends AppTest {

    /**
     * Supplier sp1 sells size M (s1) at 150.00 with 5 in stock and a minimum of 1.
     */
    private LuxuryGoodsInfoActivity open() throws Exception {
        return open(arr(obj("size_id", "s1", "size_name", "M")), arr(obj("supplier_id", "sp1", "market_price", "200.00",
                "delivery_time_memo", "3 days", "logistics_fees", "10", "logistics_fees_memo", "Fees",
                "min_price", "150.00", "min_discount", "7.5", "is_wholesale", "1",
                "size_price_list", arr(obj("size_id", "s1", "size_name", "M", "stock", "5",
                        "sell_price", "150.00", "min_num", "1")))));
    }

    /**
     * The lists are passed as JSON array text and placed into the goodsinfo reply unchanged. Every
     * other field stays fixed.
     */
    private LuxuryGoodsInfoActivity open(String sizes, String suppliers) throws Exception {
        loginAs("7");
        reply("goodsinfo", obj("goods_id", "lg1", "goods_name", "Bag", "brand_name", "Gucci",
                "goods_memo", "Leather", "goods_type", "1", "total_sale_num", "4", "cart_num", "0",
                "praise_num", "2", "is_praise", "0",
                "goods_gallery", arr(obj("thumb_img", "a.jpg", "source_img", "a.jpg", "big_img", "a.jpg",
                        "img_type", "1")),
                "goods_size_list", sizes,
                "goods_attr_list", arr(obj("goods_attr_name", "Colour", "attr_value", "Red")),
                "supplier_goods_list", suppliers,
                "current_buy_list", arr(obj("nick_name", "Amy", "size_name", "M", "goods_price", "150.00")),
                "similar_goods_list", "[]"));
        LuxuryGoodsInfoActivity activity = start(LuxuryGoodsInfoActivity.class,
                new Intent().putExtra("goods_id", "lg1"));
        waitForCall("goodsinfo");
        return activity;
    }

    @Test
    public void detailShowsTheGoodsAndItsSuppliersAndOpensSaleRecords() throws Exception {
        LuxuryGoodsInfoActivity activity = open();
        assertEquals("lg1", params("goodsinfo").get("goods_id"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Bag") && shown.contains("Gucci") && shown.contains("Red")
                && shown.contains("150.00"));

        // Tapping the sale count opens the sale records for the same goods_id.
        tap(activity.findViewById(R.id.ll_luxury_goods_info_buy_num));
        Intent records = nextStarted(activity);
        assertEquals(LuxuryGoodsSaleRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("lg1", records.getStringExtra("goods_id"));
    }

    @Test
    public void supplierLogisticsShowsItsFees() throws Exception {
        LuxuryGoodsInfoActivity activity = open();
        // The logistics popup shows the supplier's logistics_fees_memo, "Fees".
        activity.findViewById(R.id.tv_luxury_goods_info_supplier_logistics).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Fees",
                ((android.widget.TextView) window.getContentView().findViewById(R.id.tv_logistics_memo)).getText()
                        .toString());
    }

    @Test
    public void shareOffersTheWeChatTargets() throws Exception {
        LuxuryGoodsInfoActivity activity = open();
        activity.findViewById(R.id.tv_luxury_goods_info_share).performClick();
        // The share popup may appear only after the click has been handled, so the test polls for
        // it before reading its text.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(window);
        String shown = texts(window.getContentView());
        assertTrue(shown, shown.contains(activity.getString(R.string.share_wx))
                && shown.contains(activity.getString(R.string.share_wx_timeline)));
    }

    @Test
    public void buyingASizeOpensTheOrderConfirmationAndNoSizeIsRefused() throws Exception {
        LuxuryGoodsInfoActivity activity = open();
        activity.findViewById(R.id.tv_luxury_goods_info_supplier_buy).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = window.getContentView();
        // Buying before any quantity is chosen shows luxury_buy_num_empty and sends nothing.
        content.findViewById(R.id.tv_godos_info_buy).performClick();
        assertEquals(activity.getString(R.string.luxury_buy_num_empty), ShadowToast.getTextOfLatestToast());

        ListView sizes = content.findViewById(R.id.lv_goods_info_buy);
        // Row 0 is built straight from the adapter, without a layout pass. Its add button still
        // raises the count for size M to 1.
        View row = sizes.getAdapter().getView(0, null, sizes);
        row.findViewById(R.id.iv_goods_buy_add).performClick();
        // The reply is set before the second buy tap, so the confirmation request gets an answer.
        reply("dataforsingleconfirmorder", obj("total_goods_price", "150.00", "total_pay_price", "150.00",
                "goods_type", "1",
                "goods_list", arr(obj("supplier_id", "sp1", "goods_id", "lg1", "goods_name", "Bag",
                        "sell_price", "150.00", "size_id", "s1", "size_name", "M", "buy_num", "1", "stock", "5")),
                "logistics_list", arr(obj("logistics_type", "2", "logistics_fees", "10.00"))));
        content.findViewById(R.id.tv_godos_info_buy).performClick();
        waitForCall("dataforsingleconfirmorder");

        Intent order = nextStarted(activity);
        assertEquals(LuxuryOrderActivity.class.getName(), order.getComponent().getClassName());
        // The order screen gets the confirmed order as a serializable "model". Its goods list
        // holds the size bought, with buy_num "1".
        LuxuryOrderConfirmInfo model = (LuxuryOrderConfirmInfo) order.getSerializableExtra("model");
        assertEquals("Bag", model.getConfirmGoodsInfos().get(0).getGoodsName());
        assertEquals("1", model.getConfirmGoodsInfos().get(0).getBuyNum());
    }

    /**
     * Each supplier has a market price of 500.00, fixed fees and discount, and its own delivery
     * text and lowest price. The sizes given are wrapped in its size_price_list.
     */
    private static String supplier(String id, String delivery, String minPrice, String... sizes) {
        return obj("supplier_id", id, "market_price", "500.00", "delivery_time_memo", delivery,
                "logistics_fees", "10", "logistics_fees_memo", "Fees", "min_price", minPrice,
                "min_discount", "8", "is_wholesale", "1", "size_price_list", arr(sizes));
    }

    /**
     * Every size has 5 in stock. min_num can be set per size, so one with no minimum can be
     * tested.
     */
    private static String size(String id, String name, String price, String minNum) {
        return obj("size_id", id, "size_name", name, "stock", "5", "sell_price", price, "discount", "8",
                "min_num", minNum);
    }

    @Test
    public void aSupplierRowOfTheFilteredSizeBuysFromThatSupplierEvenWithNoMinimum() throws Exception {
        // sp1 sells only M, sp2 sells M and L, and sp3 sells only L with min_num "0".
        LuxuryGoodsInfoActivity activity = open(arr(obj("size_id", "s1", "size_name", "M"),
                obj("size_id", "s2", "size_name", "L")), arr(
                supplier("sp1", "1 day", "150.00", size("s1", "M", "150.00", "1")),
                supplier("sp2", "2 days", "300.00", size("s1", "M", "310.00", "1"), size("s2", "L", "300.00", "1")),
                supplier("sp3", "5 days", "200.00", size("s2", "L", "200.00", "0"))));
        tap(activity.findViewById(R.id.tv_luxury_goods_info_size_filter));
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The L entry is tapped by its text and also by its row in the filter popup.
        tap(Views.withText(filter, "L"));
        Views.tapRow(filter, "L");
        String suppliers = texts(activity);
        // Filtering by L keeps sp2 ("2 days") and sp3 ("5 days") and drops sp1 ("1 day"), which
        // has no L.
        assertTrue(suppliers, suppliers.contains("2 days") && suppliers.contains("5 days")
                && !suppliers.contains("1 day"));

        // Walks up from the "5 days" text to the first ancestor that holds a buy button, which is
        // sp3's supplier row.
        View row = Views.withText(activity.getWindow().getDecorView(), "5 days");
        while (row.findViewById(R.id.tv_luxury_goods_info_supplier_buy) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.tv_luxury_goods_info_supplier_buy));
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The buy popup belongs to the tapped supplier, as its delivery text "5 days" shows.
        assertEquals("5 days", ((android.widget.TextView) content.findViewById(R.id.tv_goods_buy_delivery_memo))
                .getText().toString());

        ListView sizes = content.findViewById(R.id.lv_goods_info_buy);
        // idle() lets the popup's list lay out its rows, so getChildAt(0) is not null.
        idle();
        // sp3's only size is L with no minimum. One tap on add sets the quantity to 1, which is
        // enough to buy.
        tap(sizes.getChildAt(0).findViewById(R.id.iv_goods_buy_add));
        // The reply names sp3 and size s2, the supplier and size bought here.
        reply("dataforsingleconfirmorder", obj("total_goods_price", "200.00", "total_pay_price", "200.00",
                "goods_type", "1",
                "goods_list", arr(obj("supplier_id", "sp3", "goods_id", "lg1", "goods_name", "Bag",
                        "sell_price", "200.00", "size_id", "s2", "size_name", "L", "buy_num", "1", "stock", "5")),
                "logistics_list", arr(obj("logistics_type", "2", "logistics_fees", "10.00"))));
        tap(content.findViewById(R.id.tv_godos_info_buy));
        waitForCall("dataforsingleconfirmorder");
        // The purchase goes through to the order confirmation screen even though the size had a
        // minimum of 0.
        assertEquals(LuxuryOrderActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
