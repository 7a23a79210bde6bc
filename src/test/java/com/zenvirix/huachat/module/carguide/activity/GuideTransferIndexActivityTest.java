/*
 * Checks the transfer form. The getting-on and getting-off addresses come back from an address
 * search or a map pick. A time and a headcount are chosen on pickers, and search opens the car
 * list with a GuideCarReserveReq in the model extra. The address helper answers the search screen
 * with a fixed address of "Beijing", so each stored location is that address and the name joined
 * by a comma.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.param.GuideCarReserveReq;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GuideTransferIndexActivityTest extends AppTest {

    /**
     * Taps an address field, checks that the address search started, and feeds back RESULT_OK with
     * name, address, lat and lng, as the search screen would return them.
     */
    private static void address(GuideTransferIndexActivity activity, int id, String name) throws Exception {
        activity.findViewById(id).performClick();
        // The search screen may start from posted work, so the test polls before it reads the
        // started intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent search = nextStarted(activity);
        assertEquals(GuideCarAddressSearchActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("name", name)
                .putExtra("address", "Beijing").putExtra("lat", "40.0").putExtra("lng", "116.0"));
    }

    @Test
    public void getOnAndOffAddressesTimeAndPeopleOpenTheCarList() throws Exception {
        GuideTransferIndexActivity activity = start(GuideTransferIndexActivity.class);
        address(activity, R.id.tv_guide_transfer_geton_address, "Airport");
        // With only the getting-on address set, search shows the get_off_address_hint toast and
        // starts nothing.
        activity.findViewById(R.id.tv_guide_transfer_search).performClick();
        assertEquals(activity.getString(R.string.get_off_address_hint), ShadowToast.getTextOfLatestToast());
        address(activity, R.id.tv_guide_transfer_getoff_address, "Hotel");
        activity.findViewById(R.id.tv_guide_transfer_time).performClick();
        GuidePickers.pick(1);
        activity.findViewById(R.id.tv_guide_transfer_num).performClick();
        // One step on the people wheel; the request below expects this to give 2 people.
        GuidePickers.pick(1);
        activity.findViewById(R.id.tv_guide_transfer_search).performClick();

        Intent next = nextStarted(activity);
        assertEquals(GuideCarListActivity.class.getName(), next.getComponent().getClassName());
        GuideCarReserveReq req = (GuideCarReserveReq) next.getSerializableExtra("model");
        // Address and name are joined with a comma: "Beijing" and "Airport" give
        // "Beijing,Airport".
        assertEquals("Beijing,Airport", req.getBoardingLocation());
        assertEquals("Beijing,Hotel", req.getDropOffArea());
        assertEquals("2", req.getPeersNum());
        // The car list gets driver type "2" from this screen.
        assertEquals("2", req.getDriverType());
    }

    @Test
    public void abroadThePlacesPickedOnTheMapAreBookedWithTheirAddressAndName() throws Exception {
        // The location is set abroad and the reverse geocoder reply is stubbed. Both address
        // fields are then filled through the map screen rather than the search screen.
        locatedAt(GuideMapActivityTest.LISBON);
        api.server.reply("geocoder/reverse", GuideMapActivityTest.PLACE);
        GuideTransferIndexActivity activity = start(GuideTransferIndexActivity.class);
        activity.findViewById(R.id.tv_guide_transfer_geton_address).performClick();
        GuideMapActivityTest.pickFor(activity);
        activity.findViewById(R.id.tv_guide_transfer_getoff_address).performClick();
        GuideMapActivityTest.pickFor(activity);
        activity.findViewById(R.id.tv_guide_transfer_time).performClick();
        GuidePickers.pick(1);
        activity.findViewById(R.id.tv_guide_transfer_num).performClick();
        // Zero steps keeps the headcount at the wheel's start value.
        GuidePickers.pick(0);
        activity.findViewById(R.id.tv_guide_transfer_search).performClick();

        GuideCarReserveReq req = (GuideCarReserveReq) nextStarted(activity).getSerializableExtra("model");
        // Both picks come from the same stubbed place, so both fields hold the same address and
        // name joined by a comma.
        assertEquals("Rua do Ouro,Elevador", req.getBoardingLocation());
        assertEquals("Rua do Ouro,Elevador", req.getDropOffArea());
    }
}
