/*
 * A swipe-refresh list that measures to its full content height, as the other AtMost views do.
 * During a drag it asks its parent to stop intercepting touches once horizontal travel passes 8
 * pixels. The down position is kept in fields and compared on each move, and every event still
 * goes on to the superclass.
 */
package com.zenvirix.huachat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenvirix.huachat.view.swipe.SwipeRefreshListView;

/**
 * 设置listView超过屏幕内容铺满的问题
 */
public class HHAtMostSwipeListView extends SwipeRefreshListView {
    private float x_tmp1;
    private float y_tmp1;
    private float x_tmp2;
    private float y_tmp2;
    private float lastY = 0;

    public HHAtMostSwipeListView(Context context) {
        super(context);
    }

    public HHAtMostSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HHAtMostSwipeListView(Context context, AttributeSet attrs, int styleID) {
        super(context, attrs, styleID);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height bound is replaced by the largest size a spec can carry, so all rows
        // are laid out.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x_tmp1 = x;
                y_tmp1 = y;
                break;
            case MotionEvent.ACTION_MOVE:
                x_tmp2 = x;
                y_tmp2 = y;
                // 横向滑动时不让父控件拦截事件
                if (x_tmp1 != 0 && y_tmp1 != 0) {
                    // Catches leftward travel. For example, down at x=100 and a move at x=91 is 9
                    // pixels, which is over 8, so the parent stops intercepting.
                    if (x_tmp1 - x > 8) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // x_tmp2 equals x here, so this catches rightward travel past 8 pixels.
                    // Vertical travel is never checked, so the parent can still intercept vertical
                    // drags.
                    if (x_tmp2 - x_tmp1 > 8) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
