/*
 * Checks that the car detail screen asks vehicleguideinfo for the driver carried in the trip
 * request, shows the Base64-decoded reply, and hands the same request to the reservation screen.
 * The trip comes from GuideCarListActivityTest.trip with the driver id set to 31.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.param.GuideCarReserveReq;

import org.junit.Test;

public class GuideCarInfoActivityTest extends AppTest {

    @Test
    public void carDetailShowsTheDriverAndOpensTheReservation() throws Exception {
        loginAs("7");
        GuideCarReserveReq trip = GuideCarListActivityTest.trip();
        trip.setDriverUserId("31");
        reply("vehicleguideinfo", "{\"user_id\":\"" + b64("31") + "\",\"driver_name\":\"" + b64("Wang")
                + "\",\"license_plate\":\"" + b64("A12345") + "\",\"comment_count\":\"" + b64("0")
                + "\",\"score_list\":[],\"label_list\":[],\"attention_list\":[],\"comment_list\":[]}");
        GuideCarInfoActivity activity = start(GuideCarInfoActivity.class, new Intent().putExtra("model", trip));
        waitForCall("vehicleguideinfo");

        // The driver id goes out as driver_user_id in plain form; only the reply fields are
        // Base64.
        assertEquals("31", params("vehicleguideinfo").get("driver_user_id"));
        assertTrue(texts(activity).contains("A12345"));
        activity.findViewById(R.id.tv_info_bottom_reserve).performClick();

        Intent next = nextStarted(activity);
        assertEquals(GuideCarReserveActivity.class.getName(), next.getComponent().getClassName());
        // The reservation screen gets the same request object as an extra, so the driver id 31
        // survives the hand-over.
        assertEquals("31", ((GuideCarReserveReq) next.getSerializableExtra("model")).getDriverUserId());
    }
}
