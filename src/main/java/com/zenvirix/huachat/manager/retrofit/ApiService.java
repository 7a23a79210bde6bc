/*
 * Retrofit interface for GETs to full URLs, each returned as an RxJava Observable of the raw
 * ResponseBody. @Streaming on downloadFile lets the body be read as a stream without buffering it
 * whole.
 */
package com.zenvirix.huachat.manager.retrofit;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 网络请求服务
 */
public interface ApiService {
    /**
     * get请求-接口
     */
    @GET
    Observable<ResponseBody> getRequest(@Url String url);

    /**
     * Each map entry becomes a query parameter on url.
     */
    @GET
    Observable<ResponseBody> getRequestWithForm(@Url String url, @QueryMap Map<String, String> args);

    /**
     * 下载文件
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

}
