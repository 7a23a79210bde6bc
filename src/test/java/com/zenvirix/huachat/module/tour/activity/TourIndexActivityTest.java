/*
 * Loads the tour project list and checks that the first request uses order_mark 0 and the row
 * shows the project and agency names. It then switches to sales sorting, which reloads with
 * order_mark 2. Finally it opens a project's detail, passing the project id.
 */
package com.zenvirix.huachat.module.tour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;

import org.junit.Test;

public class TourIndexActivityTest extends AppTest {

    @Test
    public void projectsSortBySalesAndOpenTheDetail() throws Exception {
        loginAs("7");
        reply("projectlist", "[{\"project_id\":\"" + b64("12") + "\",\"project_name\":\"" + b64("Jeju 3 days")
                + "\",\"project_price\":\"" + b64("2999") + "\",\"travelagency_name\":\"" + b64("Sun Travel") + "\"}]");
        TourIndexActivity activity = start(TourIndexActivity.class);
        waitForCall("projectlist");
        assertEquals("0", params("projectlist").get("order_mark"));
        String row = texts(Screens.row(Screens.list(activity), 0));
        assertTrue(row, row.contains("Jeju 3 days") && row.contains("Sun Travel"));

        tap(activity.findViewById(R.id.tv_tour_filter_sales));
        // params declares a checked exception, so the condition catches it and keeps polling until
        // a request with a mark other than 0 has been sent.
        waitFor(() -> {
            try {
                return !"0".equals(params("projectlist").get("order_mark"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("2", params("projectlist").get("order_mark"));

        Screens.tapRow(activity, 0);
        Intent next = nextStarted(activity);
        assertEquals(TourProjectInfoActivity.class.getName(), next.getComponent().getClassName());
        // The id 12 from the list reply reaches the detail screen as projectId.
        assertEquals("12", next.getStringExtra("projectId"));
    }
}
