/*
 * Tests the text watermark editor, and holds helpers that the edit index test also uses. picture
 * writes a one-colour PNG to the cache folder. openEditor logs in, puts that one file in the media
 * store, opens the publisher's selector and starts the edit index from the tile at position 1.
 * confirmAndRead confirms the index, then the selector, and decodes the edited file. The selector
 * comes back through a one-element array, so the caller gets it along with the index.
 */
package com.zenvirix.hhsoftlibrarykit.pictureedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelectorActivity;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelectorActivityTest;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HHSoftPictureEditWaterActivityTest extends AppTest {

    /**
     * A picture of one colour.
     */
    static File picture(String name, int color, int width, int height) throws Exception {
        // A file of the same name is overwritten; PNG is lossless, so the quality 100 has no
        // effect.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Opens the editor of the only picture from the moment publisher's selector.
     */
    static HHSoftPictureEditIndexActivity openEditor(PictureSelectorActivity[] selector, File picture) {
        loginAs("7");
        PictureSelectorActivityTest.mediaStore(picture.getPath());
        // The array must have at least one slot; slot 0 is overwritten with the new selector.
        selector[0] = PictureSelectorActivityTest.openFromPublisher();
        RecyclerView grid = selector[0].findViewById(R.id.picture_recycler);
        // Position 1 is the first picture, after the grid's first tile.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        return start(HHSoftPictureEditIndexActivity.class, nextStarted(selector[0]));
    }

    /**
     * Confirms the editor and the selector, and reads back the edited picture the caller gets.
     */
    static Bitmap confirmAndRead(HHSoftPictureEditIndexActivity index, PictureSelectorActivity selector,
            File picture) throws Exception {
        index.findViewById(R.id.hh_tv_top_more).performClick();
        // The index is confirmed and idled before the selector is confirmed, so the selector's
        // result already carries the edit.
        idle();
        selector.findViewById(R.id.hh_tv_top_more).performClick();
        waitFor(selector::isFinishing);
        List<LocalMedia> chosen = PictureSelector.obtainMultipleResult(shadowOf(selector).getResultIntent());
        assertEquals(1, chosen.size());
        assertTrue(chosen.get(0).isEdit());
        assertEquals(picture.getPath(), chosen.get(0).getPath());
        // The edit is written to a new file, and the original stays at its own path.
        assertNotEquals(picture.getPath(), chosen.get(0).getEditPath());
        return BitmapFactory.decodeStream(new FileInputStream(chosen.get(0).getEditPath()));
    }

    private static HHSoftPictureEditWaterActivity water(HHSoftPictureEditIndexActivity index) {
        index.findViewById(R.id.hh_rb_image_edit_add_text).performClick();
        return start(HHSoftPictureEditWaterActivity.class, nextStarted(index));
    }

    /**
     * Types the text on the text page the watermark editor opened and hands it back.
     */
    private static HHSoftPictureEditWaterTextAddActivity addText(HHSoftPictureEditWaterActivity water, String text) {
        water.findViewById(R.id.tv_water_add).performClick();
        // The intent is kept so receiveResult can be matched to the request that started the text
        // page.
        Intent opened = nextStarted(water);
        HHSoftPictureEditWaterTextAddActivity add = start(HHSoftPictureEditWaterTextAddActivity.class, opened);
        ((EditText) add.findViewById(R.id.hh_et_content)).setText(text);
        add.findViewById(R.id.hh_tv_top_more).performClick();
        // The text is handed back only if the text page finished; a blank text leaves it open, and
        // the watermark screen then gets no result.
        if (add.isFinishing()) {
            shadowOf(water).receiveResult(opened, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        }
        return add;
    }

    @Test
    public void aWatermarkTextIsSavedToTheFileTheCallerGets() throws Exception {
        File picture = picture("plain.png", Color.WHITE, 400, 300);
        PictureSelectorActivity[] selector = new PictureSelectorActivity[1];
        HHSoftPictureEditIndexActivity index = openEditor(selector, picture);
        HHSoftPictureEditWaterActivity water = water(index);
        // The text is padded with spaces but is not blank, so it must be accepted.
        addText(water, "  Summit  ");
        water.findViewById(R.id.hh_tv_top_more).performClick();
        idle();
        assertTrue(water.isFinishing());

        Bitmap edited = confirmAndRead(index, selector[0], picture);
        assertEquals(400, edited.getWidth());
        // Counts strongly red pixels (red above 200, green below 80) over all 400 x 300 = 120000
        // pixels. More than 20 shows the text was drawn in. Pixel (5, 5) must stay exactly white,
        // so the text does not cover the whole picture.
        int red = 0;
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                int pixel = edited.getPixel(x, y);
                if (Color.red(pixel) > 200 && Color.green(pixel) < 80) {
                    red++;
                }
            }
        }
        assertTrue(String.valueOf(red), red > 20);
        assertEquals(Color.WHITE, edited.getPixel(5, 5));
    }

    @Test
    public void aBlankTextIsNotHandedBack() throws Exception {
        loginAs("7");
        // The text page is started on its own, with no intent extras.
        HHSoftPictureEditWaterTextAddActivity add = start(HHSoftPictureEditWaterTextAddActivity.class);
        ((EditText) add.findViewById(R.id.hh_et_content)).setText("   ");
        add.findViewById(R.id.hh_tv_top_more).performClick();
        // A text of only spaces must leave the page open when confirmed.
        assertFalse(add.isFinishing());
    }
}
