package com.zenvirix.huachat.proxy;

import android.view.View;

/**
 * Recycler item点击事件
 */

public interface IRecyclerViewClickListener {
    /**
     * item点击事件
     *
     * @param position 位置
     */
    void onItemClick(int position, View v);

    /**
     * item长按事件
     *
     * @param position 位置
     */
    void onItemLongClick(int position, View v);
}
