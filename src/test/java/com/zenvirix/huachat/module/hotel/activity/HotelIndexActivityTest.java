/*
 * Checks that the hotel home screen shows the home city from the hotelindex reply, and that search
 * passes that city on. City, nationality and user flow from the reply and the login into the
 * HotelListReq carried by the started intent.
 */
package com.zenvirix.huachat.module.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.param.HotelListReq;

import org.junit.Test;

public class HotelIndexActivityTest extends AppTest {

    @Test
    public void searchOpensTheHotelListOfTheHomeCity() throws Exception {
        loginAs("7");
        reply("hotelindex", "{\"city_id\":\"" + b64("12") + "\",\"city_name_chn\":\"" + b64("Paris")
                + "\",\"country_name_chn\":\"" + b64("France") + "\",\"region_name\":\"" + b64("China")
                + "\",\"region_code\":\"" + b64("CN") + "\"}");
        HotelIndexActivity activity = start(HotelIndexActivity.class);
        waitForCall("hotelindex");

        // City and country are joined with a bare comma and no space.
        assertTrue(texts(activity).contains("Paris,France"));
        activity.findViewById(R.id.tv_hotel_search).performClick();
        // Lets queued looper work run so the started intent is recorded before it is read.
        idle();

        Intent next = nextStarted(activity);
        assertEquals(HotelListActivity.class.getName(), next.getComponent().getClassName());
        HotelListReq req = (HotelListReq) next.getSerializableExtra("req");
        assertEquals("12", req.getCityID());
        // The nationality comes from region_code, CN, not from region_name.
        assertEquals("CN", req.getNationality());
        // The user id is the one given to loginAs.
        assertEquals("7", req.getUserID());
    }
}
