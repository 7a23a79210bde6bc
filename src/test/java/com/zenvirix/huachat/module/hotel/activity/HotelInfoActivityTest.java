/*
 * Checks the hotel detail screen for the hotel in the passed HotelInfoReq. It loads the basic info
 * and the room list, then shows the address and the room. Reserving a room opens
 * HotelReservationActivity with that room's rate code. Both replies are registered before start
 * because the screen requests them on opening.
 */
package com.zenvirix.huachat.module.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.param.HotelInfoReq;
import com.zenvirix.huachat.module.hotel.param.HotelReservationReq;

import org.junit.Test;

public class HotelInfoActivityTest extends AppTest {

    /**
     * Builds a complete request for hotel 55, user 7 and city 12, for one room and two adults. It
     * is package-private and static, so other tests here can call it without an instance.
     * TotalNight is 5, matching the gap between the check-in and check-out values, and ChildrenAge
     * is empty since there are no children.
     */
    static HotelInfoReq infoReq() {
        HotelInfoReq req = new HotelInfoReq();
        req.setHotelID("55");
        req.setUserID("7");
        req.setCityID("12");
        req.setCurrency("CNY");
        req.setNationality("CN");
        req.setNationalityNameChn("China");
        req.setCheckInDate("2030-05-01");
        req.setCheckOutDate("2030-05-06");
        req.setTotalNight("5");
        req.setRoomCount("1");
        req.setNumAdult("2");
        req.setNumChildren("0");
        req.setChildrenAge("");
        return req;
    }

    @Test
    public void detailShowsTheHotelAndReservesAValueRoom() throws Exception {
        // The empty fac_list and gallery_list must not keep the page from filling in.
        reply("hotelbasicinfo", "{\"hotel_id\":\"" + b64("55") + "\",\"hotel_name_chn\":\"" + b64("Grand")
                + "\",\"hotel_name_eng\":\"" + b64("Grand Hotel") + "\",\"hotel_address\":\"" + b64("1 Main St")
                + "\",\"star\":\"" + b64("4") + "\",\"fac_list\":[],\"gallery_list\":[]}");
        // The only room sits in super_room_list while room_list is empty, so the reservation row
        // tapped below belongs to that room.
        reply("hotelroomlist", "{\"super_room_list\":[{\"room_name_chn\":\"" + b64("Twin") + "\",\"rate_code\":\""
                + b64("R9") + "\",\"total_amount\":\"" + b64("900") + "\",\"currency\":\"" + b64("CNY")
                + "\"}],\"room_list\":[]}");
        HotelInfoActivity activity = start(HotelInfoActivity.class, new Intent().putExtra("req", infoReq()));
        // Only the room list is awaited; the basic info is checked through the shown address.
        waitForCall("hotelroomlist");

        assertEquals("55", params("hotelroomlist").get("hotel_id"));
        assertTrue(texts(activity).contains("1 Main St"));
        assertTrue(texts(activity).contains("Twin"));
        tap(activity.findViewById(R.id.ll_hisvr_reservation));

        Intent next = nextStarted(activity);
        assertEquals(HotelReservationActivity.class.getName(), next.getComponent().getClassName());
        HotelReservationReq req = (HotelReservationReq) next.getSerializableExtra("req");
        // R9 comes from the room reply, while hotel 55 comes from the request.
        assertEquals("R9", req.getRateCode());
        assertEquals("55", req.getHotelID());
    }
}
