/*
 * Sends POST requests to one fixed third-party base URL and turns each JSON reply into an
 * HHSoftBaseResponse before handing it to the caller. Both methods take the same steps: add the
 * app version to the parameters, build the language and User-Agent headers, encode the parameter
 * map with a fixed key, and hand everything to HHSoftNetworkUtils. That same key goes to the async
 * request, so encoding and request stay paired. The file variant also turns each file-map entry
 * into a multipart part. Every public method returns the Call so the caller can cancel it.
 */
package com.zenvirix.huachat.manager.base;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftNetworkUtils;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.utils.SystemUtils;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONObject;

import retrofit2.Call;

public class BaseThirdDataManager {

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
        // This writes into the caller's own map, so the caller's map gains a "v" entry, and a null
        // params map throws before any request is built.
        params.put("v", SystemUtils.appVersionName());
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Accept-Language", SystemUtils.getLang());
        headerMap.put("User-Agent", ConstantParam.USER_AGENT);
        String aesKey = "YOUR_AES_KEY";
        // The whole parameter map, "v" included, is folded into one encoded string here, so any
        // parameter added after this line would not be sent.
        String paramValue = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(params, aesKey);
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync(aesKey, "https://thirdapi.example/", commandAPI, paramValue, headerMap, (call, response) -> {
            // The lambda runs only on the library's success path. optInt gives 0 and optString
            // gives "" for missing keys, so a reply without "code" reaches the caller as code 0
            // rather than failing.
            JSONObject jsonObject = new JSONObject(response);
            HHSoftBaseResponse hhSoftBaseResponse = new HHSoftBaseResponse();
            hhSoftBaseResponse.code = jsonObject.optInt("code");
            hhSoftBaseResponse.msg = jsonObject.optString("msg");
            hhSoftBaseResponse.result = jsonObject.optString("result");
            successConsumer.accept(call, hhSoftBaseResponse);
        }, errorConsumer);
    }

    /**
     * 发送一个带有文件的请求
     *
     * @param commandAPI      commandAPI
     * @param params          参数
     * @param fileMap         文件
     * @param successConsumer 获取到响应成功的回调
     * @param errorConsumer   请求错误获取到错误信息回调
     * @return 返回一个call
     */
    public static Call<String> requestResponseWithFile(String commandAPI, Map<String, String> params, Map<String, String> fileMap, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        params.put("v", SystemUtils.appVersionName());
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Accept-Language", SystemUtils.getLang());
        headerMap.put("User-Agent", ConstantParam.USER_AGENT);
        String aesKey = "YOUR_AES_KEY";
        String paramValue = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(params, aesKey);
        List<MultipartBody.Part> fileList = new ArrayList<>();
        // A null or empty fileMap gives an empty part list, and the request is still sent as a
        // file request with no parts.
        if (fileMap != null && fileMap.size() > 0) {
            for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                // Each entry's key and value are passed straight through as the part name and file
                // source, so duplicate files need different keys in the map.
                MultipartBody.Part filePart = HHSoftNetworkUtils.toFileMultipartBodyPart(entry.getKey(), entry.getValue());
                fileList.add(filePart);
            }
        }
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFileURLAsync(aesKey, "https://thirdapi.example/", commandAPI, paramValue, fileList, headerMap, (call, response) -> {
            JSONObject jsonObject = new JSONObject(response);
            HHSoftBaseResponse hhSoftBaseResponse = new HHSoftBaseResponse();
            hhSoftBaseResponse.code = jsonObject.optInt("code");
            hhSoftBaseResponse.msg = jsonObject.optString("msg");
            hhSoftBaseResponse.result = jsonObject.optString("result");
            successConsumer.accept(call, hhSoftBaseResponse);
        }, errorConsumer);
    }

}
