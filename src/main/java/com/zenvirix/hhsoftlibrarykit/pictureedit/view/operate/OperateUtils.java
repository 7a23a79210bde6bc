/*
 * Builds a TextObject sized from the WaterView's picture, then shifts it with moveBy by an offset
 * worked out from the picture's size, the text's own size and the chosen quadrant, all in picture
 * pixels.
 */
package com.zenvirix.hhsoftlibrarykit.pictureedit.view.operate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * Makes the objects a WaterView places on its picture.
 */
public class OperateUtils {

    public static final int LEFT_TOP = 1;
    public static final int RIGHT_TOP = 2;
    public static final int LEFT_BOTTOM = 3;
    public static final int RIGHT_BOTTOM = 4;
    public static final int CENTER = 5;

    /**
     * Placing a text needs nothing from the activity, which the editors hand in as their context.
     */
    public OperateUtils(Activity activity) {
    }

    /**
     * A text as high as one twentieth of the picture's longer side, placed by quadrant: for
     * LEFT_TOP to RIGHT_BOTTOM at x and y picture pixels from that corner of the picture, for
     * CENTER (and any other value) in the middle of it. Null for an empty text or a view with no
     * picture.
     */
    public TextObject getTextObject(String text, WaterView view, int quadrant, int x, int y) {
        Bitmap image = view.getImage();
        if (TextUtils.isEmpty(text) || image == null) {
            return null;
        }
        // Example: a 4000 by 3000 picture gives a text 200 px high, so the text keeps the same
        // size relative to any picture.
        float textSize = Math.max(image.getWidth(), image.getHeight()) / 20f;
        TextObject object = new TextObject(text, textSize, 0, 0);
        // These offsets leave x or y between the text's far edge and the picture's right or bottom
        // edge. Example: a 4000 wide picture, a 600 wide text and x = 20 give right = 3380.
        float right = image.getWidth() - object.getWidth() - x;
        float bottom = image.getHeight() - object.getHeight() - y;
        switch (quadrant) {
            case LEFT_TOP:
                object.moveBy(x, y);
                break;
            case RIGHT_TOP:
                object.moveBy(right, y);
                break;
            case LEFT_BOTTOM:
                object.moveBy(x, bottom);
                break;
            case RIGHT_BOTTOM:
                object.moveBy(right, bottom);
                break;
            default:
                // Centres in both directions: a 4000 by 3000 picture with a 600 by 240 text gives
                // (1700, 1380).
                object.moveBy((image.getWidth() - object.getWidth()) / 2f, (image.getHeight() - object.getHeight()) / 2f);
                break;
        }
        return object;
    }
}
