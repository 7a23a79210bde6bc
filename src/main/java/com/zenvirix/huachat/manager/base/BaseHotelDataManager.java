/*
 * Posts requests to fixed service hosts and wraps each JSON reply in an HHSoftBaseResponse. The
 * JSON overload sends the caller's string as-is to one host. The map overload adds the app version
 * under "v", converts the map to a parameter string and posts to a different host. Both attach
 * Accept-Language and User-Agent headers and hand off to HHSoftNetworkUtils, which calls onNext or
 * onError.
 */
package com.zenvirix.huachat.manager.base;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftNetworkUtils;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.utils.SystemUtils;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class BaseHotelDataManager {
    /**
     * No version field is added; the json string is the whole parameter body.
     */
    public static Call<String> requestResponse(String interFaceName,
                                               String json,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onNext,
                                               BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Accept-Language", SystemUtils.getLang());
        headersMap.put("User-Agent", ConstantParam.USER_AGENT);
        Call<String> call = HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_SIGN_KEY",
                "https://vehicleapi.chat-service.example/", interFaceName, json, headersMap, (call1, s) -> {
                    // Missing keys default to 0 for code and to an empty string for msg and
                    // result.
                    JSONObject object = new JSONObject(s);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    response.result = object.optString("result");
                    onNext.accept(call1, response);
                }, onError);
        return call;
    }

    public static Call<String> requestResponse(String interFaceName,
                                               Map<String, String> requestParamsMap,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onNext,
                                               BiConsumer<Call<String>, Throwable> onError) {
        // Mutates the caller's map, replacing any existing "v", before the map is converted.
        requestParamsMap.put("v", SystemUtils.appVersionName());
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Accept-Language", SystemUtils.getLang());
        headersMap.put("User-Agent", ConstantParam.USER_AGENT);
        String paraPasameterByMap = HHSoftNetworkUtils.getInstance()
                .getDefaultParaParameterByMap(requestParamsMap, "YOUR_SIGN_KEY");
        // The map is sent to a different host from the one the JSON overload above uses.
        Call<String> call = HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_SIGN_KEY",
                "https://htapi.chat-service.example/", interFaceName, paraPasameterByMap, headersMap, (call1, s) -> {
                    JSONObject object = new JSONObject(s);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    response.result = object.optString("result");
                    // onNext receives the reply whatever its code; judging success from code is
                    // left to the caller.
                    onNext.accept(call1, response);
                }, onError);
        return call;
    }
}
