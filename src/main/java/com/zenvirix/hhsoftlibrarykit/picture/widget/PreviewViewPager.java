/*
 * Wraps both of ViewPager's touch entry points in the same guard, so a pointer error on either
 * path drops only that one event.
 */
package com.zenvirix.hhsoftlibrarykit.picture.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the full-screen picture browsers. Its pages zoom with two fingers, and ViewPager
 * can lose track of a pointer when a zoom gesture ends on a page: that IllegalArgumentException is
 * taken as "not handled" instead of closing the browser.
 */
public class PreviewViewPager extends ViewPager {

    public PreviewViewPager(Context context) {
        super(context);
    }

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // By not intercepting, the pager leaves the event to the child page, and the zoomable
            // view keeps the gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // The exception stops here and the event counts as unhandled, instead of the exception
            // leaving the dispatch.
            return false;
        }
    }
}
