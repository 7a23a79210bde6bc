package com.zenvirix.appupdate.listener;

import java.io.File;

/**
 * Unlike FileCallback, errors arrive as a Throwable, and onCompleted returns a boolean to its
 * caller.
 */
public interface OnFileDownloadListener {
    /**
     * 下载开始监听
     */
    void onStart();

    /**
     * 下载进度监听
     *
     * @param progressFloat: 当前百分比
     * @param totalSize:     总大小
     */
    void onProgress(float progressFloat, long totalSize);

    /**
     * 下载完成监听处理接口
     *
     * @param downloadedFile: 已经下载好的文件对象
     */
    boolean onCompleted(File downloadedFile);

    /**
     * 下载异常监听处理接口
     *
     * @param throwable: 下载异常对象
     */
    void onError(Throwable throwable);
}
