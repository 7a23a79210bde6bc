package com.zenvirix.appupdate;

import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.util.Map;

import retrofit2.Call;

/**
 * 升级检测和下载使用的网络框架
 */
public interface UpdateNetworkManager {
    /**
     * 异步get方法接口，提供给check url的get方法，功能单一
     *
     * @param url      : url
     * @param paramMap : 参数表
     * @param callback : 请求结果回调
     */
    void asyncGet(String url, Map<String, String> paramMap, Callback callback);

    /**
     * 异步Post方法接口，提供给check url的post方法，可对请求头和请求体进行精细控制
     *
     * @param url          : app服务器最新版本信息的url
     * @param methodName:  调用方法
     * @param headerMap:   请求头参数
     * @param paramMap:    请求体参数
     * @param onSuccess:   成功回调
     * @param onError:     失败回调
     */
    void asyncPost(String url, String methodName,
                   Map<String, String> headerMap, Map<String, String> paramMap,
                   BiConsumer<Call<String>, String> onSuccess,
                   BiConsumer<Call<String>, Throwable> onError);

    /**
     * 下载接口
     *
     * @param path           : 下载url
     * @param targetFilePath : 文件存放位置
     * @param fileName       : 文件名
     * @param callback       : 下载过程监听回调
     */
    void download(String path, String targetFilePath, String fileName, FileCallback callback);

    /**
     * UpdateManager ends a check from either method, so each request should call exactly one of
     * them, once.
     */
    interface Callback {
        void onResponse(String response);

        void onError(String errorMsg);
    }

    /**
     * Download listener for download(). Each progress report carries the total size alongside the
     * progress value.
     */
    interface FileCallback {
        void onBefore();

        void onProgress(float progress, long total);

        void onResponse(File file);

        void onError(String errorMsg);
    }
}
