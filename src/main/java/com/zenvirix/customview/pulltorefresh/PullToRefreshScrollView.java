/*
 * Supplies an ObservableScrollView as the refreshable view and reports it ready for a pull only
 * when it cannot scroll further up, so a pull begins only at the top of the content.
 */
package com.zenvirix.customview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh around an {@link ObservableScrollView}; the children given in a layout go into
 * the scroll view.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ObservableScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ObservableScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ObservableScrollView(context, null);
    }

    @Override
    protected boolean isReadyForPull() {
        // canScrollVertically(-1) is true while there is content above, so its negation means the
        // view is at its top.
        return !getRefreshableView().canScrollVertically(-1);
    }
}
