/*
 * Drives a paged list in a fragment through one loading path, onPageLoad, which is reached from
 * the load view, from pull to refresh (page 1) and from scrolling to the end (next page).
 * pageIndex says which page getListData fetches and whether its rows replace or extend the list.
 * pageCount, the size of the last page returned, decides whether the footer stays and whether
 * scrolling loads more. isLoading keeps loads from overlapping. The list view is built in
 * onCreate(), which the base fragment calls once, after initPage has made the load view manager.
 */
package com.zenvirix.hhsoftlibrarykit.ui;

import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.zenvirix.hhsoftlibrarykit.R;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.view.pulltorefresh.HHSoftRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that shows a paged list of T in a pull-to-refresh list view. The fragment hands one
 * page of rows (for {@link #getPageIndex()}) to the callback of
 * {@link #getListData(HHSoftCallBack)}: a list, an empty list when there are no (more) rows, or
 * null when the request failed. Page 1 replaces the rows and makes the adapter through
 * {@link #instanceAdapter(List)}; later pages are appended. A full page (as many rows as
 * {@link #getPageSize()}) shows the load-more footer, and scrolling to it loads the next page.
 */
public abstract class HHSoftUIBaseListFragment<T> extends HHSoftUIBaseLoadFragment {
    private HHSoftRefreshListView listView;
    private List<T> list;
    private BaseAdapter adapter;
    /**
     * The page being loaded, from 1.
     */
    private int pageIndex = 1;
    /**
     * The rows of the last page that came back.
     */
    private int pageCount = 0;
    /**
     * Data rows up to the bottom of the screen.
     */
    private int visibleCount = 0;
    /**
     * True from a load's start until its callback; both the refresh listener and the scroll
     * listener check it.
     */
    private boolean isLoading = false;
    /**
     * Cached copy of isLoadMore(), taken once so the scroll listener does not call the override on
     * every scroll event.
     */
    private boolean isLoadMore = true;

    /**
     * Fetches the rows of page {@link #getPageIndex()} and hands them (or null) to the callback.
     */
    protected abstract void getListData(HHSoftCallBack callBack);

    /**
     * Called when page 1 arrives. The adapter keeps the given list, so later pages show through
     * notifyDataSetChanged.
     */
    protected abstract BaseAdapter instanceAdapter(List<T> list);

    /**
     * A tap on a row; the position is the row's index in {@link #getPageListData()}.
     */
    protected abstract void itemClickListener(int position);

    /**
     * A page with exactly this many rows means more may follow; a shorter one ends paging.
     */
    protected abstract int getPageSize();

    /**
     * Whether pull to refresh is on; read once in onCreate().
     */
    protected boolean isRefresh() {
        return true;
    }

    /**
     * Whether full pages are followed by loading the next; read once in onCreate().
     */
    protected boolean isLoadMore() {
        return true;
    }

    protected HHSoftRefreshListView getPageListView() {
        return listView;
    }

    protected List<T> getPageListData() {
        return list;
    }

    protected int getPageIndex() {
        return pageIndex;
    }

    protected void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * Puts the list view in the container; fragments call it first in their own onCreate().
     */
    @Override
    protected void onCreate() {
        // Read before the listeners are set; later changes to the override's answer are not seen.
        isLoadMore = isLoadMore();
        listView = new HHSoftRefreshListView(getPageContext());
        // containerView() exists here because HHSoftUIBaseFragment inflates the layout before it
        // calls onCreate().
        containerView().addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (isRefresh()) {
            listView.setOnRefreshListener(() -> {
                // A refresh starts again from page 1, so its rows replace the list.
                if (isLoading) {
                    listView.onRefreshComplete();
                    return;
                }
                // Back to 1 so getListData fetches the first page and the callback replaces the
                // rows rather than appending them.
                pageIndex = 1;
                onPageLoad();
            });
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads when scrolling stops with the last data row on screen, after
                // a full page, while nothing is loading.
                if (!isLoading && isLoadMore && pageCount == getPageSize() && adapter != null
                        && visibleCount == adapter.getCount()
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The index moves on before the load; a failed page sets pageCount to 0, which
                    // stops scroll loading until a refresh resets the index.
                    ++pageIndex;
                    onPageLoad();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                listView.setFirstVisibleItem(firstVisibleItem);
                // Footer and header views are removed from the count so it matches data rows only,
                // the same units as adapter.getCount().
                visibleCount = firstVisibleItem + visibleItemCount - listView.getFooterViewsCount()
                        - listView.getHeaderViewsCount();
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            int headerCount = listView.getHeaderViewsCount();
            // Positions count header views first, so a tap at position 2 with one header is row 1;
            // header and footer taps fall outside the range and are ignored.
            if (list != null && position >= headerCount && position < headerCount + list.size()) {
                itemClickListener(position - headerCount);
            }
        });
    }

    @Override
    protected void onPageLoad() {
        // A load asked for while one runs is dropped, so pages never load over each other.
        if (isLoading) {
            return;
        }
        // Set before getListData; only the callback clears it, so a request that never calls back
        // blocks every later load.
        isLoading = true;
        getListData(data -> {
            // The untyped callback value is cast without a check; a value that is not a List fails
            // with a ClassCastException here.
            List<T> pageList = (List<T>) data;
            isLoading = false;
            // A failed request counts as zero rows, which removes the footer and stops scroll
            // loading.
            pageCount = pageList == null ? 0 : pageList.size();
            // The refresh indicator stops on every outcome.
            listView.onRefreshComplete();
            // Example with a page size of 20: a page of 13 rows removes the footer, and pageCount
            // at 13 keeps the scroll listener from loading again.
            if (pageCount != getPageSize()) {
                listView.removeFooterView();
            }
            if (pageList == null) {
                // A failed first page shows the failed view; a failed later page keeps the rows.
                if (1 == pageIndex) {
                    // The load view manager shows the failed view; going back to LOADING from it
                    // runs onPageLoad again for page 1.
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
            } else if (pageList.size() == 0) {
                if (1 == pageIndex) {
                    // An empty first page clears any rows left from an earlier load and notifies
                    // an existing adapter, so stale rows are not shown under the no-data state.
                    if (list == null) {
                        list = new ArrayList<>();
                    } else {
                        list.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    // Reached when the previous page was exactly full and no rows followed; the
                    // rows already shown stay.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.zenvirix_load_state_no_more_data);
                }
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                if (1 == pageIndex) {
                    if (list == null) {
                        list = new ArrayList<>();
                    } else {
                        // Cleared in place, so the list object handed out by getPageListData stays
                        // the same one.
                        list.clear();
                    }
                    list.addAll(pageList);
                    // Every first page, including one after a refresh, gets a new adapter over the
                    // same list.
                    adapter = instanceAdapter(list);
                    if (isLoadMore && pageCount == getPageSize()) {
                        // The footer is added before setAdapter, so the adapter is set with the
                        // footer in place.
                        listView.addFooterView();
                    }
                    listView.setAdapter(adapter);
                } else {
                    // The adapter holds this same list, so appending and notifying shows the new
                    // rows.
                    list.addAll(pageList);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
