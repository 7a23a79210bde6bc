/*
 * Makes Bearer-token POST requests to a caller-chosen domain and keeps a client-credentials access
 * token cached on disk per domain. getBearerAccessToken is the entry point for tokens. It returns
 * the cached token when the stored expiry is at least 30 minutes away; otherwise it requests a new
 * one, writes it with an absolute expiry time, and passes it on. The request methods take a token
 * the caller already holds, pick the encoding key from the domain prefix, and map the JSON reply
 * into an HHSoftBaseResponse. The token callback always receives a string, and "" means no token
 * could be obtained.
 */
package com.zenvirix.huachat.manager.base;

import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitManager;
import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitService;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftNetworkUtils;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import io.reactivex.functions.BiConsumer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseTokenDataManager {

    /**
     * 发起一个需要Token的请求
     *
     * @param domain          域名
     * @param commandAPI      commandAPI
     * @param accessToken     accessToken
     * @param params          参数
     * @param successConsumer 获取到响应成功的回调
     * @param errorConsumer   请求错误获取到错误信息回调
     * @return 返回一个call
     */
    public static Call<String> postRequestWithToken(String domain, String commandAPI, String accessToken, Map<String, String> params, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // This adds "v" to the caller's map, so a reused map keeps it, and a null map fails here.
        params.put("v", SystemUtils.appVersionName());
        Map<String, String> header = new HashMap<>();
        // The token is concatenated as given, so a null token is sent as the text "Bearer null"
        // and an empty one as "Bearer ".
        header.put("Authorization", "Bearer " + accessToken);
        header.put("Accept-Language", SystemUtils.getLang());
        header.put("User-Agent", ConstantParam.USER_AGENT);
        // getAESKey picks the key by domain prefix, and that same key is used both to encode the
        // parameters and by the request call.
        String aesKey = getAESKey(domain);
        String paramValue = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(params, aesKey);
        // A missing "code", "msg" or "result" in the reply becomes 0 or "" through the opt
        // getters, not an error.
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync(aesKey, domain, commandAPI, paramValue, header, (call, response) -> {
            JSONObject jsonObject = new JSONObject(response);
            HHSoftBaseResponse hhSoftBaseResponse = new HHSoftBaseResponse();
            hhSoftBaseResponse.code = jsonObject.optInt("code");
            hhSoftBaseResponse.msg = jsonObject.optString("msg");
            hhSoftBaseResponse.result = jsonObject.optString("result");
            successConsumer.accept(call, hhSoftBaseResponse);
        }, errorConsumer);
    }

    /**
     * 发起一个需要Token的请求
     *
     * @param domain          域名
     * @param commandAPI      commandAPI
     * @param accessToken     accessToken
     * @param params          参数
     * @param fileMap         文件
     * @param successConsumer 获取到响应成功的回调
     * @param errorConsumer   请求错误获取到错误信息回调
     * @return 返回一个call
     */
    public static Call<String> postFileRequestWithToken(String domain, String commandAPI, String accessToken, Map<String, String> params, Map<String, String> fileMap, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        params.put("v", SystemUtils.appVersionName());
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + accessToken);
        header.put("Accept-Language", SystemUtils.getLang());
        header.put("User-Agent", ConstantParam.USER_AGENT);
        String aesKey = getAESKey(domain);
        String paramValue = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(params, aesKey);
        List<MultipartBody.Part> fileList = new ArrayList<>();
        // A null or empty fileMap still sends a file request, just with no parts.
        if (fileMap != null && fileMap.size() > 0) {
            for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                MultipartBody.Part filePart = HHSoftNetworkUtils.toFileMultipartBodyPart(entry.getKey(), entry.getValue());
                fileList.add(filePart);
            }
        }
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFileURLAsync(aesKey, domain, commandAPI, paramValue, fileList, header, (call, response) -> {
            JSONObject jsonObject = new JSONObject(response);
            HHSoftBaseResponse hhSoftBaseResponse = new HHSoftBaseResponse();
            hhSoftBaseResponse.code = jsonObject.optInt("code");
            hhSoftBaseResponse.msg = jsonObject.optString("msg");
            hhSoftBaseResponse.result = jsonObject.optString("result");
            successConsumer.accept(call, hhSoftBaseResponse);
        }, errorConsumer);
    }

    /**
     * 发起一个需要Token的请求
     *
     * @param domain          域名
     * @param commandAPI      commandAPI
     * @param accessToken     accessToken
     * @param params          参数
     * @param successConsumer 获取到响应成功的回调
     * @param errorConsumer   请求错误获取到错误信息回调
     * @return 返回一个call
     */
    public static Call<String> postRequestWithTokenForKR(String domain, String commandAPI, String accessToken, Map<String, String> params, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        params.put("v", SystemUtils.appVersionName());
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer " + accessToken);
        // This is the only method that uses a fixed Korean locale; the others use
        // SystemUtils.getLang(), and the rest of the flow is the same as postRequestWithToken.
        header.put("Accept-Language", "ko-KR");
        header.put("User-Agent", ConstantParam.USER_AGENT);
        String aesKey = getAESKey(domain);
        String paramValue = HHSoftNetworkUtils.getInstance().getDefaultParaParameterByMap(params, aesKey);
        return HHSoftNetworkUtils.getInstance().defaultPostRequestFormURLAsync(aesKey, domain, commandAPI, paramValue, header, (call, response) -> {
            JSONObject jsonObject = new JSONObject(response);
            HHSoftBaseResponse hhSoftBaseResponse = new HHSoftBaseResponse();
            hhSoftBaseResponse.code = jsonObject.optInt("code");
            hhSoftBaseResponse.msg = jsonObject.optString("msg");
            hhSoftBaseResponse.result = jsonObject.optString("result");
            successConsumer.accept(call, hhSoftBaseResponse);
        }, errorConsumer);
    }

    /**
     * 根据域名获取加密KEY
     */
    private static String getAESKey(String domain) {
        // The three prefixes that share the token key are the same three that getTokenParamMap and
        // getAccessTokenFilePathByIp handle, so any new token domain must be added to all three
        // methods.
        if (domain.startsWith("https://api.mall-backend.example/") || domain.startsWith("https://skapi.example/") || domain.startsWith("https://api.shop.example/")) {
            return "YOUR_TOKEN_AES_KEY";
        } else {
            return "YOUR_AES_KEY";
        }
    }

    /**
     * 如果本地有accessToken直接返回 如果没有再通过url 发起Post请求
     *
     * @param clientParam 客户端参数
     * @param callBack    回调
     * @return call
     */
    public static Call<String> getBearerAccessToken(String domain, Map<String, String> clientParam, HHSoftCallBack callBack) {
        // localAccessToken returns the whole stored JSON text, or "" if the file is missing,
        // unreadable or too close to expiry.
        String tokenStr = localAccessToken(domain);

        Log.e("dev", "getBearerAccessToken==" + !TextUtils.isEmpty(tokenStr));
        if (TextUtils.isEmpty(tokenStr)) {
            // If the domain matches none of the known prefixes, the parameter map comes back
            // empty, so client id, secret, scope and base URL are all null.
            Map<String, String> mapParam = getTokenParamMap(domain, clientParam);
            return postRequestAccessTokenAsync(domain, mapParam, callBack);
        } else {
            // On a cache hit the callback runs synchronously, before this method returns, and the
            // method returns null. Callers must not assume a Call to cancel.
            String access_token = parseLocalAccessToken(tokenStr);
            callBack.callBack(access_token);
            return null;
        }
    }

    private static Call<String> postRequestAccessTokenAsync(final String domain, Map<String, String> clientParam, final HHSoftCallBack callBack) {
        Map<String, String> formParams = new HashMap<>();
        // Only these four fields go into the form. The "type" and "ip" entries from
        // getTokenParamMap choose the file name and the base URL and are never sent.
        formParams.put("grant_type", "client_credentials");
        formParams.put("client_id", clientParam.get("client_id"));
        formParams.put("client_secret", clientParam.get("client_secret"));
        formParams.put("scope", clientParam.get("scope"));
        if (SystemUtils.appVersionCode() >= 30) {
            if (formParams.containsKey("biz_content")) {
                String bizContentUrlEncode = HHSoftEncodeUtils.encodeURL(formParams.get("biz_content"));
                formParams.put("biz_content", bizContentUrlEncode);
            }
        }
        // The token service's base URL is taken from the "ip" entry, not from the API domain, so
        // token and API calls may go to different hosts.
        HHSoftRetrofitService apiService = HHSoftRetrofitManager.getInstance().create(clientParam.get("ip"), HHSoftRetrofitService.class);
        // The token endpoint is a path relative to that base URL, so the "ip" value needs its
        // trailing slash.
        Call<String> call = apiService.callPostRequestFormUrl("connect/token", formParams);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                HHSoftLogUtils.i("HHSoftNetworkUtils", "postRequestAccessTokenAsync==response==" + response.code());
                // A non-2xx status skips the cache entirely and reports "" through the else
                // branch.
                if (response.isSuccessful()) {
                    try {
                        String localFileName = getAccessTokenFilePathByIp(domain);
                        String tokenStr = response.body();
                        JSONObject jsonObjectToken = new JSONObject(tokenStr);
                        // The server's relative lifetime is turned into an absolute
                        // epoch-millisecond deadline. For example, 7200 becomes 7,200,000 ms plus
                        // the current time. Java writes that double in exponent form, such as
                        // "1.7000072E12", and localAccessToken reads it back with
                        // TurnsUtils.getDouble.
                        double expires_in = TurnsUtils.getDouble(jsonObjectToken.optString("expires_in"), 0);
                        expires_in = (expires_in * 1000) + System.currentTimeMillis();
                        jsonObjectToken.put("expires_in", expires_in + "");
                        // The token is taken from the raw body, not the rewritten object. Only
                        // expires_in was changed, so the result is the same.
                        String access_token = parseLocalAccessToken(tokenStr);
                        try {
                            // The rewritten JSON, holding the absolute expiry, is what
                            // localAccessToken later reads, so the file holds a deadline and not a
                            // duration.
                            FileWriter accessToken = new FileWriter(localFileName);
                            accessToken.write(jsonObjectToken.toString());
                            accessToken.close();
                        } catch (Exception writeException) {
                            // A failed write only loses the cache. The fresh token is still
                            // delivered on the next line, and the next call simply requests again.
                            HHSoftLogUtils.i("HHSoftNetworkUtils", "error==" + Log.getStackTraceString(writeException));
                        }
                        callBack.callBack(access_token);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // This covers a reply body that is not a JSON object. The caller gets ""
                        // just as it would for a network failure.
                        callBack.callBack("");
                        HHSoftLogUtils.i("HHSoftNetworkUtils", "error==" + Log.getStackTraceString(e));
                    }
                } else {
                    callBack.callBack("");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure reports "" like every other failure path, so the callback
                // runs exactly once per request.
                callBack.callBack("");
                HHSoftLogUtils.i("HHSoftNetworkUtils", "postRequestAccessTokenAsync==onFailure==" + Log.getStackTraceString(t));
            }
        });
        return call;
    }

    /**
     * 根据域名获取申请token的参数
     */
    private static Map<String, String> getTokenParamMap(String domain, Map<String, String> tokenParam) {
        Map<String, String> paramMap = new HashMap<>();
        // Each "type" value here matches the file-name prefix in getAccessTokenFilePathByIp for
        // the same domain.
        if (domain.startsWith("https://api.mall-backend.example/")) {
            paramMap.put("client_id", "YOUR_CLIENT_ID");
            paramMap.put("client_secret", "YOUR_CLIENT_SECRET");
            paramMap.put("scope", "ddm_hx_goods_api");
            paramMap.put("type", "selfhelp");
            paramMap.put("ip", "http://tokenddm.example/");
        } else if (domain.startsWith("https://api.shop.example/")) {
            paramMap.put("client_id", "YOUR_CLIENT_ID");
            paramMap.put("client_secret", "YOUR_CLIENT_SECRET");
            paramMap.put("scope", "ddm_hx_goods_api");
            paramMap.put("type", "ndmselfhelp");
            paramMap.put("ip", "http://tokenddm.example/");
        } else if (domain.startsWith("https://skapi.example/")) {
            // Only this domain takes its credentials from the caller's map, under the keys
            // "app_id" and "app_secret"; the other two branches ignore tokenParam.
            paramMap.put("client_id", tokenParam.get("app_id"));
            paramMap.put("client_secret", tokenParam.get("app_secret"));
            paramMap.put("scope", "hchat_share_api");
            paramMap.put("type", "pluginshare");
            paramMap.put("ip", "https://its.example/");
        }
        return paramMap;
    }

    private static String parseLocalAccessToken(String accessToken) {
        // Empty input or malformed JSON gives "", and so does JSON without "access_token", through
        // optString.
        if (!TextUtils.isEmpty(accessToken)) {
            try {
                JSONObject jsonObjectToken = new JSONObject(accessToken);
                return jsonObjectToken.optString("access_token");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private static String localAccessToken(String domain) {
        String localFileName = getAccessTokenFilePathByIp(domain);
        File tokenFile = new File(localFileName);
        String accessTokenStr = "";
        // A missing file leaves the result as "", which sends getBearerAccessToken down the
        // network path.
        if (tokenFile.exists()) {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                FileReader fileReader = new FileReader(localFileName);
                BufferedReader bufferedReader = new BufferedReader(fileReader);
                String tempStr;
                // The lines are joined without newlines; the JSON stays valid because it was
                // written as a single toString() line.
                while ((tempStr = bufferedReader.readLine()) != null) {
                    stringBuilder.append(tempStr);
                }
                fileReader.close();
                String fileContent = stringBuilder.toString();
                JSONObject jsonObjectToken = new JSONObject(fileContent);
                double expires_in = TurnsUtils.getDouble(jsonObjectToken.optString("expires_in"), 0);
                // 距离过期不足30分钟时视为无效
                if ((expires_in - System.currentTimeMillis()) >= (1000 * 60 * 30)) {
                    accessTokenStr = fileContent;
                }
            } catch (Exception e) {
                // Any read or parse error leaves the result as "", so a damaged file behaves like
                // a missing one.
                e.printStackTrace();
            }

        }
        return accessTokenStr;
    }

    /**
     * The file name comes from the domain prefix, using the same three prefixes as
     * getTokenParamMap.
     */
    public static String getAccessTokenFilePathByIp(String domain) {
        String fileName = "";
        if (domain.startsWith("https://api.mall-backend.example/")) {
            fileName = "selfhelp";
        } else if (domain.startsWith("https://api.shop.example/")) {
            fileName = "ndmselfhelp";
        } else if (domain.startsWith("https://skapi.example/")) {
            fileName = "pluginshare";
        }
        // An unmatched domain gets an empty prefix, so every such domain shares the one
        // "_access_token.json" file.
        return "/data/data/com.albetia.business.im/" + fileName + "_access_token.json";
    }


}
