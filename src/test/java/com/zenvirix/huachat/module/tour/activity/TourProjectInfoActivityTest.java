/*
 * Tests the tour project page. open loads the project with a given gallery JSON and waits for the
 * travelproject call. The tests then check that the name and price are shown and that reserving
 * starts the reserve form with the id and price. They also check that the collect icon sends
 * modifyprojectcollection and that tapping the second gallery picture opens the picture browser at
 * position 1.
 */
package com.zenvirix.huachat.module.tour.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.Screens;
import com.zenvirix.huachat.module.picture.activity.PictureBrowserActivity;

import org.junit.Test;

public class TourProjectInfoActivityTest extends AppTest {

    private TourProjectInfoActivity open() throws Exception {
        return open("[]");
    }

    /**
     * The project answer has is_collect 0 and an empty customer object, and the gallery array is
     * spliced in raw, so callers pass valid JSON such as "[]".
     */
    private TourProjectInfoActivity open(String gallery) throws Exception {
        loginAs("7");
        reply("travelproject", "{\"project_id\":\"" + b64("12") + "\",\"project_name\":\"" + b64("Jeju 3 days")
                + "\",\"project_price\":\"" + b64("2999") + "\",\"project_intro\":\"" + b64("Island tour")
                + "\",\"is_collect\":\"" + b64("0") + "\",\"customer\":{},\"gallery\":" + gallery + "}");
        reply("projectcommentlist", "{\"label_list\":[],\"comment_list\":[]}");
        TourProjectInfoActivity activity = start(TourProjectInfoActivity.class, new Intent().putExtra("projectId", "12"));
        waitForCall("travelproject");
        return activity;
    }

    @Test
    public void showsTheProjectAndOpensTheReserveForm() throws Exception {
        TourProjectInfoActivity activity = open();
        assertEquals("12", params("travelproject").get("project_id"));
        String shown = texts(activity);
        assertTrue(shown, shown.contains("Jeju 3 days") && shown.contains("2999"));

        activity.findViewById(R.id.tv_info_bottom_reserve).performClick();
        Intent reserve = nextStarted(activity);
        assertEquals(TourReserveActivity.class.getName(), reserve.getComponent().getClassName());
        // The reserve form gets the project id and the price as string extras named id and price.
        assertEquals("12", reserve.getStringExtra("id"));
        assertEquals("2999", reserve.getStringExtra("price"));
    }

    @Test
    public void theBottomBarCollectsTheProject() throws Exception {
        TourProjectInfoActivity activity = open();
        // The reserve button, the collect icon and the share icon must satisfy Screens.inRowBefore
        // in that order before the collect icon is tapped.
        assertTrue(Screens.inRowBefore(activity.findViewById(R.id.tv_info_bottom_reserve),
                activity.findViewById(R.id.iv_info_bottom_collect), activity.findViewById(R.id.iv_info_bottom_share)));
        reply("modifyprojectcollection", "\"\"");
        tap(activity.findViewById(R.id.iv_info_bottom_collect));
        waitForCall("modifyprojectcollection");
        assertEquals("12", params("modifyprojectcollection").get("project_id"));
        // The project was loaded with is_collect 0, and the collect tap is expected to send
        // oper_type 1.
        assertEquals("1", params("modifyprojectcollection").get("oper_type"));
        tap(activity.findViewById(R.id.iv_info_bottom_share)); // the page handles no share
    }

    @Test
    public void tappingTheSecondPictureOpensTheBrowserAtIt() throws Exception {
        StringBuilder gallery = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            // Each of the three entries uses the same URL for big_img and source_img, numbered 1
            // to 3.
            gallery.append(i == 1 ? "[" : ",").append("{\"big_img\":\"").append(b64("http://img.example/" + i + ".png"))
                    .append("\",\"source_img\":\"").append(b64("http://img.example/" + i + ".png")).append("\"}");
        }
        TourProjectInfoActivity activity = open(gallery + "]");
        // The ViewPager is taken as the first child of the banner view.
        ViewPager pages = (ViewPager) ((ViewGroup) activity.findViewById(R.id.bv_tour_project_info)).getChildAt(0);
        // The test jumps to the second page without animation; idle then lets layout and scrolling
        // settle before child positions are read.
        pages.setCurrentItem(1, false);
        idle();
        // The pager can hold neighbouring pages as children, so only the child whose left edge
        // equals the scroll offset, the page on screen, is tapped. For example, with pages W wide,
        // after setCurrentItem(1) the scroll offset is W and the child at left W is picture 2.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                tap(pages.getChildAt(i));
            }
        }
        Intent browser = nextStarted(activity);
        assertEquals(PictureBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The position is zero-based, so 1 means the second picture.
        assertEquals(1, browser.getIntExtra(PictureBrowserActivity.FLAG_IMAGE_POSITION, -1));
    }
}
