/*
 * Tests the sales screen. It requests merchantsellgoodscount for the finished and booked totals
 * and merchantsellgoodslist for the sold goods, at first with an empty start_time. The user picks
 * a start date and then an end date, each confirmed on the dialog's default. This reloads the list
 * with both times set to today in yyyy-MM-dd form. The second test shows that the date pickers
 * still work when the list call fails with a non-success code and an empty result.
 */
package com.zenvirix.huachat.module.ddm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DdmShopGoodsSellActivityTest extends AppTest {

    @Test
    public void salesAreListedAndFilteredByDates() throws Exception {
        loginAs("42");
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        // The counts 31 and 17 differ, so the on-screen check can tell the two totals apart.
        reply("merchantsellgoodscount", "{\"finish_goods_count\":\"" + b64("31") + "\",\"schedule_goods_count\":\""
                + b64("17") + "\"}");
        reply("merchantsellgoodslist", "[{\"goods_id\":\"" + b64("g1") + "\",\"goods_name\":\"" + b64("Silk Scarf")
                + "\",\"shop_price\":\"" + b64("10000") + "\",\"buy_num\":\"" + b64("2") + "\"}]");
        DdmShopIndexActivity index = start(DdmShopIndexActivity.class,
                new Intent().putExtra("merchantId", "m1").putExtra("source", "2"));
        index.findViewById(R.id.tv_shop_index_sell).performClick();
        DdmShopGoodsSellActivity activity = start(DdmShopGoodsSellActivity.class, nextStarted(index));
        waitForCall("merchantsellgoodslist");
        assertEquals("m1", params("merchantsellgoodscount").get("merchant_id"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("31") && shown.contains("17") && shown.contains("Silk Scarf"));
        // Before any date is picked, start_time is sent as an empty string rather than left out.
        assertEquals("", params("merchantsellgoodslist").get("start_time"));

        // The expected value is today in the same yyyy-MM-dd form the request carries; the dialogs
        // are confirmed without changing their default date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        activity.findViewById(R.id.tv_goods_time_start).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle lets the start pick settle before the end dialog opens, so getLatestDialog returns
        // the end dialog.
        idle();
        activity.findViewById(R.id.tv_goods_time_end_top).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // params may throw while the reloaded call is still pending, so a failure counts as "not
        // yet". The wait is on end_time because that value is sent only after both dates are set.
        waitFor(() -> {
            try {
                return today.equals(params("merchantsellgoodslist").get("end_time"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(today, params("merchantsellgoodslist").get("start_time"));
        assertEquals(today, params("merchantsellgoodslist").get("end_time"));
    }

    @Test
    public void datesCanBePickedBeforeTheFirstSale() throws Exception {
        loginAs("42");
        api.server.reply("token", "{\"access_token\":\"tok1\",\"expires_in\":7200}");
        reply("merchantsellgoodscount", "{\"finish_goods_count\":\"" + b64("0") + "\",\"schedule_goods_count\":\""
                + b64("0") + "\"}");
        // This reply bypasses reply so that the answer carries code 101 and an empty result
        // instead of the successful form.
        api.server.reply("merchantsellgoodslist", "{\"code\":101,\"msg\":\"none\",\"result\":[]}");
        DdmShopGoodsSellActivity activity = start(DdmShopGoodsSellActivity.class,
                new Intent().putExtra("merchantId", "m1").putExtra("source", "1"));
        waitForCall("merchantsellgoodslist");

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        activity.findViewById(R.id.tv_goods_time_start).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        activity.findViewById(R.id.tv_goods_time_end_top).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Here the wait is on start_time; afterwards both times must equal today.
        waitFor(() -> {
            try {
                return today.equals(params("merchantsellgoodslist").get("start_time"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals(today, params("merchantsellgoodslist").get("start_time"));
        assertEquals(today, params("merchantsellgoodslist").get("end_time"));
    }
}
