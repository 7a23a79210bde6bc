/*
 * Builds a centred horizontal strip of small round views and repaints them so only the one at the
 * selected index has the selected colour; addChild builds the strip and setSelectPosition moves
 * the highlight.
 */
package com.zenvirix.huachat.view.emoticon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of page dots under a pager: one dot a page, the current page's dot dark.
 */
public class SelectCircleView extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#666666");
    private static final int COLOR_NORMAL = Color.parseColor("#CCCCCC");

    public SelectCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Adds count dots, the first one selected.
     */
    public void addChild(int count) {
        // Dots are 6dp square with half a dot's margin on each side, so neighbours sit one dot
        // apart; at density 2 that is 12px dots with 12px gaps.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        // New dots are appended after any already there.
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        setSelectPosition(0);
    }

    public void setSelectPosition(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // An index outside 0..count-1 leaves every dot in the normal colour.
            circle.setColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            getChildAt(i).setBackground(circle);
        }
    }
}
