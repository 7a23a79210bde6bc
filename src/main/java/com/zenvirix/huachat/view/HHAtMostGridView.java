/*
 * A grid view that reports the full height of all its rows instead of scrolling within the space
 * its parent offers.
 */
package com.zenvirix.huachat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 设置gridView超过屏幕自动铺满的问题
 */
public class HHAtMostGridView extends GridView {
    public HHAtMostGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HHAtMostGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHAtMostGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the size bits a measure spec leaves beside its two mode
        // bits. It replaces the parent's height spec, so the grid measures every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
