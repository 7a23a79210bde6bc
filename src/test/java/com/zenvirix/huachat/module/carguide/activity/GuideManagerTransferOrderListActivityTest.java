/*
 * Exercises the driver's transfer order list, whose order also carries a drop-off area and
 * coordinates. Completing an order confirms the dialog, posts the finish request, and reloads into
 * a finished state from a second scripted list. When the device is placed abroad, tapping the
 * drop-off address starts the Google route screen with the drop-off point. That screen is then
 * started to check that its map is centred on the point.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.mapapi.map.TextureMapView;
import com.google.android.libraries.maps.model.LatLng;
import com.zenvirix.googlemap.GoogleGuideMapRouteActivity;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class GuideManagerTransferOrderListActivityTest extends AppTest {

    /**
     * Scripts one transfer order in the given state, and is called again before an action so that
     * the reload after it returns the new state.
     */
    private void listReplies(String state) throws Exception {
        reply("driverscheduledlist", "[{\"scheduled_id\":\"" + b64("66") + "\",\"scheduled_state\":\"" + b64(state)
                + "\",\"scheduled_user_name\":\"" + b64("Han Mei") + "\",\"boarding_location\":\"" + b64("Airport")
                + "\",\"drop_off_area\":\"" + b64("Hotel") + "\",\"drop_off_lat\":\"" + b64("48.8566")
                + "\",\"drop_off_lng\":\"" + b64("2.3522") + "\",\"scheduled_price\":\"" + b64("300") + "\"}]");
    }

    private GuideManagerTransferOrderListActivity open() throws Exception {
        loginAs("31");
        listReplies("1");
        GuideManagerTransferOrderListActivity activity = start(GuideManagerTransferOrderListActivity.class);
        waitForCall("driverscheduledlist");
        return activity;
    }

    @Test
    public void theDriverCompletesATransferAndTheListReloads() throws Exception {
        GuideManagerTransferOrderListActivity activity = open();
        // Transfer orders use driver_type 2 on the same list request that the chartered car list
        // sends with 1.
        assertEquals("2", params("driverscheduledlist").get("driver_type"));
        assertTrue(texts(activity).contains("Hotel"));
        // State 4 is served for the reload after finishing and must show the finished label.
        listReplies("4");
        reply("driverfinishconfirm", "{}");
        activity.findViewById(R.id.tv_guide_order_oper2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hh_tv_dialog_positive).performClick();
        waitForCall("driverfinishconfirm");

        assertEquals("66", params("driverfinishconfirm").get("scheduled_id"));
        waitFor(() -> texts(activity).contains(activity.getString(R.string.finish_yes)));
        assertTrue(texts(activity).contains(activity.getString(R.string.finish_yes)));
    }

    @Test
    public void theDropOffAbroadOpensOnTheMapRoute() throws Exception {
        // The location is set before the screen opens, so the address tap already sees a position
        // in France and leads to the Google route screen checked below.
        locatedAt("48.8566,2.3522,France,Ile-de-France,Paris,Louvre");
        GuideManagerTransferOrderListActivity activity = open();
        activity.findViewById(R.id.tv_guide_order_transfer_getoff_address).performClick();
        // The route screen is not started straight from the tap, so the test waits until a started
        // intent has been recorded.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent route = nextStarted(activity);
        assertEquals(GoogleGuideMapRouteActivity.class.getName(), route.getComponent().getClassName());
        // The drop-off latitude, sent as the b64 string 48.8566, arrives as a Google LatLng
        // parcel.
        assertEquals(48.8566, ((LatLng) route.getParcelableExtra("latLng")).latitude, 1e-6);

        GoogleGuideMapRouteActivity map = start(GoogleGuideMapRouteActivity.class, route);
        TextureMapView mapView = map.findViewById(R.id.mv_guide_location);
        // The route screen draws on a Baidu TextureMapView, yet its centre must match the Google
        // LatLng it was given to within 1e-6.
        assertEquals(48.8566, mapView.getMap().getMapStatus().target.latitude, 1e-6);
        assertEquals(2.3522, mapView.getMap().getMapStatus().target.longitude, 1e-6);
    }
}
