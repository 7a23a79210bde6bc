/*
 * Combines up to MAX_COUNT pictures into one square bitmap. The column count comes from how many
 * pictures there are, and the cells are equal squares sized so the columns and a gap at each edge
 * fill the width. The block of rows is centred vertically, and each picture goes to
 * ILayoutManager.drawCell in array order, with no per-row centring.
 */
package com.zenvirix.customview.combinebitmap.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * The layout for sharing a moments post's pictures: one picture fills the square; two and four go
 * in two columns, the rest in three. The pictures fill the rows from the top left, and the rows are
 * centred in the square.
 */
public class CircleShareLayoutManager implements ILayoutManager {

    @Override
    public Bitmap combineBitmap(int size, int gap, int gapColor, Bitmap[] bitmaps) {
        int count = Math.min(bitmaps.length, MAX_COUNT);
        int columns = count <= 1 ? 1 : (count == 2 || count == 4) ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        // Example: size 300, gap 6 and five pictures give three columns and (300 - 24) / 3 = 92
        // pixel cells; integer division can leave a pixel or two unused at the right.
        int cellSize = (size - gap * (columns + 1)) / columns;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(gapColor);
        // With two rows of 92 and one gap of 6 between them, top is (300 - 190) / 2 = 55.
        int top = (size - rows * cellSize - (rows - 1) * gap) / 2;
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int column = i % columns;
            ILayoutManager.drawCell(canvas, bitmaps[i], gap + column * (cellSize + gap),
                    top + row * (cellSize + gap), cellSize);
        }
        return result;
    }
}
