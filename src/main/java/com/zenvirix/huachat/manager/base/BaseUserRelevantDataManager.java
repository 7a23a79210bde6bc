/*
 * Offers three ways to POST to the same service and unwrap its JSON reply. The first takes a
 * parameter string built by the caller, the second a map that gets the app version and is encoded
 * here, and the third that map plus files sent as multipart parts. Each adds Accept-Language and
 * User-Agent headers and hands the request to HHSoftNetworkUtils with a success lambda and
 * errCallBack. Each returns the Call so the caller can cancel it. All three lambdas read code, msg
 * and result the same way before calling consumer.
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

public class BaseUserRelevantDataManager {

    /**
     * 请求数据
     *
     * @param consumer      成功接口
     * @param errCallBack   失败接口
     */
    public static Call<String> requestResponse(String urlPath, String parameter,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                               BiConsumer<Call<String>, Throwable> errCallBack) {
        // This overload does no encoding and adds no "v", so the string must already be in the
        // form the service expects, for example the output of getDefaultParaParameterByMap.
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", SystemUtils.getLang());
        headers.put("User-Agent", ConstantParam.USER_AGENT);
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_MD5_KEY",
                "https://api.service.example/", urlPath, parameter, headers, (call, response) -> {
                    // optInt yields 0 for a missing code and optString yields "" for a missing msg
                    // or result. A result holding a nested object or array arrives as its JSON
                    // text. A body that is not a JSON object throws here and consumer is skipped.
                    JSONObject responseJson = new JSONObject(response);
                    HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                    baseResponse.code = responseJson.optInt("code");
                    baseResponse.msg = responseJson.optString("msg");
                    baseResponse.result = responseJson.optString("result");
                    consumer.accept(call, baseResponse);
                }, errCallBack);
    }

    /**
     * 请求参数需要在进行全网MD5,将公共部分放入请求无需重复获取
     *
     * @param consumer    成功接口
     * @param errCallBack 失败接口
     */
    public static Call<String> requestResponse(String urlPath, Map<String, String> params,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                               BiConsumer<Call<String>, Throwable> errCallBack) {
        // The version is written into the caller's map, replacing any "v" already there. A null or
        // unmodifiable map fails at this line.
        params.put("v", SystemUtils.appVersionName());
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", SystemUtils.getLang());
        headers.put("User-Agent", ConstantParam.USER_AGENT);
        // Encoding must come after the put above; swapping them would post a string without the
        // version.
        String parameter = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(params, "YOUR_MD5_KEY");
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_MD5_KEY", "https://api.service.example/",
                urlPath, parameter, headers, (call, response) -> {
                    JSONObject responseJson = new JSONObject(response);
                    HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                    baseResponse.code = responseJson.optInt("code");
                    baseResponse.msg = responseJson.optString("msg");
                    baseResponse.result = responseJson.optString("result");
                    consumer.accept(call, baseResponse);
                }, errCallBack);
    }

    /**
     * 请求参数需要在进行全网MD5,将公共部分放入请求无需重复获取
     *
     * @param consumer    成功接口
     * @param errCallBack 失败接口
     */
    public static Call<String> requestResponseWithFile(String urlPath, Map<String, String> params,
                                                       Map<String, String> files,
                                                       BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                                       BiConsumer<Call<String>, Throwable> errCallBack) {
        // As in requestResponse, "v" is added before encoding. The files map is not part of the
        // encoded string and travels only as multipart parts.
        params.put("v", SystemUtils.appVersionName());
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", SystemUtils.getLang());
        headers.put("User-Agent", ConstantParam.USER_AGENT);
        String parameter = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(params, "YOUR_MD5_KEY");
        // One part per entry, with each entry's key and value passed unchanged to
        // toFileMultipartBodyPart. A null or empty files map leaves the list empty, and the call
        // below still runs with the form parameters.
        List<MultipartBody.Part> list = new ArrayList<>();
        if (files != null && files.size() > 0) {
            for (Map.Entry<String, String> integerBitmapEntry : files.entrySet()) {
                list.add(HHSoftNetworkUtils.toFileMultipartBodyPart(integerBitmapEntry.getKey(), integerBitmapEntry.getValue()));
            }
        }
        // This uses the file variant of the async post, which takes the part list alongside the
        // encoded parameters. The reply is unwrapped exactly as in the form-only overloads.
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFileURLAsync("YOUR_MD5_KEY",
                "https://api.service.example/", urlPath, parameter, list, headers, (call, response) -> {
                    JSONObject responseJson = new JSONObject(response);
                    HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                    baseResponse.code = responseJson.optInt("code");
                    baseResponse.msg = responseJson.optString("msg");
                    baseResponse.result = responseJson.optString("result");
                    consumer.accept(call, baseResponse);
                }, errCallBack);
    }
}
