/*
 * Tests the map point picker and gives the car screen tests a helper to run it for them. The
 * picker starts centred on a default point and shows the place under its centre. On confirm it
 * returns the centre's latitude and longitude as strings and finishes. pickFor waits for a caller
 * to start the picker, runs it until a place name shows, confirms, and passes the result back to
 * the caller.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class GuideMapActivityTest extends AppTest {

    /**
     * A position in Lisbon, written in the same comma form that locatedAt is given elsewhere, for
     * tests that need to be abroad.
     */
    static final String LISBON = "38.7106,-9.1365,Portugal,Lisboa,Lisboa,Baixa";
    /** The place the search stand-in's reverse geocoder finds under the map's centre. */
    static final String PLACE = "[{\"name\":\"Elevador\",\"address\":\"Rua do Ouro\",\"city\":\"Lisboa\","
            + "\"lat\":38.7106,\"lng\":-9.1365}]";

    /**
     * Abroad the car screens pick their address on this map: opens the map the caller started, waits for the
     * place under its centre, confirms it and gives the answer back to the caller.
     */
    static void pickFor(Activity caller) throws InterruptedException {
        // The caller may start the picker only after asynchronous work, so the test waits for its
        // intent first.
        waitFor(() -> shadowOf(caller).peekNextStartedActivity() != null);
        Intent map = nextStarted(caller);
        assertEquals(GuideMapActivity.class.getName(), map.getComponent().getClassName());
        GuideMapActivity activity = start(GuideMapActivity.class, map);
        TextView name = activity.findViewById(R.id.tv_guide_localtion_name);
        // Confirming waits for the name, which fills in only after the place under the centre has
        // been found.
        waitFor(() -> name.length() > 0);
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        // The picker's result goes back to the caller as the answer to the intent the caller
        // started.
        shadowOf(caller).receiveResult(map, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
    }

    @Test
    public void movingTheMapPicksThePointUnderItsCentre() throws Exception {
        GuideMapActivity activity = start(GuideMapActivity.class);
        TextureMapView map = activity.findViewById(R.id.mv_guide_location);
        waitFor(() -> map.getMap().getMapStatus() != null && map.getMap().getMapStatus().target != null);
        // With no position given, the map first centres at latitude 39.915.
        assertEquals(39.915, map.getMap().getMapStatus().target.latitude, 1e-6);

        map.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(31.23, 121.47)).zoom(18f).build()));
        idle();
        activity.findViewById(R.id.hh_tv_top_more).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        // The coordinates come back as strings, 31.23 and 121.47, not as doubles.
        assertEquals("31.23", result.getStringExtra("lat"));
        assertEquals("121.47", result.getStringExtra("lng"));
        assertTrue(activity.isFinishing());
    }
}
