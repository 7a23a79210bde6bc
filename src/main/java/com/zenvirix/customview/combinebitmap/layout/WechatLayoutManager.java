/*
 * Builds the combined square row by row. The column count comes from the picture count, and the
 * cells are equal squares sized to the width. The block of rows is centred vertically, and each
 * row gets its own left offset that centres it, so only the top row, which holds the remainder,
 * can be narrower. Pictures are taken from the array in order through ILayoutManager.drawCell.
 */
package com.zenvirix.customview.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The group head layout: one picture fills the square; two to four go in a grid of two columns,
 * five to nine in three columns. The rows are centred in the square, and the top row holds what
 * does not fill a whole row, centred.
 */
public class WechatLayoutManager implements ILayoutManager {

    @Override
    public Bitmap combineBitmap(int size, int gap, int gapColor, Bitmap[] bitmaps) {
        int count = Math.min(bitmaps.length, MAX_COUNT);
        int columns = count <= 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        int cellSize = (size - gap * (columns + 1)) / columns;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(gapColor);
        int top = (size - rows * cellSize - (rows - 1) * gap) / 2;
        // Remainder for the top row: five pictures in three columns give 5 - 3 = 2; when the count
        // divides evenly it is a full row.
        int firstRowCount = count - (rows - 1) * columns;
        int index = 0;
        for (int row = 0; row < rows; row++) {
            int rowCount = row == 0 ? firstRowCount : columns;
            // For a full row of three 92 pixel cells with gap 6 in a 300 square, left is (300 -
            // 288) / 2 = 6, matching the outer gap; for a row of two it is 55.
            int left = (size - rowCount * cellSize - (rowCount - 1) * gap) / 2;
            for (int i = 0; i < rowCount; i++) {
                ILayoutManager.drawCell(canvas, bitmaps[index++], left + i * (cellSize + gap),
                        top + row * (cellSize + gap), cellSize);
            }
        }
        return result;
    }
}
