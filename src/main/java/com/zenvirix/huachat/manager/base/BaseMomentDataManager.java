/*
 * Sends form and multipart POST requests to one fixed base address and returns replies as
 * HHSoftBaseResponse objects. Both methods add the app version under "v" to the caller's map,
 * encode it, and build fresh language and user-agent headers. The file method additionally turns
 * each entry of its files map into a multipart part. Replies are parsed into code, msg and result
 * and handed to success, while failures go to error.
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
 * 朋友圈接口请求返回数据基类
 *
 */

public class BaseMomentDataManager {
    public static Call<String> requestResponse(String url, Map<String, String> params,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               BiConsumer<Call<String>, Throwable> error) {
        // Mutates the caller's map: a "v" the caller set is overwritten, and a null or read-only
        // map fails at this point.
        params.put("v", SystemUtils.appVersionName());
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", SystemUtils.getLang());
        headers.put("User-Agent", ConstantParam.USER_AGENT);
        String param = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(params,
                "YOUR_APP_KEY");
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_APP_KEY",
                "https://moment-api.example/", url, param, headers, (call, result) -> {
                    // If the body is not JSON, the constructor throws and the success callback is
                    // skipped.
                    JSONObject object = new JSONObject(result);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    // Missing keys do not throw: {"msg":"x"} gives code 0, msg "x" and result "".
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    response.result = object.optString("result");
                    // No check on code is made before this call, so error codes also arrive
                    // through success.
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
        // Null and empty maps both give an empty part list; the request is still sent.
        if (files != null && files.size() > 0) {
            for (Map.Entry<String, String> entry : files.entrySet()) {
                // Each key and value pair becomes one part, in whatever order the map iterates.
                filesArray.add(HHSoftNetworkUtils.toFileMultipartBodyPart(entry.getKey(), entry.getValue()));
            }
        }
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFileURLAsync("YOUR_APP_KEY",
                "https://moment-api.example/", url, param, filesArray, headers, (call, result) -> {
                    JSONObject object = new JSONObject(result);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    response.result = object.optString("result");
                    success.accept(call, response);
                }, error);
    }
}
