/*
 * Sends form POST requests to one fixed travel base URL. It adds the app version, language and
 * User-Agent headers, and encodes the parameters with a fixed key that also goes to the request.
 * The JSON reply is turned into an HHSoftBaseResponse for the success callback, and errors go
 * straight to errorConsumer. The Call is returned so the caller can cancel it.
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

public class BaseTourDataManager {

    /**
     * 请求默认的API
     *
     * @param commandAPI      commandAPI
     * @param params          参数
     * @param successConsumer 获取到响应成功的回调
     * @param errorConsumer   请求错误获取到错误信息回调
     * @return 返回一个call
     */
    public static Call<String> requestResponse(String commandAPI, Map<String, String> params, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // This writes into the caller's map, so the map keeps the "v" entry after the call, and a
        // null map throws here.
        params.put("v", SystemUtils.appVersionName());
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Accept-Language", SystemUtils.getLang());
        headerMap.put("User-Agent", ConstantParam.USER_AGENT);
        String aesKey = "YOUR_AES_KEY";
        String paramValue = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(params, aesKey);
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync(aesKey, "https://travelapi.example/", commandAPI, paramValue, headerMap, (call, response) -> {
            // Missing reply fields become 0 or "" through the opt getters, so callers should check
            // code rather than rely on an exception.
            JSONObject jsonObject = new JSONObject(response);
            HHSoftBaseResponse hhSoftBaseResponse = new HHSoftBaseResponse();
            hhSoftBaseResponse.code = jsonObject.optInt("code");
            hhSoftBaseResponse.msg = jsonObject.optString("msg");
            hhSoftBaseResponse.result = jsonObject.optString("result");
            successConsumer.accept(call, hhSoftBaseResponse);
        }, errorConsumer);
    }

}
