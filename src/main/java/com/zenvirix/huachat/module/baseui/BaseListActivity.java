/*
 * Generic paged list screen. Subclasses provide the data (getListData), an adapter
 * (instanceAdapter), a page size and a click handler, assign mListView, and call initLinstener.
 * onPageLoad requests the page in mPageIndex: page 1 replaces mList and installs a new adapter,
 * while later pages append and notify. Pull-to-refresh resets to page 1, and reaching the end
 * while idle requests the next page if the last one was full. Optional scroll tracking turns the
 * list's scroll offset into a 0–255 alpha for subclasses.
 */
package com.zenvirix.huachat.module.baseui;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.view.pulltorefresh.HHSoftRefreshListView;
import com.zenvirix.huachat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * app 列表activity
 */
@SuppressWarnings("rawtypes")
public abstract class BaseListActivity<T> extends HHSoftUIBaseLoadActivity {
    protected HHSoftRefreshListView mListView;
    /**
     * 分页加载的时候用做判断是否正在加载
     */
    private boolean mIsLoading = false;
    /**
     * These three flags are read from the overridable hooks once in onCreate, so a hook's value
     * has no effect if it changes later.
     */
    private boolean mIsLoadMore = true;
    private boolean mIsRefresh = true;
    private boolean mIsScrollListener = true;
    private List<T> mList;
    private List<T> mTempList;
    protected BaseAdapter mAdapter;
    /**
     * 当前页数
     */
    private int mPageIndex = 1;
    /**
     * 定义（临时变量）为了判断是否能够进行加载更多
     */
    private int mVisibleCount = 0;
    /**
     * 当前列表获取条数
     */
    private int mPageCount = 0;

    /**
     * Called on every page-1 load with the shared mList, so the adapter and this class see the
     * same list.
     */
    protected abstract BaseAdapter instanceAdapter(List<T> list);

    /**
     * The callback should receive a List of T, or null on failure; null on page 1 shows the FAILED
     * state.
     */
    protected abstract void getListData(HHSoftCallBack callBack);

    protected abstract void itemClickListener(int position);

    /**
     * A page of exactly this size means more may follow; a shorter page ends paging and removes
     * the footer.
     */
    protected abstract int getPageSize();

    protected List<T> getPageListData() {
        return mList;
    }

    protected int getPageIndex() {
        return mPageIndex;
    }

    protected void setPageIndex(int index) {
        mPageIndex = index;
    }

    /**
     * setting page is load more
     */
    protected boolean isLoadMore() {
        return true;
    }

    /**
     * 父类中沒做处理，由子类实现
     */
    protected void onListViewScrollChangedListener(int scrollType,
                                                   float alpha) {
    }

    protected boolean isRefresh() {
        return true;
    }

    /**
     * 是否自己处理OnScrollListener
     */
    protected boolean isScrollListener() {
        return false;
    }

    /**
     * Measured height and top of one row, stored in recordSp under its adapter position for the
     * scroll offset sum.
     */
    private class ItemRecod {
        int height = 0;
        int top = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsLoadMore = isLoadMore();
        mIsRefresh = isRefresh();
        mIsScrollListener = isScrollListener();
    }

    @Override
    protected void onPageLoad() {
        // A call made while a request is running is ignored, so refresh and scroll cannot stack
        // requests; the flag is cleared in the callback.
        if (!mIsLoading) {
            mIsLoading = true;
            getListData(data -> {
                mTempList = (List<T>) data;
                mPageCount = mTempList == null ? 0 : mTempList.size();
                mIsLoading = false;
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
                // A short page removes the footer; for example, with a page size of 10 and 7 rows
                // returned, there is no next page.
                if (mListView != null && mListView.getFooterViewsCount() > 0
                        && getPageSize() != mPageCount) {
                    mListView.removeFooterView();
                }
                // A failure on page 1 replaces the screen with FAILED; on a later page only a
                // toast shows and the loaded rows stay.
                if (null == mTempList) {
                    if (1 == mPageIndex) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                    }
                } else if (mTempList.size() == 0) {
                    // An empty page 1 clears any earlier data and shows NODATA; an empty later
                    // page only shows the no-more-data toast.
                    if (mPageIndex == 1) {
                        if (mList == null) {
                            mList = new ArrayList<>();
                        } else {
                            mList.clear();
                        }
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(),
                                R.string.zenvirix_load_state_no_more_data);
                    }
                } else {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    if (mPageIndex == 1) {
                        if (mList == null) {
                            mList = new ArrayList<>();
                        } else {
                            mList.clear();
                        }
                        mList.addAll(mTempList);
                        // The footer is added only when the first page is full and no footer
                        // exists yet, and before setAdapter is called.
                        mAdapter = instanceAdapter(mList);
                        if (mIsLoadMore && mPageCount == getPageSize()
                                && mListView.getFooterViewsCount() == 0) {
                            mListView.addFooterView();
                        }
                        mListView.setAdapter(mAdapter);
                    } else {
                        mList.addAll(mTempList);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * 设置列表的刷新、滚动和点击监听
     */
    protected void initLinstener() {
        if (mIsRefresh) {
            mListView.setOnRefreshListener(() -> {
                mPageIndex = 1;
                onPageLoad();
            });
        }
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private SparseArray recordSp = new SparseArray(0);

            private int mCurrentfirstVisibleItem = 0;

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A next page is loaded only when no request is running, paging is on, the last
                // page was full, and every adapter row is visible. For example, with a page size
                // of 10, 10 rows, first visible 3 and 8 visible including 1 footer: 3+8-1 = 10
                // equals the count, so going idle loads page 2.
                if (!mIsLoading && mIsLoadMore
                        && mPageCount == getPageSize()
                        && mVisibleCount == mAdapter.getCount()) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        ++mPageIndex;
                        onPageLoad();
                    }
                }

            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                mListView.setFirstVisibleItem(firstVisibleItem);
                // Count of data rows up to the last visible one, with header and footer views
                // excluded, for comparison with the adapter count.
                mVisibleCount = firstVisibleItem + visibleItemCount
                        - mListView.getFooterViewsCount()
                        - mListView.getHeaderViewsCount();
                if (mIsScrollListener) {
                    onScrollChanged(view, firstVisibleItem, mCurrentfirstVisibleItem,
                            recordSp);
                }
            }
        });

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // A tap on a header only ends any refresh; a tap past the last data row, such as the
            // footer, is ignored.
            if (position < mListView.getHeaderViewsCount()) {
                mListView.onRefreshComplete();
                return;
            } else if (position <= mListView.getHeaderViewsCount()
                    + mList.size() - 1) {
                itemClickListener(position - mListView.getHeaderViewsCount());
            }
        });
    }

    /**
     * Records the top row's size and position, then maps the scroll offset h onto a state and an
     * alpha. h ≤ 0 gives (0, 0), h within the 48dp title height gives (1, 255·h/title), and
     * anything beyond gives (2, 255). For example, a 144px title and h = 72 give alpha 127.5.
     */
    private void onScrollChanged(AbsListView view, int firstVisibleItem,
                                 int currentfirstVisibleItem, SparseArray recordSp) {
        View itemView = view.getChildAt(0);
        if (itemView == null) {
            return;
        }
        ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
        if (null == itemRecord) {
            itemRecord = new ItemRecod();
        }
        itemRecord.height = itemView.getHeight();
        itemRecord.top = itemView.getTop();
        recordSp.append(firstVisibleItem, itemRecord);

        int h = getScrollY(firstVisibleItem, recordSp);
        int titleHeight = HHSoftDensityUtils.dip2px(getPageContext(), 48f);
        if (h <= 0) {
            onListViewScrollChangedListener(0, 0);
        } else if (h > 0 && h <= titleHeight) {
            float scale = (float) h / titleHeight;
            onListViewScrollChangedListener(1, 255 * scale);
        } else {
            onListViewScrollChangedListener(2, 255);
        }
    }

    /**
     * Adds the recorded heights of the rows above the first visible one and subtracts that row's
     * top, which is negative when it is partly scrolled off. For example, rows 0 and 1 at 100px
     * each and row 2 at top -30 give 230.
     */
    private int getScrollY(int firstVisibleItem, SparseArray recordSp) {
        int height = 0;
        for (int i = 0; i < firstVisibleItem; i++) {
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            // 快速滑动时可能跳过某些条目，没有记录的条目不计入高度
            if (itemRecod != null) {
                height += itemRecod.height;
            }
        }
        ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
        if (null == itemRecord) {
            itemRecord = new ItemRecod();
        }
        return height - itemRecord.top;
    }
}
