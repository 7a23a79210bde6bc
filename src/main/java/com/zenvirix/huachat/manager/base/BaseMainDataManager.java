/*
 * Posts requests to one fixed service host as raw JSON, as a converted parameter map, or as
 * multipart with files, and wraps each JSON reply in an HHSoftBaseResponse. All three attach
 * Accept-Language and User-Agent headers, go through HHSoftNetworkUtils and return the Call for
 * cancellation. The map-based methods first add the app version under "v". Only the map overload
 * guards parsing: a reply that is not valid JSON becomes a response with code -1 and a localized
 * network-error message, so onNext is still called.
 */
package com.zenvirix.huachat.manager.base;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftNetworkUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.module.index.HuaChatApplication;
import com.zenvirix.huachat.utils.SystemUtils;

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

public class BaseMainDataManager {

    /**
     * Sends json unchanged as the parameter body, without a version field.
     */
    public static Call<String> requestResponse(String interFaceName,
                                               String json,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onNext,
                                               BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Accept-Language", SystemUtils.getLang());
        headersMap.put("User-Agent", ConstantParam.USER_AGENT);
        Call<String> call = HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_SIGN_KEY",
                "https://mnapi.chat-service.example/", interFaceName, json, headersMap, (call1, s) -> {
                    // Parsing is unguarded here: invalid JSON throws inside the callback and
                    // onNext is skipped.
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
        // Updates the caller's map before conversion, overwriting any existing "v".
        requestParamsMap.put("v", SystemUtils.appVersionName());
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Accept-Language", SystemUtils.getLang());
        headersMap.put("User-Agent", ConstantParam.USER_AGENT);
        String paraPasameterByMap = HHSoftNetworkUtils.getInstance()
                .getDefaultParaParameterByMap(requestParamsMap, "YOUR_SIGN_KEY");
        Call<String> call = HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_SIGN_KEY",
                "https://mnapi.chat-service.example/", interFaceName, paraPasameterByMap, headersMap, (call1, s) -> {
                    // Created before parsing so the catch block can fill it in.
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    try {
                        JSONObject object = new JSONObject(s);
                        response.code = object.optInt("code");
                        response.msg = object.optString("msg");
                        response.result = object.optString("result");
                    } catch (Exception e) {
                        response.code = -1;
                        response.msg = HuaChatApplication.getInstance().getApplicationContext().getString(R.string.hh_net_error);
                        response.result = "";
                    }
                    // Runs on both paths, so for an unparsable reply callers get a -1 code rather
                    // than an onError call.
                    onNext.accept(call1, response);
                }, onError);
        return call;
    }

    /**
     * Multipart form of the map overload, with the same version field and headers.
     */
    public static Call<String> requestResponseWithFile(String interFaceName,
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
        // A null or empty fileMap sends the multipart request with parameters only.
        if (fileMap != null && fileMap.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = fileMap.entrySet();
            Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // Creates one part per entry from its key and value, in the map's iteration order.
                MultipartBody.Part part = HHSoftNetworkUtils.toFileMultipartBodyPart(entry.getKey(), entry.getValue());
                parts.add(part);
            }
        }
        Call<String> call = HHSoftNetworkUtils.getInstance().defaultPostRequestFileURLAsync("YOUR_SIGN_KEY",
                "https://mnapi.chat-service.example/", interFaceName,
                paraPasameterByMap, parts, headersMap, (call1, s) -> {
                    // Unlike the map overload, a non-JSON reply here throws before onNext is
                    // called.
                    JSONObject object = new JSONObject(s);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    response.result = object.optString("result");
                    onNext.accept(call1, response);
                }, onError);
        return call;
    }

}
