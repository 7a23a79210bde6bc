package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Replacement for the SmartRefreshLayout 1.x library's load-more listener: told when the user pulls
 * up at the end of the content, or reaches it with auto load-more on.
 */
public interface OnLoadMoreListener {

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
