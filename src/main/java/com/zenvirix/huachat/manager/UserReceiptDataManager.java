/*
 * Sends payment-receipt, currency and withdrawal requests as form parameter maps through request,
 * which forwards to BaseUserReceiptDataManager.requestResponse. Methods that return data wrap the
 * caller's callback. Each wrapper parses response.result with org.json into model objects or lists
 * and runs every field through decodeBase64. Most wrappers parse only when the code is 100, and
 * list endpoints turn code 101 into an empty list. The wrapper always ends by passing the same
 * response to the caller's callback. Pay passwords are hashed with MD5.getMD5 twice before
 * sending, and paged lists use a fixed page size.
 */
package com.zenvirix.huachat.manager;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseUserReceiptDataManager;
import com.zenvirix.huachat.module.receipt.model.ReceiptCurrencyInfo;
import com.zenvirix.huachat.module.receipt.model.ReceiptIndexInfo;
import com.zenvirix.huachat.module.receipt.model.ReceiptPayInfo;
import com.zenvirix.huachat.module.user.model.ReceiptWithdrawInfo;
import com.zenvirix.huachat.module.user.model.ReceiptWithdrawRecordInfo;
import com.zenvirix.huachat.module.user.model.UserReceiptInfo;
import com.zenvirix.huachat.module.user.model.UserReceiptRecordInfo;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.MD5;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * <p>
 * Description: 用户收款相关请求数据管理类
 * </p>
 */
public class UserReceiptDataManager {

    /**
     * 添加收款记录
     *
     * @param userID         用户ID
     * @param qrUserID       二维码用户ID
     * @param qrCodeID       二维码Id
     * @param payPrice       支付金额
     * @param receiptMemo    收款备注
     * @param payPwd         支付密码
     * @param vipDiscount    是否vip折扣
     * @param userCouponId   用户券类id
     * @param couponType     券类型
     * @param function       成功回调
     * @param errorFunction  失败回调
     * @return 网络请求
     */
    public static Call<String> addReceiptRecord(String userID, String qrUserID, String qrCodeID, String payPrice, String receiptMemo, String payPwd, String vipDiscount, String userCouponId,
                                                String couponType, BiConsumer<Call<String>, HHSoftBaseResponse> function, BiConsumer<Call<String>, Throwable> errorFunction) {
        Map<String, String> valuesMap = new HashMap<>();
        valuesMap.put("user_id", userID);
        valuesMap.put("qr_user_id", qrUserID);
        valuesMap.put("qr_code_id", qrCodeID);
        valuesMap.put("pay_price", payPrice);
        // TextUtils.isEmpty is true for both null and "", so a missing memo is always sent as ""
        // and never as null.
        valuesMap.put("receipt_memo", TextUtils.isEmpty(receiptMemo) ? "" : receiptMemo);
        // Two passes of MD5.getMD5, matching setPayPwd and verifyPayPwd in UserPwdDataManager, so
        // the same pay password is sent in one form everywhere.
        valuesMap.put("pay_pwd", MD5.getMD5(MD5.getMD5(payPwd)));
        valuesMap.put("vip_discount", vipDiscount);
        valuesMap.put("user_coupon_id", userCouponId);
        valuesMap.put("coupon_type", couponType);
        // The callback is passed through unwrapped, so the caller reads the raw response with no
        // parsed object.
        return request("multiarea/addusermultiareareceiptrecord", valuesMap, function, errorFunction);
    }

    /**
     * 获取支付信息
     *
     * @param userID        用户ID
     * @param qrCodeID      二维码ID
     * @param function      成功回调
     * @param errorFunction 失败回调
     * @return 网络请求
     */
    public static Call<String> receiptInfoByQrcode(String userID, String qrCodeID, BiConsumer<Call<String>, HHSoftBaseResponse<ReceiptPayInfo>> function, BiConsumer<Call<String>, Throwable> errorFunction) {
        Map<String, String> valuesMap = new HashMap<>();
        valuesMap.put("user_id", userID);
        valuesMap.put("qr_code_id", qrCodeID);
        return request("multiarea/userreceiptqrcoderecord", valuesMap, (call, response) -> {
            // Parsing runs only on code 100. Other codes go to function with response.object left
            // untouched.
            if (100 == response.code) {
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    ReceiptPayInfo info = new ReceiptPayInfo();
                    // Each field is Base64-decoded on its own. optString returns "" for a missing
                    // key, so an absent field passes "" into decodeBase64 rather than throwing.
                    info.setUserId(decodeBase64(jsonObject.optString("user_id")));
                    info.setNickName(decodeBase64(jsonObject.optString("nick_name")));
                    info.setLoginName(decodeBase64(jsonObject.optString("login_name")));
                    info.setSex(decodeBase64(jsonObject.optString("sex")));
                    info.setNeedPayPrice(decodeBase64(jsonObject.optString("need_pay_price")));
                    // The key string is_defualt must stay exactly as written, since it is the name
                    // read from the response.
                    info.setIsDefault(decodeBase64(jsonObject.optString("is_defualt")));
                    info.setVipDiscount(decodeBase64(jsonObject.optString("vip_discount")));
                    info.setCouponType(decodeBase64(jsonObject.optString("coupon_type")));
                    // The response field currency_percent is stored through setCurrencyRate, while
                    // the currency list stores the same key through setCurrencyPercent.
                    info.setCurrencyRate(decodeBase64(jsonObject.optString("currency_percent")));
                    info.setCurrencyUnit(decodeBase64(jsonObject.optString("currency_unit")));
                    response.object = info;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Setting code to -1 after a failed parse means a caller that checks for 100
                    // won't read the unset object. function is still called below.
                    response.code = -1;
                }
            }
            function.accept(call, response);
        }, errorFunction);
    }

    /**
     * 设置收款金额
     *
     * @param userID        用户ID
     * @param regionID      货币国家
     * @param price         金额
     * @param function      成功回调
     * @param errorFunction 失败回调
     * @return 网络请求
     */
    public static Call<String> setUserReceiptAmount(String userID, String regionID, String price,
                                                    BiConsumer<Call<String>, HHSoftBaseResponse<String>> function,
                                                    BiConsumer<Call<String>, Throwable> errorFunction) {
        Map<String, String> valuesMap = new HashMap<>();
        valuesMap.put("user_id", userID);
        valuesMap.put("region_id", regionID);
        valuesMap.put("price", price);
        return request("multiarea/setuserreceiptmoneny", valuesMap, (call, response) -> {
            if (100 == response.code) {
                // Only qr_code_id is read, and only on code 100. The caller gets it as a String in
                // response.object.
                response.object = JsonParse.parseFieldWithEecode(response.result, "qr_code_id");
            }
            function.accept(call, response);
        }, errorFunction);
    }

    /**
     * 获取收款币种
     *
     * @param function      成功回调
     * @param errorFunction 失败回调
     * @return 网络请求
     */
    public static Call<String> receiptCurrency(BiConsumer<Call<String>, HHSoftBaseResponse<List<ReceiptCurrencyInfo>>> function, BiConsumer<Call<String>, Throwable> errorFunction) {
        // The request takes no parameters, so an empty map is sent.
        return request("multiarea/currencytypelist", new HashMap<>(), (call, response) -> {
            if (100 == response.code) {
                try {
                    List<ReceiptCurrencyInfo> list = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optJSONObject returns null for an element that isn't an object. The
                            // optString call after it then throws a NullPointerException, which
                            // the broad catch below turns into code -1.
                            JSONObject object = jsonArray.optJSONObject(i);
                            ReceiptCurrencyInfo info = new ReceiptCurrencyInfo();
                            info.setRegionId(decodeBase64(object.optString("region_id")));
                            info.setCurrencyName(decodeBase64(object.optString("currency_name")));
                            info.setCurrencyUnit(decodeBase64(object.optString("currency_unit")));
                            // The response key flag is stored as the currency image.
                            info.setCurrencyImg(decodeBase64(object.optString("flag")));
                            info.setCurrencyPercent(decodeBase64(object.optString("currency_percent")));
                            list.add(info);
                        }
                    }
                    response.object = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            function.accept(call, response);
        }, errorFunction);
    }

    /**
     * 默认收款码设置
     *
     * @param userID        用户ID
     * @param regionID      货币国家
     * @param function      成功回调
     * @param errorFunction 失败回调
     * @return 网络请求
     */
    public static Call<String> updateUserReceiptCode(String userID, String regionID,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse<String>> function,
                                                     BiConsumer<Call<String>, Throwable> errorFunction) {
        Map<String, String> valuesMap = new HashMap<>();
        valuesMap.put("user_id", userID);
        valuesMap.put("region_id", regionID);
        return request("multiarea/modifydefualtuserreceiptqrcode", valuesMap, (call, response) -> {
            // Unlike setUserReceiptAmount, qr_code_id is read whatever the code. What comes back
            // for a failed response depends on JsonParse, so callers must check code themselves.
            response.object = JsonParse.parseFieldWithEecode(response.result, "qr_code_id");
            function.accept(call, response);
        }, errorFunction);
    }

    /**
     * 开启收款
     *
     * @param userID        用户ID
     * @param regionID      货币国家
     * @param function      成功回调
     * @param errorFunction 失败回调
     * @return 网络请求
     */
    public static Call<String> openUserReceipt(String userID, String regionID,
                                               BiConsumer<Call<String>, HHSoftBaseResponse<String>> function,
                                               BiConsumer<Call<String>, Throwable> errorFunction) {
        Map<String, String> valuesMap = new HashMap<>();
        valuesMap.put("user_id", userID);
        valuesMap.put("region_id", regionID);
        return request("multiarea/useropenqrreceivables", valuesMap, (call, response) -> {
            // Same as updateUserReceiptCode: the field is read whatever the response code, and
            // function is always called next.
            response.object = JsonParse.parseFieldWithEecode(response.result, "qr_code_id");
            function.accept(call, response);
        }, errorFunction);
    }

    /**
     * 获取默认收款码信息
     *
     * @param userID        用户ID
     * @param regionID      货币国家
     * @param function      成功回调
     * @param errorFunction 失败回调
     * @return 网络请求
     */
    public static Call<String> receiptDefaultInfo(String userID, String regionID,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse<ReceiptIndexInfo>> function,
                                                  BiConsumer<Call<String>, Throwable> errorFunction) {
        Map<String, String> valuesMap = new HashMap<>();
        valuesMap.put("user_id", userID);
        valuesMap.put("region_id", regionID);
        return request("multiarea/defualtuserreceiptqrcode", valuesMap, (call, response) -> {
            if (100 == response.code) {
                try {
                    ReceiptIndexInfo info = new ReceiptIndexInfo();
                    JSONObject jsonObject = new JSONObject(response.result);
                    info.setRegionId(decodeBase64(jsonObject.optString("region_id")));
                    info.setFlag(decodeBase64(jsonObject.optString("flag")));
                    info.setCurrencyName(decodeBase64(jsonObject.optString("currency_name")));
                    info.setCurrencyUnit(decodeBase64(jsonObject.optString("currency_unit")));
                    info.setCurrencyPercent(decodeBase64(jsonObject.optString("currency_percent")));
                    info.setIsOpenReceivables(decodeBase64(jsonObject.optString("is_open_receivables")));
                    info.setQrcodeId(decodeBase64(jsonObject.optString("qr_code_id")));
                    response.object = info;
                } catch (Exception e) {
                    // Here code is left unchanged after a parse failure. A failed parse therefore
                    // reaches function with code 100 and no object set, so callers should check
                    // object for null.
                    e.printStackTrace();
                }
            }
            function.accept(call, response);
        }, errorFunction);
    }


    /**
     * 获取记录列表
     */
    public static Call<String> receiptRecordList(String userID,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse<UserReceiptInfo>> function,
                                                 BiConsumer<Call<String>, Throwable> errorFunction) {
        Map<String, String> valuesMap = new HashMap<>();
        valuesMap.put("user_id", userID);
        return request("multiarea/mymultiareaaccount", valuesMap, (call, response) -> {
            if (100 == response.code) {
                List<UserReceiptInfo> list = new ArrayList<>();
                // There is no try here. A JSONException from the constructor leaves the lambda,
                // which BiConsumer.accept allows because it declares throws Exception. It then
                // reaches BaseUserReceiptDataManager.requestResponse instead of becoming code -1,
                // and function is not called.
                JSONArray jsonArray = new JSONArray(response.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        UserReceiptInfo info = new UserReceiptInfo();
                        info.setCurrencyImg(decodeBase64(object.optString("flag")));
                        info.setCurrencyName(decodeBase64(object.optString("currency_name")));
                        info.setCurrencyUnit(decodeBase64(object.optString("currency_unit")));
                        info.setRegionId(decodeBase64(object.optString("region_id")));
                        info.setUserFees(decodeBase64(object.optString("user_fees")));
                        info.setTotalIncome(decodeBase64(object.optString("total_income")));
                        // The response key total_defray is stored through setTotalExtend.
                        info.setTotalExtend(decodeBase64(object.optString("total_defray")));
                        list.add(info);
                    }
                }
                response.object = list;
            } else if (101 == response.code) {
                // Code 101 is turned into an empty list, so callers get a non-null list both for
                // an empty result and for 101. Any other code leaves object untouched.
                response.object = new ArrayList<>();
            }
            function.accept(call, response);
        }, errorFunction);
    }

    /**
     * 获取账户变动记录列表
     */
    public static Call<String> receiptAccountRecordList(String userID, String regionID, String incomeType, int page,
                                                        BiConsumer<Call<String>, HHSoftBaseResponse> function,
                                                        BiConsumer<Call<String>, Throwable> errorFunction) {
        Map<String, String> valuesMap = new HashMap<>();
        valuesMap.put("user_id", userID);
        valuesMap.put("region_id", regionID);
        valuesMap.put("income_type", incomeType);
        // Appending "" turns the int page into a string, e.g. page 2 is sent as "2". page_size is
        // fixed at "15" for every request, so callers page in steps of 15 items.
        valuesMap.put("page", page + "");
        valuesMap.put("page_size", "15");
        return request("multiarea/usermultiareaaccountchangerecordlist", valuesMap, (call, response) -> {
            if (100 == response.code) {
                List<UserReceiptRecordInfo> list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(response.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        UserReceiptRecordInfo info = new UserReceiptRecordInfo();
                        info.setLogID(decodeBase64(object.optString("log_id")));
                        info.setLogTitle(decodeBase64(object.optString("log_title")));
                        info.setLogDesc(decodeBase64(object.optString("log_desc")));
                        info.setAddTime(decodeBase64(object.optString("add_time")));
                        // The response key is_income is stored through setAmountType, and
                        // account_balance and account_change_fees through the Amount setters.
                        info.setAmountType(decodeBase64(object.optString("is_income")));
                        info.setAmountBalance(decodeBase64(object.optString("account_balance")));
                        info.setAmountChangeFees(decodeBase64(object.optString("account_change_fees")));
                        list.add(info);
                    }
                }
                response.object = list;
            } else if (101 == response.code) {
                // Same rule as receiptRecordList: code 101 gives an empty list, and the missing
                // try means JSON errors leave the callback rather than setting code -1.
                response.object = new ArrayList<>();
            }
            function.accept(call, response);
        }, errorFunction);
    }

    /**
     * 获取提现列表
     */
    public static Call<String> receiptWithdrawRecordList(String userID, String regionID, int page,
                                                         BiConsumer<Call<String>, HHSoftBaseResponse> function,
                                                         BiConsumer<Call<String>, Throwable> errorFunction) {
        Map<String, String> valuesMap = new HashMap<>();
        valuesMap.put("user_id", userID);
        valuesMap.put("region_id", regionID);
        valuesMap.put("page", page + "");
        // This uses the same fixed page size of 15 as the account change list.
        valuesMap.put("page_size", "15");
        return request("multiarea/usermultiareaapplytakemoneylist", valuesMap, (call, response) -> {
            if (100 == response.code) {
                List<ReceiptWithdrawRecordInfo> list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(response.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        ReceiptWithdrawRecordInfo info = new ReceiptWithdrawRecordInfo();
                        info.setApplyID(decodeBase64(object.optString("apply_id")));
                        info.setApplyTime(decodeBase64(object.optString("apply_time")));
                        // The response key apply_time_str is stored through setApplyWeek,
                        // separately from the raw apply_time.
                        info.setApplyWeek(decodeBase64(object.optString("apply_time_str")));
                        info.setDealState(decodeBase64(object.optString("deal_state")));
                        info.setAccountType(decodeBase64(object.optString("account_type")));
                        info.setWithdrawMoney(decodeBase64(object.optString("take_money")));
                        info.setWithfrawDesc(decodeBase64(object.optString("take_desc")));
                        list.add(info);
                    }
                }
                response.object = list;
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            function.accept(call, response);
        }, errorFunction);
    }

    /**
     * 删除提现记录
     */
    public static Call<String> deleteReceiptWithdrawRecord(String userID, String applyID, BiConsumer<Call<String>, HHSoftBaseResponse> function,
                                                           BiConsumer<Call<String>, Throwable> errorFunction) {
        Map<String, String> valuesMap = new HashMap<>();
        valuesMap.put("user_id", userID);
        valuesMap.put("apply_id", applyID);
        // The callback is passed through unwrapped, so the caller only gets the response code and
        // result, with no parsed object.
        return request("multiarea/delusermultiareaapplytakemoney", valuesMap, function, errorFunction);
    }

    /**
     * 提交提现申请
     */
    public static Call<String> addReceiptWithdrawRecord(String userID, String regionID, String accountID, String takeMoney, String payPwd,
                                                        BiConsumer<Call<String>, HHSoftBaseResponse> function,
                                                        BiConsumer<Call<String>, Throwable> errorFunction) {
        Map<String, String> valuesMap = new HashMap<>();
        valuesMap.put("user_id", userID);
        valuesMap.put("region_id", regionID);
        valuesMap.put("account_id", accountID);
        valuesMap.put("apply_take_money", takeMoney);
        // The pay password is hashed twice, the same way as in addReceiptRecord, before the
        // withdrawal request is sent.
        valuesMap.put("pay_pwd", MD5.getMD5(MD5.getMD5(payPwd)));
        return request("multiarea/submitusermultiareaapplydata", valuesMap, function, errorFunction);
    }

    /**
     * 获取收款提现信息
     */
    public static Call<String> receiptWithdrawInfo(String userID, String regionID,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse<ReceiptWithdrawInfo>> function,
                                                   BiConsumer<Call<String>, Throwable> errorFunction) {
        Map<String, String> valuesMap = new HashMap<>();
        valuesMap.put("user_id", userID);
        valuesMap.put("region_id", regionID);
        return request("multiarea/multiareaapplygetdata", valuesMap, (call, response) -> {
            if (100 == response.code) {
                ReceiptWithdrawInfo info = new ReceiptWithdrawInfo();
                // There is no try here either. A result that isn't a JSON object throws out of the
                // lambda before function is called.
                JSONObject jsonObject = new JSONObject(response.result);
                info.setWithdrawArrivalTime(decodeBase64(jsonObject.optString("arrival_time")));
                info.setBalance(decodeBase64(jsonObject.optString("balance")));
                info.setAccountType(decodeBase64(jsonObject.optString("account_type")));
                info.setPhoneLastFourDigit(decodeBase64(jsonObject.optString("last_four_digit")));
                info.setAccountID(decodeBase64(jsonObject.optString("account_id")));
                info.setWithdrawRate(decodeBase64(jsonObject.optString("cash_withdrawal_fee")));
                info.setWithdrawExplain(decodeBase64(jsonObject.optString("cash_withdrawal_desc")));
                info.setWithdrawMultiple(decodeBase64(jsonObject.optString("cash_withdrawal_multiple")));
                info.setWithdrawMinAmount(decodeBase64(jsonObject.optString("cash_withdrawal_min_amount")));
                info.setFeesNoWithdraw(decodeBase64(jsonObject.optString("no_take_out_fees")));
                info.setAccountNum(decodeBase64(jsonObject.optString("user_account")));
                response.object = info;
            }
            function.accept(call, response);
        }, errorFunction);
    }

    /**
     * Every field of every parsed response goes through this single helper.
     */
    private static String decodeBase64(String value) {
        return HHSoftEncodeUtils.decodeBase64(value);
    }

    /**
     * Private here, so only this class's methods reach BaseUserReceiptDataManager through it. The
     * raw HHSoftBaseResponse type is why methods with typed callbacks wrap them in a lambda.
     */
    private static Call<String> request(String url, Map<String, String> parametersMap, BiConsumer<Call<String>, HHSoftBaseResponse> doFunction, BiConsumer<Call<String>, Throwable> errorFunction) {
        return BaseUserReceiptDataManager.requestResponse(url, parametersMap, doFunction, errorFunction);
    }
}
