package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class GuideMapActivityTest extends AppTest {

    @Test
    public void movingTheMapPicksThePointUnderItsCentre() throws Exception {
        GuideMapActivity activity = start(GuideMapActivity.class);
        TextureMapView map = activity.findViewById(R.id.mv_guide_location);
        waitFor(() -> map.getMap().getMapStatus() != null && map.getMap().getMapStatus().target != null);
        assertEquals(39.915, map.getMap().getMapStatus().target.latitude, 1e-6);

        map.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(new LatLng(31.23, 121.47)).zoom(18f).build()));
        idle();
        activity.findViewById(R.id.hh_tv_top_more).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("31.23", result.getStringExtra("lat"));
        assertEquals("121.47", result.getStringExtra("lng"));
        assertTrue(activity.isFinishing());
    }
}
