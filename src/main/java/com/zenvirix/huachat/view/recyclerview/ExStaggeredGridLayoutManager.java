/*
 * Reports that the grid cannot scroll vertically, so the RecyclerView takes no vertical scroll
 * itself; spans and orientation work as in the standard staggered grid.
 */
package com.zenvirix.huachat.view.recyclerview;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A staggered grid laid out in full inside a scrolling parent: it does not scroll itself, the
 * parent scrolls it.
 */
public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public ExStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
