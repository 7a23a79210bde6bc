package com.zenvirix.huachat.proxy;

/**
 * 下载Listener接口
 */

public interface DownloadListener {
    /**
     * 下载完成
     */
    void onCompleted();

    /**
     * 下载进度
     */
    void onProgress(int process);

    /**
     * 下载失败
     */
    void onError(String msg);
}
