/*
 * Sends form-encoded POST requests to one fixed service host and turns each JSON reply into an
 * HHSoftBaseResponse. Both overloads build the same Accept-Language and User-Agent headers and
 * hand the work to HHSoftNetworkUtils, which calls onNext with the parsed reply or onError on
 * failure. The map variant first adds the app version under "v" and converts the map to a
 * parameter string; the JSON variant sends its string as given.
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

public class BaseCouponDataManager {

	public static Call<String> requestResponse(String interFaceName,
			Map<String, String> requestParamsMap,
			BiConsumer<Call<String>, HHSoftBaseResponse> onNext,
			BiConsumer<Call<String>, Throwable> onError) {
		// Writes into the caller's map, so the map must be mutable, and any existing "v" is
		// replaced. It runs before conversion so the version becomes part of the parameter string.
		requestParamsMap.put("v", SystemUtils.appVersionName());
		Map<String, String> headersMap = new HashMap<>();
		headersMap.put("Accept-Language", SystemUtils.getLang());
		headersMap.put("User-Agent", ConstantParam.USER_AGENT);
		String paraPasameterByMap = HHSoftNetworkUtils.getInstance()
				.getDefaultParaParameterByMap(requestParamsMap, "YOUR_SIGN_KEY");
		Call<String> call = HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_SIGN_KEY",
				"https://tkapi.chat-service.example/", interFaceName, paraPasameterByMap, headersMap, (call1, s) -> {
					JSONObject object = new JSONObject(s);
					HHSoftBaseResponse response = new HHSoftBaseResponse();
					// For absent keys, optInt yields 0 and optString yields an empty string, so a
					// reply of {"code":1} gives code 1, msg "" and result "".
					response.code = object.optInt("code");
					response.msg = object.optString("msg");
					response.result = object.optString("result");
					onNext.accept(call1, response);
				}, onError);
		return call;
	}

	public static Call<String> requestResponse(String interFaceName,
			String json,
			BiConsumer<Call<String>, HHSoftBaseResponse> onNext,
			BiConsumer<Call<String>, Throwable> onError) {
		// No "v" is added here; the caller's JSON string is the whole parameter body.
		Map<String, String> headersMap = new HashMap<>();
		headersMap.put("Accept-Language", SystemUtils.getLang());
		headersMap.put("User-Agent", ConstantParam.USER_AGENT);
		Call<String> call = HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_SIGN_KEY",
				"https://tkapi.chat-service.example/", interFaceName, json, headersMap, (call1, s) -> {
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
