/*
 * Checks the hotel order detail screen for two order states. open serves an order detail whose
 * order_state is the given value and waits for the request. Each test then checks which action
 * button shows and what it does. An unpaid order goes to the cashier, while a failed order can be
 * closed after a confirmation and stays open when the server refuses.
 */
package com.zenvirix.huachat.module.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.param.HotelPayCashierReq;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HotelOrderInfoActivityTest extends AppTest {

    /**
     * order_state_name is "State" plus the state, so each state shows distinct text. add_time is
     * the current time in whole seconds, System.currentTimeMillis() divided by 1000. The check-in
     * and check-out values are three days apart.
     */
    private HotelOrderInfoActivity open(String state) throws Exception {
        loginAs("7");
        reply("hotelorderinfo", "{\"order_id\":\"" + b64("88") + "\",\"order_sn\":\"" + b64("SN88")
                + "\",\"hotel_name_chn\":\"" + b64("Grand") + "\",\"order_state\":\"" + b64(state)
                + "\",\"order_state_name\":\"" + b64("State" + state) + "\",\"total_amount\":\"" + b64("900")
                + "\",\"currency\":\"" + b64("CNY") + "\",\"check_in_date\":\"" + b64("2030-05-01")
                + "\",\"check_out_date\":\"" + b64("2030-05-04") + "\",\"add_time\":\""
                + b64(String.valueOf(System.currentTimeMillis() / 1000)) + "\",\"room_count\":\"" + b64("1") + "\",\"contact\":\""
                + b64("Li Lei") + "\",\"room_list\":[],\"order_change_list\":[]}");
        HotelOrderInfoActivity activity = start(HotelOrderInfoActivity.class, new Intent().putExtra("id", "88"));
        waitForCall("hotelorderinfo");
        return activity;
    }

    @Test
    public void unpaidOrderShowsAndGoesToTheCashier() throws Exception {
        // Order state 0 shows the submit button.
        HotelOrderInfoActivity activity = open("0");
        assertEquals("88", params("hotelorderinfo").get("order_id"));
        assertTrue(texts(activity).contains("SN88"));
        assertTrue(texts(activity).contains("Li Lei"));
        tap(activity.findViewById(R.id.tv_hotel_order_info_submit));

        Intent next = nextStarted(activity);
        assertEquals(HotelPayCashierActivity.class.getName(), next.getComponent().getClassName());
        HotelPayCashierReq req = (HotelPayCashierReq) next.getSerializableExtra("req");
        assertEquals("SN88", req.getOrderSn());
        // The reply has no night count, so the 3 is derived from the three-day gap between
        // check-in and check-out.
        assertEquals("3", req.getTotalNight());
    }

    @Test
    public void closingAFailedOrderAsksAndKeepsThePageWhenTheServerRefuses() throws Exception {
        // In state 4 the close button shows and submit is hidden.
        HotelOrderInfoActivity activity = open("4");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_hotel_order_info_close).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_hotel_order_info_submit).getVisibility());
        // The full reply envelope is given to the server directly, with code 103 and msg refused,
        // so the cancel request gets a refusal.
        api.server.reply("cancelorder", "{\"code\":103,\"msg\":\"refused\",\"result\":\"\"}");
        tap(activity.findViewById(R.id.tv_hotel_order_info_close));
        // Lets the confirmation dialog be shown before it is looked up.
        idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.hh_tv_dialog_positive).performClick();
        waitForCall("cancelorder");

        assertEquals("88", params("cancelorder").get("order_id"));
        // The server's msg text is shown as a toast, unchanged.
        assertEquals("refused", ShadowToast.getTextOfLatestToast());
        // A refused close leaves the page open.
        assertFalse(activity.isFinishing());
    }
}
