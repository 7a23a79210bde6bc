/*
 * Sends the user's password and identity checks as form parameters and hands back the network
 * Call. Every method builds a HashMap of fields and passes it through request, which forwards to
 * BaseUserDataManager.requestResponse. The three verify methods wrap the success callback. When
 * the response code is 100, they read oper_id from the result into response.object before calling
 * the caller's callback. verifyIdcard and setPayPwd both take an operID and send it back under the
 * same key the verify methods read.
 */
package com.zenvirix.huachat.manager;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseUserDataManager;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.MD5;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * <p>
 * Description: 用户密码相关请求数据管理类
 * </p>
 */
public class UserPwdDataManager {

    /**
     * 验证用户身份证信息
     *
     * @param userID   用户ID
     * @param operID   操作ID
     * @param idCard   身份证号码
     * @param function 成功回调
     * @param error    失败回调
     * @return 网络请求
     */
    public static Call<String> verifyIdcard(String userID, String operID, String idCard,
                                            BiConsumer<Call<String>, HHSoftBaseResponse<String>> function,
                                            BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> valuesMap = new HashMap<>();
        valuesMap.put("user_id", userID);
        valuesMap.put("oper_id", operID);
        valuesMap.put("id_card", idCard);
        // The wrapping lambda always ends by calling function, so the caller gets every response
        // that reaches this callback, whatever its code.
        return request("usr/verifyidcard", valuesMap, (call, response) -> {
            // response.object is only filled when the code is 100. For any other code it reaches
            // function as it was, so callers must check code before reading it.
            if (100 == response.code) {
                response.object = JsonParse.parseFieldWithEecode(response.result, "oper_id");
            }
            function.accept(call, response);
        }, error);
    }

    /**
     * 验证登录密码
     * @param userID   用户ID
     * @param loginPwd 登录密码
     * @param function 成功回调
     * @param error    失败回调
     * @return 网络请求
     */
    public static Call<String> verifyLoginPwd(String userID, String loginPwd,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> function,
                                              BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> valuesMap = new HashMap<>();
        valuesMap.put("user_id", userID);
        // The login password goes through MD5.getMD5 once. Pay passwords here and in
        // UserReceiptDataManager go through it twice. Each field's count has to stay as it is so
        // each endpoint keeps receiving the same form.
        valuesMap.put("login_pwd", MD5.getMD5(loginPwd));
        return request("usr/verifyuserloginpwd", valuesMap, (call, response) -> {
            if (100 == response.code) {
                response.object = JsonParse.parseFieldWithEecode(response.result, "oper_id");
            }
            function.accept(call, response);
        }, error);
    }

    /**
     * 验证支付密码
     * @param userID   用户ID
     * @param payPwd   支付密码
     * @param function 成功回调
     * @param error    失败回调
     * @return 网络请求
     */
    public static Call<String> verifyPayPwd(String userID, String payPwd,
                                            BiConsumer<Call<String>, HHSoftBaseResponse<String>> function,
                                            BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> valuesMap = new HashMap<>();
        valuesMap.put("user_id", userID);
        // Same double MD5.getMD5 as setPayPwd and the receipt methods, so both endpoints receive
        // the pay password in the same form.
        valuesMap.put("pay_pwd", MD5.getMD5(MD5.getMD5(payPwd)));
        return request("usr/verifyuserpaypwd", valuesMap, (call, response) -> {
            if (100 == response.code) {
                response.object = JsonParse.parseFieldWithEecode(response.result, "oper_id");
            }
            function.accept(call, response);
        }, error);
    }

    /**
     * 设置支付密码
     * @param userID   用户ID
     * @param operID   操作ID
     * @param payPwd   支付密码
     * @param function 成功回调
     * @param error    失败回调
     * @return 网络请求
     */
    public static Call<String> setPayPwd(String userID, String operID, String payPwd,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> function,
                                         BiConsumer<Call<String>, Throwable> error) {
        Map<String, String> valuesMap = new HashMap<>();
        valuesMap.put("user_id", userID);
        valuesMap.put("oper_id", operID);
        valuesMap.put("pay_pwd", MD5.getMD5(MD5.getMD5(payPwd)));
        // The callback is passed straight through with no wrapper, so nothing from the result is
        // parsed into response.object here.
        return request("usr/setuserpaypwd", valuesMap, function, error);
    }

    private static String decodeBase64(String value) {
        return HHSoftEncodeUtils.decodeBase64(value);
    }

    /**
     * The callback here uses the raw HHSoftBaseResponse type. Methods whose callbacks are typed
     * wrap them in a lambda rather than passing them straight in.
     */
    public static Call<String> request(String url, Map<String, String> parametersMap, BiConsumer<Call<String>, HHSoftBaseResponse> doFunction, BiConsumer<Call<String>, Throwable> errorFunction) {
        return BaseUserDataManager.requestResponse(url, parametersMap, doFunction, errorFunction);
    }
}
