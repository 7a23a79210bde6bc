/*
 * Checks that the car guide comment screen can open the selector for videos and gets back the
 * video chosen. mediaStore records every queried uri in asked. It answers the external video uri
 * with a video row and any other uri with a picture row. The test clicks each upload tile of the
 * comment screen in turn and keeps the first selector that shows picture_all_video. It then picks
 * the video, confirms, and reads the result intent.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.activity.GuideCommentAddActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Choosing a video: the selector lists the device's videos only and hands the one chosen back.
 */
public class PictureSelectorVideoTest extends AppTest {

    /**
     * Static, so it outlives a single test; mediaStore clears it before registering the provider.
     */
    private static final List<Uri> asked = new ArrayList<>();

    private static void mediaStore() {
        asked.clear();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                asked.add(uri);
                MatrixCursor cursor = new MatrixCursor(projection);
                // Uri.equals compares the full uri string, so only a query on exactly
                // EXTERNAL_CONTENT_URI gets the mp4 row (640 by 480); any other uri gets the 40 by
                // 30 picture.
                if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                    cursor.addRow(new Object[]{"/sdcard/DCIM/trip.mp4", "video/mp4", 640, 480});
                } else {
                    cursor.addRow(new Object[]{"/sdcard/DCIM/a.png", "image/png", 40, 30});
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
     * Walks the view tree depth first and collects, in tree order, every view whose id is
     * iv_gallery_upload_image. Several tiles can share that id, which is why a list is built
     * rather than findViewById; the list passed in is filled and returned.
     */
    private static List<View> tiles(View view, List<View> out) {
        if (view.getId() == R.id.iv_gallery_upload_image) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tiles(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void theChosenVideoGoesBackToTheCaller() throws Exception {
        loginAs("7");
        mediaStore();
        GuideCommentAddActivity comment = start(GuideCommentAddActivity.class,
                new Intent().putExtra("scheduledId", "5").putExtra("sourceType", "1"));
        PictureSelectorActivity selector = null;
        // A tile may start nothing (nextStarted gives null) or start a selector that is not in
        // video mode. If no tile opens one showing picture_all_video, selector stays null and
        // assertNotNull fails.
        for (View tile : tiles(comment.getWindow().getDecorView(), new ArrayList<>())) {
            tile.performClick();
            Intent opened = nextStarted(comment);
            if (opened != null) {
                PictureSelectorActivity shown = start(PictureSelectorActivity.class, opened);
                if (texts(shown).contains(shown.getString(R.string.picture_all_video))) {
                    selector = shown;
                    break;
                }
            }
        }
        assertNotNull(selector);
        // Proves that the video uri was queried, not only the picture one.
        assertTrue(asked.contains(MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        RecyclerView grid = selector.findViewById(R.id.picture_recycler);
        // Exactly two items are expected: the tile at position 0 and the single video row at
        // position 1.
        assertEquals(2, grid.getAdapter().getItemCount());
        // Here the whole item view is clicked, not a check box, and this alone must select the
        // video, as the single-item result shows.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        selector.findViewById(R.id.hh_tv_top_more).performClick();
        waitFor(selector::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        List<LocalMedia> chosen = PictureSelector.obtainMultipleResult(shadowOf(selector).getResultIntent());
        assertEquals(1, chosen.size());
        assertEquals("/sdcard/DCIM/trip.mp4", chosen.get(0).getPath());
    }
}
