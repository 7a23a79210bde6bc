/*
 * Tests of the full-screen picture browser, opened with a list of three local pictures and a start
 * position in the flag_image_position extra. The pager's current item and the tv_browser_position
 * label must stay in step. The back button finishes the screen, and a start position outside the
 * list falls back to the first picture.
 */
package com.zenvirix.huachat.module.picture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;

import java.util.ArrayList;

import org.junit.Test;

public class PictureBrowserActivityTest extends AppTest {

    private static GalleryInfo picture(String url) {
        GalleryInfo info = new GalleryInfo();
        info.setThumbImg(url);
        info.setBigImg(url);
        info.setImgType("1");
        return info;
    }

    private static PictureBrowserActivity open(int position) {
        ArrayList<GalleryInfo> pictures = new ArrayList<>();
        pictures.add(picture("/sdcard/a.png"));
        pictures.add(picture("/sdcard/b.png"));
        pictures.add(picture("/sdcard/c.png"));
        Intent intent = new Intent().putExtra("flag_image_position", position).putExtra("flag_image_list", pictures);
        return start(PictureBrowserActivity.class, intent);
    }

    @Test
    public void pagesThroughThePicturesFullScreen() {
        PictureBrowserActivity activity = open(1);
        ViewPager pager = activity.findViewById(R.id.viewpage);
        TextView position = activity.findViewById(R.id.tv_browser_position);
        assertEquals(1, pager.getCurrentItem());
        // The label is 1-based, so page index 1 of three shows selection_img filled with "2" and
        // "3".
        assertEquals(activity.getString(R.string.selection_img, "2", "3"), position.getText().toString());

        pager.setCurrentItem(2);
        // idle lets the page change reach the label before the label is read.
        idle();
        assertEquals(activity.getString(R.string.selection_img, "3", "3"), position.getText().toString());
        activity.findViewById(R.id.tv_browser_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStartOutsideTheListOpensTheFirstPicture() {
        PictureBrowserActivity activity = open(5);
        // With only three pictures, position 5 is out of range and the pager opens at index 0.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpage)).getCurrentItem());
    }
}
