/*
 * Sends requests to one fixed service host, either as a plain form post or as a multipart post
 * with files. Both methods add the app version to the caller's parameter map, convert the map to a
 * parameter string and attach Accept-Language and User-Agent headers before handing off to
 * HHSoftNetworkUtils. Each JSON reply's code, msg and result are copied into an HHSoftBaseResponse
 * for onNext, and failures go to onError.
 */
package com.zenvirix.huachat.manager.base;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftNetworkUtils;
import com.zenvirix.huachat.constant.ConstantParam;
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

public class BaseGroupDataManager {

	public static Call<String> requestResponse(String interFaceName,
			Map<String, String> requestParamsMap,
			BiConsumer<Call<String>, HHSoftBaseResponse> onNext,
			BiConsumer<Call<String>, Throwable> onError) {
		// Replaces any "v" already in the caller's map, so the map must be mutable; it runs before
		// conversion so the version is included.
		requestParamsMap.put("v", SystemUtils.appVersionName());
		Map<String, String> headersMap = new HashMap<>();
		headersMap.put("Accept-Language", SystemUtils.getLang());
		headersMap.put("User-Agent", ConstantParam.USER_AGENT);
		String paraPasameterByMap = HHSoftNetworkUtils.getInstance()
				.getDefaultParaParameterByMap(requestParamsMap, "YOUR_SIGN_KEY");
		Call<String> call = HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync("YOUR_SIGN_KEY",
				"https://gpapi.chat-service.example/", interFaceName, paraPasameterByMap, headersMap, (call1, s) -> {
					JSONObject object = new JSONObject(s);
					HHSoftBaseResponse response = new HHSoftBaseResponse();
					// Missing keys fall back to defaults: for example {"msg":"x"} yields code 0,
					// msg "x" and result "".
					response.code = object.optInt("code");
					response.msg = object.optString("msg");
					response.result = object.optString("result");
					onNext.accept(call1, response);
				}, onError);
		return call;
	}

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
		// With a null or empty fileMap the multipart request is still sent, carrying only the
		// parameter string.
		if (fileMap != null && fileMap.size() > 0) {
			Set<Map.Entry<String, String>> entrySet = fileMap.entrySet();
			Iterator<Map.Entry<String, String>> iterator = entrySet.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				// Creates one part per entry from the entry's key and value, in the map's
				// iteration order.
				MultipartBody.Part part = HHSoftNetworkUtils.toFileMultipartBodyPart(entry.getKey(), entry.getValue());
				parts.add(part);
			}
		}
		Call<String> call = HHSoftNetworkUtils.getInstance().defaultPostRequestFileURLAsync("YOUR_SIGN_KEY",
				"https://gpapi.chat-service.example/", interFaceName,
				paraPasameterByMap, parts, headersMap, (call1, s) -> {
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
