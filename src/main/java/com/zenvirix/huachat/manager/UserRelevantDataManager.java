/*
 * Sends user-related server requests and turns the JSON replies into model objects: recharge,
 * withdrawal accounts, transfers, contact upload, custom locations, shortcut phrases, albums and
 * travellers. Each public method fills a string-to-string map and routes it through request or
 * requestWithFile, which pass it to BaseUserRelevantDataManager along with a parsing lambda and
 * the error consumer. The lambda parses hhSoftBaseResponse.result only when code is 100, stores
 * the built model in hhSoftBaseResponse.object, and then always hands the same response to the
 * caller's consumer. All methods are static, share no state, and return the Retrofit Call they
 * produced.
 */
package com.zenvirix.huachat.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncryptUtils;
import com.zenvirix.huachat.manager.base.BaseUserRelevantDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.MobileContactInfo;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.contact.model.MobilePhoneInfo;
import com.zenvirix.huachat.module.contact.model.UserRemarkInfo;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.huachat.module.moment.param.CustomLocationCreatePeq;
import com.zenvirix.huachat.module.tour.model.TourTravellerInfo;
import com.zenvirix.huachat.module.user.model.AlbumInfo;
import com.zenvirix.huachat.module.user.model.ChatShortcutWordsInfo;
import com.zenvirix.huachat.module.user.model.MyExtendFirstListInfo;
import com.zenvirix.huachat.module.user.model.MyExtendMainInfo;
import com.zenvirix.huachat.module.user.model.ShortcutWordsFolderInfo;
import com.zenvirix.huachat.module.user.model.UserAccountInfo;
import com.zenvirix.huachat.module.user.model.UserCoinBasicInfo;
import com.zenvirix.huachat.module.user.model.UserCoinDetailInfo;
import com.zenvirix.huachat.module.user.model.UserCoinInfo;
import com.zenvirix.huachat.module.user.model.UserExtractInfo;
import com.zenvirix.huachat.module.user.model.UserPayWayInfo;
import com.zenvirix.huachat.module.user.model.UserTransferAccountInfo;
import com.zenvirix.huachat.module.user.model.UserTransferRecordInfo;
import com.zenvirix.huachat.module.user.model.WithdrawalInfo;
import com.zenvirix.huachat.module.user.param.MomentShortcutWordDownloadParam;
import com.zenvirix.huachat.module.user.param.UserRemarkEditParam;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.MD5;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 用户相关数据请求管理类
 */
public class UserRelevantDataManager {

    /**
     * 根据金额获取支付方式
     * @param accountId 用户id
     * @param nodeAmount 金额
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> getPayWayByMoney(String accountId, String nodeAmount, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", accountId);
        params.put("node_price", nodeAmount);
        // The lambda given here runs on the response that requestResponse hands back, and the
        // caller's consumer is invoked from inside it. consumer1 is passed through untouched and
        // receives the Throwable path.
        return request("recharge/rechargenode", params, (call, hhSoftBaseResponse) -> {
            // Only code 100 triggers parsing. Any other code reaches consumer with object left as
            // it was, so every consumer must test code itself before reading object.
            if (100 == hhSoftBaseResponse.code) {
                // The JSONArray constructor throws JSONException when result is not an array. No
                // try block is needed, because io.reactivex BiConsumer.accept is declared to throw
                // Exception.
                JSONArray jsonArray = new JSONArray(hhSoftBaseResponse.result);
                // An empty array skips the assignment below. Object is then not set to an empty
                // list, unlike the list parsers that answer code 101 with one.
                if (jsonArray.length() > 0) {
                    List<UserPayWayInfo> payWayInfos = new ArrayList<>();
                    JSONObject jsonObject;
                    UserPayWayInfo ui;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        ui = new UserPayWayInfo();
                        // Each of the three fields goes through decodeBase64 separately. A missing
                        // key reaches it as optString's empty default, like any other value.
                        ui.setPayType(decodeBase64(jsonObject.optString("pay_type")));
                        ui.setPayTitle(decodeBase64(jsonObject.optString("pay_title")));
                        ui.setPayUrl(decodeBase64(jsonObject.optString("pay_url")));
                        payWayInfos.add(ui);
                    }
                    hhSoftBaseResponse.object = payWayInfos;
                }
            }
            // This runs on every code, not only 100, so the caller gets exactly one callback per
            // response that reaches this lambda.
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * HRTB充值
     *
     * @param user_id     用户id
     * @param price       金额
     * @param account     充值账号
     * @param hrtb_pay_pwd 钱包交易密码
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> rechangeByHRTB(String user_id, String price, String account, String hrtb_pay_pwd, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // The wallet password goes into the map exactly as received. It does not get the double
        // MD5 that submitExtract and addTransferAccount apply, and the reply is forwarded to
        // consumer unparsed.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("price", price);
        params.put("account", account);
        params.put("hrtb_pay_pwd", hrtb_pay_pwd);
        return request("recharge/hrtbrecharge", params, consumer, consumer1);
    }

    /**
     * 获取HRTB充值价格信息
     * @param price 金额
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> getHrtbPriceInfo(String price, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // No parsing lambda is supplied, so consumer receives the raw response and has to read
        // result itself.
        Map<String, String> params = new HashMap<>();
        params.put("price", price);
        return request("recharge/tohrtbprice", params, consumer, consumer1);
    }

    /**
     * 充值请求
     *
     * @param user_id         用户id
     * @param recharge_amount 充值金额
     * @param pay_type        支付类型
     * @param country_id 国家ID
     * @param recharge_account 充值账号
     * @param memo 备注
     * @param pay_url 支付地址
     * @param consumer        数据返回
     * @param consumer1           数据异常返回
     * @return Call
     */
    public static Call<String> payWithRechange(String user_id, String recharge_amount, String pay_type, String country_id, String recharge_account, String memo, String pay_url, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // The keys go into a HashMap, so the order of these put calls does not matter to the
        // request.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("recharge_amount", recharge_amount);
        params.put("pay_type", pay_type);
        params.put("recharge_account", recharge_account);
        params.put("memo", memo);
        params.put("country_id", country_id);
        // TextUtils.isEmpty is true for both null and "", so an absent pay_url is always sent as
        // an empty string. The other six values are put in as given, null included.
        params.put("pay_url", TextUtils.isEmpty(pay_url) ? "" : pay_url);
        return request("recharge/addrechargerecord", params, consumer, consumer1);
    }

    /**
     * 上传通讯录：手动拼接 JSON 后加密发送
     */
    public static Call<String> uploadContact(String userId, List<MobileContactInfo> list, BiConsumer<Call<String>, HHSoftBaseResponse<MobilePhoneInfo>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // This map is used only as a source for the hand-built JSON below and is never passed to
        // request. Both of its entries end up as quoted, encoded members of the top-level object.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("v", SystemUtils.appVersionName());
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        // Each entry is written as "key":"encoded value" followed by a comma, even after the last
        // one. That trailing comma is the separator that phone_list, always appended next, relies
        // on.
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.append("\"").append(e.getKey()).append("\"").append(":")
                    .append("\"").append(HHSoftEncodeUtils.encodeBase64(e.getValue())).append("\"").append(",");
        }


        // phone_list is written after the map entries on every call, so the comma left by the loop
        // above is never dangling.
        builder.append("\"phone_list\":");


        // A null or empty list skips the block, giving "phone_list":[] with no comma to remove.
        builder.append("[");
        if (list != null && list.size() > 0) {
            for (MobileContactInfo info : list) {
                Log.i("devtag", "uploadContact==" + info.getPhoneNumber() + "==" + info.getDisplayName());
                builder.append("{");

                // Number and display name are encoded the same way as the top-level values before
                // being quoted. The comma here separates phone from contacts inside one object.
                builder.append("\"phone\":").append("\"").append(HHSoftEncodeUtils.encodeBase64(info.getPhoneNumber())).append("\",");
                builder.append("\"contacts\":").append("\"").append(HHSoftEncodeUtils.encodeBase64(info.getDisplayName())).append("\"");
                builder.append("}");
                builder.append(",");
            }
            // Every contact object was followed by a comma. This removes the one after the last
            // object, and it is reached only when at least one object was appended.
            builder.deleteCharAt(builder.length() - 1);
        }
        // With user id 7 and one contact, the text reads
        // {"user_id":"enc(7)","v":"enc(version)","phone_list":[{"phone":"enc(number)","contacts":"enc(name)"}]}.
        // The order of user_id and v follows HashMap iteration.
        builder.append("]");
        builder.append("}");
        // The JSON text is encrypted with HHSoftEncryptUtils.encryptAESWithKey. The resulting
        // string goes straight to BaseUserRelevantDataManager.requestResponse, because request
        // accepts only a parameter map.
        return BaseUserRelevantDataManager.requestResponse("usr/phonedirectory", HHSoftEncryptUtils.encryptAESWithKey(builder.toString(), "YOUR_AES_KEY"), (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                // This parser catches its own exceptions, so a malformed reply reaches consumer
                // with code -1 instead of leaving the lambda as an exception.
                try {
                    MobilePhoneInfo pi = new MobilePhoneInfo();
                    JSONObject jsonObject = new JSONObject(hhSoftBaseResponse.result);

                    // invite_code comes from the top-level object, next to the user_list array
                    // rather than inside it.
                    pi.setInviteCode(decodeBase64(jsonObject.optString("invite_code")));
                    List<FriendInfo> ui = new ArrayList<>();
                    JSONObject json;
                    FriendInfo friendInfo;
                    // If user_list is absent, optJSONArray gives null and the length call below
                    // throws NullPointerException. The catch turns that into code -1.
                    JSONArray jsonArray = jsonObject.optJSONArray("user_list");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            json = jsonArray.optJSONObject(i);
                            friendInfo = new FriendInfo();
                            friendInfo.setUserID(decodeBase64(json.optString("user_id")));
                            friendInfo.setNickName(decodeBase64(json.optString("nick_name")));
                            friendInfo.setIsFollow(decodeBase64(json.optString("is_follow")));
                            friendInfo.setLoginName(decodeBase64(json.optString("login_name")));
                            friendInfo.setShorthand(decodeBase64(json.optString("shorthand")));
                            friendInfo.setContactsName(decodeBase64(json.optString("contacts")));
                            friendInfo.setSex(decodeBase64(json.optString("sex")));
                            friendInfo.setUserPhone(decodeBase64(json.optString("user_phone")));
                            ui.add(friendInfo);
                        }
                    }
                    pi.setFriendInfos(ui);
                    hhSoftBaseResponse.object = pi;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Object is assigned only after the whole list is built. Any exception
                    // therefore leaves it unset while code becomes -1, and consumers that check
                    // for 100 never see partial data.
                    hhSoftBaseResponse.code = -1;
                }
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * Both the field map and the file map come from the CustomLocationCreatePeq via initParamMap
     * and initParamFileMap, so what is uploaded is defined there. This method only picks the
     * endpoint and parses marker_id.
     */
    public static Call<String> createCustomLocation(CustomLocationCreatePeq pci, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        return requestWithFile("loc/addusermarkerlocation", pci.initParamMap(), pci.initParamFileMap(), ((call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                JSONObject jsonObject = new JSONObject(hhSoftBaseResponse.result);
                // A reply object with no keys leaves object unset. Otherwise object becomes the
                // decoded marker_id String, not a model.
                if (jsonObject.length() > 0) {
                    hhSoftBaseResponse.object = decodeBase64(jsonObject.optString("marker_id"));
                }
            }
            consumer.accept(call, hhSoftBaseResponse);
        }), consumer1);

    }

    /**
     * Fetches one marker by id. Its id, name and address are read from marker_-prefixed keys,
     * while momentsCustomAddressList fills the same CustomLocationInfo setters from key_id, name
     * and address.
     */
    public static Call<String> customLocationInfo(String id, BiConsumer<Call<String>, HHSoftBaseResponse<CustomLocationInfo>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("marker_id", id);
        return request("loc/usermarkerlocation", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                JSONObject jsonObject = new JSONObject(hhSoftBaseResponse.result);
                if (jsonObject.length() > 0) {
                    CustomLocationInfo info = new CustomLocationInfo();
                    info.setKeyID(decodeBase64(jsonObject.optString("marker_id")));
                    info.setName(decodeBase64(jsonObject.optString("marker_location_name")));
                    info.setAddress(decodeBase64(jsonObject.optString("marker_location_address")));
                    info.setContactTel(decodeBase64(jsonObject.optString("contact_tel")));
                    info.setLat(decodeBase64(jsonObject.optString("lat")));
                    info.setLng(decodeBase64(jsonObject.optString("lng")));
                    GalleryInfo gi;
                    JSONArray jsonArray2 = jsonObject.optJSONArray("gallery");
                    List<GalleryInfo> list = new ArrayList<>();
                    JSONObject json;
                    // gallery may be absent or empty. Either way the info gets an empty list, so a
                    // parsed CustomLocationInfo always carries a non-null gallery list.
                    if (jsonArray2 != null && jsonArray2.length() > 0) {
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            gi = new GalleryInfo();
                            json = jsonArray2.optJSONObject(i);
                            gi.setBigImg(decodeBase64(json.optString("big_img")));
                            gi.setSourceImg(decodeBase64(json.optString("source_img")));
                            gi.setThumbImg(decodeBase64(json.optString("thumb_img")));
                            list.add(gi);
                        }
                    }
                    info.setGalleryInfos(list);
                    hhSoftBaseResponse.object = info;
                }
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * lat and lng are sent as the strings given. The reply is read as a bare JSON array of places,
     * each with distance and source_type as well as position.
     */
    public static Call<String> momentsCustomAddressList(String lat, String lng, BiConsumer<Call<String>, HHSoftBaseResponse<List<CustomLocationInfo>>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("lat", lat);
        params.put("lng", lng);
        return request("loc/nearbylocation", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                List<CustomLocationInfo> list = new ArrayList<>();
                JSONObject jsonObj;
                CustomLocationInfo bi;
                JSONArray jsonArray = new JSONArray(hhSoftBaseResponse.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObj = jsonArray.optJSONObject(i);
                        bi = new CustomLocationInfo();
                        bi.setDistance(decodeBase64(jsonObj.optString("distance")));
                        bi.setSourceType(decodeBase64(jsonObj.optString("source_type")));
                        bi.setAddress(decodeBase64(jsonObj.optString("address")));
                        bi.setLng(decodeBase64(jsonObj.optString("lng")));
                        bi.setLat(decodeBase64(jsonObj.optString("lat")));
                        bi.setName(decodeBase64(jsonObj.optString("name")));
                        bi.setKeyID(decodeBase64(jsonObj.optString("key_id")));
                        list.add(bi);
                    }
                }
                // Under code 100, object is always a list, empty when the array is. A reply with
                // any other code leaves object unset.
                hhSoftBaseResponse.object = list;
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 编辑用户关系
     *
     * @param auserId:用户id
     * @param puserId:目标用户ID
     * @param relationType:关系类型
     * @param consumer        数据返回
     * @param consumer1       数据异常返回
     * @return Call
     */
    public static Call<String> editUserRelation(String auserId, String puserId, String relationType, BiConsumer<Call<String>, HHSoftBaseResponse<String>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("auser_id", auserId);
        params.put("puser_id", puserId);
        params.put("relation_type", relationType);
        return request("usr/edituserrelation", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                // Only the is_follow field is taken from the reply, via
                // JsonParse.parseFieldWithEecode. The caller receives its value as a String in
                // object.
                hhSoftBaseResponse.object = JsonParse.parseFieldWithEecode(hhSoftBaseResponse.result, "is_follow");
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 我的推广一级列表
     * @param account 用户id
     * @param rankLevel 来源类型
     * @param page 页码
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> myExtendFirstList(String account, String rankLevel, int page, BiConsumer<Call<String>, HHSoftBaseResponse<MyExtendMainInfo>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", account);
        params.put("source_type", rankLevel);
        params.put("page", "" + page);
        params.put("page_size", "15");
        return request("usr/recommenduserlist", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                MyExtendMainInfo mi = new MyExtendMainInfo();
                // The reply is one object holding summary counts, profits and the invite code,
                // plus a user_list array of rows. The summary fields are decoded before the rows.
                JSONObject jsonObject = new JSONObject(hhSoftBaseResponse.result);
                mi.setFirstCount(decodeBase64(jsonObject.optString("first_count")));
                mi.setFirstProfit(decodeBase64(jsonObject.optString("first_profit")));
                mi.setSecondProfit(decodeBase64(jsonObject.optString("second_profit")));
                mi.setInviteCode(decodeBase64(jsonObject.optString("invite_code")));
                mi.setTotalProfit(decodeBase64(jsonObject.optString("total_profit")));
                JSONArray jsonArray = jsonObject.optJSONArray("user_list");
                ArrayList<MyExtendFirstListInfo> list = new ArrayList<>();
                MyExtendFirstListInfo bi;
                JSONObject jsonObj;
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObj = jsonArray.optJSONObject(i);
                        bi = new MyExtendFirstListInfo();
                        bi.setFirstCount(decodeBase64(jsonObj.optString("first_count")));
                        bi.setChildCount(decodeBase64(jsonObj.optString("child_count")));
                        bi.setNickName(decodeBase64(jsonObj.optString("nick_name")));
                        bi.setSex(decodeBase64(jsonObj.optString("sex")));
                        bi.setLoginName(decodeBase64(jsonObj.optString("login_name")));
                        bi.setUserID(decodeBase64(jsonObj.optString("user_id")));
                        list.add(bi);
                    }
                }
                // The row list is attached even when empty, so after a code-100 parse
                // MyExtendMainInfo always has a user list.
                mi.setUserList(list);
                hhSoftBaseResponse.object = mi;
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 获取资金明细列表
     * @param page 页码
     * @param userId 用户id
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> accountList(int page, String userId, BiConsumer<Call<String>, HHSoftBaseResponse<UserCoinInfo>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", "" + page);
        params.put("page_size", "15");
        return request("usr/getuseraccountchangerecordlist", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                UserCoinInfo ui = new UserCoinInfo();
                JSONObject jsonObject = new JSONObject(hhSoftBaseResponse.result);
                // user_info carries the totals and the current balance, kept apart from the record
                // rows in their own UserCoinBasicInfo.
                UserCoinBasicInfo ui2 = new UserCoinBasicInfo();
                JSONObject jsonObj;
                // jsonObj first points at user_info and is later reused for each record row, so
                // the three totals must be read before the loop.
                jsonObj = jsonObject.optJSONObject("user_info");
                ui2.setTotalExp(decodeBase64(jsonObj.optString("total_exp")));
                ui2.setTotalInc(decodeBase64(jsonObj.optString("total_inc")));
                ui2.setUserFees(decodeBase64(jsonObj.optString("user_fees")));
                ui.setUserInfo(ui2);
                JSONArray jsonArray = jsonObject.optJSONArray("account_change_record_list");
                UserCoinDetailInfo ui3;
                List<UserCoinDetailInfo> list = new ArrayList<>();
                // An absent account_change_record_list is tolerated and produces an empty list
                // rather than an exception.
                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObj = jsonArray.optJSONObject(i);
                            ui3 = new UserCoinDetailInfo();
                            ui3.setLogID(decodeBase64(jsonObj.optString("log_id")));
                            ui3.setLogTitle(decodeBase64(jsonObj.optString("log_title")));
                            ui3.setLogDesc(decodeBase64(jsonObj.optString("log_desc")));
                            ui3.setAddTime(decodeBase64(jsonObj.optString("add_time")));
                            ui3.setAccountChangeFees(decodeBase64(jsonObj.optString("account_change_fees")));
                            ui3.setAccountBalance(decodeBase64(jsonObj.optString("account_balance")));
                            list.add(ui3);
                        }
                    }
                }
                ui.setAccountChangeRecordList(list);
                hhSoftBaseResponse.object = ui;
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 新增提币账户
     * @param user_id 用户id
     * @param verify_code 验证码
     * @param account_type 账户类型
     * @param user_account 账号
     * @param card_master 持卡人
     * @param license_image 营业执照
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> addExtractAccount(String user_id, String verify_code, String account_type, String user_account, String card_master,String license_image, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("verify_code", verify_code);
        params.put("account_type", account_type);
        params.put("user_account", user_account);
        params.put("card_master", card_master);
        if (!TextUtils.isEmpty(license_image)){
            Map<String, String> map = new HashMap<>();
            map.put("license_image", license_image);
        }
        // The reply is forwarded to consumer unparsed.
        return request("usr/adduseraccount", params, consumer, consumer1);
    }

    /**
     * 提币帐号列表
     * @param userId 用户id
     * @param type 类型
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> accountList(String userId, String type, BiConsumer<Call<String>, HHSoftBaseResponse<List<UserAccountInfo>>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("type", type);
        // type is sent as given. The reply is read as a bare array of accounts, each with a
        // display string for its type next to the raw type value.
        return request("usr/useraccountlist", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                List<UserAccountInfo> list = new ArrayList<>();
                JSONObject jsonObj;
                UserAccountInfo ui;
                JSONArray jsonArray = new JSONArray(hhSoftBaseResponse.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObj = jsonArray.optJSONObject(i);
                        ui = new UserAccountInfo();
                        ui.setAccountTypeStr(decodeBase64(jsonObj.optString("account_type_str")));
                        ui.setAccountType(decodeBase64(jsonObj.optString("account_type")));
                        ui.setUserAccount(decodeBase64(jsonObj.optString("user_account")));
                        ui.setAccountID(decodeBase64(jsonObj.optString("account_id")));
                        list.add(ui);
                    }
                }
                hhSoftBaseResponse.object = list;
            } else if (101 == hhSoftBaseResponse.code) {
                hhSoftBaseResponse.object = new ArrayList<UserAccountInfo>();
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 删除提币帐户接口
     *
     * @param user_id 用户id
     * @param account_id 账户ID
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> delAccountInfo(String user_id, String account_id, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("account_id", account_id);
        // Both ids are sent as given, and the reply is forwarded unparsed for the caller to judge
        // by code.
        return request("usr/deleteuseraccountinfo", params, consumer, consumer1);
    }

    /**
     * 删除提现记录
     * @param user_id 用户id
     * @param user_apply_id 提币记录ID
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> deleteExtractRecord(String user_id, String user_apply_id, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("user_apply_id", user_apply_id);
        return request("usr/deleteuserapplytakemoney", params, consumer, consumer1);
    }

    /**
     * 提现信息
     * @param userId 用户id
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> extractBaseInfo(String userId, BiConsumer<Call<String>, HHSoftBaseResponse<UserExtractInfo>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // Uses the same endpoint as userFees but decodes the full set of withdrawal fields, such
        // as fees, limits, the chosen account and arrival time, into UserExtractInfo.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        return request("usr/getuserapplydata", map, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                UserExtractInfo ui = new UserExtractInfo();
                JSONObject jsonObject = new JSONObject(hhSoftBaseResponse.result);
                ui.setArrivalTime(decodeBase64(jsonObject.optString("arrival_time")));
                ui.setUserFees(decodeBase64(jsonObject.optString("user_fees")));
                ui.setUserAccount(decodeBase64(jsonObject.optString("user_account")));
                ui.setAccountType(decodeBase64(jsonObject.optString("account_type")));
                ui.setLastFourDigit(decodeBase64(jsonObject.optString("last_four_digit")));
                ui.setAccountID(decodeBase64(jsonObject.optString("account_id")));
                ui.setCashWithdrawalFee(decodeBase64(jsonObject.optString("cash_withdrawal_fee")));
                ui.setCashWithdrawalDesc(decodeBase64(jsonObject.optString("cash_withdrawal_desc")));
                ui.setCashWithdrawalMultiple(decodeBase64(jsonObject.optString("cash_withdrawal_multiple")));
                ui.setCashWithdrawalMinAmount(decodeBase64(jsonObject.optString("cash_withdrawal_min_amount")));
                ui.setNoTakeOutFees(decodeBase64(jsonObject.optString("no_take_out_fees")));
                hhSoftBaseResponse.object = ui;
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 提现提交接口
     * @param user_id 用户id
     * @param account_id 账户ID
     * @param apply_take_money 提币金额
     * @param apply_take_pwd 提币密码
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> submitExtract(String user_id, String account_id, String apply_take_money, String apply_take_pwd, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("account_id", account_id);
        params.put("apply_take_money", apply_take_money);
        // The password is hashed twice with MD5.getMD5, the second pass taking the first digest as
        // input. The parameter is overwritten, so the plain text never enters the map.
        apply_take_pwd = MD5.getMD5(MD5.getMD5(apply_take_pwd));
        params.put("apply_take_pwd", apply_take_pwd);
        return request("usr/adduserapplytakemoney", params, consumer, consumer1);
    }

    /**
     * 转账页--转账账号
     * @param userId 用户Id
     * @param huaxinCode 华信号
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> accountInfo(String userId, String huaxinCode, BiConsumer<Call<String>, HHSoftBaseResponse<UserTransferAccountInfo>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // huaxinCode is sent under the key login_name. The reply describes the account found for
        // it, including fees and certificate state, decoded into one UserTransferAccountInfo.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("login_name", huaxinCode);
        return request("usr/userinfobyhuaxincode", map, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                UserTransferAccountInfo ui = new UserTransferAccountInfo();
                JSONObject jsonObject = new JSONObject(hhSoftBaseResponse.result);
                ui.setTransferDesc(decodeBase64(jsonObject.optString("transfer_desc")));
                ui.setNoTakeOutFees(decodeBase64(jsonObject.optString("no_take_out_fees")));
                ui.setTrueName(decodeBase64(jsonObject.optString("true_name")));
                ui.setFees(decodeBase64(jsonObject.optString("fees")));
                ui.setLoginName(decodeBase64(jsonObject.optString("login_name")));
                ui.setUserCertificateState(decodeBase64(jsonObject.optString("user_certificate_state")));
                ui.setNickName(decodeBase64(jsonObject.optString("nick_name")));
                ui.setUserID(decodeBase64(jsonObject.optString("user_id")));
                ui.setSex(decodeBase64(jsonObject.optString("sex")));
                hhSoftBaseResponse.object=ui;
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 提现记录
     * @param page 页码
     * @param user_id 用户id
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> cashWithdrawal(int page, String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // Paged at 15 rows. Both the formatted apply_time_str and the raw apply_time are kept on
        // each WithdrawalInfo.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", "" + page);
        params.put("page_size", "15");
        return request("usr/userapplytakemoneylist", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                List<WithdrawalInfo> list = new ArrayList<>();
                JSONObject jsonObj;
                WithdrawalInfo ui;
                JSONArray jsonArray = new JSONArray(hhSoftBaseResponse.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObj = jsonArray.optJSONObject(i);
                        ui = new WithdrawalInfo();
                        ui.setTakeDesc(decodeBase64(jsonObj.optString("take_desc")));
                        ui.setAccountType(decodeBase64(jsonObj.optString("account_type")));
                        ui.setDealState(decodeBase64(jsonObj.optString("deal_state")));
                        ui.setApplyTimeStr(decodeBase64(jsonObj.optString("apply_time_str")));
                        ui.setApplyTime(decodeBase64(jsonObj.optString("apply_time")));
                        ui.setTakeMoney(decodeBase64(jsonObj.optString("take_money")));
                        ui.setUserApplyID(decodeBase64(jsonObj.optString("user_apply_id")));
                        list.add(ui);
                    }
                }
                hhSoftBaseResponse.object = list;
            } else if (101 == hhSoftBaseResponse.code) {
                hhSoftBaseResponse.object = new ArrayList<WithdrawalInfo>();
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 常用语 添加分组接口
     *
     * @param user_id 用户id
     * @param folder_name 快捷语分组名
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> addChatShortcutWordsFolder(String user_id, String folder_name, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("folder_name", folder_name);
        return request("usr/adduserchatwordsfolder", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                JSONObject jsonObject = new JSONObject(hhSoftBaseResponse.result);
                // Object becomes the decoded folder_id String from the reply, not a model object.
                hhSoftBaseResponse.object = decodeBase64(jsonObject.optString("folder_id"));
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 重命名聊天快捷语分组名
     *
     * @param folder_id 分组id
     *
     * @param folder_name 快捷语分组名
     *
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> renameChatShortcutWordsFolder(String folder_id, String folder_name, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // Unlike the add and delete calls, no user_id is sent. The folder id and the new name are
        // the only values in the request.
        Map<String, String> params = new HashMap<>();
        params.put("folder_id", folder_id);
        params.put("folder_name", folder_name);
        return request("usr/edituserchatwordsfolder", params, consumer, consumer1);
    }

    /**
     * 删除用户聊天快捷语分组名称
     * @param userId 用户id
     * @param folderId 分组id：多个id用,逗号分隔
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> delChatShortcutWordsFolder(String userId, String folderId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // folderId may hold several ids joined by commas, such as "3,8". It is sent as one string
        // and is not split or checked here.
        params.put("folder_id", folderId);
        return request("usr/deluserchatwordsfolder", params, consumer, consumer1);
    }

    /**
     * 编辑聊天快捷语信息
     * @param content 快捷语内容
     * @param userId 用户id
     * @param chatWordsId 快捷语id
     * @param folderId 分组id
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> editChatShortcutWords(String content, String userId, String chatWordsId, String folderId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("chat_words_id", chatWordsId);
        params.put("chat_words_content", content);
        params.put("user_id", userId);
        params.put("folder_id", folderId);
        // All four values are sent as given, and the reply is forwarded unparsed.
        return request("usr/edituserchatwordsinfo", params, consumer, consumer1);
    }

    /**
     * 聊天常用语分组列表
     * @param user_id 用户id
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> chatShortcutWordsFolderList(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return request("usr/userchatwordsfolderlist", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                List<ShortcutWordsFolderInfo> list = new ArrayList<>();
                JSONObject jsonObj;
                ShortcutWordsFolderInfo ui;
                JSONArray jsonArray = new JSONArray(hhSoftBaseResponse.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObj = jsonArray.optJSONObject(i);
                        ui = new ShortcutWordsFolderInfo();
                        ui.setFolderID(decodeBase64(jsonObj.optString("folder_id")));
                        ui.setFolderName(decodeBase64(jsonObj.optString("folder_name")));
                        ui.setWordsCount(decodeBase64(jsonObj.optString("words_count")));
                        list.add(ui);
                    }
                }
                // words_count is kept as a decoded String. Code 101 below stores an empty list, so
                // the folder list is non-null for both 100 and 101.
                hhSoftBaseResponse.object = list;
            } else if (101 == hhSoftBaseResponse.code) {
                hhSoftBaseResponse.object = new ArrayList<ShortcutWordsFolderInfo>();
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 获取关系用户列表
     * @param context 上下文
     * @param userId 用户id
     * @param nickName 昵称 备注
     * @param orderType:排序方式
     * @param dataType:数据类型
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> relationUserList(Context context, String userId, String nickName, String orderType, String dataType, BiConsumer<Call<String>, HHSoftBaseResponse<List<FriendInfo>>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("nick_name", nickName);
        // la and lo are read from LocationUtils for the given Context and sent on every call. That
        // is why this method alone takes a Context.
        params.put("la", LocationUtils.getLa(context));
        params.put("lo", LocationUtils.getLo(context));
        params.put("order_type", orderType);
        params.put("data_type", dataType);
        return request("usr/userrelationlist", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                List<FriendInfo> list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(hhSoftBaseResponse.result);
                JSONObject jsonObject;
                FriendInfo fi;
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        fi = new FriendInfo();
                        jsonObject = jsonArray.optJSONObject(i);
                        fi.setGradeID(decodeBase64(jsonObject.optString("grade_id")));
                        fi.setIsFollow(decodeBase64(jsonObject.optString("is_follow")));
                        fi.setLat(decodeBase64(jsonObject.optString("la")));
                        fi.setLng(decodeBase64(jsonObject.optString("lo")));
                        fi.setRemarks(decodeBase64(jsonObject.optString("remarks")));
                        fi.setAge(decodeBase64(jsonObject.optString("age")));
                        fi.setSignature(decodeBase64(jsonObject.optString("signature")));
                        fi.setSex(decodeBase64(jsonObject.optString("sex")));
                        fi.setIsCertificate(decodeBase64(jsonObject.optString("user_certificate_state")));
                        fi.setDistanceUser(decodeBase64(jsonObject.optString("distance")));
                        fi.setShorthand(decodeBase64(jsonObject.optString("shorthand")));
                        fi.setLastLoginTime(decodeBase64(jsonObject.optString("last_login_time")));
                        fi.setNickName(decodeBase64(jsonObject.optString("nick_name")));
                        fi.setLoginName(decodeBase64(jsonObject.optString("login_name")));
                        // The user id is read from the key id here, while the other parsers in
                        // this class read user_id.
                        fi.setUserID(decodeBase64(jsonObject.optString("id")));
                        list.add(fi);
                    }
                }
                hhSoftBaseResponse.object = list;
            } else if (101 == hhSoftBaseResponse.code) {
                hhSoftBaseResponse.object = new ArrayList<FriendInfo>();
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 转账记录列表
     * @param user_id 用户id
     * @param keyword 关键字
     * @param page 页码
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> transferRecordList(String user_id, String keyword, int page, BiConsumer<Call<String>, HHSoftBaseResponse<List<UserTransferRecordInfo>>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        // The keyword is sent under login_name. page goes as text and page_size is fixed at 15, as
        // in the other paged calls.
        params.put("login_name", keyword);
        params.put("page", page + "");
        params.put("page_size", "15");
        return request("usr/transferlist", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                List<UserTransferRecordInfo> list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(hhSoftBaseResponse.result);
                JSONObject jsonObject;
                UserTransferRecordInfo ti;
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ti = new UserTransferRecordInfo();
                        jsonObject = jsonArray.optJSONObject(i);
                        ti.setTransferTimestr(decodeBase64(jsonObject.optString("transfer_timestr")));
                        ti.setPayStatue(decodeBase64(jsonObject.optString("pay_statue")));
                        ti.setUserImage(decodeBase64(jsonObject.optString("user_image")));
                        ti.setTransferNotes(decodeBase64(jsonObject.optString("transfer_notes")));
                        ti.setTransferTime(decodeBase64(jsonObject.optString("transfer_time")));
                        ti.setTransferAmount(decodeBase64(jsonObject.optString("transfer_amount")));
                        ti.setPuserID(decodeBase64(jsonObject.optString("puser_id")));
                        ti.setAuserID(decodeBase64(jsonObject.optString("auser_id")));
                        ti.setTransferSN(decodeBase64(jsonObject.optString("transfer_sn")));
                        ti.setTransferAccountID(decodeBase64(jsonObject.optString("transfer_account_id")));
                        ti.setPloginName(decodeBase64(jsonObject.optString("plogin_name")));
                        ti.setSex(decodeBase64(jsonObject.optString("sex")));
                        list.add(ti);
                    }
                }
                hhSoftBaseResponse.object = list;
            } else if (101 == hhSoftBaseResponse.code) {
                hhSoftBaseResponse.object = new ArrayList<UserTransferRecordInfo>();
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 删除转账账户信息接口
     * @param userId 我的用户id
     * @param transferId 转账记录id
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> deleteTransferRecord(String userId, String transferId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("transfer_id", transferId);
        return request("usr/deletetransferaccountinfo", params, consumer, consumer1);
    }

    /**
     * 获取转账账户信息接口
     * @param userId 用户id
     * @param transferId 转账账户id
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> transferRecordInfo(String userId, String transferId, BiConsumer<Call<String>, HHSoftBaseResponse<UserTransferRecordInfo>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // Reads every key that transferRecordList reads, plus state, type, account, needy_pay and
        // name fields. The same UserTransferRecordInfo type therefore holds both list rows and
        // this single-record reply.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("transfer_id", transferId);
        return request("usr/gettransferaccountinfo", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                UserTransferRecordInfo ti = new UserTransferRecordInfo();
                JSONObject jsonObject = new JSONObject(hhSoftBaseResponse.result);
                ti.setTransferState(decodeBase64(jsonObject.optString("transfer_state")));
                ti.setNeedyPay(decodeBase64(jsonObject.optString("needy_pay")));
                ti.setPuserAccount(decodeBase64(jsonObject.optString("puser_account")));
                ti.setTradeStatue(decodeBase64(jsonObject.optString("trade_statue")));
                ti.setTransferType(decodeBase64(jsonObject.optString("transfer_type")));
                ti.setUserName(decodeBase64(jsonObject.optString("user_name")));
                ti.setTransferTimestr(decodeBase64(jsonObject.optString("transfer_timestr")));
                ti.setPayStatue(decodeBase64(jsonObject.optString("pay_statue")));
                ti.setUserImage(decodeBase64(jsonObject.optString("user_image")));
                ti.setTransferNotes(decodeBase64(jsonObject.optString("transfer_notes")));
                ti.setTransferTime(decodeBase64(jsonObject.optString("transfer_time")));
                ti.setTransferAmount(decodeBase64(jsonObject.optString("transfer_amount")));
                ti.setPuserID(decodeBase64(jsonObject.optString("puser_id")));
                ti.setAuserID(decodeBase64(jsonObject.optString("auser_id")));
                ti.setTransferSN(decodeBase64(jsonObject.optString("transfer_sn")));
                ti.setTransferAccountID(decodeBase64(jsonObject.optString("transfer_account_id")));
                ti.setPloginName(decodeBase64(jsonObject.optString("plogin_name")));
                ti.setSex(decodeBase64(jsonObject.optString("sex")));
                hhSoftBaseResponse.object = ti;
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 聊天快捷语列表
     * @param user_id 用户id
     * @param page 页码
     * @param folder_id 分组id
     * @param keyword 关键字
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> chatShortcutWordsList(String user_id, int page, String folder_id, String keyword, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // folder_id and keyword are sent under folder_id and key_word. Null values go into the map
        // unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("page_size", "15");
        params.put("user_id", user_id);
        params.put("folder_id", folder_id);
        params.put("key_word", keyword);
        return request("usr/userchatwordslist", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                List<ChatShortcutWordsInfo> list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(hhSoftBaseResponse.result);
                JSONObject jsonObject;
                ChatShortcutWordsInfo si;
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        si = new ChatShortcutWordsInfo();
                        jsonObject = jsonArray.optJSONObject(i);
                        si.setChatWordsContent(decodeBase64(jsonObject.optString("chat_words_content")));
                        si.setChatWordsID(decodeBase64(jsonObject.optString("chat_words_id")));
                        si.setFolderID(decodeBase64(jsonObject.optString("folder_id")));
                        list.add(si);
                    }
                }
                hhSoftBaseResponse.object = list;
            } else if (101 == hhSoftBaseResponse.code) {
                hhSoftBaseResponse.object = new ArrayList<ChatShortcutWordsInfo>();
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 删除用户聊天快捷语内容信息
     * @param chatWordsId 快捷语id
     * @param userId 用户id
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> delChatShortcutWords(String chatWordsId, String userId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("chat_words_id", chatWordsId);
        params.put("user_id", userId);
        return request("usr/deluserchatwordsinfo", params, consumer, consumer1);
    }

    /**
     * 聊天快捷语添加
     * @param content:快捷语内容
     * @param userId 用户id
     * @param folderId 分组id
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> addChatShortcutWords(String content, String userId, String folderId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("chat_words_content", content);
        params.put("user_id", userId);
        params.put("folder_id", folderId);
        return request("usr/adduserchatwordsinfo", params, consumer, consumer1);
    }

    /**
     * 用户相册分组列表
     * @param userId 用户id
     * @param page 页码
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> userAlbumFolderList(String userId, int page, BiConsumer<Call<String>, HHSoftBaseResponse<List<AlbumInfo>>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // The reply groups items under split_time entries. The parser flattens them into one
        // AlbumInfo per item in reply order.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("page_size", "15");
        params.put("user_id", userId);
        return request("usr/msguseralbumsubstancelist", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                List<AlbumInfo> list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(hhSoftBaseResponse.result);

                JSONObject jsonObject;
                AlbumInfo ai;
                JSONArray jsonArray2;
                JSONObject json;
                GalleryInfo gi;
                String time;
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        // split_time is decoded once per group, before its items are walked.
                        time = decodeBase64(jsonObject.optString("split_time"));
                        jsonArray2 = jsonObject.optJSONArray("user_album_substance_list");
                        if (jsonArray2.length() > 0) {
                            for (int m = 0; m < jsonArray2.length(); m++) {
                                ai = new AlbumInfo();
                                // Only the first item of each group carries the group's split
                                // time. For groups of 2 and 1 items, the list holds 3 AlbumInfo,
                                // with split time set at positions 0 and 2.
                                if (m == 0) {
                                    ai.setSplitTime(time);
                                }
                                json = jsonArray2.optJSONObject(m);
                                ai.setAddTime(decodeBase64(json.optString("add_time")));
                                ai.setMemo(decodeBase64(json.optString("memo")));
                                ai.setUserID(decodeBase64(json.optString("user_id")));
                                ai.setSubstanceID(decodeBase64(json.optString("substance_id")));
                                // json is reassigned to each gallery entry in the loop below, so
                                // every field of the item itself is read before this point. A read
                                // moved after that loop would pick up the last gallery entry
                                // instead.
                                JSONArray arr = json.optJSONArray("gallery_list");
                                List<GalleryInfo> ll = new ArrayList<>();
                                if (arr.length() > 0) {
                                    for (int k = 0; k < arr.length(); k++) {
                                        gi = new GalleryInfo();
                                        json = arr.optJSONObject(k);
                                        gi.setThumbImg(decodeBase64(json.optString("thumb_img")));
                                        gi.setBigImg(decodeBase64(json.optString("big_img")));
                                        gi.setSourceImg(decodeBase64(json.optString("source_img")));
                                        gi.setGalleryID(decodeBase64(json.optString("id")));
                                        ll.add(gi);
                                    }
                                }
                                // Each AlbumInfo gets its own gallery list, which is empty when
                                // gallery_list has no entries.
                                ai.setGalleryInfos(ll);
                                list.add(ai);
                            }
                        }
                    }
                }
                hhSoftBaseResponse.object = list;
            } else if (101 == hhSoftBaseResponse.code) {
                hhSoftBaseResponse.object = new ArrayList<AlbumInfo>();
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 删除相册内容
     * @param user_id 用户id
     * @param substanceIds 详情id：多个id用,逗号分隔
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> deleteUserAlbumContent(String user_id, String substanceIds, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        // substanceIds is a comma-joined string such as "4,9" and is sent without splitting.
        params.put("substance_ids", substanceIds);
        return request("usr/delmsguseralbumsubstance", params, consumer, consumer1);
    }

    /**
     * 修改相册备注接口
     * @param user_id 用户id
     * @param substance_id 详情id
     * @param memo 图片备注
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> editAlbumMemo(String user_id, String substance_id, String memo, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("substance_id", substance_id);
        params.put("memo", memo);
        return request("usr/editmsguseralbumsubstancememo", params, consumer, consumer1);
    }

    /**
     * 相册图片上传
     * @param user_id 用户id
     * @param memo 相册备注
     * @param photoes 照片集合
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> uploadImgsToUserAlbum(String user_id, String memo, List<BaseUploadImageVideoModel> photoes, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("memo", memo);
        Map<String, String> paramsFile = new HashMap<>();
        // j counts only the files actually added, so the keys stay contiguous. For thumbs [a,
        // "add", b], the map holds img_0=a and img_1=b.
        int j = 0;
        for (int i = 0; i < photoes.size(); i++) {
            // Entries whose thumb image is the literal "add" are skipped. Because the comparison
            // is written as "add".equals(...), a null thumb image does not throw and is put into
            // the map as null.
            if (!"add".equals(photoes.get(i).getThumbImage())) {
                paramsFile.put("img_" + j, photoes.get(i).getThumbImage());
                j++;
            }
        }
        // Text fields and image entries go to requestWithFile as separate maps, and the reply is
        // forwarded unparsed.
        return requestWithFile("usr/addmsguseralbumsubstance", params, paramsFile, consumer, consumer1);
    }

    /**
     * 删除相册
     *
     * @param user_id 用户id
     * @param substance_id 详情id
     * @param gallery_ids:相册id:多个id用,逗号分隔.
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> delUserAlbum(String user_id, String substance_id, String gallery_ids, BiConsumer<Call<String>, HHSoftBaseResponse<List<GalleryInfo>>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("substance_id", substance_id);
        params.put("gallery_ids", gallery_ids);
        return request("usr/batchdelmsguseralbum", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                List<GalleryInfo> list = new ArrayList<>();
                // The reply is read as an array of gallery entries, each decoded with its id from
                // the key id. Code 101 yields an empty list.
                JSONArray jsonArray = new JSONArray(hhSoftBaseResponse.result);
                JSONObject jsonObject;
                GalleryInfo gi;
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        gi = new GalleryInfo();
                        jsonObject = jsonArray.optJSONObject(i);
                        gi.setBigImg(decodeBase64(jsonObject.optString("big_img")));
                        gi.setThumbImg(decodeBase64(jsonObject.optString("thumb_img")));
                        gi.setSourceImg(decodeBase64(jsonObject.optString("source_img")));
                        gi.setGalleryID(decodeBase64(jsonObject.optString("id")));
                        list.add(gi);
                    }
                }
                hhSoftBaseResponse.object = list;
            } else if (101 == hhSoftBaseResponse.code) {
                hhSoftBaseResponse.object = new ArrayList<GalleryInfo>();
            }
            consumer.accept(call, hhSoftBaseResponse);

        }, consumer1);
    }

    /**
     * 获取好友备注信息
     * @param auserId 用户id
     * @param puserId 好友id
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> userNotesInfo(String auserId, String puserId, BiConsumer<Call<String>, HHSoftBaseResponse<UserRemarkInfo>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // Reads the remark data between auserId and puserId. Three image sizes, the description,
        // phone, company and remark text are decoded into one UserRemarkInfo.
        Map<String, String> params = new HashMap<>();
        params.put("auser_id", auserId);
        params.put("puser_id", puserId);
        return request("usr/usernotes", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                UserRemarkInfo object = new UserRemarkInfo();
                JSONObject jsonObject = new JSONObject(hhSoftBaseResponse.result);
                object.setSourceImg(decodeBase64(jsonObject.optString("source_img")));
                object.setBigImg(decodeBase64(jsonObject.optString("big_img")));
                object.setThumbImg(decodeBase64(jsonObject.optString("thumb_img")));
                object.setOtherDescribe(decodeBase64(jsonObject.optString("other_describe")));
                object.setUserTel(decodeBase64(jsonObject.optString("user_tel")));
                object.setCompany(decodeBase64(jsonObject.optString("company")));
                object.setRemarks(decodeBase64(jsonObject.optString("remarks")));
                hhSoftBaseResponse.object = object;
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 编辑修改好友的相关信息
     * @param user_notes_param 个人相关信息对象
     * @param userNemo 备注文件，为空时不上传文件
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> editUserNotes(UserRemarkEditParam user_notes_param, String userNemo, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // A non-empty userNemo switches to requestWithFile and adds the file under the key
        // user_notes. null or "" sends the same parameter map through plain request, and both
        // branches call usr/editusernotes.
        if (!TextUtils.isEmpty(userNemo)) {
            Map<String, String> file = new HashMap<>();
            file.put("user_notes", userNemo);
            return requestWithFile("usr/editusernotes", user_notes_param.initParamMap(), file, consumer, consumer1);
        }
        return request("usr/editusernotes", user_notes_param.initParamMap(), consumer, consumer1);
    }

    /**
     * 添加常用旅行者信息
     * @param user_id 用户id
     * @param mobile_tel 手机号
     * @param area_no 国家区号
     * @param area_id 区域id
     * @param country_name 国家名称
     * @param country_id 国家ID
     * @param sex 性别
     * @param birthyday 出生日期
     * @param idcard_expire 证件有效期
     * @param idcard_no 证件号
     * @param english_given_name 英文名
     * @param english_surname 英文姓
     * @param member_name 姓名
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> tourTravellerAdd(String user_id, String mobile_tel, String area_no, String area_id, String country_name, String country_id, String sex, String birthyday, String idcard_expire, String idcard_no, String english_given_name, String english_surname, String member_name, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // All thirteen values are sent as given. The keys, including birthyday, match those that
        // tourTravellerList reads back.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("mobile_tel", mobile_tel);
        params.put("area_no", area_no);
        params.put("area_id", area_id);
        params.put("country_name", country_name);
        params.put("country_id", country_id);
        params.put("sex", sex);
        params.put("birthyday", birthyday);
        params.put("idcard_expire", idcard_expire);
        params.put("idcard_no", idcard_no);
        params.put("english_given_name", english_given_name);
        params.put("english_surname", english_surname);
        params.put("member_name", member_name);
        return request("usr/addtravelmemberinfo", params, consumer, consumer1);
    }

    /**
     * 我的旅行者列表
     * @param user_id 用户id
     * @param pageNumber 页码
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> tourTravellerList(String user_id, int pageNumber, BiConsumer<Call<String>, HHSoftBaseResponse<List<TourTravellerInfo>>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page_size", "15");
        params.put("page", pageNumber + "");
        return request("usr/travelmemberlist", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                // Parse errors are caught here and turn code into -1 before consumer runs, the
                // same pattern as uploadContact.
                try {
                    JSONArray jsonArray = new JSONArray(hhSoftBaseResponse.result);
                    // An empty array under code 100 leaves object unset, while code 101 stores an
                    // empty list. Callers may therefore find no list on an empty code-100 reply.
                    if (jsonArray.length() > 0) {
                        TourTravellerInfo ter;
                        List<TourTravellerInfo> list = new ArrayList<>();
                        JSONObject jsonObject;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.optJSONObject(i);
                            ter = new TourTravellerInfo();
                            ter.setMemberId(decodeBase64(jsonObject.optString("member_id")));
                            ter.setMemberName(decodeBase64(jsonObject.optString("member_name")));
                            ter.setIdCardNo(decodeBase64(jsonObject.optString("idcard_no")));
                            ter.setIdCardExpire(decodeBase64(jsonObject.optString("idcard_expire")));
                            ter.setBirthday(decodeBase64(jsonObject.optString("birthyday")));
                            ter.setSex(decodeBase64(jsonObject.optString("sex")));
                            ter.setCountry(decodeBase64(jsonObject.optString("country_name")));
                            ter.setAreaNo(decodeBase64(jsonObject.optString("area_no")));
                            ter.setMobile(decodeBase64(jsonObject.optString("mobile_tel")));
                            list.add(ter);
                        }

                        hhSoftBaseResponse.object = list;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hhSoftBaseResponse.code = -1;
                }

            } else if (101 == hhSoftBaseResponse.code) {
                hhSoftBaseResponse.object = new ArrayList<TourTravellerInfo>();
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 转账添加
     * @param auserId 自己的id
     * @param puserId 对方的id
     * @param transferAmount 金额
     * @param transferNotes 转账说明
     * @param payType 支付方式，0 为余额支付（需支付密码）
     * @param payPwd 支付密码
     * @param isPush is_push 参数
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> addTransferAccount(String auserId, String puserId, String transferAmount, String transferNotes, int payType, String payPwd, String isPush, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("auser_id", auserId);
        params.put("puser_id", puserId);
        params.put("transfer_amount", transferAmount);
        params.put("transfer_notes", transferNotes);
        // payType decides how the password is sent: 0 sends is_use_balance "1" with the double MD5
        // of payPwd, and any other value sends is_use_balance "0" with an empty pay_pwd. For
        // example, payType 2 gives is_use_balance "0", pay_pwd "" and pay_type "2".
        if (payType == 0) {
            params.put("is_use_balance", "1");
            params.put("pay_pwd", MD5.getMD5(MD5.getMD5(payPwd)));
        } else {
            params.put("is_use_balance", "0");
            params.put("pay_pwd", "");
        }
        // pay_type is the integer's text in both branches, so balance payments still send "0".
        params.put("pay_type", payType + "");
        params.put("is_push", isPush);
        return request("usr/transferfees", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                // Only alipay_result is extracted, via JsonParse.parseFieldWithEecode, and handed
                // to consumer as a String in object.
                hhSoftBaseResponse.object = JsonParse.parseFieldWithEecode(hhSoftBaseResponse.result, "alipay_result");
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 下载常用语
     * @param user_id 用户id
     * @param folder_id 分组id
     * @param folder_name 分组名称
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> downloadChatShortcutWords(String user_id, String folder_id, String folder_name, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("folder_id", folder_id);
        params.put("folder_name", folder_name);
        // folder_id and folder_name are sent together as given, and the reply is forwarded
        // unparsed.
        return request("usr/copyuserchatwords", params, consumer, consumer1);
    }

    /**
     * 创建常用语订单接口
     * @param param 请求参数
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> downloadShortcutWord(MomentShortcutWordDownloadParam param, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // A null param returns null without calling either consumer. Callers must check the
        // returned Call before using it, and they will get no callback.
        if (param == null) {
            return null;
        }
        return request("usr/adduserchatwordsorder", param.initParamMap(), (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                // order_sn from the reply becomes object, as a String.
                hhSoftBaseResponse.object = JsonParse.parseFieldWithEecode(hhSoftBaseResponse.result, "order_sn");
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 获取用户余额
     * @param user_id 用户id
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call
     */
    public static Call<String> userFees(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        // Same endpoint as extractBaseInfo, but only user_fees is pulled out, as a String in
        // object.
        return request("usr/getuserapplydata", params, (call, hhSoftBaseResponse) -> {
            if (100 == hhSoftBaseResponse.code) {
                hhSoftBaseResponse.object = JsonParse.parseFieldWithEecode(hhSoftBaseResponse.result, "user_fees");
            }
            consumer.accept(call, hhSoftBaseResponse);
        }, consumer1);
    }

    /**
     * 请求网络（不带文件）
     * @param requestCode 请求URL code
     * @param params 参数map
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call<String>
     */
    public static Call<String> request(String requestCode, Map<String, String> params, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // Every map-based call in this class goes through here. It adds nothing of its own and
        // forwards the map, lambda and error consumer unchanged to
        // BaseUserRelevantDataManager.requestResponse.
        return BaseUserRelevantDataManager.requestResponse(requestCode, params, consumer, consumer1);
    }

    /**
     * 请求网络（带文件）
     * @param requestCode 请求URL code
     * @param params 参数map
     * @param files 文件参数map
     * @param consumer 数据返回
     * @param consumer1 数据异常返回
     * @return Call<String>
     */
    public static Call<String> requestWithFile(String requestCode, Map<String, String> params, Map<String, String> files, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // Counterpart for calls with attachments. files maps a field name, such as img_0 or
        // user_notes, to a string naming the file, and both maps go unchanged to
        // requestResponseWithFile.
        return BaseUserRelevantDataManager.requestResponseWithFile(requestCode, params, files, consumer, consumer1);
    }


    /**
     * Single decoding point for every response field read in this class. A change of field
     * encoding only needs this method changed.
     */
    private static String decodeBase64(String text) {
        return HHSoftEncodeUtils.decodeBase64(text);
    }

}
