/*
 * Tests the shop goods edit screen. openStoredGoods serves a token and a merchantgoodsinfo reply
 * for stored goods g1, with price, a 20 percent extra rate, weight 1200, one size, one picture,
 * two class levels and the given schedule and shipment date, and opens the screen in edit mode.
 * The tests check that a booked item is not saved until a shipment day is picked, that a stored
 * booking date goes back unchanged in seconds, and that edited fields reach
 * modifymtsinnershopgoods. Picking a two-level class must name both levels and load the second
 * level's sizes.
 */
package com.zenvirix.huachat.module.ddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DdmShopGoodsEditActivityTest extends AppTest {

    private DdmShopGoodsEditActivity openStoredGoods(String schedule, String date) throws Exception {
        // The token reply is given as a raw body through api.server, not through the b64-wrapped
        // reply helper.
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        reply("merchantgoodsinfo", "{\"goods_id\":\"" + b64("g1") + "\",\"huachat_goods_id\":\"" + b64("h1")
                + "\",\"goods_name\":\"" + b64("Silk Scarf") + "\",\"goods_desc\":\"" + b64("Soft silk")
                + "\",\"shop_price\":\"" + b64("10000.00") + "\",\"extra_rate\":\"" + b64("20.00")
                + "\",\"is_schedule\":\"" + b64(schedule) + "\",\"shipment_date\":\"" + b64(date)
                + "\",\"goods_stock_num\":\"" + b64("4") + "\",\"least_buy_num\":\"" + b64("1")
                + "\",\"is_sell\":\"" + b64("1") + "\",\"goods_weight\":\"" + b64("1200")
                + "\",\"make_address_id\":\"" + b64("1") + "\",\"goods_sizes\":\""
                + b64("{\"goods_sizes\":[{\"goods_size_id\":\"5\",\"goods_size_name\":\"M\"}]}")
                + "\",\"goods_gallery\":[{\"goods_thumb_img\":\"" + b64("http://127.0.0.1/g.png")
                + "\",\"goods_big_img\":\"" + b64("http://127.0.0.1/g.png") + "\",\"goods_gallery_id\":\"" + b64("7")
                + "\",\"img_type\":\"" + b64("1") + "\"}],\"goods_calss_list\":[{\"goods_class_id\":\"" + b64("11")
                + "\",\"goods_class_name\":\"" + b64("Women") + "\",\"layer_id\":\"" + b64("1")
                + "\"},{\"goods_class_id\":\"" + b64("12") + "\",\"goods_class_name\":\"" + b64("Scarves")
                + "\",\"layer_id\":\"" + b64("2") + "\"}]}");
        // dbIndex "3" is expected back on the request as db_index, as the edit test checks.
        return start(DdmShopGoodsEditActivity.class, new Intent().putExtra("edit", true)
                .putExtra("goodsId", "g1").putExtra("merchantId", "m1").putExtra("source", "1").putExtra("dbIndex", "3"));
    }

    @Test
    public void bookedGoodsNeedAShipmentDay() throws Exception {
        loginAs("42");
        // Schedule "0" and date "0": the goods are not booked and have no shipment day.
        DdmShopGoodsEditActivity activity = openStoredGoods("0", "0");
        waitForCall("merchantgoodsinfo");
        tap(activity.findViewById(R.id.ll_ddm_goods_shipment));
        // Picks row 1 of the shipment dialog's list; the later is_schedule "1" shows this is the
        // booked choice.
        Screens.tapRow((AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview), 1);
        activity.findViewById(R.id.tv_ddm_goods_sure).performClick();
        idle();
        // Booked with no day picked, the save sends no request.
        assertNull(api.server.lastParams("modifymtsinnershopgoods"));

        activity.findViewById(R.id.tv_ddm_goods_shipment).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        reply("modifymtsinnershopgoods", "\"\"");
        // Confirming the time popup without changing it picks today.
        window.getContentView().findViewById(R.id.tv_time_sure).performClick();
        Calendar today = Calendar.getInstance();
        // The shown date has no zero padding and adds 1 to Calendar's zero-based month, e.g.
        // "2030-5-6" for 6 May.
        assertTrue(texts(activity).contains(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-"
                + today.get(Calendar.DAY_OF_MONTH)));
        activity.findViewById(R.id.tv_ddm_goods_sure).performClick();
        waitForCall("modifymtsinnershopgoods");
        assertEquals("1", params("modifymtsinnershopgoods").get("is_schedule"));
        long day = Long.parseLong(params("modifymtsinnershopgoods").get("shipment_date"));
        // shipment_date is in seconds; a margin of two days (172800 s) around now covers the
        // picked day wherever within it the clock stands.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - day) < 86400 * 2);
    }

    @Test
    public void aStoredBookingIsSavedUntouched() throws Exception {
        loginAs("42");
        DdmShopGoodsEditActivity activity = openStoredGoods("1", "2030-05-06 00:00:00");
        waitForCall("merchantgoodsinfo");
        reply("modifymtsinnershopgoods", "\"\"");
        tap(activity.findViewById(R.id.tv_ddm_goods_sure));
        waitForCall("modifymtsinnershopgoods");
        assertEquals("1", params("modifymtsinnershopgoods").get("is_schedule"));
        // The stored "2030-05-06 00:00:00" must go back as that midnight in the default time zone,
        // in milliseconds divided by 1000.
        long day = new SimpleDateFormat("yyyy-MM-dd").parse("2030-05-06").getTime() / 1000;
        assertEquals(day + "", params("modifymtsinnershopgoods").get("shipment_date"));
    }

    @Test
    public void storedGoodsAreEditedAndSaved() throws Exception {
        loginAs("42");
        DdmShopGoodsEditActivity activity = openStoredGoods("0", "0");
        waitForCall("merchantgoodsinfo");
        assertEquals("3", params("merchantgoodsinfo").get("db_index"));
        String shown = texts(activity);
        // 12000 is the 10000 shop price plus the 20 percent extra rate, 1.2 is the weight 1200
        // divided by 1000, and "Women Scarves" joins both class levels with a space.
        assertTrue(shown, shown.contains("Women Scarves") && shown.contains("12000") && shown.contains("1.2"));

        ((EditText) activity.findViewById(R.id.et_ddm_goods_desc)).setText("");
        activity.findViewById(R.id.tv_ddm_goods_sure).performClick();
        idle();
        // An empty description blocks the save, so no request is sent.
        assertNull(api.server.lastParams("modifymtsinnershopgoods"));

        ((EditText) activity.findViewById(R.id.et_ddm_goods_desc)).setText("Softer silk");
        ((EditText) activity.findViewById(R.id.et_ddm_goods_name)).setText("Silk Shawl");
        reply("modifymtsinnershopgoods", "\"\"");
        activity.findViewById(R.id.tv_ddm_goods_sure).performClick();
        waitForCall("modifymtsinnershopgoods");
        assertEquals("Silk Shawl", params("modifymtsinnershopgoods").get("goods_name"));
        // wholesale_price goes out as the stored 10000, without decimals and without the extra
        // rate.
        assertEquals("10000", params("modifymtsinnershopgoods").get("wholesale_price"));
        assertEquals("1200", params("modifymtsinnershopgoods").get("goods_weight"));
        assertEquals("g1", params("modifymtsinnershopgoods").get("inner_goods_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTwoLevelClassLoadsTheSizesOfItsSecondLevel() throws Exception {
        loginAs("42");
        // Starts a new goods entry with no edit flag and an empty list, so no stored goods are
        // loaded.
        DdmShopGoodsEditActivity activity = start(DdmShopGoodsEditActivity.class, new Intent()
                .putExtra("list", new ArrayList<>()).putExtra("merchantId", "m1").putExtra("source", "1"));
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        // Ladies has child_count 1, so tapping it loads a second level instead of returning a
        // result.
        reply("goodsclasslist", "[{\"goods_class_id\":\"" + b64("11") + "\",\"goods_class_name\":\"" + b64("Ladies")
                + "\",\"child_count\":\"" + b64("1") + "\"}]");
        activity.findViewById(R.id.tv_ddm_goods_clazz).performClick();
        Intent pick = nextStarted(activity);
        DdmGoodsClassListActivity classes = start(DdmGoodsClassListActivity.class, pick);
        waitForCall("goodsclasslist");
        // The second level's reply is set before the tap that asks for it; Skirts has child_count
        // 0, so tapping it ends the pick with a result.
        reply("goodsclasslist", "[{\"goods_class_id\":\"" + b64("12") + "\",\"goods_class_name\":\"" + b64("Skirts")
                + "\",\"child_count\":\"" + b64("0") + "\"}]");
        Screens.tapRow(classes, 0);
        waitFor(() -> texts(classes).contains("Skirts"));
        Screens.tapRow(classes, 0);
        // The class picker's result is handed to the edit screen as the answer to the intent that
        // started the picker.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        String shown = texts(activity);
        // Both level names are joined as "Ladies Skirts", and no "null" shows that neither level
        // name is missing.
        assertTrue(shown, shown.contains("Ladies Skirts") && !shown.contains("null"));

        activity.findViewById(R.id.tv_ddm_goods_size).performClick();
        start(DdmShopGoodsSizeActivity.class, nextStarted(activity));
        waitForCall("goodssizelist");
        // Sizes are requested for class 12, the second level, not for the first level 11.
        assertEquals("12", params("goodssizelist").get("goods_class_id"));
    }
}
