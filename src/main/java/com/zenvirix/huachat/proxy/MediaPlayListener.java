package com.zenvirix.huachat.proxy;

/**
 * 媒体播放Listener接口
 */

public interface MediaPlayListener {
    /**
     * 异步操作 前期工作操作
     */
    void onPreExecute();

    /**
     * 异步操作 完成后操作
     */
    void onPostExecute(Object o);

    /**
     * 播放错误
     */
    void onError();
}
