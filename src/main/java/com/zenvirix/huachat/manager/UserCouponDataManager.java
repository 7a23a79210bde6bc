/*
 * Wraps the coupon, voucher and discount-card endpoints as static request methods that report back
 * through RxJava BiConsumer callbacks. Most methods fill a string map of form parameters and pass
 * it, with an endpoint path, to the private request helper, which forwards it to
 * BaseCouponDataManager.requestResponse and returns the Call so the caller can cancel it. Most
 * also wrap onNext in a lambda. On response code 100 that lambda parses response.result as JSON,
 * Base64-decodes each field into a model, stores the model in response.object and then hands the
 * same response to the caller. couponGive builds and AES-encrypts its own JSON body instead, and
 * nothing is kept between calls.
 */
package com.zenvirix.huachat.manager;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncryptUtils;
import com.zenvirix.huachat.manager.base.BaseCouponDataManager;
import com.zenvirix.huachat.model.AdvertInfo;
import com.zenvirix.huachat.model.CountryInfo;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.module.user.model.CouponCouponInfo;
import com.zenvirix.huachat.module.user.model.CouponDiscountInfo;
import com.zenvirix.huachat.module.user.model.CouponExchangeDiscountResultInfo;
import com.zenvirix.huachat.module.user.model.CouponExchangeVoucherResultInfo;
import com.zenvirix.huachat.module.user.model.CouponIndexInfo;
import com.zenvirix.huachat.module.user.model.CouponVoucherInfo;
import com.zenvirix.huachat.utils.MD5;
import com.zenvirix.huachat.utils.SystemUtils;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Has only static methods and no fields, so nothing is shared between calls. Each result reaches
 * the caller only through the onNext or onError consumer passed to that call.
 */
public class UserCouponDataManager {
    /**
     * <p>
     * 根据二维码code获取优惠券信息
     * </p>
     *
     * @param userID   用户id
     * @param qrCode code
     * @param onNext          请求结果
     * @param onError         请求失败
     * @return Call<String>
     */
    public static Call<String> couponVoucherInfoByQrCode(String userID, String qrCode,
                                                         BiConsumer<Call<String>, HHSoftBaseResponse<CouponExchangeVoucherResultInfo>> onNext,
                                                         BiConsumer<Call<String>, Throwable> onError) {
        // Values go out under the server's snake_case keys. HashMap accepts null values, so a null
        // argument is stored as given.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("qr_code", qrCode);
        // The lambda stands in for onNext: it rewrites the response when parsing succeeds and then
        // always forwards it, so the caller gets one callback per reply.
        return request("tk/cashcouponexchange", params, (call, response) -> {
            // Only code 100 carries a payload to parse. Any other code passes through untouched,
            // with response.object left as the base layer set it.
            if (100 == response.code) {
                try {
                    CouponExchangeVoucherResultInfo report = new CouponExchangeVoucherResultInfo();

                    // Here response.result is read as a single JSON object, not an array, because
                    // this endpoint returns one exchange result.
                    JSONObject object = new JSONObject(response.result);
                    // Every field arrives Base64-encoded. optString returns a string even when the
                    // key is absent, so a missing field is decoded instead of throwing.
                    report.setExchangeNum(decodeBase64(object.optString("exchange_num")));
                    report.setCoverPic(decodeBase64(object.optString("cover_pic")));
                    report.setCashCouponValue(decodeBase64(object.optString("cash_coupon_value")));
                    report.setUnit(decodeBase64(object.optString("unit")));
                    report.setCashCouponName(decodeBase64(object.optString("cash_coupon_name")));
                    // The model is stored only after every field has decoded, so a failure part
                    // way leaves response.object unset.
                    response.object = report;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Setting the code to -1 tells onNext the reply could not be used even though
                    // the server sent 100. The caller still gets it through onNext, not onError.
                    response.code = -1;
                }
            }
            // Runs for every code, including the -1 set above, so callers must check response.code
            // before reading response.object.
            onNext.accept(call, response);
        }, onError);
    }
    /**
     * <p>
     * 根据二维码code获取优惠卡券信息
     * </p>
     *
     * @param userId   用户id
     * @param qrCode code
     * @param onNext          请求结果
     * @param onError         请求失败
     * @return Call<String>
     */
    public static Call<String> couponDiscountInfoByQrCode(String userId, String qrCode,
                                                          BiConsumer<Call<String>, HHSoftBaseResponse<CouponExchangeDiscountResultInfo>> onNext,
                                                          BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("qr_code", qrCode);
        // Same flow as couponVoucherInfoByQrCode, but against the discount-card exchange endpoint.
        // It fills validity and description fields instead of value and unit.
        return request("tk/discountcardexchange", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    CouponExchangeDiscountResultInfo report = new CouponExchangeDiscountResultInfo();

                    // One JSON object is expected. A reply that is not an object throws inside the
                    // try and ends as code -1.
                    JSONObject object = new JSONObject(response.result);
                    report.setCoverPic(decodeBase64(object.optString("cover_pic")));
                    report.setExchangeNum(decodeBase64(object.optString("exchange_num")));
                    report.setTermOfValidity(decodeBase64(object.optString("term_of_validity")));
                    report.setDiscountDesc(decodeBase64(object.optString("discount_desc")));
                    report.setDiscountName(decodeBase64(object.optString("discount_name")));
                    response.object = report;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors reach onNext as code -1, the same as in the voucher variant.
                    response.code = -1;
                }
            }
            onNext.accept(call, response);
        }, onError);
    }
    /**
     * <p>
     * 申请优惠券
     * </p>
     *
     * @param userID   用户id
     * @param couponID 优惠券id
     * @param limit    可领取限制
     * @param num      领取次数
     * @param onNext          请求结果
     * @param onError         请求失败
     * @return Call<String>
     */
    public static Call<String> receiveCoupon(String userID, String couponID, String limit, String num,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onNext, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        // couponID is sent under the key user_coupon_id, and limit and num go out unchanged as
        // strings.
        params.put("user_coupon_id", couponID);
        params.put("limit", limit);
        params.put("coupon_num", num);
        // The caller's onNext is passed straight through. No payload is parsed here, so the caller
        // sees only what the base layer puts in the response.
        return request("tk/obtaincoupon", params, onNext, onError);
    }
    /**
     * <p>
     * 转赠优惠券
     * </p>
     *
     * @param userID   用户id
     * @param couponID 优惠券id
     * @param onNext          请求结果
     * @param onError         请求失败
     * @return Call<String>
     */
    public static Call<String> couponGive(String userID, String couponID, List<MomentsRemindInfo> list,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> onNext, BiConsumer<Call<String>, Throwable> onError) {
        // Builds the give_list JSON array by hand, one entry per recipient pairing an id with a
        // count, both Base64-encoded. Base64 output contains no quotes or backslashes, so the
        // values can sit between quotes without escaping.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        // A null or empty list leaves the array as [] and the request is still sent.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                MomentsRemindInfo momentsRemindInfo = list.get(i);
                builder.append("{");
                builder.append("\"give_user_id\":\"" + HHSoftEncodeUtils.encodeBase64(momentsRemindInfo.getUserID()) + "\",");
                // getNum() + "" turns the count into its decimal text before encoding, so a count
                // of 3 is encoded from the string 3.
                builder.append("\"give_num\":\"" + HHSoftEncodeUtils.encodeBase64(momentsRemindInfo.getNum() + "") + "\"");
                builder.append("}");
                // A comma follows every entry except the last. For two recipients this gives
                // [{...},{...}], with no trailing comma to break the JSON.
                if (i != (list.size() - 1)) {
                    builder.append(",");
                }
            }
        }
        builder.append("]");
        // Each top-level fragment ends in a comma because another fragment follows. give_list
        // comes last and so has none. The app version name goes in under the key v.
        String version = "\"v\":\"" + HHSoftEncodeUtils.encodeBase64(SystemUtils.appVersionName()) + "\",";
        String data1 = "\"user_id\":\"" + HHSoftEncodeUtils.encodeBase64(userID) + "\",";
        String user_coupon_id = "\"user_coupon_id\":\"" + HHSoftEncodeUtils.encodeBase64(couponID) + "\",";
        String give_list = "\"give_list\":" + builder.toString();
        // The finished body reads {"v":...,"user_id":...,"user_coupon_id":...,"give_list":[...]},
        // with every scalar value Base64-encoded.
        String data = "{" + version + data1 + user_coupon_id + give_list + "}";
        // The whole JSON text is AES-encrypted with the key literal before sending. The receiving
        // side must decrypt with that same key, so the key and the body layout have to change
        // together.
        data = HHSoftEncryptUtils.encryptAESWithKey(data, "YOUR_AES_KEY_HEX");
        // Calls the String-body overload of requestResponse directly instead of the private
        // request helper, because the body is already a finished encrypted string rather than a
        // parameter map. onNext gets the response without any parsing.
        return BaseCouponDataManager.requestResponse("tk/givecoupon", data, onNext, onError);
    }

    /**
     * <p>
     * 获取可选优惠券列表
     * </p>
     *
     * @param userID 用户id
     * @param shopID 目标用户id
     * @param onNext          请求结果
     * @param onError         请求失败
     * @return Call<String>
     */
    public static Call<String> couponChooseList(String userID, String shopID,
                                                BiConsumer<Call<String>, HHSoftBaseResponse<List<CouponCouponInfo>>> onNext, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        // shopID is sent as target_user_id.
        params.put("target_user_id", shopID);
        return request("tk/choosecouponlist", params, (call, response) -> {
            // On code 100, response.result is a JSON array of coupons. Each element becomes one
            // CouponCouponInfo, in server order.
            if (100 == response.code) {
                List<CouponCouponInfo> listCoupon = new ArrayList<>();
                // This parse is not inside a try block. A malformed result throws out of the
                // callback, so onNext is not reached and response.code is never changed to -1.
                JSONArray couponArray = new JSONArray(response.result);
                // An empty array skips the loop and still produces an empty list.
                if (couponArray.length() > 0) {
                    for (int i = 0; i < couponArray.length(); i++) {
                        CouponCouponInfo couponInfo = new CouponCouponInfo();
                        JSONObject couponObject = couponArray.optJSONObject(i);
                        couponInfo.setExplain(decodeBase64(couponObject.optString("explain")));
                        couponInfo.setState(decodeBase64(couponObject.optString("state")));
                        couponInfo.setExpiryTime(decodeBase64(couponObject.optString("expiry_time")));
                        couponInfo.setStartTime(decodeBase64(couponObject.optString("start_time")));

                        couponInfo.setCouponName(decodeBase64(couponObject.optString("coupon_name")));
                        couponInfo.setSymbol(decodeBase64(couponObject.optString("symbol")));
                        couponInfo.setMinimumCharge(decodeBase64(couponObject.optString("minimum_charge")));
                        couponInfo.setCouponAmount(decodeBase64(couponObject.optString("coupon_amount")));

                        couponInfo.setSurplus(decodeBase64(couponObject.optString("surplus")));
                        couponInfo.setCouponID(decodeBase64(couponObject.optString("coupon_id")));
                        couponInfo.setUserCouponID(decodeBase64(couponObject.optString("user_coupon_id")));
                        // Besides the fields couponMyCouponList reads, this list also reads
                        // exchange rate, rate id, the Hxc amounts and coupon type into the same
                        // model class.
                        couponInfo.setExchangeRate(decodeBase64(couponObject.optString("exchange_rate")));
                        couponInfo.setRateID(decodeBase64(couponObject.optString("rate_id")));
                        couponInfo.setMinimumChargeHxc(decodeBase64(couponObject.optString("minimum_charge_hxc")));
                        couponInfo.setCouponAmountHxc(decodeBase64(couponObject.optString("coupon_amount_hxc")));
                        couponInfo.setCouponType(decodeBase64(couponObject.optString("coupon_type")));
                        listCoupon.add(couponInfo);
                    }
                }
                response.object = listCoupon;
            } else if (101 == response.code) {
                response.object = new ArrayList<CouponCouponInfo>();
            }
            // Codes other than 100 and 101 reach onNext with response.object untouched.
            onNext.accept(call, response);
        }, onError);
    }

    /**
     * <p>
     * 获取个人优惠券list
     * </p>
     *
     * @param userID     用户id
     * @param countryID  国家id
     * @param sourceType 来源类型
     * @param page       分页
     * @param onNext          请求结果
     * @param onError         请求失败
     * @return Call<String>
     */
    public static Call<String> couponMyCouponList(String userID, String countryID, String sourceType, int page,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse<List<CouponCouponInfo>>> onNext, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("country_id", countryID);
        // Page size is fixed at 15. page is sent as decimal text, so page 2 goes out as "2".
        params.put("page_size", "15");
        params.put("page", page + "");
        params.put("source_type", sourceType);
        return request("tk/mycouponlist", params, (call, response) -> {
            if (100 == response.code) {
                List<CouponCouponInfo> listCoupon = new ArrayList<>();
                // Parsing is unguarded here too, as in couponChooseList: malformed JSON throws out
                // of the callback instead of becoming code -1.
                JSONArray couponArray = new JSONArray(response.result);
                if (couponArray.length() > 0) {
                    for (int i = 0; i < couponArray.length(); i++) {
                        CouponCouponInfo couponInfo = new CouponCouponInfo();
                        JSONObject couponObject = couponArray.optJSONObject(i);
                        couponInfo.setExplain(decodeBase64(couponObject.optString("explain")));
                        couponInfo.setState(decodeBase64(couponObject.optString("state")));
                        couponInfo.setExpiryTime(decodeBase64(couponObject.optString("expiry_time")));
                        couponInfo.setStartTime(decodeBase64(couponObject.optString("start_time")));

                        couponInfo.setCouponName(decodeBase64(couponObject.optString("coupon_name")));
                        couponInfo.setSymbol(decodeBase64(couponObject.optString("symbol")));
                        couponInfo.setMinimumCharge(decodeBase64(couponObject.optString("minimum_charge")));
                        couponInfo.setCouponAmount(decodeBase64(couponObject.optString("coupon_amount")));

                        couponInfo.setSurplus(decodeBase64(couponObject.optString("surplus")));
                        couponInfo.setCouponID(decodeBase64(couponObject.optString("coupon_id")));
                        couponInfo.setUserCouponID(decodeBase64(couponObject.optString("user_coupon_id")));
                        // Only the basic coupon fields are read. The rate, Hxc and type fields
                        // stay unset on models from this list.
                        listCoupon.add(couponInfo);
                    }
                }
                response.object = listCoupon;
            } else if (101 == response.code) {
                // As in couponChooseList, code 101 yields an empty list rather than leaving
                // response.object unset.
                response.object = new ArrayList<CouponCouponInfo>();
            }
            onNext.accept(call, response);
        }, onError);
    }

    /**
     * <p>
     * 获取国家list
     * </p>
     *
     * @param onNext 请求结果
     * @param onError        请求失败
     * @return Call<String>
     */
    public static Call<String> countryInfo(BiConsumer<Call<String>, HHSoftBaseResponse<List<CountryInfo>>> onNext, BiConsumer<Call<String>, Throwable> onError) {
        // Sends an empty parameter map, because this endpoint takes no user or country input.
        Map<String, String> params = new HashMap<>();
        return request("tk/countrylist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<CountryInfo> list = new ArrayList<>();
                    // The array holds country entries. Each becomes a CountryInfo with id, image
                    // and name.
                    JSONArray couponArray = new JSONArray(response.result);
                    if (couponArray.length() > 0) {
                        for (int i = 0; i < couponArray.length(); i++) {
                            JSONObject couponObject = couponArray.optJSONObject(i);
                            CountryInfo couponInfo = new CountryInfo();
                            couponInfo.setCountryID(decodeBase64(couponObject.optString("country_id")));
                            couponInfo.setCountryImg(decodeBase64(couponObject.optString("country_img")));
                            couponInfo.setCountryName(decodeBase64(couponObject.optString("country_name")));
                            list.add(couponInfo);
                        }
                    }
                    response.object = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Inside the try, so a malformed country reply ends as code -1 and onNext is
                    // still called.
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // The untyped empty list still matches the declared List<CountryInfo> result, so
                // callers get a non-null list on 101.
                response.object = new ArrayList<>();
            }
            onNext.accept(call, response);
        }, onError);
    }

    /**
     * <p>
     * 获取优惠劵优惠券首页
     * </p>
     *
     * @param userID 用户id
     * @param countryID 国家id
     * @param onNext 请求结果
     * @param onError        请求失败
     * @return Call<String>
     */
    public static Call<String> couponIndexInfo(String userID, String countryID,
                                               BiConsumer<Call<String>, HHSoftBaseResponse<CouponIndexInfo>> onNext, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("country_id", countryID);
        // Returns one summary object rather than a list: three counts plus an advert list.
        return request("tk/mycardcoupon", params, (call, response) -> {
            if (100 == response.code) {
                CouponIndexInfo couponInfo = new CouponIndexInfo();
                // No try block here, so a malformed reply throws out of the callback and onNext is
                // skipped.
                JSONObject response_json = new JSONObject(response.result);
                couponInfo.setDiscountCount(decodeBase64(response_json.optString("discount_count")));
                couponInfo.setCashCouponCount(decodeBase64(response_json.optString("cash_coupon_count")));
                couponInfo.setCouponCount(decodeBase64(response_json.optString("coupon_count")));

                // advert_list is read as an array nested inside the same object. Its entries
                // become AdvertInfo models in server order.
                JSONArray advert_list = response_json.optJSONArray("advert_list");
                List<AdvertInfo> list = new ArrayList<>();
                if (advert_list.length() > 0) {
                    for (int i = 0; i < advert_list.length(); i++) {
                        JSONObject advertObject = advert_list.optJSONObject(i);
                        AdvertInfo advertInfo = new AdvertInfo();
                        advertInfo.setAdvertId(decodeBase64(advertObject.optString("advert_id")));
                        advertInfo.setAdvertImg(decodeBase64(advertObject.optString("advert_img")));
                        advertInfo.setAdvertTitle(decodeBase64(advertObject.optString("advert_title")));
                        advertInfo.setAdvertType(decodeBase64(advertObject.optString("advert_type")));
                        advertInfo.setLinkUrl(decodeBase64(advertObject.optString("link_url")));
                        advertInfo.setKeyId(decodeBase64(advertObject.optString("key_id")));
                        list.add(advertInfo);
                    }
                }
                // The advert list is set even when empty, so a code-100 result always carries a
                // list.
                couponInfo.setAdvertList(list);
                response.object = couponInfo;
            }
            // There is no 101 branch, so every code other than 100 leaves response.object as it
            // was.
            onNext.accept(call, response);
        }, onError);
    }

    /**
     * <p>
     * 获取我的代金券列表
     * </p>
     *
     * @param userID 用户id
     * @param countryID 国家id
     * @param onNext 请求结果
     * @param onError        请求失败
     * @return Call<String>
     */
    public static Call<String> couponMyVoucherList(String userID, String countryID,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse<List<CouponVoucherInfo>>> onNext, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("country_id", countryID);
        // Only code 100 fills response.object. This method has no 101 branch, unlike the other
        // list methods.
        return request("tk/mycashcoupon", params, (call, response) -> {
            if (100 == response.code) {
                List<CouponVoucherInfo> listCoupon = new ArrayList<>();
                // Not wrapped in try, so a parse failure propagates out of the callback instead of
                // reaching onNext as -1.
                JSONArray couponArray = new JSONArray(response.result);
                if (couponArray.length() > 0) {
                    for (int i = 0; i < couponArray.length(); i++) {
                        CouponVoucherInfo couponInfo = new CouponVoucherInfo();
                        JSONObject couponObject = couponArray.optJSONObject(i);
                        couponInfo.setUseCount(decodeBase64(couponObject.optString("use_count")));
                        couponInfo.setBuyNum(decodeBase64(couponObject.optString("buy_num")));
                        couponInfo.setFormatPic(decodeBase64(couponObject.optString("format_pic")));
                        couponInfo.setCoverPic(decodeBase64(couponObject.optString("cover_pic")));
                        couponInfo.setUnit(decodeBase64(couponObject.optString("unit")));
                        couponInfo.setCashCouponSellPrice(decodeBase64(couponObject.optString("cash_coupon_sell_price")));
                        couponInfo.setCashCouponValue(decodeBase64(couponObject.optString("cash_coupon_value")));
                        couponInfo.setCashCouponName(decodeBase64(couponObject.optString("cash_coupon_name")));
                        couponInfo.setCashCouponID(decodeBase64(couponObject.optString("cash_coupon_id")));
                        // user_coupon_id identifies the user's held voucher, separate from
                        // cash_coupon_id. voucherExchangeInfo sends the user's voucher id under
                        // this same key.
                        couponInfo.setUserCouponID(decodeBase64(couponObject.optString("user_coupon_id")));

                        listCoupon.add(couponInfo);
                    }
                }
                response.object = listCoupon;
            }
            onNext.accept(call, response);
        }, onError);
    }

    /**
     * <p>
     * 获取我的优惠卡券列表
     * </p>
     *
     * @param userID 用户id
     * @param countryID 国家id
     * @param onNext 请求结果
     * @param onError        请求失败
     * @return Call<String>
     */
    public static Call<String> couponDiscountInfo(String userID, String countryID,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse<List<CouponDiscountInfo>>> onNext, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("country_id", countryID);
        return request("tk/mydiscountcard", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    // Parsing sits inside the try, so malformed JSON ends as code -1 and onNext is
                    // still called.
                    JSONArray couponArray = new JSONArray(response.result);
                    List<CouponDiscountInfo> list = new ArrayList<>();
                    if (couponArray.length() > 0) {
                        for (int i = 0; i < couponArray.length(); i++) {
                            JSONObject couponObject = couponArray.optJSONObject(i);
                            CouponDiscountInfo couponInfo = new CouponDiscountInfo();
                            couponInfo.setTermOfValidity(decodeBase64(couponObject.optString("term_of_validity")));
                            couponInfo.setUserDiscountID(decodeBase64(couponObject.optString("user_discount_id")));
                            couponInfo.setDiscountDesc(decodeBase64(couponObject.optString("discount_desc")));
                            couponInfo.setDiscountID(decodeBase64(couponObject.optString("discount_id")));
                            couponInfo.setDiscountName(decodeBase64(couponObject.optString("discount_name")));
                            couponInfo.setFormatPic(decodeBase64(couponObject.optString("format_pic")));
                            couponInfo.setLogo(decodeBase64(couponObject.optString("logo")));
                            // is_expire and is_exchange are stored as the decoded strings, with no
                            // conversion to booleans here.
                            couponInfo.setIsExpire(decodeBase64(couponObject.optString("is_expire")));
                            couponInfo.setIsExchange(decodeBase64(couponObject.optString("is_exchange")));
                            list.add(couponInfo);
                        }
                    }
                    response.object = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            // There is no 101 branch, so only code 100 yields a list in response.object.
            onNext.accept(call, response);
        }, onError);
    }

    /**
     * <p>
     * 使用优惠卡券
     * </p>
     *
     * @param userID   用户id
     * @param couponID 优惠券id
     * @param onNext          请求结果
     * @param onError         请求失败
     * @return Call<String>
     */
    public static Call<String> couponDiscountUseInfo(String userID, String couponID,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse<CouponDiscountInfo>> onNext, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        // The id is sent as user_discount_id, the same key couponDiscountInfo reads back into
        // UserDiscountID.
        params.put("user_discount_id", couponID);
        return request("tk/discountcardexchangedata", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    // Returns one CouponDiscountInfo, the model the list uses. It adds
                    // discount_explain and qr_code_url, which the list endpoints do not read.
                    JSONObject couponObject = new JSONObject(response.result);
                    CouponDiscountInfo couponInfo = new CouponDiscountInfo();
                    couponInfo.setUserDiscountID(decodeBase64(couponObject.optString("user_discount_id")));
                    couponInfo.setDiscountID(decodeBase64(couponObject.optString("discount_id")));
                    couponInfo.setIsExchange(decodeBase64(couponObject.optString("is_exchange")));
                    couponInfo.setIsExpire(decodeBase64(couponObject.optString("is_expire")));
                    couponInfo.setDiscountName(decodeBase64(couponObject.optString("discount_name")));
                    couponInfo.setDiscountDesc(decodeBase64(couponObject.optString("discount_desc")));
                    couponInfo.setDiscountExplain(decodeBase64(couponObject.optString("discount_explain")));
                    couponInfo.setLogo(decodeBase64(couponObject.optString("logo")));
                    couponInfo.setTermOfValidity(decodeBase64(couponObject.optString("term_of_validity")));
                    couponInfo.setFormatPic(decodeBase64(couponObject.optString("format_pic")));
                    couponInfo.setQrCodeUrl(decodeBase64(couponObject.optString("qr_code_url")));//二维码
                    response.object = couponInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            onNext.accept(call, response);
        }, onError);
    }

    /**
     * <p>
     * 优惠卡券列表
     * </p>
     *
     * @param keyword    关键字
     * @param page       分页
     * @param onNext          请求结果
     * @param onError         请求失败
     * @return Call<String>
     */
    public static Call<String> couponDiscountCenterInfo(String keyword, int page, String countryId,
                                                        BiConsumer<Call<String>, HHSoftBaseResponse> onNext, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        // keyword goes out as key_words. page is sent as text and the page size is fixed at 15, as
        // in the other paged lists.
        params.put("key_words", keyword);
        params.put("page", page + "");
        params.put("page_size", "15");
        params.put("country_id", countryId);
        // onNext takes the raw HHSoftBaseResponse type, but response.object holds a
        // List<CouponDiscountInfo> on code 100 and an empty list on 101, so callers must cast it.
        return request("tk/discountcardlist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<CouponDiscountInfo> list = new ArrayList<>();
                    JSONArray couponArray = new JSONArray(response.result);
                    if (couponArray.length() > 0) {
                        for (int i = 0; i < couponArray.length(); i++) {
                            JSONObject couponObject = couponArray.optJSONObject(i);
                            CouponDiscountInfo couponInfo = new CouponDiscountInfo();
                            couponInfo.setFormatPic(decodeBase64(couponObject.optString("format_pic")));
                            couponInfo.setLogo(decodeBase64(couponObject.optString("logo")));
                            couponInfo.setTermOfValidity(decodeBase64(couponObject.optString("term_of_validity")));
                            couponInfo.setDiscountDesc(decodeBase64(couponObject.optString("discount_desc")));
                            couponInfo.setDiscountName(decodeBase64(couponObject.optString("discount_name")));
                            couponInfo.setDiscountID(decodeBase64(couponObject.optString("discount_id")));

                            list.add(couponInfo);
                        }
                    }
                    response.object = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // An empty list on 101 lets a paged caller treat that reply like a page with no
                // entries.
                response.object = new ArrayList<CouponDiscountInfo>();
            }
            onNext.accept(call, response);
        }, onError);
    }

    /**
     * <p>
     * 领取优惠卡券
     * </p>
     *
     * @param userID     用户id
     * @param couponID   优惠券id
     * @param onNext        请求结果
     * @param onError        请求失败
     * @return Call<String>
     */
    public static Call<String> receiveCouponDiscount(String userID, String couponID,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse> onNext, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        // couponID is sent as discount_id, the key couponDiscountCenterInfo reads into DiscountID.
        // The reply is not parsed.
        params.put("discount_id", couponID);
        return request("tk/adddiscountcarduser", params, onNext, onError);
    }

    /**
     * <p>
     * 代金券兑换数量
     * </p>
     *
     * @param userID      用户id
     * @param couponID    优惠券id
     * @param exchangeNum 兑换数量
     * @param onNext 请求结果
     * @param onError        请求失败
     * @return Call<String>
     */
    public static Call<String> voucherExchangeInfo(String userID, String couponID, String exchangeNum,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse<CouponVoucherInfo>> onNext, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("user_coupon_id", couponID);
        // exchangeNum is passed through exactly as given, with no check in this method.
        params.put("exchange_num", exchangeNum);
        return request("tk/cashcouponexchangedata", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    // One JSON object is expected. Its qr_code_url is read here, which the voucher
                    // list methods do not read.
                    JSONObject couponObject = new JSONObject(response.result);
                    CouponVoucherInfo couponInfo = new CouponVoucherInfo();
                    couponInfo.setQrCodeUrl(decodeBase64(couponObject.optString("qr_code_url")));
                    couponInfo.setFormatPic(decodeBase64(couponObject.optString("format_pic")));
                    couponInfo.setCoverPic(decodeBase64(couponObject.optString("cover_pic")));
                    couponInfo.setCashCouponName(decodeBase64(couponObject.optString("cash_coupon_name")));
                    couponInfo.setCashCouponSellPrice(decodeBase64(couponObject.optString("cash_coupon_sell_price")));
                    couponInfo.setCashCouponValue(decodeBase64(couponObject.optString("cash_coupon_value")));
                    couponInfo.setUnit(decodeBase64(couponObject.optString("unit")));
                    couponInfo.setCashCouponID(decodeBase64(couponObject.optString("cash_coupon_id")));
                    couponInfo.setUserCouponID(decodeBase64(couponObject.optString("user_coupon_id")));
                    response.object = couponInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // On 101 the caller gets an empty CouponVoucherInfo instead of a list, because
                // this endpoint returns a single object.
                response.object = new CouponVoucherInfo();
            }
            onNext.accept(call, response);
        }, onError);
    }

    /**
     * <p>
     * 代金券中心列表
     * </p>
     *
     * @param keyword    关键字
     * @param page       分页
     * @param onNext         请求结果
     * @param onError         请求失败
     * @return Call<String>
     */
    public static Call<String> couponVoucherInfo(String keyword, int page, String countryId,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onNext, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("key_words", keyword);
        params.put("page", page + "");
        params.put("page_size", "15");
        params.put("country_id", countryId);
        // Like couponDiscountCenterInfo, onNext takes the raw response type. On 100 or 101,
        // response.object is a List<CouponVoucherInfo> that callers must cast.
        return request("tk/cashcouponlist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<CouponVoucherInfo> list = new ArrayList<>();
                    JSONArray couponArray = new JSONArray(response.result);
                    if (couponArray.length() > 0) {
                        for (int i = 0; i < couponArray.length(); i++) {
                            JSONObject couponObject = couponArray.optJSONObject(i);
                            CouponVoucherInfo couponInfo = new CouponVoucherInfo();
                            couponInfo.setFormatPic(decodeBase64(couponObject.optString("format_pic")));
                            couponInfo.setCoverPic(decodeBase64(couponObject.optString("cover_pic")));
                            // Catalogue entries carry sale counts (already_sell_count and
                            // circulation) instead of the per-user fields couponMyVoucherList
                            // reads.
                            couponInfo.setAlreadySellCount(decodeBase64(couponObject.optString("already_sell_count")));
                            couponInfo.setCirculation(decodeBase64(couponObject.optString("circulation")));
                            couponInfo.setUnit(decodeBase64(couponObject.optString("unit")));
                            couponInfo.setCashCouponSellPrice(decodeBase64(couponObject.optString("cash_coupon_sell_price")));
                            couponInfo.setCashCouponValue(decodeBase64(couponObject.optString("cash_coupon_value")));
                            couponInfo.setCashCouponName(decodeBase64(couponObject.optString("cash_coupon_name")));
                            couponInfo.setCashCouponID(decodeBase64(couponObject.optString("cash_coupon_id")));
                            list.add(couponInfo);
                        }
                    }
                    response.object = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // An empty list on 101 keeps paging callers free of null checks.
                response.object = new ArrayList<CouponVoucherInfo>();
            }
            onNext.accept(call, response);
        }, onError);
    }

    /**
     * <p>
     * 购买代金券
     * </p>
     *
     * @param userID       用户id
     * @param couponID     优惠券id
     * @param num          购买数量
     * @param passwordPay  支付密码
     * @param onNext          请求结果
     * @param onError         请求失败
     * @return Call<String>
     */
    public static Call<String> buyCouponVoucher(String userID, String couponID, String num, String passwordPay,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> onNext, BiConsumer<Call<String>, Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("cash_coupon_id", couponID);
        params.put("buy_num", num);
        // The payment password is never sent as typed. MD5 is applied twice, so whatever checks it
        // must compare against the same double hash.
        String pass = MD5.getMD5(MD5.getMD5(passwordPay));
        params.put("pay_pwd", pass);
        // Passes onNext straight through, so the outcome is read only from the response the base
        // layer builds.
        return request("tk/addcashcouponuser", params, onNext, onError);
    }

    /**
     * The single point through which every response field is Base64-decoded, so a change to field
     * encoding touches only this method.
     */
    private static String decodeBase64(String data) {
        return HHSoftEncodeUtils.decodeBase64(data);
    }

    /**
     * Common exit for every map-based call. It forwards the endpoint path, parameters and both
     * consumers to BaseCouponDataManager.requestResponse and returns its Call unchanged, so the
     * caller can cancel it.
     */
    private static Call<String> request(String api, Map<String, String> params,
                                        BiConsumer<Call<String>, HHSoftBaseResponse> onNext, BiConsumer<Call<String>, Throwable> onError) {
        return BaseCouponDataManager.requestResponse(api, params, onNext, onError);
    }
}
