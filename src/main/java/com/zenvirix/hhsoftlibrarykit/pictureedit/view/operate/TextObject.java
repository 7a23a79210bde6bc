/*
 * Holds one line of text with its own paint, a top-left position and a measured box, all in
 * picture pixels. The constructor and commit() load the colour and size into the paint and measure
 * the width and height. contains() hit-tests that box, and draw() places the text so that its top,
 * not its baseline, sits at y.
 */
package com.zenvirix.hhsoftlibrarykit.pictureedit.view.operate;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A text placed on a WaterView's picture, in picture pixels: its top-left corner, its size and
 * colour. commit() takes a changed colour or text size into its paint and measures it.
 */
public class TextObject {

    private final String text;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    /**
     * Red until setColor is called; a new colour reaches the paint only at the next commit().
     */
    private int color = Color.RED;
    private float x;
    private float y;
    private float width;
    private float height;

    TextObject(String text, float textSize, float x, float y) {
        this.text = text;
        this.textSize = textSize;
        this.x = x;
        this.y = y;
        commit();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void commit() {
        paint.setColor(color);
        paint.setTextSize(textSize);
        width = paint.measureText(text);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so the height spans both: for example, an ascent of -37 and a
        // descent of 10 give 47.
        height = metrics.descent - metrics.ascent;
    }

    float getWidth() {
        return width;
    }

    float getHeight() {
        return height;
    }

    void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
    }

    boolean contains(float px, float py) {
        return new RectF(x, y, x + width, y + height).contains(px, py);
    }

    void draw(Canvas canvas) {
        // drawText takes a baseline; subtracting the negative ascent moves it down so the glyph
        // tops land on y, matching the box that contains() tests.
        canvas.drawText(text, x, y - paint.getFontMetrics().ascent, paint);
    }
}
