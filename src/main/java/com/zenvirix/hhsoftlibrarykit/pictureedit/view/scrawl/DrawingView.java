/*
 * Displays a bitmap fitted and centred in the view and records finger strokes over it as paths in
 * picture coordinates. Touch points go through the inverse of the display matrix. Each Stroke
 * keeps its colour, the chosen pen size and a width converted into picture pixels, so the
 * thickness on screen matches the pen size at any scale. onDraw and getImageBitmap share
 * drawStrokes, so the exported copy shows the same lines at the picture's full resolution.
 */
package com.zenvirix.hhsoftlibrarykit.pictureedit.view.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a picture fitted into the view and lets the finger draw on it with the current pen. Each
 * stroke keeps its own pen, so undo takes back the last stroke and gives the pen of the one before.
 * getImageBitmap renders the strokes onto the picture at its own size.
 */
public class DrawingView extends View {

    /**
     * Strokes in drawing order; the last one is the one undo removes and, while a finger is down,
     * the one being extended.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    /**
     * One paint for all strokes: initializePen sets its style, cap and join once, and drawStrokes
     * sets colour and width before each path.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private int penColor = Color.RED;
    private int penSize = 10;
    /**
     * The stroke being drawn between down and up or cancel, otherwise null.
     */
    private Stroke current;

    public DrawingView(Context context) {
        super(context);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Round strokes, red, 10 pixels wide on screen.
     */
    public void initializePen() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        penColor = Color.RED;
        penSize = 10;
    }

    public void setPenSize(int penSize) {
        this.penSize = penSize;
    }

    public int getPenSize() {
        return penSize;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public int getPenColor() {
        return penColor;
    }

    /**
     * @param clearStrokes drop the strokes drawn so far
     */
    public void loadImage(Bitmap bitmap, boolean clearStrokes) {
        this.bitmap = bitmap;
        // With false, the strokes stay in picture coordinates and are drawn unchanged over the new
        // bitmap.
        if (clearStrokes) {
            strokes.clear();
        }
        updateMatrix();
        invalidate();
    }

    /**
     * Takes back the last stroke; the pen becomes that of the stroke before it.
     */
    public void undo() {
        // On an empty list undo only redraws.
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
        }
        // The pen goes back only if a stroke remains; otherwise it keeps its current colour and
        // size.
        if (!strokes.isEmpty()) {
            Stroke last = strokes.get(strokes.size() - 1);
            penColor = last.color;
            penSize = last.size;
        }
        invalidate();
    }

    /**
     * True when no stroke is left.
     */
    public boolean isClearAll() {
        return strokes.isEmpty();
    }

    /**
     * The picture with the strokes on it, at the picture's size; null without a picture.
     */
    public Bitmap getImageBitmap() {
        if (bitmap == null) {
            return null;
        }
        // A mutable ARGB_8888 copy, so the strokes are painted without touching the displayed
        // bitmap.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawStrokes(new Canvas(result));
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        matrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // For example, a 1080x1920 picture in a 540x800 view takes min(0.5, 0.4167) = 0.4167,
            // shows at 450x800 and is shifted 45 pixels right.
            float scale = Math.min(getWidth() * 1f / bitmap.getWidth(), getHeight() * 1f / bitmap.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        // Without a picture, or before layout, both matrices stay identity.
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);
        drawStrokes(canvas);
        canvas.restore();
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            paint.setColor(stroke.color);
            paint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without a picture leaves the gesture to other views and starts no
        // stroke.
        if (bitmap == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The width is kept in picture pixels, so the stroke looks as wide on screen as
                // the pen size.
                current = new Stroke(penColor, penSize, penSize / Math.max(0.0001f, matrix.mapRadius(1f)));
                current.path.moveTo(point[0], point[1]);
                // The lineTo to the same point makes a tap leave a round dot, since a path with
                // only a moveTo draws nothing.
                current.path.lineTo(point[0], point[1]);
                // Added at once, so the stroke shows while it is being drawn.
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                break;
        }
        // Redraws on every event, so the growing path follows the finger.
        invalidate();
        return true;
    }

    private static class Stroke {
        final Path path = new Path();
        final int color;
        /**
         * size is the pen size as chosen, kept for undo to restore; width is the path width in
         * picture pixels.
         */
        final int size;
        final float width;

        Stroke(int color, int size, float width) {
            this.color = color;
            this.size = size;
            this.width = width;
        }
    }
}
