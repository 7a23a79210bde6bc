/*
 * Checks the reservation form for rate R9 of hotel 55. open builds the HotelReservationReq, serves
 * the confirmation data with one bed, starts the screen and waits for orderconfirmdata. Submitting
 * with a guest name and contact details sends addhotelorder and opens HotelPayCashierActivity with
 * the new order's number and id. If the guest name or contact is missing, a toast stops the order
 * and nothing is sent.
 */
package com.zenvirix.huachat.module.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.param.HotelPayCashierReq;
import com.zenvirix.huachat.module.hotel.param.HotelReservationReq;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HotelReservationActivityTest extends AppTest {

    private HotelReservationActivity open() throws Exception {
        // One room for one adult and no children, five nights, priced in CNY.
        HotelReservationReq req = new HotelReservationReq();
        req.setUserID("7");
        req.setCityID("12");
        req.setHotelID("55");
        req.setHotelNameChn("Grand");
        req.setRateCode("R9");
        req.setCheckInDate("2030-05-01");
        req.setCheckOutDate("2030-05-06");
        req.setTotalNight("5");
        req.setRoomCount("1");
        req.setAdult("1");
        req.setChildren("0");
        req.setCurrency("CNY");
        req.setNationalityNameChn("China");
        // The free date, cancel charge, charge date and breakfast fields are all 0, and bed_list
        // holds a single bed.
        reply("orderconfirmdata", "{\"total_amount\":\"" + b64("900") + "\",\"currency\":\"" + b64("CNY")
                + "\",\"free_date\":\"" + b64("0") + "\",\"cancel_charge\":\"" + b64("0") + "\",\"charge_date\":\""
                + b64("0") + "\",\"break_fast_type\":\"" + b64("0") + "\",\"num_break_fasts\":\"" + b64("0")
                + "\",\"bed_list\":[{\"bed_name\":\"" + b64("King") + "\",\"bed_desc\":\"" + b64("1 king")
                + "\"}]}");
        HotelReservationActivity activity = start(HotelReservationActivity.class,
                new Intent().putExtra("req", req));
        waitForCall("orderconfirmdata");
        return activity;
    }

    @Test
    public void orderWithGuestAndContactOpensTheCashier() throws Exception {
        HotelReservationActivity activity = open();
        // The rate code from the request is what the confirmation request carries.
        assertEquals("R9", params("orderconfirmdata").get("rate_code"));
        ((EditText) activity.findViewById(R.id.et_hirrp_last_name)).setText("li");
        ((EditText) activity.findViewById(R.id.et_hirrp_first_name)).setText("lei");
        ((EditText) activity.findViewById(R.id.et_hreservation_contact)).setText("Li Lei");
        ((EditText) activity.findViewById(R.id.et_hreservation_tel)).setText("12345");
        ((EditText) activity.findViewById(R.id.et_hreservation_email)).setText("li@example.com");
        // The order number and id come back in this reply and are handed to the cashier.
        reply("addhotelorder", "{\"order_sn\":\"" + b64("SN1") + "\",\"order_id\":\"" + b64("88") + "\"}");
        activity.findViewById(R.id.tv_hirbottom_next_step).performClick();
        waitForCall("addhotelorder");

        // The email field is sent as contact_email.
        assertEquals("li@example.com", params("addhotelorder").get("contact_email"));
        Intent next = nextStarted(activity);
        assertEquals(HotelPayCashierActivity.class.getName(), next.getComponent().getClassName());
        HotelPayCashierReq cashier = (HotelPayCashierReq) next.getSerializableExtra("req");
        assertEquals("SN1", cashier.getOrderSn());
        // SN1 and 88 come from the addhotelorder reply, not from the request.
        assertEquals("88", cashier.getOrderID());
    }

    @Test
    public void missingGuestNameOrContactStopsTheOrder() throws Exception {
        HotelReservationActivity activity = open();
        // With every field empty, the guest name check is the first to fail.
        activity.findViewById(R.id.tv_hirbottom_next_step).performClick();
        assertEquals(activity.getString(R.string.hotel_reservation_check_info_hint), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_hirrp_last_name)).setText("li");
        ((EditText) activity.findViewById(R.id.et_hirrp_first_name)).setText("lei");
        // With the guest name filled but no contact, the contact check fails next, so the checks
        // run guest name first, then contact.
        activity.findViewById(R.id.tv_hirbottom_next_step).performClick();
        assertEquals(activity.getString(R.string.hotel_reservation_contant_hint), ShadowToast.getTextOfLatestToast());
        // Lets any posted work run, so a request sent late would still show up below.
        idle();
        // Neither failed attempt sends addhotelorder.
        assertNull(api.server.lastParams("addhotelorder"));
    }
}
