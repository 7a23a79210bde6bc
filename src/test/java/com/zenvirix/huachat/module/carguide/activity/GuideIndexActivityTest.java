/*
 * Follows the guide home screen through its three entries. The chartered car and transfer buttons
 * each start their own index screen, and the translate button starts the area picker with mark 1.
 * The test runs that picker on the same intent, picks the only area from a scripted list, and
 * feeds the picker's result back to the home screen. The home screen must then open the guide list
 * with mark 2 and the chosen area's id and name.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import org.junit.Test;

public class GuideIndexActivityTest extends AppTest {

    @Test
    public void homeOpensCarsAndTheGuidesOfAChosenArea() throws Exception {
        loginAs("7");
        GuideIndexActivity activity = start(GuideIndexActivity.class);
        activity.findViewById(R.id.tv_guide_index_chartered_car).performClick();
        assertEquals(GuideCharteredCarIndexActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.tv_guide_index_transfer).performClick();
        assertEquals(GuideTransferIndexActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        activity.findViewById(R.id.tv_guide_index_translate).performClick();
        // The intent is kept because receiveResult below must be given the same request intent
        // that the home screen started.
        Intent areas = nextStarted(activity);
        assertEquals(GuidePeopleApplyServiceAreaListActivity.class.getName(), areas.getComponent().getClassName());
        assertEquals(1, areas.getIntExtra("mark", 0));

        reply("scenicspotlist", "[{\"scenic_spot_id\":\"" + b64("5") + "\",\"scenic_spot_name\":\"" + b64("Xian")
                + "\",\"parent_id\":\"" + b64("0") + "\"}]");
        GuidePeopleApplyServiceAreaListActivity picker = start(GuidePeopleApplyServiceAreaListActivity.class, areas);
        waitForCall("scenicspotlist");
        ListView list = GuideCarListActivityTest.find(picker.getWindow().getDecorView(), ListView.class);
        // Clicking row 0 picks Xian, and with mark 1 the picker sets its result straight away,
        // with no confirm step.
        list.performItemClick(null, 0, 0);
        Intent area = shadowOf(picker).getResultIntent();
        assertEquals("5", area.getStringExtra("id"));

        shadowOf(activity).receiveResult(areas, Activity.RESULT_OK, area);
        Intent guides = nextStarted(activity);
        assertEquals(GuidePeopleListActivity.class.getName(), guides.getComponent().getClassName());
        // The name matches the scenic_spot_name of the picked row, so both the id and the name
        // reach the guide list.
        assertEquals(2, guides.getIntExtra("mark", 0));
        assertEquals("5", guides.getStringExtra("areaId"));
        assertEquals("Xian", guides.getStringExtra("areaName"));
    }
}
