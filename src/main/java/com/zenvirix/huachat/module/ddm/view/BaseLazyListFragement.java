/*
 * Taps reach the subclass through itemClickListener; loads go through onPageLoad, which checks
 * visibility first, and setUserVisibleHint, which runs a load left waiting.
 */
package com.zenvirix.huachat.module.ddm.view;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;

/**
 * A paged list fragment for a ViewPager page: a load asked for while the page is not the one
 * shown waits, and runs when the page becomes visible. Pages kept alive off screen so load only
 * once the user turns to them.
 */
public abstract class BaseLazyListFragement<T> extends HHSoftUIBaseListFragment<T> {
    /**
     * A load was asked for while the page was hidden.
     */
    private boolean loadWaiting = false;

    /**
     * A tap on a row; the position is the row's index in {@link #getPageListData()}.
     */
    protected abstract void onItemClickListener(int position);

    @Override
    protected void itemClickListener(int position) {
        onItemClickListener(position);
    }

    @Override
    protected void onPageLoad() {
        if (!getUserVisibleHint()) {
            // Several hidden requests set the same flag, so they add up to one load later.
            loadWaiting = true;
            return;
        }
        super.onPageLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Super runs first so the stored hint already holds the new value.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && loadWaiting) {
            // Cleared before loading so a later hint change does not load again.
            loadWaiting = false;
            super.onPageLoad();
        }
    }
}
