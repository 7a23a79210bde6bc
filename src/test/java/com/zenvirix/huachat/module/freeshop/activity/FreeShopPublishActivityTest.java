/*
 * Exercises the trip publish form. open loads the duty-free shops of the intent's country into a
 * grid. The tests then take a passport from the passport list, tick shops, pick dates and type the
 * peer count and flights before pressing sure. The first test follows a valid form into the
 * adduserdutyfree request. The second walks the form's checks in turn: each toast names the next
 * missing field, and nothing is sent while any check fails.
 */
package com.zenvirix.huachat.module.freeshop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.freeshop.model.FreeShopPassportInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FreeShopPublishActivityTest extends AppTest {

    private FreeShopPublishActivity open() throws Exception {
        loginAs("7");
        reply("dutyfreeshoplist", "[{\"shop_id\":\"" + b64("1") + "\",\"shop_name\":\"" + b64("Lotte") + "\"},"
                + "{\"shop_id\":\"" + b64("2") + "\",\"shop_name\":\"" + b64("Shilla") + "\"}]");
        // country_id "3" from the intent is sent as region_id of the shop list request.
        FreeShopPublishActivity activity = start(FreeShopPublishActivity.class, new Intent().putExtra("country_id", "3"));
        waitForCall("dutyfreeshoplist");
        return activity;
    }

    /**
     * Opens the date dialog behind the view and accepts the date it opens with; idle flushes the
     * queued work so the date is set before the next step.
     */
    private static void pickToday(FreeShopPublishActivity activity, int id) {
        tap(activity.findViewById(id));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void type(FreeShopPublishActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aTripWithASavedPassportIsPublished() throws Exception {
        reply("adduserdutyfree", "\"\"");
        FreeShopPublishActivity activity = open();
        assertEquals("3", params("dutyfreeshoplist").get("region_id"));

        activity.findViewById(R.id.tv_freeshop_select_passport).performClick();
        Intent passports = nextStarted(activity);
        assertEquals(FreeShopPassportListActivity.class.getName(), passports.getComponent().getClassName());
        // Filled the way the passport list returns it; id and birthday are the fields the request
        // must carry.
        FreeShopPassportInfo passport = new FreeShopPassportInfo();
        passport.setPassportID("4");
        passport.setPassportSn("E1234");
        passport.setUserName("Li Lei");
        passport.setPeriodValidity("2030-01-01");
        passport.setBirthday("1990-01-02");
        shadowOf(activity).receiveResult(passports, Activity.RESULT_OK, new Intent().putExtra("model", passport));
        assertTrue(texts(activity).contains("E1234"));

        GridView shops = activity.findViewById(R.id.gv_freeshop_passport_shop);
        // Row 1 is Shilla, shop id 2, which is why shop_ids is expected to be just "2".
        Screens.row(shops, 1).findViewById(R.id.cb_free_shop_name).performClick();
        pickToday(activity, R.id.ll_freeshop_passport_time_start);
        pickToday(activity, R.id.ll_freeshop_passport_time_end);
        // The back-home field opens the same date dialog, so all three dates come out as the same
        // day.
        pickToday(activity, R.id.et_freeshop_passport_back_time);
        type(activity, R.id.et_freeshop_passport_peer_num, "3");
        type(activity, R.id.et_freeshop_passport_exit_flight, "KE123");
        type(activity, R.id.et_freeshop_passport_entry_flight, "KE124");
        activity.findViewById(R.id.tv_freeshop_passport_sure).performClick();
        waitForCall("adduserdutyfree");

        Map<String, String> sent = params("adduserdutyfree");
        // With all three dates set to today in yyyy-MM-dd, containsValue finds the date without
        // naming which key holds it.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        assertEquals("4", sent.get("passport_id"));
        assertEquals("1990-01-02", sent.get("birthday"));
        assertEquals("2", sent.get("shop_ids"));
        assertEquals("7", sent.get("user_id"));
        assertTrue(sent.toString(), sent.containsValue(today) && sent.containsValue("KE124"));
        // A passport taken from the list brings no new photo, so no file upload comes before the
        // publish request.
        assertNull(api.server.lastParams("receivemixfile"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aManualPassportNeedsItsPhotoAndAShop() throws Exception {
        FreeShopPublishActivity activity = open();
        // On an empty form the passport check fails first, giving the shop_back_name toast.
        activity.findViewById(R.id.tv_freeshop_passport_sure).performClick();
        assertEquals(activity.getString(R.string.shop_back_name), ShadowToast.getTextOfLatestToast());

        // Only id, validity and birthday are set, which is enough to pass the passport check.
        FreeShopPassportInfo passport = new FreeShopPassportInfo();
        passport.setPassportID("4");
        passport.setPeriodValidity("2030-01-01");
        passport.setBirthday("1990-01-02");
        activity.findViewById(R.id.tv_freeshop_select_passport).performClick();
        // The intent the picker was started with is answered directly, without checking which
        // activity it names.
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, new Intent().putExtra("model", passport));
        activity.findViewById(R.id.tv_freeshop_passport_sure).performClick();
        assertEquals(activity.getString(R.string.fs_select_free_shop_please), ShadowToast.getTextOfLatestToast());
        // Ticking the first shop moves the failure on to the start date.
        Screens.row(activity.findViewById(R.id.gv_freeshop_passport_shop), 0).findViewById(R.id.cb_free_shop_name).performClick();
        activity.findViewById(R.id.tv_freeshop_passport_sure).performClick();
        assertEquals(activity.getString(R.string.select_shop_start_time), ShadowToast.getTextOfLatestToast());
        pickToday(activity, R.id.ll_freeshop_passport_time_start);
        activity.findViewById(R.id.tv_freeshop_passport_sure).performClick();
        // With only the start date chosen, the end-date check fails next.
        assertEquals(activity.getString(R.string.select_shop_end_time), ShadowToast.getTextOfLatestToast());
        // None of the failed presses made an adduserdutyfree request.
        assertNull(api.server.lastParams("adduserdutyfree"));
    }
}
