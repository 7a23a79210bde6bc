/*
 * Tests the chartered car search page. Its address comes back from the address search screen or
 * the map, time, days and people come from pickers, and search packs them into a
 * GuideCarReserveReq for the car list. Search checks the address first and the time second. The
 * address search screen's clear and back buttons are covered too.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.activity.MomentsAddressListActivityTest;
import com.zenvirix.huachat.module.carguide.param.GuideCarReserveReq;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GuideCharteredCarIndexActivityTest extends AppTest {

    @Test
    public void addressTimeDaysAndPeopleOpenTheCarList() throws Exception {
        GuideCharteredCarIndexActivity activity = start(GuideCharteredCarIndexActivity.class);
        activity.findViewById(R.id.tv_guide_chartered_car_address).performClick();
        // The address tap does not open the search screen at once, so the test waits for the
        // start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent search = nextStarted(activity);
        assertEquals(GuideCarAddressSearchActivity.class.getName(), search.getComponent().getClassName());
        // name and address come back separately, and lat and lng as strings.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("name", "T2")
                .putExtra("address", "Airport").putExtra("lat", "40.07").putExtra("lng", "116.6"));

        activity.findViewById(R.id.tv_guide_chartered_car_time).performClick();
        GuidePickers.pick(1);
        activity.findViewById(R.id.tv_guide_chartered_car_day).performClick();
        // Picker rows are zero-based here: day row 2 gives 3 charter days, and people row 3 gives
        // 4 peers.
        GuidePickers.pick(2);
        activity.findViewById(R.id.tv_guide_chartered_car_num).performClick();
        GuidePickers.pick(3);
        activity.findViewById(R.id.tv_guide_chartered_car_search).performClick();

        Intent next = nextStarted(activity);
        assertEquals(GuideCarListActivity.class.getName(), next.getComponent().getClassName());
        GuideCarReserveReq req = (GuideCarReserveReq) next.getSerializableExtra("model");
        // The boarding location is address, then a comma, then name: "Airport" and "T2" give
        // "Airport,T2".
        assertEquals("Airport,T2", req.getBoardingLocation());
        assertEquals("40.07", req.getBoardingLat());
        assertEquals("3", req.getCharterDays());
        assertEquals("4", req.getPeersNum());
        assertEquals("1", req.getDriverType());
        // The boarding time is in seconds, so it is multiplied by 1000 before it is compared with
        // the clock in milliseconds.
        assertEquals(true, Long.parseLong(req.getBoardingTime()) * 1000 > System.currentTimeMillis());
    }

    @Test
    public void abroadThePlacePickedOnTheMapIsBookedWithItsAddressAndName() throws Exception {
        // Placing the device in Lisbon and queuing the reverse geocoder reply makes the address
        // come from the map picker instead of the search list.
        locatedAt(GuideMapActivityTest.LISBON);
        api.server.reply("geocoder/reverse", GuideMapActivityTest.PLACE);
        GuideCharteredCarIndexActivity activity = start(GuideCharteredCarIndexActivity.class);
        activity.findViewById(R.id.tv_guide_chartered_car_search).performClick();
        // Search with nothing chosen stops at the address hint.
        assertEquals(activity.getString(R.string.get_on_address_hint), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_guide_chartered_car_address).performClick();
        GuideMapActivityTest.pickFor(activity);
        activity.findViewById(R.id.tv_guide_chartered_car_search).performClick();
        // Once the address is set, the time is the next field checked.
        assertEquals(activity.getString(R.string.get_on_time_hint), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_guide_chartered_car_time).performClick();
        GuidePickers.pick(1);
        activity.findViewById(R.id.tv_guide_chartered_car_day).performClick();
        // Row 0 is accepted for both days and people.
        GuidePickers.pick(0);
        activity.findViewById(R.id.tv_guide_chartered_car_num).performClick();
        GuidePickers.pick(0);
        activity.findViewById(R.id.tv_guide_chartered_car_search).performClick();

        GuideCarReserveReq req = (GuideCarReserveReq) nextStarted(activity).getSerializableExtra("model");
        // The map place is stored the same way, address then name, and its latitude goes into the
        // request.
        assertEquals("Rua do Ouro,Elevador", req.getBoardingLocation());
        assertEquals("38.7106", req.getBoardingLat());
    }

    @Test
    public void theAddressSearchIsClearedAndLeftFromItsTopBar() throws Exception {
        // The nearby places reply feeds the search list, which is expected to show two rows for
        // "Road".
        api.server.reply("poi/nearby", MomentsAddressListActivityTest.PLACES);
        GuideCharteredCarIndexActivity activity = start(GuideCharteredCarIndexActivity.class);
        tap(activity.findViewById(R.id.tv_guide_chartered_car_address));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent is turned into a real search activity so its own buttons can be
        // tapped.
        GuideCarAddressSearchActivity search = start(GuideCarAddressSearchActivity.class, nextStarted(activity));
        EditText field = search.findViewById(R.id.et_search_content);
        field.setText("Road");
        waitFor(() -> ((ListView) search.findViewById(R.id.listview)).getCount() == 2);
        tap(search.findViewById(R.id.iv_search_clear));
        // The clear button empties the field.
        assertEquals("", field.getText().toString());
        tap(search.findViewById(R.id.iv_search_back));
        // The back button in the top bar finishes the search screen.
        assertTrue(search.isFinishing());
    }
}
