/*
 * Posts a form-encoded request to the given path and unwraps the JSON reply. The caller's map gets
 * the app version under "v" and is encoded into one parameter string by HHSoftNetworkUtils. It is
 * then posted with Accept-Language and User-Agent headers. On success the body's code, msg and
 * result go into an HHSoftBaseResponse for consumer, failures reported by the network layer go to
 * errCallBack, and the returned Call lets the caller cancel.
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

public class BaseUserReceiptDataManager {

    /**
     * 请求数据
     *
     * @param consumer      成功接口
     * @param errCallBack   失败接口
     */
    public static Call<String> requestResponse(String urlPath, Map<String, String> params,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                               BiConsumer<Call<String>, Throwable> errCallBack) {
        // This writes into the caller's map, so any "v" the caller set is replaced, and a null or
        // unmodifiable map fails before any request is built.
        params.put("v", SystemUtils.appVersionName());
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", SystemUtils.getLang());
        headers.put("User-Agent", ConstantParam.USER_AGENT);
        String parameter = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(params, "YOUR_MD5_KEY");
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_MD5_KEY", "https://api.service.example/",
                urlPath, parameter, headers, (call, response) -> {
                    // A body that is not a JSON object makes this constructor throw, so consumer
                    // is not called. optInt gives 0 and optString gives "" for missing fields.
                    JSONObject responseJson = new JSONObject(response);
                    HHSoftBaseResponse baseResponse = new HHSoftBaseResponse();
                    baseResponse.code = responseJson.optInt("code");
                    baseResponse.msg = responseJson.optString("msg");
                    baseResponse.result = responseJson.optString("result");
                    consumer.accept(call, baseResponse);
                }, errCallBack);
    }

}
