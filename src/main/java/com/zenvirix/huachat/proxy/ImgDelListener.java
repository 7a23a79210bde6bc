package com.zenvirix.huachat.proxy;

/**
 * 删除图片的点击事件
 */

public interface ImgDelListener {
    /**
     * 删除图片
     */
    void delImg(int position);
}
