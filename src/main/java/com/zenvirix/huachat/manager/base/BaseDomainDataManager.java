/*
 * Posts a parameter map to one fixed service host and wraps the JSON reply in an
 * HHSoftBaseResponse. The caller's map gets the app version under "v" and is converted to a
 * parameter string. It is then sent with Accept-Language and User-Agent headers through
 * HHSoftNetworkUtils, which calls onNext with the parsed reply or onError on failure.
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

public class BaseDomainDataManager {

	public static Call<String> requestResponse(String interFaceName,
			Map<String, String> requestParamsMap,
			BiConsumer<Call<String>, HHSoftBaseResponse> onNext,
			BiConsumer<Call<String>, Throwable> onError) {
		// Modifies the caller's map, so an unmodifiable map makes this put throw.
		requestParamsMap.put("v", SystemUtils.appVersionName());
		Map<String, String> headersMap = new HashMap<>();
		headersMap.put("Accept-Language", SystemUtils.getLang());
		headersMap.put("User-Agent", ConstantParam.USER_AGENT);
		String paraPasameterByMap = HHSoftNetworkUtils.getInstance()
				.getDefaultParaParameterByMap(requestParamsMap, "YOUR_SIGN_KEY");
		Call<String> call = HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_SIGN_KEY",
				"https://titapi.chat-service.example/", interFaceName, paraPasameterByMap, headersMap, (call1, s) -> {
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
