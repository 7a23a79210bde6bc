package com.scwang.smartrefresh.layout.api;

/**
 * Replacement for the SmartRefreshLayout 1.x library's RefreshLayout interface: what a refresh or
 * load-more listener may end.
 */
public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();
}
