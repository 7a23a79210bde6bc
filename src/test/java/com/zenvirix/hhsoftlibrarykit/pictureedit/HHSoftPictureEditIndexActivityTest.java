/*
 * Runs the picture editor end to end, starting from the publisher's selector. A picture is put in
 * the media store and its tile at grid position 1 is clicked, which starts the edit index. The
 * index starts the graffiti or crop screen. Results come back either by that screen finishing or
 * by receiveResult passed by hand. The index and the selector are then confirmed in that order,
 * and the edited file is decoded and its pixels checked.
 */
package com.zenvirix.hhsoftlibrarykit.pictureedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.picture.PictureSelector;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelectorActivity;
import com.zenvirix.hhsoftlibrarykit.picture.PictureSelectorActivityTest;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.huachat.AppTest;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.activity.MomentsDynamicPublishActivityTest;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes drawing and decoding produce real pixels, which the pixel and size
 * checks depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HHSoftPictureEditIndexActivityTest extends AppTest {

    /**
     * Each call sends one MotionEvent with the same down and event time and no meta state, so a
     * stroke must be sent as DOWN, MOVE and UP in that order.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void drawingOnAPictureSavesAnEditedFileTheCallerGets() throws Exception {
        loginAs("7");
        File picture = MomentsDynamicPublishActivityTest.picture("white.png");
        PictureSelectorActivityTest.mediaStore(picture.getPath());
        PictureSelectorActivity selector = PictureSelectorActivityTest.openFromPublisher();
        RecyclerView grid = selector.findViewById(R.id.picture_recycler);
        // Clicking the whole tile, not its check box, must start the edit index for that picture.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        HHSoftPictureEditIndexActivity index = start(HHSoftPictureEditIndexActivity.class, nextStarted(selector));
        index.findViewById(R.id.hh_rb_image_edit_graffiti).performClick();
        HHSoftPictureEditDrawActivity draw = start(HHSoftPictureEditDrawActivity.class, nextStarted(index));
        draw.findViewById(R.id.hh_ib_img_tuya_pen).performClick();
        View canvas = draw.findViewById(R.id.iv_draw);
        // The stroke runs across the full width at half height; for a canvas 30 high, midY is 15.
        float midY = canvas.getHeight() / 2f;
        touch(canvas, MotionEvent.ACTION_DOWN, 0, midY);
        touch(canvas, MotionEvent.ACTION_MOVE, canvas.getWidth(), midY);
        touch(canvas, MotionEvent.ACTION_UP, canvas.getWidth(), midY);
        // The draw screen must finish on confirm; then the index and the selector are confirmed in
        // that order so the edit reaches the selector's result.
        draw.findViewById(R.id.hh_tv_top_more).performClick();
        idle();
        assertTrue(draw.isFinishing());
        index.findViewById(R.id.hh_tv_top_more).performClick();
        idle();
        selector.findViewById(R.id.hh_tv_top_more).performClick();
        waitFor(selector::isFinishing);

        List<LocalMedia> chosen = PictureSelector.obtainMultipleResult(shadowOf(selector).getResultIntent());
        assertEquals(1, chosen.size());
        assertTrue(chosen.get(0).isEdit());
        Bitmap edited = BitmapFactory.decodeStream(new java.io.FileInputStream(chosen.get(0).getEditPath()));
        // The edited file keeps the picture's width of 40.
        assertEquals(40, edited.getWidth());
        // Point (20, 15) is expected to lie on the stroke and must be red (red above 200, green
        // below 80); (20, 2) is away from it and must keep green above 200. The hex string is only
        // the failure message.
        int line = edited.getPixel(20, 15), away = edited.getPixel(20, 2);
        assertTrue(Integer.toHexString(line), Color.red(line) > 200 && Color.green(line) < 80);
        assertTrue(Color.green(away) > 200);
        // The original path is kept, and the edited picture is read from getEditPath instead.
        assertEquals(picture.getPath(), chosen.get(0).getPath());
    }

    @Test
    public void croppingAChosenPictureHandsTheCallerTheChosenPart() throws Exception {
        File picture = HHSoftPictureEditWaterActivityTest.picture("crop.png", Color.BLUE, 400, 300);
        PictureSelectorActivity[] selector = new PictureSelectorActivity[1];
        HHSoftPictureEditIndexActivity index = HHSoftPictureEditWaterActivityTest.openEditor(selector, picture);
        index.findViewById(R.id.hh_rb_image_edit_crop).performClick();
        Intent opened = nextStarted(index);
        UCropActivity crop = start(UCropActivity.class, opened);
        ViewGroup layout = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        View frame = layout.getChildAt(0);
        frame.draw(new Canvas(Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888)));
        // The drag goes from the top left corner to the middle of the bottom edge, so the expected
        // crop is the left half of the 400 by 300 picture: 200 wide and 300 high.
        touch(frame, MotionEvent.ACTION_DOWN, 0, 0);
        touch(frame, MotionEvent.ACTION_UP, frame.getWidth() / 2f, frame.getHeight());
        layout.getChildAt(1).performClick();
        // The crop screen's result code and intent are handed to the index by hand, matched to the
        // intent that started it.
        shadowOf(index).receiveResult(opened, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        Bitmap cropped = HHSoftPictureEditWaterActivityTest.confirmAndRead(index, selector[0], picture);
        // A delta of 1 accepts widths from 199 to 201, allowing for rounding in the crop.
        assertEquals(200, cropped.getWidth(), 1);
        assertEquals(300, cropped.getHeight());
    }
}
