/*
 * Checks that the hotel intro screen requests the intro for the passed hotel id. It must then show
 * the address, description, facilities, services and notices from the reply. Each list field holds
 * one named entry, so finding that one name proves the list was rendered.
 */
package com.zenvirix.huachat.module.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;

import org.junit.Test;

public class HotelIntroActivityTest extends AppTest {

    @Test
    public void introShowsTheHotelsFacilitiesAndServices() throws Exception {
        reply("hotelintro", "{\"hotel_address\":\"" + b64("1 Main St") + "\",\"hotel_intro\":\""
                + b64("Quiet rooms") + "\",\"check_in_date\":\"" + b64("14:00") + "\",\"check_out_date\":\""
                + b64("12:00") + "\",\"children_and_extra_beds\":\"" + b64("Cots") + "\",\"attention_list\":[{\"name\":\""
                + b64("No pets") + "\"}],\"hotel_fac_list\":[{\"name\":\"" + b64("Pool") + "\"}],"
                + "\"hotel_service_list\":[{\"name\":\"" + b64("Laundry") + "\"}]}");
        HotelIntroActivity activity = start(HotelIntroActivity.class, new Intent().putExtra("hotel_id", "55")
                .putExtra("hotel_name_chn", "Grand").putExtra("hotel_name_eng", "Grand Hotel"));
        waitForCall("hotelintro");

        // The hotel id from the intent is what the request carries.
        assertEquals("55", params("hotelintro").get("hotel_id"));
        // Each assertion passes the full shown text as its message, so a failure prints what the
        // screen did show.
        String shown = texts(activity);
        // The English name comes from the intent extra, not from the reply.
        assertTrue(shown, shown.contains("Grand Hotel"));
        assertTrue(shown, shown.contains("1 Main St"));
        assertTrue(shown, shown.contains("Quiet rooms"));
        assertTrue(shown, shown.contains("Pool"));
        assertTrue(shown, shown.contains("Laundry"));
        assertTrue(shown, shown.contains("No pets"));
    }
}
