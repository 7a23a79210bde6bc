/*
 * Reports clicks on views inside an adapter item, with or without the clicked view's id.
 */
package com.zenvirix.huachat.proxy;

import android.view.View;

/**
 * Adapter中item接口
 */

public interface IAdapterViewClickListener {
    /**
     * 点击事件
     */
    void adapterClickListener(int position, int viewId, View view);

    void adapterClickListener(int position, View view);
}
