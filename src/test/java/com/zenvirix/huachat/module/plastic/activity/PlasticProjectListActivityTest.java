/*
 * Exercises the plastic project list screen and the plastic home screen under Robolectric, using
 * the AppTest helpers. Each test follows the same order: log in, set the canned reply for a named
 * call before the screen that makes it starts, wait for the call, then check the parameters it
 * sent and the text shown. Taps follow, and the next started intent is inspected. The tests cover
 * the list's sort marks and paging, how the home's class grid splits into pages and opens a class,
 * and the home's reserve and collect tabs.
 */
package com.zenvirix.huachat.module.plastic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.view.HHAtMostGridView;

import org.junit.Test;

public class PlasticProjectListActivityTest extends AppTest {

    @Test
    public void projectsOfAClassSortByPriceAndOpenTheDetail() throws Exception {
        loginAs("7");
        // The reply holds one row, and each field value goes through b64. Its project_id of 9 is
        // the value the detail intent must carry at the end of the test.
        reply("projectlist", "[{\"project_id\":\"" + b64("9") + "\",\"project_name\":\"" + b64("Nose lift")
                + "\",\"project_price\":\"" + b64("3000") + "\",\"hospital_name\":\"" + b64("Star Clinic") + "\"}]");
        PlasticProjectListActivity activity = start(PlasticProjectListActivity.class,
                new Intent().putExtra("title", "Nose").putExtra("categoryId", "4"));
        waitForCall("projectlist");
        // The categoryId extra of 4 is sent back as project_class_id. The first load always asks
        // with order_mark 0.
        assertEquals("4", params("projectlist").get("project_class_id"));
        assertEquals("0", params("projectlist").get("order_mark"));
        String row = texts(Screens.row(Screens.list(activity), 0));
        assertTrue(row, row.contains("Nose lift") && row.contains("Star Clinic"));

        // Tapping the price filter twice gives order_mark 3 and then 4, so repeated taps switch
        // between two price marks.
        tap(activity.findViewById(R.id.ll_project_filter_price));
        // Any exception while reading the recorded parameters counts as "not yet", so the poll
        // keeps waiting for the request made after the tap.
        waitFor(() -> {
            try {
                return "3".equals(params("projectlist").get("order_mark"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("3", params("projectlist").get("order_mark"));
        tap(activity.findViewById(R.id.ll_project_filter_price));
        waitFor(() -> {
            try {
                return "4".equals(params("projectlist").get("order_mark"));
            } catch (Exception e) {
                return false;
            }
        });
        // A change of sort starts again from page 1 rather than keeping the page already reached.
        assertEquals("1", params("projectlist").get("page"));
        // Lets the order_mark 4 request finish before the hot filter is tapped, so the next mark
        // read belongs to the hot tap.
        waitForCall("projectlist");
        tap(activity.findViewById(R.id.tv_project_filter_hot));
        waitFor(() -> {
            try {
                return "2".equals(params("projectlist").get("order_mark"));
            } catch (Exception e) {
                return false;
            }
        });
        assertEquals("2", params("projectlist").get("order_mark"));

        // Tapping the first row opens the detail screen with projectId 9, the id the reply gave
        // for that row.
        Screens.tapRow(activity, 0);
        Intent next = nextStarted(activity);
        assertEquals(PlasticProjectInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("projectId"));
    }

    @Test
    public void plasticHomeOpensAClassFromOneOrTwoPages() throws Exception {
        loginAs("7");
        reply("projectlist", "[{\"project_id\":\"" + b64("9") + "\",\"project_name\":\"" + b64("Nose lift") + "\"}]");
        // The counts 5 and 11 fall on either side of 8. With at most 8 classes to a pager page, 5
        // classes give one page and 11 give two, as checked below.
        for (int count : new int[]{5, 11}) {
            StringBuilder classes = new StringBuilder();
            for (int i = 1; i <= count; i++) {
                classes.append(i > 1 ? "," : "").append("{\"project_class_id\":\"").append(b64("" + i))
                        .append("\",\"project_class_name\":\"").append(b64("Class " + i)).append("\"}");
            }
            reply("projectclasslist", "[" + classes + "]");
            PlasticIndexActivity home = start(PlasticIndexActivity.class);
            // Waits for the last class name, so every class is drawn before the pages are counted.
            waitFor(() -> texts(home).contains("Class " + count));
            String shown = texts(home);
            // Besides the grid, the home shows the project row from the projectlist reply and the
            // three tab labels, with the label strings as they stand.
            assertTrue(shown, shown.contains("Nose lift") && shown.contains("Plastic index collect")
                    && shown.contains("Plastic index peoject") && shown.contains("Plastic index reserve"));
            ViewPager pager = home.findViewById(R.id.vp_plastic_project_clazz);
            assertEquals(count > 8 ? 2 : 1, pager.getAdapter().getCount());
            // Clicks the first grid cell at position 0 with no view. This opens the list with
            // categoryId 1, the id of the first generated class.
            Screens.find(pager, HHAtMostGridView.class).performItemClick(null, 0, 0);
            Intent next = nextStarted(home);
            assertEquals(PlasticProjectListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("categoryId"));
        }
    }

    @Test
    public void plasticHomeTabsOpenTheReservationsAndCollections() throws Exception {
        loginAs("7");
        reply("myscheduledprojectlist", "[{\"project_name\":\"" + b64("Lip fill") + "\"}]");
        reply("mycollectprojectlist", "[{\"project_name\":\"" + b64("Eye lift") + "\"}]");
        PlasticIndexActivity home = start(PlasticIndexActivity.class);
        // The reserve tab loads myscheduledprojectlist into the shown list.
        tap(home.findViewById(R.id.ll_plastic_index_reserve));
        waitFor(() -> texts(home).contains("Lip fill"));
        assertTrue(texts(home), texts(home).contains("Lip fill"));
        tap(home.findViewById(R.id.ll_plastic_index_collect));
        waitFor(() -> texts(home).contains("Eye lift"));
        // After switching to the collect tab the reserved row is gone, so each tab replaces the
        // list contents instead of adding to them.
        assertTrue(texts(home), texts(home).contains("Eye lift") && !texts(home).contains("Lip fill"));
    }
}
