/*
 * A list view that measures to the full height of all its items instead of scrolling within the
 * height its parent offers.
 */
package com.zenvirix.huachat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 设置listView超过屏幕自动铺满的问题
 */
public class HHAtMostListView extends ListView {
    public HHAtMostListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HHAtMostListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHAtMostListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced by AT_MOST Integer.MAX_VALUE >> 2, the largest size
        // a spec can hold, so every item is measured and summed.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only delegates, so scrolling behaves as in a plain ListView.
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
