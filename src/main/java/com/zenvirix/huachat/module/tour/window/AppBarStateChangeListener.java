package com.zenvirix.huachat.module.tour.window;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Turns AppBarLayout offset callbacks into a three-state signal. getScrollY receives every offset,
 * while onStateChanged fires only when the state actually changes. An offset of 0 means EXPANDED,
 * an absolute offset at or beyond getTotalScrollRange means COLLAPSED, and anything between means
 * IDLE.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts as IDLE, so a first callback at offset 0 reports EXPANDED, while a first callback
     * partway through reports nothing.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Runs before the state logic on every offset, including repeats that cause no transition.
        getScrollY(appBarLayout, i);
        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED, i);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED, i);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE, i);
            }
            mCurrentState = State.IDLE;
        }
    }

    public abstract void getScrollY(AppBarLayout appBarLayout, int scrollY);

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int scrollY);

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

}
