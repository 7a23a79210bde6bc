/*
 * Provides one form POST to a fixed base address. It adds the app version as "v", encodes the
 * parameters, attaches language and user-agent headers, and turns the JSON reply into an
 * HHSoftBaseResponse passed to success.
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
 * 新闻接口请求返回数据基类
 *
 */

public class BaseNewsDataManager {
    public static Call<String> requestResponse(String url, Map<String, String> params,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               BiConsumer<Call<String>, Throwable> error) {
        // Writes into the caller's map, so it must be non-null and writable; an existing "v" is
        // replaced.
        params.put("v", SystemUtils.appVersionName());
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", SystemUtils.getLang());
        headers.put("User-Agent", ConstantParam.USER_AGENT);
        String param = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(params,
                "YOUR_APP_KEY");
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_APP_KEY",
                "https://news-api.example/", url, param, headers, (call, result) -> {
                    JSONObject object = new JSONObject(result);
                    HHSoftBaseResponse response = new HHSoftBaseResponse();
                    // optInt and optString fall back to 0 and "" for missing fields; success is
                    // called whatever the code.
                    response.code = object.optInt("code");
                    response.msg = object.optString("msg");
                    response.result = object.optString("result");
                    success.accept(call, response);
                }, error);
    }
}
