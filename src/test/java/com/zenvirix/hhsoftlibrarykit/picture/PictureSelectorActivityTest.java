/*
 * Tests the picture selector as the moment publisher opens it. mediaStore registers a
 * ContentProvider under the MediaStore authority that returns the given paths for every query.
 * openFromPublisher starts the publisher, taps its gallery tile and starts the selector from the
 * intent that tap launched. check taps a tile's check box and lets the UI settle. Tests check,
 * confirm with the top-right action, and read the result intent back through
 * PictureSelector.obtainMultipleResult. mediaStore and openFromPublisher are public static so the
 * editor tests reuse them.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.activity.MomentsDynamicPublishActivity;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

public class PictureSelectorActivityTest extends AppTest {

    /**
     * The device's media store, holding the given pictures (newest first).
     */
    public static void mediaStore(String... paths) {
        // The provider ignores the uri, selection and order and always returns one row per path.
        // The values are matched by position to the projection the selector passes, and
        // MatrixCursor.addRow throws if that projection does not have exactly four columns.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                for (String path : paths) {
                    cursor.addRow(new Object[]{path, "image/png", 40, 30});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /**
     * Opens the selector as the moment publisher does (up to 15 pictures, camera tile first).
     */
    public static PictureSelectorActivity openFromPublisher() {
        // Going through the publisher means the selector gets the caller's own settings instead of
        // a hand-built intent.
        MomentsDynamicPublishActivity publish = start(MomentsDynamicPublishActivity.class);
        publish.findViewById(R.id.iv_gallery_upload_image).performClick();
        return start(PictureSelectorActivity.class, nextStarted(publish));
    }

    private static void check(PictureSelectorActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.picture_recycler);
        // Positions are adapter positions, so position 1 is the first picture;
        // findViewHolderForAdapterPosition returns null for a tile that is not laid out, which
        // makes this call throw.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.picture_tv_check).performClick();
        // Runs the posted work so each check is applied before the next tap or the confirm.
        idle();
    }

    @Before
    public void user() {
        loginAs("7");
    }

    @Test
    public void chosenPicturesGoBackToTheCaller() throws Exception {
        mediaStore("/sdcard/DCIM/a.png", "/sdcard/DCIM/b.png", "/sdcard/DCIM/c.png");
        PictureSelectorActivity activity = openFromPublisher();
        // Positions 1 and 3 are a.png and c.png, skipping b.png; the result must list a then c.
        check(activity, 1);
        check(activity, 3);
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<LocalMedia> chosen = PictureSelector.obtainMultipleResult(shadowOf(activity).getResultIntent());
        assertEquals(2, chosen.size());
        assertEquals("/sdcard/DCIM/a.png", chosen.get(0).getPath());
        assertEquals("/sdcard/DCIM/c.png", chosen.get(1).getPath());
    }

    @Test
    public void confirmingWithFewerThanTheMinimumIsRefused() throws Exception {
        mediaStore("/sdcard/DCIM/a.png");
        PictureSelectorActivity activity = openFromPublisher();
        // Nothing is checked, so confirming must show picture_min_img_num with 1 and must leave
        // the selector open.
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        idle();

        assertEquals(activity.getString(R.string.picture_min_img_num, 1), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unCheckingAPictureDropsIt() throws Exception {
        mediaStore("/sdcard/DCIM/a.png", "/sdcard/DCIM/b.png");
        PictureSelectorActivity activity = openFromPublisher();
        check(activity, 1);
        check(activity, 2);
        // Tapping position 1 a second time unchecks a.png, so only b.png is handed back.
        check(activity, 1);
        activity.findViewById(R.id.hh_tv_top_more).performClick();
        waitFor(activity::isFinishing);

        List<LocalMedia> chosen = PictureSelector.obtainMultipleResult(shadowOf(activity).getResultIntent());
        assertEquals(1, chosen.size());
        assertEquals("/sdcard/DCIM/b.png", chosen.get(0).getPath());
    }
}
