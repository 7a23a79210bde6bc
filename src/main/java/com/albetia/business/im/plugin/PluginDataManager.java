/*
 * Wraps two POST calls that carry a token and go to the same service base URL. Each returns the
 * Retrofit Call so the caller keeps a handle on the request. The outcome goes to the caller's
 * onSuccess or onError BiConsumer.
 */
package com.albetia.business.im.plugin;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.huachat.manager.base.BaseTokenDataManager;
import com.zenvirix.huachat.module.moment.param.FCHXShareParam;

import io.reactivex.functions.BiConsumer;

import java.util.Map;

import retrofit2.Call;

public class PluginDataManager {

	/**
	 * <p>Description:验证分享应用信息</p>
	 *
	 * @param accessToken    token
	 * @param params     参数
	 * @param onSuccess   成功回调
	 * @param onError   失败回调
	 */
	public static Call<String> verifyShareAppInfo(String accessToken,
												  Map<String, String> params,
												  BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
												  BiConsumer<Call<String>, Throwable> onError) {
		// The caller in the plugin passes the same map it used to obtain accessToken, so the
		// app_id and app_secret pair travels in both the token request and this verify request.
		return BaseTokenDataManager.postRequestWithToken("https://im-service.example/", "contractor/verify",
				accessToken, params, onSuccess, onError);
	}

	public static Call<String> shareMessageToHX(
			String accessToken,
			FCHXShareParam hxShareParam,
			BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
			BiConsumer<Call<String>, Throwable> onError) {

		// Plain fields and file attachments come from two separate maps built by the share param,
		// so any files travel in the same request as the text fields.
		return BaseTokenDataManager.postFileRequestWithToken("https://im-service.example/",
				"moment/sharetomoments", accessToken, hxShareParam.initParamMap(),
				hxShareParam.initFileParamMap(), onSuccess, onError);
	}
}
