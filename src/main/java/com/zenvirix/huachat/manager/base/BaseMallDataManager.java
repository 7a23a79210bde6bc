/*
 * Sends POST requests to one fixed base address and turns each JSON reply into an
 * HHSoftBaseResponse for the caller's success callback. Every method builds a fresh header map
 * with the current language and the app user agent, then passes the path, a parameter string and
 * both callbacks to the shared HHSoftNetworkUtils instance. The Map overloads add the app version
 * under "v" and encode the map first. The String overloads send the caller's string as given. All
 * four parse the reply the same way and hand failures straight to the error callback.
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
 * 商城接口请求返回数据基类
 *
 */

public class BaseMallDataManager {
    /**
     * 获取商城HHSoftBaseResponse类型数据
     *
     * @param url     请求路径
     * @param params  请求参数
     * @param success 成功回调
     * @param error   失败回调
     * @return Call
     */
    public static Call<String> requestResponse(String url, Map<String, String> params,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               BiConsumer<Call<String>, Throwable> error) {
        // The version is written into the caller's own map, so the map must be non-null and
        // writable, and any "v" the caller set is replaced; for example {"page":"1"} becomes
        // {"page":"1","v":<version name>} before encoding.
        params.put("v", SystemUtils.appVersionName());
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", SystemUtils.getLang());
        headers.put("User-Agent", ConstantParam.USER_AGENT);
        // Encoding runs after "v" is added, so the version ends up inside the encoded string.
        String param = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(params,
                "YOUR_APP_KEY");
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_APP_KEY",
                "https://mall-api.example/", url, param, headers, (call, result) -> {
                    // A body that is not valid JSON makes this constructor throw JSONException,
                    // and the success callback is then never reached.
                    JSONObject object = new JSONObject(result);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    // optInt and optString do not throw on missing keys: an absent or non-numeric
                    // code gives 0, and an absent msg or result gives an empty string, so
                    // {"code":1,"msg":"ok"} yields code 1, msg "ok", result "".
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    // result is stored as text; if the reply holds an object or array here, its
                    // JSON text is kept for the caller to parse further.
                    response.result = object.optString("result");
                    // Success is called for every reply that parses, whatever its code, so callers
                    // must check response.code themselves.
                    success.accept(call, response);
                }, error);
    }

    /**
     * Works like the Map overload, but param is sent unchanged: no "v" is added and no encoding
     * runs, so the caller must supply the complete parameter string.
     */
    public static Call<String> requestResponse(String url, String param,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", SystemUtils.getLang());
        headers.put("User-Agent", ConstantParam.USER_AGENT);
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_APP_KEY",
                "https://mall-api.example/", url, param, headers, (call, result) -> {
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
        // A null or empty files map leaves the list empty, and the file request is still made with
        // no parts.
        if (files != null && files.size() > 0) {
            for (Map.Entry<String, String> entry : files.entrySet()) {
                // Each entry's key and value become one multipart part, in the map's iteration
                // order, which a HashMap does not fix.
                filesArray.add(HHSoftNetworkUtils.toFileMultipartBodyPart(entry.getKey(), entry.getValue()));
            }
        }
        // Uses the file variant of the POST helper, passing the parts alongside the encoded
        // parameters; reply handling matches requestResponse.
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFileURLAsync("YOUR_APP_KEY",
                "https://mall-api.example/", url, param, filesArray, headers, (call, result) -> {
                    JSONObject object = new JSONObject(result);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    response.result = object.optString("result");
                    success.accept(call, response);
                }, error);
    }

    /**
     * Takes a ready parameter string as the String overload of requestResponse does, so no "v" is
     * added, while files become parts as in the Map overload.
     */
    public static Call<String> requestResponseWithFile(String url, String param, Map<String, String> files,
                                                       BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                       BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", SystemUtils.getLang());
        headers.put("User-Agent", ConstantParam.USER_AGENT);
        List<MultipartBody.Part> filesArray = new ArrayList<>();
        if (files != null && files.size() > 0) {
            for (Map.Entry<String, String> entry : files.entrySet()) {
                filesArray.add(HHSoftNetworkUtils.toFileMultipartBodyPart(entry.getKey(), entry.getValue()));
            }
        }
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFileURLAsync("YOUR_APP_KEY",
                "https://mall-api.example/", url, param, filesArray, headers, (call, result) -> {
                    JSONObject object = new JSONObject(result);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    response.result = object.optString("result");
                    success.accept(call, response);
                }, error);
    }
}
