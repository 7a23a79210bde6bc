/*
 * Callback that an album item in BaseImageAdapter invokes with its holder, adapter position and
 * image id.
 */
package com.zenvirix.huachat.proxy;

import com.zenvirix.huachat.adapter.BaseImageAdapter;

/**
 * 相册Adapter的item点击事件
 *
 * @see com.zenvirix.huachat.adapter.BaseImageAdapter
 */

public interface BaseAlbumItemClickListener {
    void onItemClicked(BaseImageAdapter.BaseAlbumHolder holder, int position, int imgID);
}
