package com.zenvirix.appupdate.proxy;

import com.zenvirix.appupdate.listener.OnFileDownloadListener;
import com.zenvirix.appupdate.model.HHSoftAppUpdateInfo;

/**
 * 负责下载更新包
 */
public interface IUpdateDownloader {
    /**
     * 开始下载新版
     *
     * @param info     : 新app的升级信息
     * @param listener ：下载事件回调
     */
    void startDownload(HHSoftAppUpdateInfo info, OnFileDownloadListener listener);

    /**
     * 后台下载
     */
    void backgroundDownload();

    /**
     * 取消下载
     */
    void cancelDownload();
}
