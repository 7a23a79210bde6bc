/*
 * Follows the two pickers of the apply flow. The area picker needs at least one ticked area before
 * it returns. The attraction picker then lists attractions for the chosen areas, one area at a
 * time. The areas from the first picker are passed in the list extra to the second, which requests
 * attractions for their joined ids and returns only the ticked attractions.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.model.GuideServiceAreaAttractionInfoModel;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GuidePeopleApplyServiceAttractionListActivityTest extends AppTest {

    /**
     * One scenic spot row; here the areas use parent 0 and each attraction uses its area's id.
     */
    private static String spot(String id, String name, String parent) {
        return "{\"scenic_spot_id\":\"" + b64(id) + "\",\"scenic_spot_name\":\"" + b64(name)
                + "\",\"parent_id\":\"" + b64(parent) + "\"}";
    }

    @SuppressWarnings("unchecked")
    @Test
    public void areasAreTickedThenAttractionsChosenAreaByArea() throws Exception {
        reply("scenicspotlist", "[" + spot("5", "Xian", "0") + "," + spot("6", "Hangzhou", "0") + "]");
        GuidePeopleApplyServiceAreaListActivity areas = start(GuidePeopleApplyServiceAreaListActivity.class);
        waitForCall("scenicspotlist");
        // Confirming with nothing ticked only shows the hint to select an area.
        areas.findViewById(R.id.hh_tv_top_more).performClick();
        assertEquals(areas.getString(R.string.guide_select_service_area), ShadowToast.getTextOfLatestToast());
        ListView areaList = GuideCarListActivityTest.find(areas.getWindow().getDecorView(), ListView.class);
        // Without a mark, clicking rows ticks them instead of returning at once, so both areas end
        // up in the result.
        areaList.performItemClick(null, 0, 0);
        areaList.performItemClick(null, 1, 0);
        areas.findViewById(R.id.hh_tv_top_more).performClick();
        List<GuideServiceAreaAttractionInfoModel> chosen = (List<GuideServiceAreaAttractionInfoModel>)
                shadowOf(areas).getResultIntent().getSerializableExtra("list");
        assertEquals(2, chosen.size());

        reply("scenicspotlist", "[" + spot("51", "Wall", "5") + "," + spot("61", "Lake", "6") + ","
                + spot("62", "Temple", "6") + "]");
        GuidePeopleApplyServiceAttractionListActivity activity = start(GuidePeopleApplyServiceAttractionListActivity.class,
                new Intent().putExtra("list", (java.io.Serializable) chosen));
        waitFor(() -> texts(activity).contains("Wall"));
        // The two area ids are joined with a caret into one request.
        assertEquals("5^6", params("scenicspotlist").get("joint_scenic_spot_id"));
        activity.findViewById(R.id.tv_guide_apply_sure).performClick();
        assertEquals(activity.getString(R.string.guide_select_service_attraction), ShadowToast.getTextOfLatestToast());
        // No attraction is ticked yet, so no result has been set.
        assertNull(shadowOf(activity).getResultIntent());

        ListView left = activity.findViewById(R.id.lv_guide_apply_area);
        ListView right = activity.findViewById(R.id.lv_guide_apply_attraction);
        // The right list shows only the selected area's attractions: Xian has one, and Hangzhou,
        // picked next, has two.
        assertEquals(1, right.getAdapter().getCount());
        left.performItemClick(null, 1, 0);
        assertEquals(2, right.getAdapter().getCount());
        // Row 1 under Hangzhou is Temple, id 62, so it is the only attraction returned.
        right.performItemClick(null, 1, 0);
        activity.findViewById(R.id.tv_guide_apply_sure).performClick();
        List<GuideServiceAreaAttractionInfoModel> attractions = (List<GuideServiceAreaAttractionInfoModel>)
                shadowOf(activity).getResultIntent().getSerializableExtra("list");
        assertEquals(1, attractions.size());
        assertEquals("62", attractions.get(0).getId());
    }
}
