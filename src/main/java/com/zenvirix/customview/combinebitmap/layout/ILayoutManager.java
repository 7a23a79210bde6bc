/*
 * Defines the contract every layout follows and the shared cell painter: a layout works out each
 * cell's square and calls drawCell, which centre-crops the picture to a square and scales it into
 * that cell.
 */
package com.zenvirix.customview.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Places the pictures in the combined bitmap.
 */
public interface ILayoutManager {
    /**
     * At most this many pictures fit: three rows of three.
     */
    int MAX_COUNT = 9;

    /**
     * Draws the bitmaps into one square bitmap of the given size in pixels, each in its own cell,
     * the cells apart by gap pixels on a background of gapColor. A null bitmap leaves its cell
     * empty.
     */
    Bitmap combineBitmap(int size, int gap, int gapColor, Bitmap[] bitmaps);

    /**
     * Draws the middle square of bitmap scaled into the cell of the given size at left, top.
     */
    static void drawCell(Canvas canvas, Bitmap bitmap, int left, int top, int cellSize) {
        // The background colour shows through a cell whose picture is null.
        if (bitmap == null) {
            return;
        }
        // Crop example: a 400 x 300 picture gives side 300 and x 50, so the source square is (50,
        // 0, 350, 300) and the picture is never stretched unevenly.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - side) / 2;
        int y = (bitmap.getHeight() - side) / 2;
        // Scaling comes from the source and destination rectangles having different sizes; a null
        // paint draws with default settings.
        canvas.drawBitmap(bitmap, new Rect(x, y, x + side, y + side),
                new Rect(left, top, left + cellSize, top + cellSize), null);
    }
}
