/*
 * Shared request helpers that take the base URL from the caller, plus a file downloader. The two
 * request methods add the app version to the caller's parameter map and convert it to a parameter
 * string. They attach Accept-Language and User-Agent headers, post through HHSoftNetworkUtils, and
 * wrap each JSON reply's code, msg and result in an HHSoftBaseResponse for onNext. downloadFile
 * streams a response body to a local file through StreamUtils on an RxJava chain. It reports the
 * outcome to a DownloadListener and can register the file with the album.
 */
package com.zenvirix.huachat.manager.base;

import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitManager;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftNetworkUtils;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.manager.retrofit.ApiService;
import com.zenvirix.huachat.manager.retrofit.RxSchedulerHepler;
import com.zenvirix.huachat.module.index.HuaChatApplication;
import com.zenvirix.huachat.proxy.DownloadListener;
import com.zenvirix.huachat.utils.StreamUtils;
import com.zenvirix.huachat.utils.SystemUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.Call;

public class BaseDataManager {

    private static final String TAG = "BaseDataManager";

    /**
     * Posts requestParamsMap to interFaceName under baseUrl. The result arrives asynchronously
     * through onNext or onError, and the returned Call lets the caller cancel.
     */
    public static Call<String> requestResponse(String baseUrl, String interFaceName,
                                               Map<String, String> requestParamsMap,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onNext,
                                               BiConsumer<Call<String>, Throwable> onError) {
        // Writes into the caller's map, replacing any existing "v", before conversion so the
        // version is part of the parameter string.
        requestParamsMap.put("v", SystemUtils.appVersionName());
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Accept-Language", SystemUtils.getLang());
        headersMap.put("User-Agent", ConstantParam.USER_AGENT);
        String paraPasameterByMap = HHSoftNetworkUtils.getInstance()
                .getDefaultParaParameterByMap(requestParamsMap, "YOUR_SIGN_KEY");
        Call<String> call = HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_SIGN_KEY",
                baseUrl, interFaceName, paraPasameterByMap, headersMap, (call1, s) -> {
                    // The reply body must be JSON. optInt gives 0 and optString gives "" for
                    // missing keys, and a nested result object is kept as its JSON text for the
                    // caller to parse.
                    JSONObject object = new JSONObject(s);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    response.result = object.optString("result");
                    onNext.accept(call1, response);
                }, onError);
        return call;
    }

    /**
     * Works like requestResponse but posts as multipart, adding one file part per fileMap entry
     * alongside the parameter string.
     */
    public static Call<String> requestResponseWithFile(String baseUrl, String interFaceName,
                                                       Map<String, String> requestParamsMap,
                                                       Map<String, String> fileMap,
                                                       BiConsumer<Call<String>, HHSoftBaseResponse> onNext,
                                                       BiConsumer<Call<String>, Throwable> onError) {
        requestParamsMap.put("v", SystemUtils.appVersionName());
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Accept-Language", SystemUtils.getLang());
        headersMap.put("User-Agent", ConstantParam.USER_AGENT);
        String paraPasameterByMap = HHSoftNetworkUtils.getInstance()
                .getDefaultParaParameterByMap(requestParamsMap, "YOUR_SIGN_KEY");
        List<MultipartBody.Part> parts = new ArrayList<>();
        // A null or empty fileMap leaves parts empty, and the request still goes through the file
        // endpoint carrying only the parameters.
        if (fileMap != null && fileMap.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = fileMap.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Each entry's key and value go to toFileMultipartBodyPart in that order, and
                // parts follow the map's iteration order.
                MultipartBody.Part part = HHSoftNetworkUtils.toFileMultipartBodyPart(entry.getKey(), entry.getValue());
                parts.add(part);
            }
        }
        Call<String> call = HHSoftNetworkUtils.getInstance().defaultPostRequestFileURLAsync("YOUR_SIGN_KEY",
                baseUrl, interFaceName, paraPasameterByMap, parts, headersMap, (call1, s) -> {
                    JSONObject object = new JSONObject(s);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    response.result = object.optString("result");
                    onNext.accept(call1, response);
                }, onError);
        return call;
    }

    /**
     * @param url      地址
     * @param fileName 文件名
     * @param listener 下载监听
     */
    public static void downloadFile(String url, String fileName, DownloadListener listener) {
        // Defaults to updating the album after a successful download.
        downloadFile(true, url, fileName, listener);
    }

    /**
     * @param isUpdataAlbum 是否更新相册
     * @param url           地址
     * @param fileName      文件名
     * @param listener      下载监听
     */
    public static void downloadFile(boolean isUpdataAlbum, String url, String fileName, DownloadListener listener) {
        // A new ApiService is created from HHSoftRetrofitManager on every call, with a fixed base
        // URL.
        ApiService downloadListenerService = HHSoftRetrofitManager.getInstance().create("https://mnapi.chat-service.example/",
                ApiService.class);
        Observable<String> stringObservable = downloadListenerService.downloadFile(url)
                .map(responseBody -> {
                            // Writes the body to fileName using its content length and passes the
                            // listener along. The map step emits fileName on success and an empty
                            // string when the write reports failure, so onNext can tell the two
                            // apart.
                            boolean writtenToDisk = StreamUtils.writeStreamToFileWithListener(responseBody.byteStream(), fileName, responseBody.contentLength(), listener);
                            return writtenToDisk ? fileName : "";
                        }
                );
        // Nothing is fetched until this subscribe call; the threading of the callbacks is set by
        // RxSchedulerHepler.ioToMain.
        stringObservable.compose(RxSchedulerHepler.ioToMain()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.i(TAG, "onSubscribe==");
            }

            @Override
            public void onNext(String s) {
                Log.i(TAG, "onNext==" + s);
                // With a null listener the file is still written, but no outcome is reported.
                if (listener != null) {
                    // An empty value is the write-failure marker from the map step and is reported
                    // as onError with an empty message.
                    if (TextUtils.isEmpty(s)) {
                        listener.onError("");
                    } else {
                        // The album is updated only after a successful write, and only when
                        // isUpdataAlbum is true.
                        if (isUpdataAlbum) {
                            SystemUtils.updateImageForAlbum(HuaChatApplication.getInstance().getApplicationContext(),
                                    fileName);
                        }
                        listener.onCompleted();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors thrown while fetching or writing are logged and passed on to the listener.
                Log.i(TAG, "onError==" + Log.getStackTraceString(e));
                if (listener != null) {
                    listener.onError("");
                }
            }

            // Left empty because completion is already reported to the listener from onNext.
            @Override
            public void onComplete() {

            }
        });
    }
}
