/*
 * Offers a single form POST to one fixed base address. It adds the app version to the parameters,
 * encodes them, sets language and user-agent headers, and copies the JSON reply's code, msg and
 * result into an HHSoftBaseResponse for the success callback.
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

/**
 * Master接口请求返回数据基类
 *
 */

public class BaseMasterDataManager {
    public static Call<String> requestResponse(String url, Map<String, String> params,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               BiConsumer<Call<String>, Throwable> error) {
        // The version goes into the caller's map, replacing any "v" already there; the map must be
        // non-null and writable.
        params.put("v", SystemUtils.appVersionName());
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", SystemUtils.getLang());
        headers.put("User-Agent", ConstantParam.USER_AGENT);
        String param = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(params,
                "YOUR_APP_KEY");
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_APP_KEY",
                "https://master-api.example/", url, param, headers, (call, result) -> {
                    // Invalid JSON throws here and success is not called; missing fields become 0
                    // or "".
                    JSONObject object = new JSONObject(result);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    response.result = object.optString("result");
                    // Called for any parsed reply, so callers must check the code themselves.
                    success.accept(call, response);
                }, error);
    }
}
