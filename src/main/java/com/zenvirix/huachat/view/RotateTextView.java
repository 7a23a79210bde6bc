/*
 * Draws ordinary text view content on a canvas turned a fixed angle about the view's centre,
 * leaving measuring and layout untouched.
 */
package com.zenvirix.huachat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text drawn turned 45 degrees to the left about its centre, like a stamp over a list row.
 */
public class RotateTextView extends AppCompatTextView {

    private static final float DEGREES = -45;

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring keeps the rotation from reaching anything drawn after this view.
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
