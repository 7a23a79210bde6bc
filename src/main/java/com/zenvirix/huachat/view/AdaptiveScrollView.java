/*
 * Caps this scroll view's height at one sixth of the display height while keeping the width spec
 * it is given. The cap is rebuilt on every measure pass from the hosting Activity's window
 * metrics.
 */
package com.zenvirix.huachat.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

/**
 * 高度最多为屏高的1/6
 */
public class AdaptiveScrollView extends ScrollView {

    private Context mContext;

    public AdaptiveScrollView(Context context) {
        this(context, null);
    }

    public AdaptiveScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptiveScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept because onMeasure casts it to Activity to reach the window manager.
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {

            Display defaultDisplay = ((Activity) mContext).getWindowManager()
                    .getDefaultDisplay();
            DisplayMetrics metric = new DisplayMetrics();
            defaultDisplay.getMetrics(metric);
            // For example, a 1920-pixel-high display gives AT_MOST 320, so shorter content keeps
            // its own height and taller content scrolls inside 320 pixels.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(metric.heightPixels / 6,
                    MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
