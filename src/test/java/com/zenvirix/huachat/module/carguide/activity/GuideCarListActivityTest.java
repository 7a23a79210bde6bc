/*
 * Covers the car list that a trip request opens. The list is loaded from vehicleguidelist with the
 * trip's values, sorted again by a filter tap, and a tapped row opens the car detail screen with
 * the driver and price copied into the request. trip and find are shared by the other car guide
 * tests.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.param.GuideCarReserveReq;

import org.junit.Test;

public class GuideCarListActivityTest extends AppTest {

    /**
     * The boarding time is in seconds since the epoch, and peers, days and driver type are sent as
     * strings.
     */
    static GuideCarReserveReq trip() {
        GuideCarReserveReq req = new GuideCarReserveReq();
        req.setBoardingLocation("Airport,T2");
        req.setBoardingTime("1900000000");
        req.setCharterDays("2");
        req.setPeersNum("3");
        req.setDriverType("1");
        return req;
    }

    @Test
    public void carListShowsDriversAndOpensTheChosenCar() throws Exception {
        reply("vehicleguidelist", "[{\"user_id\":\"" + b64("31") + "\",\"driver_name\":\"" + b64("Wang")
                + "\",\"vehicle_price\":\"" + b64("600") + "\",\"label_list\":[]}]");
        GuideCarListActivity activity = start(GuideCarListActivity.class, new Intent().putExtra("model", trip()));
        waitForCall("vehicleguidelist");

        // The trip's three peers are sent as peers_num.
        assertEquals("3", params("vehicleguidelist").get("peers_num"));
        assertTrue(texts(activity).contains("Wang"));
        // The params of the first load are kept so the wait below can tell when a second request
        // has replaced them.
        java.util.Map<String, String> first = api.server.lastParams("vehicleguidelist");
        tap(activity.findViewById(R.id.tv_guide_car_filter_comment));
        // The comparison is by reference, so it ends once lastParams returns a different map from
        // the one captured before the tap.
        waitFor(() -> api.server.lastParams("vehicleguidelist") != first);
        waitForCall("vehicleguidelist");
        // The comment filter sends sort_score "1".
        assertEquals("1", params("vehicleguidelist").get("sort_score"));
        ListView list = find(activity.getWindow().getDecorView(), ListView.class);
        // Position getHeaderViewsCount is the first data row, whatever headers the list has.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        Intent next = nextStarted(activity);
        assertEquals(GuideCarInfoActivity.class.getName(), next.getComponent().getClassName());
        GuideCarReserveReq req = (GuideCarReserveReq) next.getSerializableExtra("model");
        assertEquals("31", req.getDriverUserId());
        // The request passed on carries the row's price of 600 as well as driver 31.
        assertEquals("600", req.getPrice());
    }

    /**
     * Searches the tree depth first, parent before children, and returns the first visible view of
     * the class, or null if there is none. Only the view's own visibility is checked, so a hidden
     * match is skipped but its children are still searched.
     */
    static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
