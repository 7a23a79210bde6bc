/*
 * Sends POST requests to its own fixed base address and wraps each JSON reply in an
 * HHSoftBaseResponse, in the same way as the other request helpers in this package. A fresh header
 * map with language and user agent is built per call. The String overload sends its parameters as
 * given. The Map overload and the file method add "v" with the app version, encode the map, and
 * then call the network helper. Each reply's code, msg and result are copied out and passed to
 * success.
 */
package com.zenvirix.huachat.manager.base;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftNetworkUtils;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.utils.SystemUtils;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * 商城-奢侈品接口请求返回数据基类
 *
 */

public class BaseMallLuxuryDataManager {
    /**
     * 基本请求
     */
    public static Call<String> requestResponse(String url, String params,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               BiConsumer<Call<String>, Throwable> error) {
        // Nothing is added to params here, so the caller's string must already carry the version
        // and any other fields the server expects.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", SystemUtils.getLang());
        headers.put("User-Agent", ConstantParam.USER_AGENT);
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_APP_KEY",
                "https://luxury-api.example/", url, params, headers, (call, result) -> {
                    // An unparsable body throws JSONException inside this callback, before success
                    // can run.
                    JSONObject object = new JSONObject(result);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    // A missing code becomes 0 and a missing msg or result becomes "", so an empty
                    // object {} produces code 0 with two empty strings.
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    response.result = object.optString("result");
                    // success receives the response whatever its code, leaving the check of
                    // response.code to the caller.
                    success.accept(call, response);
                }, error);
    }

    /**
     * 直接传入map
     */
    public static Call<String> requestResponse(String url, Map<String, String> params,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               BiConsumer<Call<String>, Throwable> error) {
        // put changes the caller's map and overwrites any existing "v"; passing null or a
        // read-only map fails here, before any request is built.
        params.put("v", SystemUtils.appVersionName());
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", SystemUtils.getLang());
        headers.put("User-Agent", ConstantParam.USER_AGENT);
        // The map is encoded only after the version is in it, so "v" is part of the parameter
        // string sent.
        String param = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(params,
                "YOUR_APP_KEY");
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_APP_KEY",
                "https://luxury-api.example/", url, param, headers, (call, result) -> {
                    JSONObject object = new JSONObject(result);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    response.result = object.optString("result");
                    success.accept(call, response);
                }, error);
    }

    /**
     * 获取指定路径HHSoftBaseResponse类型数据
     *
     * @param url     请求路径
     * @param params  请求参数
     * @param files   请求文件
     * @param success 成功回调
     * @param error   失败回调
     * @return Call
     */
    public static Call<String> requestResponseWithFile(String url, Map<String, String> params,
                                                       Map<String, String> files,
                                                       BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                       BiConsumer<Call<String>, Throwable> error) {
        params.put("v", SystemUtils.appVersionName());
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", SystemUtils.getLang());
        headers.put("User-Agent", ConstantParam.USER_AGENT);
        String param = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(params,
                "YOUR_APP_KEY");
        List<MultipartBody.Part> filesArray = new ArrayList<>();
        // With no files the list stays empty and the file request goes out with parameters only.
        if (files != null && files.size() > 0) {
            for (Map.Entry<String, String> entry : files.entrySet()) {
                // One part per entry, built from its key and value; their order follows the map's
                // iteration.
                filesArray.add(HHSoftNetworkUtils.toFileMultipartBodyPart(entry.getKey(), entry.getValue()));
            }
        }
        // Same reply handling as the form request, so a non-zero code still reaches success rather
        // than error.
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFileURLAsync("YOUR_APP_KEY",
                "https://luxury-api.example/", url, param, filesArray, headers, (call, result) -> {
                    JSONObject object = new JSONObject(result);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    response.result = object.optString("result");
                    success.accept(call, response);
                }, error);
    }
}
