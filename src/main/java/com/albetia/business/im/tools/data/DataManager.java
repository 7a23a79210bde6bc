/*
 * Sends form-encoded POST requests to the pay host through one shared helper. Each named method
 * only fixes a path on PayConstants.IP and delegates to getResult. getResult adds language and
 * user-agent headers and enqueues the Retrofit call asynchronously. It then parses a successful
 * JSON body into an HHSoftBaseResponse for the success callback, and routes HTTP errors or
 * transport failures to the failure callback. The returned Call is the same object that was
 * enqueued, so the caller can cancel it.
 */
package com.albetia.business.im.tools.data;

import android.util.Log;

import com.albetia.business.im.tools.constant.OAuthConstantParam.PayConstants;
import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitManager;
import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitService;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.utils.SystemUtils;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class DataManager {

    /***************************************
     * <b>接口地址</b>：网页版支付 <br />
     * <b>接口路由</b>：webpay/confirmpay <br />
     ****************************************/
    public static Call<String> webClientPay(Map<String, String> map,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> successCallBack,
                                            BiConsumer<Call<String>, Throwable> failureCallBack) {
        return getResult(PayConstants.IP, "webpay/confirmpay", map, successCallBack, failureCallBack);
    }

    /***************************************
     * <b>接口路由</b>：webpay/scanwebpay <br />
     * <b>接口类型</b>：POST <br />
     ****************************************/
    public static Call<String> getPrePayInfo(Map<String, String> map,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> successCallBack,
                                             BiConsumer<Call<String>, Throwable> failureCallBack) {
        return getResult(PayConstants.IP, "webpay/scanwebpay", map, successCallBack, failureCallBack);
    }

    /***************************************
     * <b>接口路由</b>：hm/confirmpay <br />
     ****************************************/
    public static Call<String> pay(Map<String, String> map,
                                   BiConsumer<Call<String>, HHSoftBaseResponse> successCallBack,
                                   BiConsumer<Call<String>, Throwable> failureCallBack) {
        return getResult(PayConstants.IP, "hm/confirmpay", map, successCallBack, failureCallBack);
    }


    /***************************************
     * <b>接口路由</b>：hm/hxpay <br />
     ****************************************/
    public static Call<String> verifyOrderInfo(Map<String, String> map,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> successCallBack,
                                               BiConsumer<Call<String>, Throwable> failureCallBack) {
        return getResult(PayConstants.IP, "hm/hxpay", map, successCallBack,
                failureCallBack);
    }


    /**
     * params must not be null, since its entries are iterated before the request is built.
     */
    public static Call<String> getResult(String baseUrl, String path, Map<String, String> params,
                                         final BiConsumer<Call<String>, HHSoftBaseResponse> successCallBack, final BiConsumer<Call<String>, Throwable> failureCallBack) {
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Accept-Language", SystemUtils.getLang());
        headerMap.put("User-Agent", ConstantParam.USER_AGENT);
        // Logs only the parameter names, never their values.
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Log.i("DataManager", "entry==" + iterator.next().getKey());
        }
        // A service is created for baseUrl on every call; params are posted as form fields to
        // path, with headerMap as request headers.
        Call<String> call = HHSoftRetrofitManager.getInstance().create(baseUrl, HHSoftRetrofitService.class).callPostRequestFormUrlWithHeader(path, headerMap, params);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.i("DataManager", "onResponse==" + response.code() + "==" + response.body());
                try {
                    // Non-2xx responses reach the failure callback wrapped in HttpException.
                    if (response.isSuccessful()) {
                        // A body that is not valid JSON throws here and ends in the catch below,
                        // so neither callback is called for it.
                        JSONObject obj = new JSONObject(response.body());
                        HHSoftBaseResponse responseMessage = new HHSoftBaseResponse();
                        // The opt getters fill in defaults for missing keys: code 0 and empty
                        // strings. For example, {"code":1} gives msg "" and result "".
                        responseMessage.code = obj.optInt("code");
                        responseMessage.msg = obj.optString("msg");
                        responseMessage.result = obj.optString("result");
                        successCallBack.accept(call, responseMessage);
                    } else {
                        failureCallBack.accept(call, new HttpException(response));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                // BiConsumer.accept is declared to throw Exception, so it is wrapped; an exception
                // thrown by the callback is only printed.
                try {
                    failureCallBack.accept(call, throwable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return call;
    }
}
