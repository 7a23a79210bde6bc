/*
 * Displays a bitmap scaled to fit and centred in the view, with TextObjects painted over it in the
 * same picture coordinates. One matrix maps picture to screen for drawing, and its inverse maps
 * touch points back, so items are stored and moved in picture pixels whatever the view size.
 * updateMatrix must run whenever the picture or the view size changes. getImageBitmap draws the
 * items on a mutable copy, so the shown picture is not drawn on.
 */
package com.zenvirix.hhsoftlibrarykit.pictureedit.view.operate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture fitted into the view with text objects on it; a finger drags the text it
 * touches. getImageBitmap renders the texts onto the picture at its own size.
 */
public class WaterView extends View {

    /**
     * Drawing order: later items paint over earlier ones and win hit tests.
     */
    private final List<TextObject> items = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private Bitmap image;
    private boolean multiAdd;
    /**
     * The item picked on ACTION_DOWN, or null when the touch began on empty picture.
     */
    private TextObject dragged;
    /**
     * The previous touch point in picture pixels; each move shifts the dragged item by its
     * distance from this point.
     */
    private float lastX;
    private float lastY;

    public WaterView(Context context) {
        super(context);
    }

    public WaterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With true, each added object joins the others; with false it replaces them.
     */
    public void setMultiAdd(boolean multiAdd) {
        this.multiAdd = multiAdd;
    }

    public void loadImage(Bitmap image) {
        this.image = image;
        updateMatrix();
        invalidate();
    }

    Bitmap getImage() {
        return image;
    }

    public void addItem(TextObject item) {
        if (!multiAdd) {
            items.clear();
        }
        items.add(item);
        invalidate();
    }

    /**
     * The picture with the texts on it, at the picture's size; null without a picture.
     */
    public Bitmap getImageBitmap() {
        if (image == null) {
            return null;
        }
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (TextObject item : items) {
            item.draw(canvas);
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        matrix.reset();
        if (image != null && getWidth() > 0 && getHeight() > 0) {
            // Fit-inside scale: a 2000x1000 picture in a 1000x800 view takes min(0.5, 0.8) = 0.5,
            // so it shows at 1000x500, and the translate then centres it with 150 pixels above and
            // below.
            float scale = Math.min(getWidth() * 1f / image.getWidth(), getHeight() * 1f / image.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - image.getWidth() * scale) / 2f, (getHeight() - image.getHeight() * scale) / 2f);
        }
        // Without a picture, or before layout, the matrix stays identity, so the inverse is
        // identity too and touches map one to one.
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(image, 0, 0, null);
        for (TextObject item : items) {
            item.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches arrive in view pixels; mapping them through the inverse puts them in the picture
        // pixels the items use.
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                // The topmost text under the finger is the one that moves.
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).contains(point[0], point[1])) {
                        dragged = items.get(i);
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    dragged.moveBy(point[0] - lastX, point[1] - lastY);
                    invalidate();
                }
                break;
            // Up, cancel and every other action end the drag.
            default:
                dragged = null;
                break;
        }
        // Stored for every action, so the first move after a down measures from the down point.
        lastX = point[0];
        lastY = point[1];
        return true;
    }
}
