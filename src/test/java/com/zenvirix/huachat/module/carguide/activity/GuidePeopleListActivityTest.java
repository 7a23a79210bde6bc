/*
 * Checks that the guide list loads the guides of an area through translateguidelist, re-sorts them
 * by score and opens a guide's detail. The intent's areaId and mark extras reach the server as
 * area_id and guide_type. A tapped row hands its user id and the type on to the detail screen as
 * puserId and type.
 */
package com.zenvirix.huachat.module.carguide.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.Views;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GuidePeopleListActivityTest extends AppTest {

    @Test
    public void guidesOfTheAreaAreListedAndOpen() throws Exception {
        // Two guides are stubbed, and the first, id 41, is the one expected to open.
        reply("translateguidelist", "[{\"user_id\":\"" + b64("41") + "\",\"user_name\":\"" + b64("Zhang")
                + "\",\"avg_score\":\"" + b64("4.5") + "\",\"comment_count\":\"" + b64("3") + "\",\"label_list\":[]},{\"user_id\":\"" + b64("42") + "\",\"user_name\":\"" + b64("Wang")
                + "\",\"avg_score\":\"" + b64("4") + "\",\"comment_count\":\"" + b64("1") + "\",\"label_list\":[]}]");
        GuidePeopleListActivity activity = start(GuidePeopleListActivity.class, new Intent().putExtra("mark", 2)
                .putExtra("areaId", "5").putExtra("areaName", "Xian"));
        waitForCall("translateguidelist");

        assertEquals("5", params("translateguidelist").get("area_id"));
        assertEquals("2", params("translateguidelist").get("guide_type"));
        assertTrue(texts(activity).contains("Zhang"));
        // The sort filter opens a popup window, and the Score option is found in its content by
        // its text.
        tap(activity.findViewById(R.id.ll_guide_people_filter_sort));
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(Views.withText(window, "Score"));
        Views.tapRow(window, "Score");
        // The list reloads after the sort is chosen, so the test polls until a request carries
        // sort_type "1" for Score.
        waitFor(() -> "1".equals(sortSent()));
        assertEquals("1", sortSent());
        // The chosen sort's label now shows in the filter bar.
        assertTrue(texts(activity).contains("Score"));
        ListView list = GuideCarListActivityTest.find(activity.getWindow().getDecorView(), ListView.class);
        // Header views take the lowest positions, so getHeaderViewsCount is the position of the
        // first guide; it is 0 when there is no header.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);

        Intent next = nextStarted(activity);
        assertEquals(GuidePeopleInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("41", next.getStringExtra("puserId"));
        assertEquals("2", next.getStringExtra("type"));
    }

    /**
     * Gives the sort_type of the recorded translateguidelist request, or null when reading the
     * params throws, so waitFor can poll it safely before the sorted request exists.
     */
    private String sortSent() {
        try {
            return params("translateguidelist").get("sort_type");
        } catch (Exception e) {
            return null;
        }
    }
}
