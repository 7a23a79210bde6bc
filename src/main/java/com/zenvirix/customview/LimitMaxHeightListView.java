/*
 * Caps a ListView's measured height at a configurable maximum. The cap is read from the
 * listViewMaxHeight attribute or set in code.
 */
package com.zenvirix.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

public class LimitMaxHeightListView extends ListView {
    /**
     * Stored in pixels, with 100 as the default when no attribute is given.
     */
    private int mMaxHeight = 100;

    public LimitMaxHeightListView(Context context) {
        this(context, null);
    }

    public LimitMaxHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unused")
    public LimitMaxHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LimitMaxHeightListView, 0, defStyleAttr);
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.LimitMaxHeightListView_listViewMaxHeight) {
                // getDimension converts the attribute's unit to pixels, and the cast drops the
                // fraction.
                mMaxHeight = (int) a.getDimension(attr, 100);
                Log.i("viewlog", "mMaxHeight==" + mMaxHeight);
            }
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = measureSize;
        // The cap applies only when it lies between 0 and the offered size, and it also turns the
        // mode into AT_MOST. For example, an offered 800 with a max of 300 measures at most 300. A
        // max of 900 leaves the spec unchanged, and -1 turns the cap off.
        if (mMaxHeight <= measureSize && mMaxHeight > -1) {
            height = mMaxHeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The value is in pixels. No layout is requested, so it takes effect at the next measure pass.
     */
    public void setmMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }
}
