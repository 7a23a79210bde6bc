/*
 * Drives the nearby-places screen against a canned "hotelnearlist" answer holding one group with
 * two places: "Grand", of type_source 0 with key_id 55, and "Opera", of type_source 3 with a
 * latitude. Tapping a type 0 place must open that hotel's detail page. Tapping any other place
 * must hand the place back to the caller as a result and finish the screen. Both tests call open()
 * first, so they start from the same answer and the same screen.
 */
package com.zenvirix.huachat.module.hotel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.param.HotelInfoReq;

import org.junit.Test;

public class HotelVicinityActivityTest extends AppTest {

    private HotelVicinityActivity open() throws Exception {
        // Every field value goes through b64, so the screen has to decode the fields before it
        // shows or uses them. The two places differ in type_source (0 and 3), and that difference
        // is what splits the two tests.
        reply("hotelnearlist", "[{\"type_id\":\"" + b64("0") + "\",\"type_name\":\"" + b64("Hotels")
                + "\",\"type_data\":[{\"type_source\":\"" + b64("0") + "\",\"name\":\"" + b64("Grand")
                + "\",\"key_id\":\"" + b64("55") + "\"},{\"type_source\":\"" + b64("3") + "\",\"name\":\""
                + b64("Opera") + "\",\"key_id\":\"" + b64("8") + "\",\"lat\":\"" + b64("48.87") + "\"}]}]");
        // The screen gets the same booking request that the hotel detail tests use. Its cityID of
        // 12 must come back as city_id in the request.
        HotelVicinityActivity activity = start(HotelVicinityActivity.class, new Intent()
                .putExtra("cityID", "12").putExtra("req", HotelInfoActivityTest.infoReq()));
        waitForCall("hotelnearlist");
        return activity;
    }

    @Test
    public void aHotelOfTheVicinityOpensItsDetail() throws Exception {
        HotelVicinityActivity activity = open();
        assertEquals("12", params("hotelnearlist").get("city_id"));
        assertTrue(texts(activity).contains("Opera"));
        GridView places = activity.findViewById(R.id.gv_hotel_vicinity_location);
        // Position 0 is "Grand", of type 0, so the tap opens HotelInfoActivity instead of
        // returning a result; key_id 55 becomes the hotel id.
        places.performItemClick(places.getChildAt(0), 0, 0);

        Intent next = nextStarted(activity);
        assertEquals(HotelInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("55", ((HotelInfoReq) next.getSerializableExtra("req")).getHotelID());
    }

    @Test
    public void anotherPlaceIsReturnedWithItsOwnType() throws Exception {
        HotelVicinityActivity activity = open();
        GridView places = activity.findViewById(R.id.gv_hotel_vicinity_location);
        // Position 1 is "Opera", of type 3. typeId "3", keyName "Opera" and lat "48.87" come
        // straight from its fields in the reply.
        places.performItemClick(places.getChildAt(1), 1, 0);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("3", result.getStringExtra("typeId"));
        assertEquals("Opera", result.getStringExtra("keyName"));
        assertEquals("48.87", result.getStringExtra("lat"));
        assertTrue(activity.isFinishing());
    }
}
