/*
 * Sends form and multipart POST requests to one fixed base address and hands back
 * HHSoftBaseResponse objects. Each method puts the app version under "v" in the caller's map,
 * encodes the map, and builds new language and user-agent headers. The file method also converts
 * its files map into multipart parts. The JSON reply's code, msg and result are copied into the
 * response given to success, and transport failures are routed to error.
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
 * Plastic接口请求返回数据基类
 *
 */

public class BasePlasticDataManager {
    /**
     * @param url     请求路径
     * @param params  请求参数
     * @param success 成功回调
     * @param error   失败回调
     * @return Call
     */
    public static Call<String> requestResponse(String url, Map<String, String> params,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               BiConsumer<Call<String>, Throwable> error) {
        // The caller's map is changed in place; null or read-only maps fail here, and a
        // caller-supplied "v" is lost.
        params.put("v", SystemUtils.appVersionName());
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", SystemUtils.getLang());
        headers.put("User-Agent", ConstantParam.USER_AGENT);
        String param = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(params,
                "YOUR_APP_KEY");
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_APP_KEY",
                "https://plastic-api.example/", url, param, headers, (call, result) -> {
                    // A non-JSON body throws JSONException in this callback, so success never runs
                    // for it.
                    JSONObject object = new JSONObject(result);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    // Absent fields fall back to defaults: {"code":2} gives code 2, msg "" and
                    // result "".
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    response.result = object.optString("result");
                    // success gets every parsed reply, including ones with failure codes.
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
        // Without files the part list stays empty and the request is made anyway.
        if (files != null && files.size() > 0) {
            for (Map.Entry<String, String> entry : files.entrySet()) {
                // Each key and value becomes one part, ordered by the map's iteration.
                filesArray.add(HHSoftNetworkUtils.toFileMultipartBodyPart(entry.getKey(), entry.getValue()));
            }
        }
        // Passes both the encoded parameters and the parts; reply parsing is identical to the form
        // request.
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFileURLAsync("YOUR_APP_KEY",
                "https://plastic-api.example/", url, param, filesArray, headers, (call, result) -> {
                    JSONObject object = new JSONObject(result);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    response.result = object.optString("result");
                    success.accept(call, response);
                }, error);
    }
}
