/*
 * Static request helpers for user, contact, grade, sign-in and red-packet endpoints. Each public
 * method builds a string-keyed parameter map and sends it through request or requestWithFile,
 * which forward to BaseUserDataManager. Most of them wrap the caller's responseConsumer in a
 * lambda that parses response.result into model objects and stores them in response.object before
 * handing the response on. Parsing follows one pattern: most parsers act only on response.code
 * 100, read each field with optString and pass it through a Base64 decode, and several list
 * methods store an empty list when the code is 101. Where parsing sits in a try block, any failure
 * prints the trace and sets the code to -1, and the consumer is still called. addUserContact alone
 * builds its own JSON body, encrypts it with AES and sends a single string instead of a map.
 */
package com.zenvirix.huachat.manager;

import android.content.Context;
import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncryptUtils;
import com.zenvirix.huachat.manager.base.BaseUserDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.LoginInfo;
import com.zenvirix.huachat.model.MobileContactInfo;
import com.zenvirix.huachat.module.contact.model.FindCityCommonFriendsInfo;
import com.zenvirix.huachat.module.contact.model.FindFriendsMayKnowInfo;
import com.zenvirix.huachat.module.contact.model.FriendGatherInfo;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.contact.model.UserCommFriendInfo;
import com.zenvirix.huachat.module.contact.model.UserCommGroupInfo;
import com.zenvirix.huachat.module.near.model.NearUserInfo;
import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.module.packet.model.PacketInfo;
import com.zenvirix.huachat.module.packet.model.PacketRankInfo;
import com.zenvirix.huachat.module.packet.model.PacketRecordDetailInfo;
import com.zenvirix.huachat.module.packet.model.PacketRecordInfo;
import com.zenvirix.huachat.module.packet.model.PacketStateInfo;
import com.zenvirix.huachat.module.packet.model.PacketUserInfo;
import com.zenvirix.huachat.module.sign.model.SignInfo;
import com.zenvirix.huachat.module.sign.model.SignTimeInfo;
import com.zenvirix.huachat.module.user.model.GradeIndexInfo;
import com.zenvirix.huachat.module.user.model.GradeSupportInfo;
import com.zenvirix.huachat.module.user.model.RecommendFriendInfo;
import com.zenvirix.huachat.module.user.model.RecommendGroupInfo;
import com.zenvirix.huachat.module.user.model.UserGradePrivilegeDescriptionInfo;
import com.zenvirix.huachat.module.user.model.UserGradePrivilegeInfo;
import com.zenvirix.huachat.module.user.model.UserInfo;
import com.zenvirix.huachat.module.user.model.UserRealNameAuthenInfo;
import com.zenvirix.huachat.module.user.param.RegisterParam;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.LocationUtils;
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
 * 模块名称:用户相关的请求
 */
public class UserDataManager {

    /***
     * 校验验证码
     * @param user_id 用户id
     * @param verify_code 验证码
     * @param oper_type 操作类型
     * @param responseConsumer 请求到的数据
     * @param errorConsumer 错误信息
     * @return
     */
    public static Call<String> verifyMobileCode(String user_id, String verify_code, String oper_type,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer,
                                                BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Sends the user id, the code the user typed and an operation type to
        // usr/verifymobilecode. The lambda then fills in the result for the caller before the
        // caller's consumer runs, so the caller never parses the raw result string itself.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("verify_code", verify_code);
        params.put("oper_type", oper_type);
        return request("usr/verifymobilecode", params, (call, response) -> {
            // Only code 100 gets a parsed object, which is the oper_id field pulled out by
            // JsonParse.parseFieldWithEecode. Every other code reaches the consumer with object
            // left untouched here, so callers must check response.code before reading object as a
            // String.
            if (100 == response.code) {
                response.object = JsonParse.parseFieldWithEecode(response.result, "oper_id");
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 推荐朋友列表
     *
     * @param user_id
     * @param page
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> mainUserRecommendList(String user_id,
                                                     int page,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse<List<RecommendFriendInfo>>> responseConsumer,
                                                     BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Builds the parameters for a friend recommendation list and turns each array element of
        // the result into a RecommendFriendInfo. Only four fields are read here, which is fewer
        // than recommendFriendList reads into the same model, so the other setters are never
        // called on these objects.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", page + "");
        // Integer.MAX_VALUE + "" produces "2147483647". This asks for a page as large as an int
        // allows, so one request covers the whole list up to that count, while the caller's page
        // number is still sent beside it.
        params.put("page_size", Integer.MAX_VALUE + "");
        return request("usr/userrecommendlist", params, (call, response) -> {
            if (100 == response.code) {
                // Everything from building the JSONArray to storing the list is inside the try. A
                // result that is not a JSON array, or any runtime failure while reading elements,
                // therefore ends in the catch, and the consumer receives code -1 with no list.
                try {
                    List<RecommendFriendInfo> recommendFriendInfoList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.result);
                    // With an empty array the loop is skipped, but the empty list is still
                    // assigned below. Code 100 with "[]" therefore gives an empty list in object
                    // rather than null.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // optJSONObject returns null for an element that is not an object. The
                            // optString calls below would then throw a NullPointerException, which
                            // the surrounding catch turns into code -1 for the whole response.
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            RecommendFriendInfo recommendFriendInfo = new RecommendFriendInfo();
                            // optString yields an empty string for a missing key instead of
                            // throwing, so an absent field never aborts the loop. Each value is
                            // passed through decodeBase64 because the fields arrive
                            // Base64-encoded, and the setters receive only decoded text.
                            recommendFriendInfo.setSex(decodeBase64(jsonObject.optString("sex")));
                            recommendFriendInfo.setNickName(decodeBase64(jsonObject.optString("nick_name")));
                            recommendFriendInfo.setLoginName(decodeBase64(jsonObject.optString("login_name")));
                            recommendFriendInfo.setUserID(decodeBase64(jsonObject.optString("user_id")));
                            recommendFriendInfoList.add(recommendFriendInfo);
                        }
                    }
                    // The list is assigned only after every element has been parsed. A failure
                    // partway through leaves object unset and sets code -1, so the consumer never
                    // sees a partial list.
                    response.object = recommendFriendInfoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            // This method has no code 101 branch. For 101, object is not set here, unlike
            // recommendGroupList and recommendFriendList, which put an empty list in its place.
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 获取用户认证信息
     *
     * @param user_id
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> getCertificateInfo(String user_id,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse<String>> responseConsumer,
                                                  BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Asks usr/judgeusercertificatestate for the certificate state of one user. Unlike the
        // other single-field readers in this class, it extracts certificate_state without checking
        // response.code, so object is assigned on every response, whatever the code. What it holds
        // when the result lacks the field depends on JsonParse.parseFieldWithEecode.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return request("usr/judgeusercertificatestate", params, (call, response) -> {
            response.object = JsonParse.parseFieldWithEecode(response.result, "certificate_state");
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }


    /**
     * 推荐群组列表
     *
     * @param user_id 用户id
     * @param page
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> recommendGroupList(String user_id,
                                                  int page,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse<List<RecommendGroupInfo>>> responseConsumer,
                                                  BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Fetches one page of recommended message groups and maps each element to a
        // RecommendGroupInfo. The page number comes from the caller, while the page size is fixed
        // at 15 in the parameters.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page_size", "15");
        params.put("page", page + "");
        return request("usr/recommendmsggroupslist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<RecommendGroupInfo> recommendGroupInfoList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            RecommendGroupInfo recommendGroupInfo = new RecommendGroupInfo();
                            // Eleven fields are copied per group. Flag-like values such as
                            // is_set_join_price, is_publish, is_special and is_certificate are
                            // stored as decoded strings with no conversion, so any comparison
                            // happens wherever these models are read.
                            recommendGroupInfo.setIsSetJoinPrice(decodeBase64(jsonObject.optString("is_set_join_price")));
                            recommendGroupInfo.setIsPublish(decodeBase64(jsonObject.optString("is_publish")));
                            recommendGroupInfo.setIsSpecial(decodeBase64(jsonObject.optString("is_special")));
                            recommendGroupInfo.setMsgGroupClassName(decodeBase64(jsonObject.optString("msg_group_class_name")));
                            recommendGroupInfo.setMsgGroupClassID(decodeBase64(jsonObject.optString("msg_group_class_id")));
                            recommendGroupInfo.setIsCertificate(decodeBase64(jsonObject.optString("is_certificate")));
                            recommendGroupInfo.setGroupDesc(decodeBase64(jsonObject.optString("group_desc")));
                            recommendGroupInfo.setGroupHost(decodeBase64(jsonObject.optString("group_host")));
                            recommendGroupInfo.setAddress(decodeBase64(jsonObject.optString("address")));
                            recommendGroupInfo.setGroupName(decodeBase64(jsonObject.optString("group_name")));
                            recommendGroupInfo.setGroupID(decodeBase64(jsonObject.optString("group_id")));
                            recommendGroupInfoList.add(recommendGroupInfo);
                        }
                    }
                    // The list is set only once the loop finishes. An exception anywhere in the
                    // loop leaves object unset and makes the catch below set the code to -1.
                    response.object = recommendGroupInfoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<RecommendGroupInfo>();
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 推荐联系人/朋友列表
     *
     * @param context
     * @param user_id
     * @param page
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> recommendFriendList(Context context,
                                                   String user_id,
                                                   int page,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse<List<RecommendFriendInfo>>> responseConsumer,
                                                   BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Loads a page of the user's contacts as RecommendFriendInfo objects. The Context is used
        // only to read the current location through LocationUtils, and that location is sent under
        // the keys lat and lng.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        // The location is read each time this method is called, not cached, so two calls made from
        // different places send different values.
        params.put("lat", LocationUtils.getLa(context));
        params.put("lng", LocationUtils.getLo(context));
        params.put("page_size", "15");
        params.put("page", page + "");
        return request("usr/usercontactlist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<RecommendFriendInfo> recommendFriendInfoList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            RecommendFriendInfo recommendFriendInfo = new RecommendFriendInfo();
                            // Eight fields are read here, among them contact_name and user_phone,
                            // which the shorter mainUserRecommendList never sets. Code that shows
                            // contact names must therefore use objects from this method.
                            recommendFriendInfo.setSignature(decodeBase64(jsonObject.optString("signature")));
                            recommendFriendInfo.setIsFollow(decodeBase64(jsonObject.optString("is_follow")));
                            recommendFriendInfo.setSex(decodeBase64(jsonObject.optString("sex")));
                            recommendFriendInfo.setNickName(decodeBase64(jsonObject.optString("nick_name")));
                            recommendFriendInfo.setLoginName(decodeBase64(jsonObject.optString("login_name")));
                            recommendFriendInfo.setUserPhone(decodeBase64(jsonObject.optString("user_phone")));
                            recommendFriendInfo.setUserID(decodeBase64(jsonObject.optString("user_id")));
                            recommendFriendInfo.setContactName(decodeBase64(jsonObject.optString("contact_name")));
                            recommendFriendInfoList.add(recommendFriendInfo);
                        }
                    }
                    response.object = recommendFriendInfoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<RecommendFriendInfo>();
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 添加用户手机通讯录
     *
     * @param user_id
     * @param list
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> addUserContact(String user_id,
                                              List<MobileContactInfo> list,
                                              BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer,
                                              BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Uploads the phone contact list as one encrypted JSON string instead of a parameter map.
        // The JSON text is built by hand, encrypted with AES and passed to the string-body
        // overload of BaseUserDataManager.requestResponse.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        // The app version from SystemUtils.appVersionName goes into the same map as the user id,
        // so both become top-level fields of the JSON object built below.
        params.put("v", SystemUtils.appVersionName());
        // The JSON is assembled with a StringBuilder, not a JSON library. Every value is
        // Base64-encoded first, and Base64 output contains no quote or backslash, so wrapping
        // values in quotes without escaping still gives valid JSON. The keys are fixed literals
        // that need no escaping either.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // The map is a HashMap, so user_id and v appear in its iteration order rather than in
        // insertion order. JSON object members are unordered, so either order gives the same
        // object.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each entry ends with a comma. That comma also separates the last map entry from the
            // phone_list member appended next, so no comma may be removed here.
            sb.append("\"" + entry.getKey() + "\":" + "\"" + HHSoftEncodeUtils.encodeBase64(entry.getValue()) + "\",");
        }
        sb.append("\"phone_list\":");
        sb.append("[");
        // A null or empty list skips the loop and the comma removal, giving "phone_list":[] and
        // still a valid body. The null check must come before size() to avoid a
        // NullPointerException.
        if (null != list && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                MobileContactInfo info = list.get(i);
                sb.append("{");
                // Both the phone number and the display name are Base64-encoded the same way as
                // the top-level values, so the same quoting rule holds inside each contact object.
                sb.append("\"phone\":\"" + HHSoftEncodeUtils.encodeBase64(info.getPhoneNumber()) + "\",");
                sb.append("\"contacts\":\"" + HHSoftEncodeUtils.encodeBase64(info.getDisplayName()) + "\"");
                sb.append("}");
                // A comma follows every contact object. With two contacts the text ends with
                // ...},{...}, before deleteCharAt removes the last character, leaving ...},{...}
                // so that the closing bracket can be appended.
                sb.append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");
        sb.append("}");
        // For a single contact the text has the shape
        // {"user_id":"…","v":"…","phone_list":[{"phone":"…","contacts":"…"}]}, with the first two
        // members in either order and every value Base64-encoded.
        String json = sb.toString();
        // The whole JSON text is encrypted by HHSoftEncryptUtils.encryptAESWithKey with the key
        // literal given here. Only the resulting string is sent, so the receiving side must use
        // the same key to read the body.
        String encrypt = HHSoftEncryptUtils.encryptAESWithKey(json, "your-16-byte-key");
        // Calls the base class directly because request accepts only a map. The caller's consumer
        // is passed through unwrapped, so object is not filled by this method.
        return BaseUserDataManager.requestResponse("usr/addusercontact", encrypt, responseConsumer, errorConsumer);
    }

    /**
     * 用户登录
     *
     * @param login_name
     * @param login_pwd
     * @param la
     * @param lo
     * @param device_token
     * @param responseConsumer
     * @param errorConsumer
     * @see {@link LoginInfo}
     */
    public static Call<String> userLogin(String login_name, String login_pwd, String la, String lo, String device_token, BiConsumer<Call<String>, HHSoftBaseResponse<LoginInfo>> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Logs in with a login name and password plus the device details, then builds a LoginInfo
        // from the result when the code is 100.
        Map<String, String> params = new HashMap<>();
        params.put("login_name", login_name);
        // The password is run through MD5.getMD5 before it goes into the map, so only the hashed
        // form is sent. editPwd and findPwd hash their passwords the same way, and a change to
        // this hashing has to be matched there.
        params.put("login_pwd", MD5.getMD5(login_pwd));
        // The la and lo arguments are sent unchanged under keys of the same names. Other methods
        // in this class send coordinates under lat and lng, so each endpoint's own key spelling
        // must be kept.
        params.put("la", la);
        params.put("lo", lo);
        // The device type is always the fixed string "0". Only device_token varies between
        // devices.
        params.put("device_type", "0");
        params.put("device_token", device_token);
        return request("usr/login", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    // Eight fields are copied into LoginInfo here. userInfo fills the same class
                    // with seventeen, so a LoginInfo taken from this call lacks fields such as
                    // grade_id and invite_code, which keep their default values.
                    LoginInfo info = new LoginInfo();
                    JSONObject object = new JSONObject(response.result);
                    // These lines call HHSoftEncodeUtils.decodeBase64 directly. The private
                    // decodeBase64 at the bottom of the class only forwards to the same method, so
                    // both spellings decode the same way.
                    info.setUserCertificateState(HHSoftEncodeUtils.decodeBase64(object.optString("user_certificate_state")));
                    info.setIsPushUser(HHSoftEncodeUtils.decodeBase64(object.optString("is_push_user")));
                    info.setFees(HHSoftEncodeUtils.decodeBase64(object.optString("fees")));
                    info.setNickName(HHSoftEncodeUtils.decodeBase64(object.optString("nick_name")));
                    info.setSignature(HHSoftEncodeUtils.decodeBase64(object.optString("signature")));
                    info.setLoginName(HHSoftEncodeUtils.decodeBase64(object.optString("login_name")));
                    info.setUserID(HHSoftEncodeUtils.decodeBase64(object.optString("user_id")));
                    info.setSex(HHSoftEncodeUtils.decodeBase64(object.optString("sex")));
                    response.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Setting the code to -1 and then still calling the consumer below means a
                    // login whose result cannot be parsed reaches the caller as a failure code,
                    // never as an exception.
                    response.code = -1;
                }
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 签到
     *
     * @param user_id
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> addUserSign(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Records a sign-in for the user. The caller's consumer is handed straight to request, so
        // object is never filled by this method and the consumer sees the response as the base
        // layer delivers it.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return request("usr/addusersigninfo", params, responseConsumer, errorConsumer);
    }

    /**
     * 用户注册
     *
     * @param param 注册参数
     * @return
     */
    public static Call<String> userRegister(RegisterParam param, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsomer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // The parameter map comes entirely from RegisterParam.initParamMap, so the registration
        // fields and their keys are defined there. Passing a null param throws a
        // NullPointerException before any request is made.
        return request("usr/userregist", param.initParamMap(), responseConsomer, errorConsumer);
    }

    /**
     * 根据userid获取简单的用户信息
     *
     * @param user_id
     * @param responseConsumer
     * @param errorConsumer
     * @see {@link LoginInfo}
     */
    public static Call<String> userInfo(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse<LoginInfo>> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Fetches a fuller profile into LoginInfo. It calls BaseUserDataManager.requestResponse
        // directly, which is exactly what request does, so the two routes behave the same.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return BaseUserDataManager.requestResponse("usr/simpleuserinfo", params, (call, response) -> {
            // There is no try block here. RxJava's BiConsumer.accept is declared to throw
            // Exception, so a JSONException from the constructor leaves this lambda as an
            // exception, code -1 is never set, and the consumer below is not called from here.
            if (100 == response.code) {
                // Seventeen fields are copied, among them counts such as fans_count and
                // no_deal_count and flags such as is_have_pay_pwd. All of them stay decoded
                // strings, so numbers are parsed only where they are used.
                LoginInfo info = new LoginInfo();
                JSONObject object = new JSONObject(response.result);
                info.setGradeID(HHSoftEncodeUtils.decodeBase64(object.optString("grade_id")));
                info.setNoDealCount(HHSoftEncodeUtils.decodeBase64(object.optString("no_deal_count")));
                info.setNoFinishCount(HHSoftEncodeUtils.decodeBase64(object.optString("no_finish_count")));
                info.setFees(HHSoftEncodeUtils.decodeBase64(object.optString("fees")));
                info.setUserPhone(HHSoftEncodeUtils.decodeBase64(object.optString("user_phone")));
                info.setLastFourDigit(HHSoftEncodeUtils.decodeBase64(object.optString("last_four_digit")));
                info.setIsHavePayPwd(HHSoftEncodeUtils.decodeBase64(object.optString("is_have_pay_pwd")));
                info.setFansCount(HHSoftEncodeUtils.decodeBase64(object.optString("fans_count")));
                info.setAttentionCount(HHSoftEncodeUtils.decodeBase64(object.optString("attention_count")));
                info.setIsPushUser(HHSoftEncodeUtils.decodeBase64(object.optString("is_push_user")));
                info.setInviteCode(HHSoftEncodeUtils.decodeBase64(object.optString("invite_code")));
                info.setNickName(HHSoftEncodeUtils.decodeBase64(object.optString("nick_name")));
                info.setUserCertificateState(HHSoftEncodeUtils.decodeBase64(object.optString("user_certificate_state")));
                info.setSignature(HHSoftEncodeUtils.decodeBase64(object.optString("signature")));
                info.setLoginName(HHSoftEncodeUtils.decodeBase64(object.optString("login_name")));
                info.setUserID(HHSoftEncodeUtils.decodeBase64(object.optString("user_id")));
                info.setSex(HHSoftEncodeUtils.decodeBase64(object.optString("sex")));
                // object is assigned only after every setter has run, so the consumer never
                // receives a half-filled LoginInfo from this callback.
                response.object = info;
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }


    /**
     * 获取自己的个人信息
     *
     * @param user_id
     * @param responseConsumer
     * @param errorConsumer
     * @see {@link UserInfo}
     */
    public static Call<String> userInfoSelf(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse<UserInfo>> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Loads the user's own profile into a UserInfo, together with the thumbnail list of their
        // album. It follows the same pattern as userInfo and has no try block.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return request("usr/userinfo", params, (call, response) -> {
            // A result body that is not a JSON object throws from the constructor below and, as
            // there is no catch, the exception leaves the callback instead of becoming code -1.
            if (100 == response.code) {
                UserInfo info = new UserInfo();
                JSONObject object = new JSONObject(response.result);
                info.setInviteCode(HHSoftEncodeUtils.decodeBase64(object.optString("invite_code")));
                info.setNickName(HHSoftEncodeUtils.decodeBase64(object.optString("nick_name")));
                info.setSex(HHSoftEncodeUtils.decodeBase64(object.optString("sex")));
                info.setBirthday(HHSoftEncodeUtils.decodeBase64(object.optString("birthday")));
                info.setSignature(HHSoftEncodeUtils.decodeBase64(object.optString("signature")));
                info.setJoinTime(HHSoftEncodeUtils.decodeBase64(object.optString("join_time")));
                info.setCertificateState(HHSoftEncodeUtils.decodeBase64(object.optString("certificate_state")));
                info.setCertificateStatus(HHSoftEncodeUtils.decodeBase64(object.optString("certificate_status")));
                info.setLoginName(HHSoftEncodeUtils.decodeBase64(object.optString("login_name")));
                info.setUserID(HHSoftEncodeUtils.decodeBase64(object.optString("user_id")));
                info.setProfession(HHSoftEncodeUtils.decodeBase64(object.optString("profession")));
                info.setCompany(HHSoftEncodeUtils.decodeBase64(object.optString("company")));
                info.setSchool(HHSoftEncodeUtils.decodeBase64(object.optString("school")));
                info.setJoinTime(HHSoftEncodeUtils.decodeBase64(object.optString("join_time")));
                info.setProjectName(HHSoftEncodeUtils.decodeBase64(object.optString("project_name")));
                // Only thumb_img is read from each album entry, and GalleryID is left unset.
                // friendsInfo, by contrast, also stores album_id, so gallery objects from this
                // method cannot be used where an id is needed.
                JSONArray jsonArray = object.optJSONArray("album_result");
                List<GalleryInfo> galleryInfos = new ArrayList<>();
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        GalleryInfo galleryInfo = new GalleryInfo();
                        galleryInfo.setThumbImg(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("thumb_img")));
                        galleryInfos.add(galleryInfo);
                    }
                }
                // An empty album array still gives an empty list, never null, because the list is
                // created before the length check and assigned after it.
                info.setGalleryInfos(galleryInfos);
                response.object = info;
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 编辑用户信息
     *
     * @param user_id
     * @param keywords         关键字
     * @param type             修改类型
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> editUserInfo(String user_id, String keywords, int type, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Edits one profile field per call. The new value travels as key_words and the numeric
        // type picks which edit is made, so one endpoint serves several edits that differ only in
        // that number.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("key_words", keywords);
        // type + "" turns the int into its decimal text, for example 3 becomes "3", because every
        // value in the map must be a String.
        params.put("type", type + "");

        return request("usr/singleedituser", params, responseConsumer, errorConsumer);
    }

    /**
     * 用户认证信息
     *
     * @param user_id
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> userAuthenInfo(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse<UserRealNameAuthenInfo>> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Fetches the user's real-name certification record into UserRealNameAuthenInfo. Ten
        // fields are copied, among them true_name, id_card, certificate_state and nopass_reason,
        // and like the other profile readers it has no try block.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return request("usr/getcertificate", params, (call, response) -> {
            if (100 == response.code) {
                UserRealNameAuthenInfo info = new UserRealNameAuthenInfo();
                JSONObject object = new JSONObject(response.result);
                info.setNopassReason(HHSoftEncodeUtils.decodeBase64(object.optString("nopass_reason")));
                info.setCountryCode(HHSoftEncodeUtils.decodeBase64(object.optString("country_code")));
                info.setRegionName(HHSoftEncodeUtils.decodeBase64(object.optString("region_name")));
                info.setRegionID(HHSoftEncodeUtils.decodeBase64(object.optString("region_id")));
                info.setCertificateImage(HHSoftEncodeUtils.decodeBase64(object.optString("certificate_image")));
                info.setCertificateState(HHSoftEncodeUtils.decodeBase64(object.optString("certificate_state")));
                info.setIdCard(HHSoftEncodeUtils.decodeBase64(object.optString("id_card")));
                info.setUserPhone(HHSoftEncodeUtils.decodeBase64(object.optString("user_phone")));
                info.setTrueName(HHSoftEncodeUtils.decodeBase64(object.optString("true_name")));
                info.setUserID(HHSoftEncodeUtils.decodeBase64(object.optString("user_id")));
                response.object = info;
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 修改手机号
     *
     * @param user_id
     * @param region_id
     * @param verify_code
     * @param user_phone
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> editCertificatePhone(String user_id, String region_id, String verify_code, String user_phone, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Changes the phone number bound to the certificate. The verification code is sent as
        // typed, together with the region id and the new number, and the response is not parsed
        // here.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("region_id", region_id);
        params.put("verify_code", verify_code);
        params.put("user_phone", user_phone);
        return request("usr/userphoneedit", params, responseConsumer, errorConsumer);
    }

    /**
     * 实名制认证
     *
     * @param user_id
     * @param region_id
     * @param user_phone
     * @param verify_code
     * @param true_name
     * @param id_card
     * @param path
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> submitCertificateInfo(String user_id, String region_id, String user_phone, String verify_code, String true_name, String id_card, String path, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Submits real-name certification. The text fields go in one map and the optional ID image
        // path in a second map, and both are passed to requestWithFile.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("region_id", region_id);
        params.put("verify_code", verify_code);
        params.put("true_name", true_name);
        params.put("id_card", id_card);
        // user_phone is put after id_card. The order has no effect because HashMap does not keep
        // insertion order.
        params.put("user_phone", user_phone);

        // TextUtils.isEmpty is true for both null and an empty string. Without an image path the
        // file map stays empty, but the call still goes through requestWithFile rather than
        // request.
        Map<String, String> fileParams = new HashMap<>();
        if (!TextUtils.isEmpty(path)) {
            fileParams.put("path", path);
        }
        return requestWithFile("usr/usercertificate", params, fileParams, responseConsumer, errorConsumer);
    }

    /**
     * 查询用户等级接口
     *
     * @param user_id          用户id
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> userGrade(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse<GradeIndexInfo>> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Reads the user's grade and the privileges attached to it. The grade fields are copied
        // into GradeIndexInfo, and each entry of grade_privilege_list becomes a GradeSupportInfo.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return request("usr/usergradeinfo", params, (call, response) -> {
            if (100 == response.code) {
                GradeIndexInfo info = new GradeIndexInfo();
                JSONObject object = new JSONObject(response.result);
                info.setLoginName(HHSoftEncodeUtils.decodeBase64(object.optString("login_name")));
                info.setSex(HHSoftEncodeUtils.decodeBase64(object.optString("sex")));
                // user_scope_id is the value a caller later passes to userGradePower, which sends
                // it under the key scope_id.
                info.setUserScopeID(HHSoftEncodeUtils.decodeBase64(object.optString("user_scope_id")));
                info.setGradeName(HHSoftEncodeUtils.decodeBase64(object.optString("grade_name")));
                info.setUserID(HHSoftEncodeUtils.decodeBase64(object.optString("user_id")));
                JSONArray jsonArray = object.optJSONArray("grade_privilege_list");
                ArrayList<GradeSupportInfo> privilegeInfos = new ArrayList<>();
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        GradeSupportInfo supportInfo = new GradeSupportInfo();
                        // Each privilege entry keeps only is_privilege and grade_privilege_id. The
                        // id is what gradePrivilegeInfo expects as its privilege_id argument.
                        supportInfo.setIsPrivilege(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("is_privilege")));
                        supportInfo.setGradePrivilegeID(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("grade_privilege_id")));
                        privilegeInfos.add(supportInfo);
                    }
                }
                info.setGradePrivilegeList(privilegeInfos);
                response.object = info;
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 等级权益列表
     *
     * @param user_scope_id    等级id
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> userGradePower(String user_scope_id, BiConsumer<Call<String>, HHSoftBaseResponse<List<GradeSupportInfo>>> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Lists the privileges for one grade. Note that the argument named user_scope_id is sent
        // under the key scope_id, so renaming the key would change what the server receives.
        Map<String, String> params = new HashMap<>();
        params.put("scope_id", user_scope_id);
        return request("usr/gradeprivilegelist", params, (call, response) -> {
            if (100 == response.code) {
                List<GradeSupportInfo> gradeSupportInfoList = new ArrayList<>();
                // This list parser has no try block, unlike recommendGroupList. A non-array result
                // therefore throws out of the callback instead of producing code -1, while code
                // 101 still yields an empty list below.
                JSONArray jsonArray = new JSONArray(response.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        GradeSupportInfo info = new GradeSupportInfo();
                        info.setIsPrivilege(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("is_privilege")));
                        info.setGradePrivilegeID(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("grade_privilege_id")));
                        gradeSupportInfoList.add(info);
                    }
                }
                response.object = gradeSupportInfoList;
            } else if (101 == response.code) {
                response.object = new ArrayList<GradeSupportInfo>();
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }


    /**
     * 权益详情
     *
     * @param user_id          用户id
     * @param privilege_id     权益id
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> gradePrivilegeInfo(String user_id, String privilege_id, BiConsumer<Call<String>, HHSoftBaseResponse<UserGradePrivilegeInfo>> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Loads the details of one grade privilege for a user. The privilege id travels under
        // grade_privilege_id, and the result holds the privilege's own fields plus a grade_list of
        // per-grade descriptions.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("grade_privilege_id", privilege_id);
        return request("usr/gradeprivilegeinfo", params, (call, response) -> {
            if (100 == response.code) {
                UserGradePrivilegeInfo info = new UserGradePrivilegeInfo();
                JSONObject object = new JSONObject(response.result);
                info.setUserScopeID(HHSoftEncodeUtils.decodeBase64(object.optString("user_scope_id")));
                info.setGradePrivilegeID(HHSoftEncodeUtils.decodeBase64(object.optString("grade_privilege_id")));
                info.setGradePrivilegeDesc(HHSoftEncodeUtils.decodeBase64(object.optString("grade_privilege_desc")));
                // Each grade_list entry becomes a UserGradePrivilegeDescriptionInfo. The fields
                // auth_number and scope_id stay strings, so any numeric use happens later.
                JSONArray jsonArray = object.optJSONArray("grade_list");
                ArrayList<UserGradePrivilegeDescriptionInfo> privilegeDescriptionInfos = new ArrayList<>();
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // The description object is created before its JSON element is fetched.
                        // The order is harmless because nothing is read from it until the setters
                        // run.
                        UserGradePrivilegeDescriptionInfo descriptionInfo = new UserGradePrivilegeDescriptionInfo();
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        descriptionInfo.setScopeName(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("scope_name")));
                        descriptionInfo.setAuthDesc(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("auth_desc")));
                        descriptionInfo.setAuthNumber(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("auth_number")));
                        descriptionInfo.setScopeID(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("scope_id")));
                        privilegeDescriptionInfos.add(descriptionInfo);
                    }
                }
                info.setGradeList(privilegeDescriptionInfos);
                response.object = info;
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 圈子设置
     *
     * @param user_id          用户id
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> circleSet(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Reads the user's moments authority setting. On code 100 object becomes the
        // moments_authority string, which is the value saveCircleSet accepts back.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return request("usr/usermomentsauthority", params, (call, response) -> {
            if (100 == response.code) {
                response.object = JsonParse.parseFieldWithEecode(response.result, "moments_authority");
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 保存圈子设置
     *
     * @param user_id          用户id
     * @param moments_authority
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> saveCircleSet(String user_id, String moments_authority, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Writes the moments authority setting. The value is sent exactly as given, so a value
        // read by circleSet can be passed back unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("moments_authority", moments_authority);
        return request("usr/editusermomentsauthority", params, responseConsumer, errorConsumer);
    }

    /**
     * 获取打开共同城市状态
     *
     * @param user_id
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> openCommonFriendsState(String user_id, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Reads whether the same-city friends feature is on. On code 100 object is the
        // is_open_city_friend string from the result.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        return request("usr/getuseropencityfriend", params, (call, response) -> {
            if (100 == response.code) {
                response.object = JsonParse.parseFieldWithEecode(response.result, "is_open_city_friend");
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 打开共同城市
     *
     * @param user_id
     * @param type
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> openCommonCity(String user_id, String type, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // The type argument is sent under is_open_city_friend, the same key that
        // openCommonFriendsState reads back, so a value read there can be written here unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("is_open_city_friend", type);
        params.put("user_id", user_id);
        return request("usr/setopencityfriend", params, responseConsumer, errorConsumer);
    }

    /**
     * 修改密码
     *
     * @param user_id          用户id
     * @param old_pwd          原密码
     * @param newpwd           新密码
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> editPwd(String user_id, String old_pwd, String newpwd, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Both the old and the new password are passed through MD5.getMD5. This is the same single
        // hash that userLogin applies to login_pwd, so the stored form and the login form stay
        // alike.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("old_pwd", MD5.getMD5(old_pwd));
        params.put("new_pwd", MD5.getMD5(newpwd));
        return request("usr/editpwd", params, responseConsumer, errorConsumer);
    }

    /**
     * 修改头像
     *
     * @param huaxin_code      用户code
     * @param path             图片路径
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> editUserPhoto(String huaxin_code, String path, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Uploads a new profile image. The user is identified by huaxin_code instead of user_id,
        // and the image path is placed under the file key "user". Unlike submitCertificateInfo,
        // the path is put in without an emptiness check.
        Map<String, String> params = new HashMap<>();
        params.put("huaxin_code", huaxin_code);
        Map<String, String> fileParams = new HashMap<>();
        fileParams.put("user", path);
        return requestWithFile("usr/edituserimage", params, fileParams, responseConsumer, errorConsumer);
    }

    /**
     * 朋友圈详细信息
     *
     * @param context
     * @param auser_id         登录的用户ID
     * @param puser_id         朋友圈的用户ID
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> friendsInfo(Context context, String auser_id, String puser_id, BiConsumer<Call<String>, HHSoftBaseResponse<FriendGatherInfo>> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Loads another user's moments page as seen by the logged-in user. auser_id is the viewer
        // and puser_id the profile owner, and the viewer's current location is sent along.
        Map<String, String> params = new HashMap<>();
        params.put("auser_id", auser_id);
        params.put("puser_id", puser_id);
        // This endpoint takes coordinates under la and lo, while others in this class use lat and
        // lng. Each endpoint's keys must be kept as they are.
        params.put("la", LocationUtils.getLa(context));
        params.put("lo", LocationUtils.getLo(context));
        return request("usr/getfriendsinfo", params, (call, response) -> {
            if (100 == response.code) {
                // One try block covers the user_info object and all three arrays. If any of them
                // is missing or malformed, the null or JSON exception is caught, the code becomes
                // -1 and none of the parsed parts are delivered.
                try {
                    FriendGatherInfo info = new FriendGatherInfo();
                    JSONObject jsonObject = new JSONObject(response.result);
                    FriendInfo userInfo = new FriendInfo();
                    // user_info is a nested object. If it is absent, optJSONObject returns null
                    // and the next optString call throws, which the catch below turns into code
                    // -1.
                    JSONObject infoObject = jsonObject.optJSONObject("user_info");
                    userInfo.setGradeID(decodeBase64(infoObject.optString("grade_id")));
                    userInfo.setFansCount(decodeBase64(infoObject.optString("fans_count")));
                    userInfo.setAttentionCount(decodeBase64(infoObject.optString("attention_count")));
                    userInfo.setMomentsAuthority(decodeBase64(infoObject.optString("moments_authority")));
                    userInfo.setUserID(decodeBase64(infoObject.optString("user_id")));
                    userInfo.setNickName(decodeBase64(infoObject.optString("nick_name")));
                    userInfo.setBirthday(decodeBase64(infoObject.optString("birthday")));
                    userInfo.setSex(decodeBase64(infoObject.optString("sex")));
                    userInfo.setAge(decodeBase64(infoObject.optString("age")));
                    userInfo.setSignature(decodeBase64(infoObject.optString("signature")));
                    userInfo.setLat(decodeBase64(infoObject.optString("lat")));
                    userInfo.setLng(decodeBase64(infoObject.optString("lng")));
                    userInfo.setDistanceUser(decodeBase64(infoObject.optString("distance_user")));
                    userInfo.setLastLoginTime(decodeBase64(infoObject.optString("last_login_time")));
                    userInfo.setShorthand(decodeBase64(infoObject.optString("shorthand")));
                    userInfo.setMsgWordsCount(decodeBase64(infoObject.optString("msg_words_count")));
                    userInfo.setPublishGoodsCount(decodeBase64(infoObject.optString("publish_goods_count")));
                    userInfo.setLoginName(decodeBase64(infoObject.optString("login_name")));
                    userInfo.setRemarks(decodeBase64(infoObject.optString("remarks")));
                    userInfo.setProfession(decodeBase64(infoObject.optString("profession")));
                    userInfo.setCompany(decodeBase64(infoObject.optString("company")));
                    userInfo.setSchool(decodeBase64(infoObject.optString("school")));
                    userInfo.setProjectName(decodeBase64(infoObject.optString("project_name")));
                    userInfo.setIsFollow(decodeBase64(infoObject.optString("is_follow")));
                    userInfo.setIsCertificate(decodeBase64(infoObject.optString("is_certificate")));
                    // let_him_dont_see and dont_look_him hold the two visibility relations that
                    // setCircleUnlook changes for a pair of users.
                    userInfo.setLetHimDontSee(decodeBase64(infoObject.optString("let_him_dont_see")));
                    userInfo.setDontLookHim(decodeBase64(infoObject.optString("dont_look_him")));
                    info.setUserInfo(userInfo);

                    // Album entries become GalleryInfo objects with album_id stored as GalleryID,
                    // so the same setter holds a different kind of id depending on which list the
                    // object came from.
                    JSONArray albumJSONArray = jsonObject.optJSONArray("album_result");
                    List<GalleryInfo> albumList = new ArrayList<>();
                    if (albumJSONArray.length() > 0) {
                        for (int i = 0; i < albumJSONArray.length(); i++) {
                            JSONObject albumJSONObject = albumJSONArray.optJSONObject(i);
                            GalleryInfo albumInfo = new GalleryInfo();
                            albumInfo.setGalleryID(decodeBase64(albumJSONObject.optString("album_id")));
                            albumInfo.setThumbImg(decodeBase64(albumJSONObject.optString("thumb_img")));
                            albumList.add(albumInfo);
                        }
                    }
                    info.setAlbumResult(albumList);

                    // words_result reuses GalleryInfo but reads only thumb_img, so these objects
                    // carry no GalleryID at all.
                    JSONArray wordsJSONArray = jsonObject.optJSONArray("words_result");
                    List<GalleryInfo> wordsList = new ArrayList<>();
                    if (wordsJSONArray.length() > 0) {
                        for (int i = 0; i < wordsJSONArray.length(); i++) {
                            JSONObject wordsJSONObject = wordsJSONArray.optJSONObject(i);
                            GalleryInfo wordsInfo = new GalleryInfo();
                            wordsInfo.setThumbImg(decodeBase64(wordsJSONObject.optString("thumb_img")));
                            wordsList.add(wordsInfo);
                        }
                    }
                    info.setWordsResult(wordsList);

                    // goods_result also uses GalleryInfo, this time with goods_id stored in
                    // GalleryID. Code reading these lists has to know which list an object came
                    // from to tell the ids apart.
                    JSONArray goodsJSONArray = jsonObject.optJSONArray("goods_result");
                    List<GalleryInfo> goodsList = new ArrayList<>();
                    if (goodsJSONArray.length() > 0) {
                        for (int i = 0; i < goodsJSONArray.length(); i++) {
                            JSONObject goodsJSONObject = goodsJSONArray.optJSONObject(i);
                            GalleryInfo goodsInfo = new GalleryInfo();
                            goodsInfo.setGalleryID(decodeBase64(goodsJSONObject.optString("goods_id")));
                            goodsInfo.setThumbImg(decodeBase64(goodsJSONObject.optString("thumb_img")));
                            goodsList.add(goodsInfo);
                        }
                    }
                    info.setGoodsResult(goodsList);
                    // The FriendGatherInfo is stored only after all three lists are built, so a
                    // failure in the last array still leaves object unset.
                    response.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 设置不看他(她)或不让他(她)看EditMtsAuthorityDontLookHim
     *
     * @param auser_id         登录用户ID
     * @param puser_id         被设用户ID
     * @param auth_type        操作类型
     * @param oper_type        设置或取消
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> setCircleUnlook(String auser_id, String puser_id, String auth_type, String oper_type, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Sets or clears a one-way visibility rule between two users. auth_type selects which rule
        // and oper_type whether it is set or cleared. The values are sent as given and the
        // response is not parsed.
        Map<String, String> params = new HashMap<>();
        params.put("auser_id", auser_id);
        params.put("puser_id", puser_id);
        params.put("auth_type", auth_type);
        params.put("oper_type", oper_type);
        return request("usr/editmtsauthoritydontlookhim", params, responseConsumer, errorConsumer);
    }

    /**
     * 与他人的共同群组
     *
     * @param auser_id         登录用户ID
     * @param puser_id         被操作用户ID
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> userCommGroup(String auser_id, String puser_id, int page, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Pages through the groups the two users share, 15 per page. The consumer is typed as a
        // raw response, so object holds a List<UserCommGroupInfo> on code 100 and must be cast by
        // the caller.
        Map<String, String> params = new HashMap<>();
        params.put("auser_id", auser_id);
        params.put("puser_id", puser_id);
        params.put("page", "" + page);
        params.put("page_size", "15");
        return request("usr/whithcommongrouplist", params, (call, response) -> {
            if (100 == response.code) {
                List<UserCommGroupInfo> userCommGroupInfoList = new ArrayList<>();
                // There is no try block here. A result that is not a JSON array throws out of the
                // callback instead of giving code -1, while code 101 gives an empty list below.
                JSONArray jsonArray = new JSONArray(response.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UserCommGroupInfo userCommGroupInfo = new UserCommGroupInfo();
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // Fourteen fields are copied per group. These include member_duty,
                        // msg_remarks and position_name, which RecommendGroupInfo does not have.
                        userCommGroupInfo.setIsSetJoinPrice(decodeBase64(jsonObject.optString("is_set_join_price")));
                        userCommGroupInfo.setMemberDuty(decodeBase64(jsonObject.optString("member_duty")));
                        userCommGroupInfo.setMsgRemarks(decodeBase64(jsonObject.optString("msg_remarks")));
                        userCommGroupInfo.setIsPublish(decodeBase64(jsonObject.optString("is_publish")));
                        userCommGroupInfo.setIsSpecial(decodeBase64(jsonObject.optString("is_special")));
                        userCommGroupInfo.setMsgGroupClassName(decodeBase64(jsonObject.optString("msg_group_class_name")));
                        userCommGroupInfo.setMsgGroupClassID(decodeBase64(jsonObject.optString("msg_group_class_id")));
                        userCommGroupInfo.setPositionName(decodeBase64(jsonObject.optString("position_name")));
                        userCommGroupInfo.setIsCertificate(decodeBase64(jsonObject.optString("is_certificate")));
                        userCommGroupInfo.setGroupDesc(decodeBase64(jsonObject.optString("group_desc")));
                        userCommGroupInfo.setGroupHost(decodeBase64(jsonObject.optString("group_host")));
                        userCommGroupInfo.setAddress(decodeBase64(jsonObject.optString("address")));
                        userCommGroupInfo.setGroupName(decodeBase64(jsonObject.optString("group_name")));
                        userCommGroupInfo.setGroupID(decodeBase64(jsonObject.optString("group_id")));
                        userCommGroupInfoList.add(userCommGroupInfo);
                    }
                }
                response.object = userCommGroupInfoList;
            } else if (101 == response.code) {
                response.object = new ArrayList<UserCommGroupInfo>();
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 与他人共同的朋友列表
     *
     * @param context
     * @param auser_id         登录用户ID
     * @param puser_id         被操作用户ID
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> userCommFriend(Context context, String auser_id, String puser_id, int page, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Pages through the friends the two users share, 15 per page. The viewer's location from
        // LocationUtils is sent as lat and lng, and object on code 100 is a
        // List<UserCommFriendInfo> behind a raw type.
        Map<String, String> params = new HashMap<>();
        params.put("auser_id", auser_id);
        params.put("puser_id", puser_id);
        params.put("page", "" + page);
        params.put("page_size", "15");
        params.put("lat", LocationUtils.getLa(context));
        params.put("lng", LocationUtils.getLo(context));
        return request("usr/whithcommonfriends", params, (call, response) -> {
            if (100 == response.code) {
                List<UserCommFriendInfo> userCommFriendInfoList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(response.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UserCommFriendInfo userCommFriendInfo = new UserCommFriendInfo();
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        userCommFriendInfo.setGradeID(decodeBase64(jsonObject.optString("grade_id")));
                        userCommFriendInfo.setUserCertificateState(decodeBase64(jsonObject.optString("user_certificate_state")));
                        userCommFriendInfo.setSex(decodeBase64(jsonObject.optString("sex")));
                        userCommFriendInfo.setLastTime(decodeBase64(jsonObject.optString("last_time")));
                        // distance and last_time are stored as the decoded strings that arrive, so
                        // nothing here computes or formats them.
                        userCommFriendInfo.setDistance(decodeBase64(jsonObject.optString("distance")));
                        userCommFriendInfo.setSignature(decodeBase64(jsonObject.optString("signature")));
                        userCommFriendInfo.setAge(decodeBase64(jsonObject.optString("age")));
                        userCommFriendInfo.setNickName(decodeBase64(jsonObject.optString("nick_name")));
                        userCommFriendInfo.setLoginName(decodeBase64(jsonObject.optString("login_name")));
                        userCommFriendInfo.setUserID(decodeBase64(jsonObject.optString("user_id")));
                        userCommFriendInfoList.add(userCommFriendInfo);
                    }
                }
                response.object = userCommFriendInfoList;
            } else if (101 == response.code) {
                response.object = new ArrayList<UserCommFriendInfo>();
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 其他朋友也认识
     *
     * @param user_id          登录用户ID
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> mayKnow(String user_id, int page, String la, String lo, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Lists people the user may know, 15 per page. Unlike recommendFriendList, the coordinates
        // come from the caller's la and lo arguments and are sent under lat and lng.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", "" + page);
        params.put("page_size", "15");
        params.put("lat", la);
        params.put("lng", lo);
        return request("usr/maybeknowuserlist", params, (call, response) -> {
            if (100 == response.code) {
                List<FindFriendsMayKnowInfo> findFriendsMayKnowInfoList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(response.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        FindFriendsMayKnowInfo findFriendsMayKnowInfo = new FindFriendsMayKnowInfo();
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // common_user_count is kept as a string. It is the only field that sets
                        // this model apart from the other friend list items.
                        findFriendsMayKnowInfo.setCommonUserCount(decodeBase64(jsonObject.optString("common_user_count")));
                        findFriendsMayKnowInfo.setNickName(decodeBase64(jsonObject.optString("nick_name")));
                        findFriendsMayKnowInfo.setLoginName(decodeBase64(jsonObject.optString("login_name")));
                        findFriendsMayKnowInfo.setIsCertificate(decodeBase64(jsonObject.optString("is_certificate")));
                        findFriendsMayKnowInfo.setSex(decodeBase64(jsonObject.optString("sex")));
                        findFriendsMayKnowInfo.setUserID(decodeBase64(jsonObject.optString("user_id")));
                        findFriendsMayKnowInfo.setIsFollow(decodeBase64(jsonObject.optString("is_follow")));
                        findFriendsMayKnowInfo.setSignature(decodeBase64(jsonObject.optString("signature")));
                        findFriendsMayKnowInfoList.add(findFriendsMayKnowInfo);
                    }
                }
                response.object = findFriendsMayKnowInfoList;
            } else if (101 == response.code) {
                response.object = new ArrayList<FindFriendsMayKnowInfo>();
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 一键加关注
     *
     * @param user_id          登录用户ID
     * @param ids              联系人ID
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> addFollowAll(String user_id, String ids, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Follows several users in one call. All ids travel in the single string ids under
        // user_ids, so the caller must join them in whatever form the endpoint accepts, as nothing
        // here splits or checks them.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("user_ids", ids);
        return request("usr/onekeyfollowforcontact", params, responseConsumer, errorConsumer);
    }

    /**
     * 个人红包收发记录
     *
     * @param user_id          用户id
     * @param page             页码
     * @param change_time      时间
     * @param change_type      收支类型
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> packetRecord(String user_id, int page, String change_time, String change_type, BiConsumer<Call<String>, HHSoftBaseResponse<PacketRecordInfo>> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Loads a page of the user's red-packet send and receive history. The page size is 15, and
        // change_time and change_type filter the records. The result object carries totals at its
        // top level and the page of records in red_packets_list.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", "" + page);
        params.put("page_size", "15");
        params.put("change_time", change_time);
        params.put("change_type", change_type);
        return request("red/userredrecordlist", params, (call, response) -> {
            if (100 == response.code) {
                PacketRecordInfo packetRecordInfo = new PacketRecordInfo();
                // There is no try block, so a malformed result or a missing red_packets_list
                // throws out of the callback rather than setting code -1.
                JSONObject jsonObject = new JSONObject(response.result);
                packetRecordInfo.setTotalPackageSize(decodeBase64(jsonObject.optString("total_package_size")));
                packetRecordInfo.setTotalRedPacketsAmount(decodeBase64(jsonObject.optString("total_red_packets_amount")));
                packetRecordInfo.setNickName(decodeBase64(jsonObject.optString("nick_name")));
                packetRecordInfo.setLoginName(decodeBase64(jsonObject.optString("login_name")));
                packetRecordInfo.setSex(decodeBase64(jsonObject.optString("sex")));
                packetRecordInfo.setBestLuckCount(decodeBase64(jsonObject.optString("best_luck_count")));
                // The record list is attached to the summary object, so the consumer gets one
                // PacketRecordInfo per page instead of a bare list.
                List<PacketRecordDetailInfo> ModuleInfos = new ArrayList<>();
                JSONArray jsonArray = jsonObject.optJSONArray("red_packets_list");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PacketRecordDetailInfo redPacketsListInfo = new PacketRecordDetailInfo();
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        redPacketsListInfo.setNickName(decodeBase64(jsonObject1.optString("nick_name")));
                        redPacketsListInfo.setFinishPacketsSize(decodeBase64(jsonObject1.optString("finish_packets_size")));
                        redPacketsListInfo.setPackageSize(decodeBase64(jsonObject1.optString("package_size")));
                        redPacketsListInfo.setAddTime(decodeBase64(jsonObject1.optString("add_time")));
                        redPacketsListInfo.setRedPacketsAmount(decodeBase64(jsonObject1.optString("red_packets_amount")));
                        // Both red_packet_stype and red_packet_stype_str are kept per record. Note
                        // that the key uses "stype", which differs from the red_packets_type key
                        // read in packetDetailInfo.
                        redPacketsListInfo.setRedPacketStypeStr(decodeBase64(jsonObject1.optString("red_packet_stype_str")));
                        redPacketsListInfo.setRedPacketStype(decodeBase64(jsonObject1.optString("red_packet_stype")));
                        redPacketsListInfo.setRedPacketsID(decodeBase64(jsonObject1.optString("red_packets_id")));
                        ModuleInfos.add(redPacketsListInfo);
                    }
                }
                packetRecordInfo.setRedPacketsList(ModuleInfos);
                response.object = packetRecordInfo;
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 附近的红包
     *
     * @param context          上下文
     * @param user_id          用户id
     * @param page             页码
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> packetInfo(Context context, String user_id, int page, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Lists nearby red packets, 15 per page, using the device location from LocationUtils
        // under lat and lng. Code 101 gives an empty list.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", "" + page);
        params.put("page_size", "15");
        params.put("lat", LocationUtils.getLa(context));
        params.put("lng", LocationUtils.getLo(context));
        return request("red/redpacketslist", params, (call, response) -> {
            if (100 == response.code) {
                List<PacketInfo> redpacketslist = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(response.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PacketInfo redpacketsInfo = new PacketInfo();
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // Each packet keeps red_packets_state and both red_packets_source and
                        // red_packets_source_str as decoded strings, and no state logic is applied
                        // here.
                        redpacketsInfo.setRedPacketsState(decodeBase64(jsonObject.optString("red_packets_state")));
                        redpacketsInfo.setSex(decodeBase64(jsonObject.optString("sex")));
                        redpacketsInfo.setLoginName(decodeBase64(jsonObject.optString("login_name")));
                        redpacketsInfo.setRedPacketsDesc(decodeBase64(jsonObject.optString("red_packets_desc")));
                        redpacketsInfo.setAddTime(decodeBase64(jsonObject.optString("add_time")));
                        redpacketsInfo.setNickName(decodeBase64(jsonObject.optString("nick_name")));
                        redpacketsInfo.setRedPacketsSource(decodeBase64(jsonObject.optString("red_packets_source")));
                        redpacketsInfo.setRedPacketsSourceStr(decodeBase64(jsonObject.optString("red_packets_source_str")));
                        redpacketsInfo.setRedPacketsID(decodeBase64(jsonObject.optString("red_packets_id")));
                        redpacketslist.add(redpacketsInfo);
                    }
                }
                response.object = redpacketslist;
            } else if (101 == response.code) {
                response.object = new ArrayList<PacketInfo>();
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }


    /**
     * 抢红包
     *
     * @param user_id          用户id
     * @param red_packets_id   红包id
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> robPacket(String user_id, String red_packets_id, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Claims a share of a red packet. On code 100 object is the is_last_red_packet string,
        // which the caller can use to tell whether this claim took the final share.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("red_packets_id", red_packets_id);
        return request("red/addredpacketsreceive", params, (call, response) -> {
            if (100 == response.code) {
                response.object = JsonParse.parseFieldWithEecode(response.result, "is_last_red_packet");
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 判断当前红包已被抢完or红包已过期
     *
     * @param user_id          用户id
     * @param red_packets_id   红包id
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> packetRobState(String user_id, String red_packets_id, BiConsumer<Call<String>, HHSoftBaseResponse<PacketStateInfo>> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Checks the state of a red packet before it is opened. The four fields,
        // red_packets_state, is_follow, publish_user_id and is_finish, go into a PacketStateInfo,
        // and any parsing failure becomes code -1.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("red_packets_id", red_packets_id);
        return request("red/redpacketsisfinish", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    PacketStateInfo info = new PacketStateInfo();
                    JSONObject object = new JSONObject(response.result);
                    info.setRedPacketsState(decodeBase64(object.optString("red_packets_state")));
                    info.setIsFollow(decodeBase64(object.optString("is_follow")));
                    info.setPublishUserID(decodeBase64(object.optString("publish_user_id")));
                    info.setIsFinish(decodeBase64(object.optString("is_finish")));
                    response.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 发布红包
     *
     * @param context
     * @param user_id             用户id
     * @param red_packets_source  红包来源
     * @param distance            范围
     * @param key_id              红包内容ID
     * @param red_packets_type    红包类型
     * @param red_packets_amount  红包金额
     * @param package_size        红包个数
     * @param remark              备注
     * @param pwd                 支付密码
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> publishPacket(Context context, String user_id, String red_packets_source, String distance, String key_id, String red_packets_type, String red_packets_amount, String package_size, String remark, String pwd, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Publishes a red packet. Amount, count, range and content id are sent as the strings
        // given, the remark travels as red_packets_desc, and the device location goes along as lat
        // and lng.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("red_packets_source", red_packets_source);
        params.put("distance", distance);
        params.put("key_id", key_id);
        params.put("red_packets_type", red_packets_type);
        params.put("red_packets_amount", red_packets_amount);
        params.put("package_size", package_size);
        // The remark argument is sent under red_packets_desc, the same key packetInfo and
        // packetDetailInfo read back as the packet description.
        params.put("red_packets_desc", remark);
        // The payment password is passed through MD5.getMD5 twice, hashing the first hash again.
        // This differs from the single hash used for login passwords, so changing either layer
        // changes the value the server receives.
        params.put("pay_pwd", MD5.getMD5(MD5.getMD5(pwd)));
        params.put("lat", LocationUtils.getLa(context));
        params.put("lng", LocationUtils.getLo(context));
        return request("red/addredpackets", params, responseConsumer, errorConsumer);
    }


    /**
     * 获取附近用户
     *
     * @param context
     * @param user_id
     * @param page
     * @param sex              性别
     * @param nick_name        昵称
     * @param start_age        开始年龄
     * @param end_age          结束年龄
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> nearUserList(Context context,
                                            String user_id,
                                            int page,
                                            String sex,
                                            String nick_name,
                                            String start_age,
                                            String end_age,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer,
                                            BiConsumer<Call<String>, Throwable> errorConsumer) {
        // The location is read once into locals before the map is built, so lat and lng come from
        // the same reading.
        String la = LocationUtils.getLa(context);
        String lo = LocationUtils.getLo(context);
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page_size", "15");
        params.put("page", page + "");
        params.put("lat", la);
        params.put("lng", lo);
        // The search filters nick_name, sex, start_age and end_age are sent exactly as given, with
        // no check or default applied here.
        params.put("nick_name", nick_name);
        params.put("sex", sex);
        params.put("start_age", start_age);
        params.put("end_age", end_age);
        return request("usr/usernearby", params, (call, response) -> {
            if (100 == response.code) {
                List<NearUserInfo> nearUserInfoList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(response.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        NearUserInfo nearUserInfo = new NearUserInfo();
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // Fourteen fields are copied per nearby user, including the flags
                        // is_have_merchant, is_have_moment and is_have_goods, all kept as decoded
                        // strings.
                        nearUserInfo.setIsHaveMerchant(decodeBase64(jsonObject.optString("is_have_merchant")));
                        nearUserInfo.setIsHaveMoment(decodeBase64(jsonObject.optString("is_have_moment")));
                        nearUserInfo.setIsHaveGoods(decodeBase64(jsonObject.optString("is_have_goods")));
                        nearUserInfo.setRemarks(decodeBase64(jsonObject.optString("remarks")));
                        nearUserInfo.setGradeID(decodeBase64(jsonObject.optString("grade_id")));
                        nearUserInfo.setIsCertificate(decodeBase64(jsonObject.optString("is_certificate")));
                        nearUserInfo.setCode(decodeBase64(jsonObject.optString("code")));
                        nearUserInfo.setUserID(decodeBase64(jsonObject.optString("user_id")));
                        nearUserInfo.setLoginName(decodeBase64(jsonObject.optString("login_name")));
                        nearUserInfo.setNickName(decodeBase64(jsonObject.optString("nick_name")));
                        nearUserInfo.setAge(decodeBase64(jsonObject.optString("age")));
                        nearUserInfo.setSignature(decodeBase64(jsonObject.optString("signature")));
                        nearUserInfo.setDistance(decodeBase64(jsonObject.optString("distance")));
                        nearUserInfo.setSex(decodeBase64(jsonObject.optString("sex")));
                        nearUserInfoList.add(nearUserInfo);
                    }
                }
                // As with the other list parsers that lack a try block, a non-array result throws
                // out of the callback. Code 101 gives an empty NearUserInfo list.
                response.object = nearUserInfoList;
            } else if (101 == response.code) {
                response.object = new ArrayList<NearUserInfo>();
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 用户签到信息
     *
     * @param user_id
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> userSignInfo(String user_id, String choose_time, BiConsumer<Call<String>, HHSoftBaseResponse<SignInfo>> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Loads the user's sign-in state for the period named by choose_time. The result holds
        // is_sign, few_days, a list of sign-in times and one attached article.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("choose_time", choose_time);
        return request("usr/usersigninfo", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    // The try block covers the whole body. If sign_time_list or article_info is
                    // missing, optJSONArray or optJSONObject returns null, the next call throws,
                    // and the catch sets code -1.
                    JSONObject object = new JSONObject(response.result);
                    SignInfo info = new SignInfo();
                    info.setIsSign(decodeBase64(object.optString("is_sign")));
                    info.setFewDays(decodeBase64(object.optString("few_days")));
                    List<SignTimeInfo> signTimeInfoList = new ArrayList<>();
                    JSONArray jsonArray = object.optJSONArray("sign_time_list");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SignTimeInfo signTimeInfo = new SignTimeInfo();
                            // The element is fetched and read in one chain. A non-object element
                            // makes optJSONObject return null, and the resulting
                            // NullPointerException is caught below.
                            signTimeInfo.setSignTime(decodeBase64(jsonArray.optJSONObject(i).optString("sign_time")));
                            signTimeInfoList.add(signTimeInfo);
                        }
                    }
                    info.setSignTimeList(signTimeInfoList);
                    JSONObject newsObject = object.optJSONObject("article_info");
                    // The article fields are mapped onto NewsInfo under different names.
                    // article_id becomes NewsId, article_img becomes ThumbImg, article_class_name
                    // becomes NewsClazzName and article_link_url becomes NewsUrl.
                    NewsInfo newsInfo = new NewsInfo();
                    newsInfo.setNewsId(decodeBase64(newsObject.optString("article_id")));
                    newsInfo.setNewsTitle(decodeBase64(newsObject.optString("article_title")));
                    newsInfo.setThumbImg(decodeBase64(newsObject.optString("article_img")));
                    newsInfo.setNewsClazzName(decodeBase64(newsObject.optString("article_class_name")));
                    newsInfo.setNewsUrl(decodeBase64(newsObject.optString("article_link_url")));
                    info.setArticleInfo(newsInfo);
                    response.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 红包详细信息
     *
     * @param user_id          用户id
     * @param red_packets_id   红包id
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> packetDetailInfo(String user_id, String red_packets_id, BiConsumer<Call<String>, HHSoftBaseResponse<PacketInfo>> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Loads the full detail of one red packet, including who received it. Sixteen top-level
        // fields go into PacketInfo and each receive_list entry becomes a PacketUserInfo.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("red_packets_id", red_packets_id);
        return request("red/redpacketsinfo", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    PacketInfo packetInfo = new PacketInfo();
                    JSONObject object = new JSONObject(response.result);
                    packetInfo.setFinishTime(decodeBase64(object.optString("finish_time")));
                    packetInfo.setIsFinish(decodeBase64(object.optString("is_finish")));
                    packetInfo.setFinishRedPacketsAmount(decodeBase64(object.optString("finish_red_packets_amount")));
                    packetInfo.setFinishPacketsSize(decodeBase64(object.optString("finish_packets_size")));
                    packetInfo.setPackageSize(decodeBase64(object.optString("package_size")));
                    packetInfo.setRedPacketsDesc(decodeBase64(object.optString("red_packets_desc")));
                    packetInfo.setRedPacketsAmount(decodeBase64(object.optString("red_packets_amount")));
                    // receive_amount is read at the top level, for the requesting user, and again
                    // per receiver inside receive_list. The two values live on different objects.
                    packetInfo.setReceiveAmount(decodeBase64(object.optString("receive_amount")));
                    packetInfo.setSex(decodeBase64(object.optString("sex")));
                    packetInfo.setLoginName(decodeBase64(object.optString("login_name")));
                    packetInfo.setNickName(decodeBase64(object.optString("nick_name")));
                    packetInfo.setRedPacketsSource(decodeBase64(object.optString("red_packets_source")));
                    packetInfo.setRedPacketsSourceStr(decodeBase64(object.optString("red_packets_source_str")));
                    packetInfo.setRedPacketsID(decodeBase64(object.optString("red_packets_id")));
                    packetInfo.setRedPacketsType(decodeBase64(object.optString("red_packets_type")));
                    packetInfo.setRedPacketsState(decodeBase64(object.optString("red_packets_state")));
                    List<PacketUserInfo> packetUserInfoList = new ArrayList<>();
                    // A missing receive_list makes length() throw on null. That exception is
                    // caught below, so the whole detail arrives with code -1 and no object.
                    JSONArray jsonArray = object.optJSONArray("receive_list");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            PacketUserInfo packetUserInfo = new PacketUserInfo();
                            packetUserInfo.setIsBestLuck(decodeBase64(jsonObject.optString("is_best_luck")));
                            packetUserInfo.setReceiveTime(decodeBase64(jsonObject.optString("receive_time")));
                            packetUserInfo.setReceiveAmount(decodeBase64(jsonObject.optString("receive_amount")));
                            packetUserInfo.setReceiveNickName(decodeBase64(jsonObject.optString("receive_nick_name")));
                            packetUserInfo.setReceiveLoginName(decodeBase64(jsonObject.optString("receive_login_name")));
                            packetUserInfo.setReceiveSex(decodeBase64(jsonObject.optString("receive_sex")));
                            packetUserInfo.setReceiveUserID(decodeBase64(jsonObject.optString("receive_user_id")));
                            packetUserInfo.setReceiveID(decodeBase64(jsonObject.optString("receive_id")));
                            packetUserInfoList.add(packetUserInfo);
                        }
                    }
                    packetInfo.setReceiveList(packetUserInfoList);
                    response.object = packetInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 红包界面排行榜
     *
     * @param user_id          用户id
     * @param page             页码
     * @param select_year      年份
     * @param ranking_type     排行类型
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> packetRankList(String user_id, int page, String select_year, String ranking_type, BiConsumer<Call<String>, HHSoftBaseResponse<PacketRankInfo>> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Pages through the red-packet ranking, 15 per page, for the given year and ranking type.
        // On code 100 the object placed in the response is a List<PacketRankInfo>.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", "" + page);
        params.put("page_size", "15");
        params.put("select_year", select_year);
        params.put("ranking_type", ranking_type);
        return request("red/redpacketsrankinglist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<PacketRankInfo> PacketRankInfoList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            PacketRankInfo packetRankInfo = new PacketRankInfo();
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            packetRankInfo.setNickName(decodeBase64(jsonObject.optString("nick_name")));
                            packetRankInfo.setSex(decodeBase64(jsonObject.optString("sex")));
                            packetRankInfo.setLoginName(decodeBase64(jsonObject.optString("login_name")));
                            // total_count and total_receive_amount are decoded strings, so any
                            // sorting or summing is left to the code that reads these objects.
                            packetRankInfo.setTotalCount(decodeBase64(jsonObject.optString("total_count")));
                            packetRankInfo.setTotalReceiveAmount(decodeBase64(jsonObject.optString("total_receive_amount")));
                            packetRankInfo.setUserID(decodeBase64(jsonObject.optString("user_id")));
                            PacketRankInfoList.add(packetRankInfo);
                        }
                    }
                    response.object = PacketRankInfoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 获取用户同一城市的好友
     *
     * @param user_id          用户id
     * @param la               纬度
     * @param lo               经度
     * @param page             页码
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> cityCommonFriends(String user_id, String la, String lo, int page, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Pages through users in the same city, 15 per page. The coordinates come from the caller
        // and are sent under lat and lng, and the parsing is wrapped in a try block with the usual
        // -1 on failure.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("page", "" + page);
        params.put("page_size", "15");
        params.put("lat", la);
        params.put("lng", lo);
        return request("usr/getsamecityuserlist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<FindCityCommonFriendsInfo> findCityCommonFriendsInfoList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            FindCityCommonFriendsInfo findCityCommonFriendsInfo = new FindCityCommonFriendsInfo();
                            findCityCommonFriendsInfo.setGradeID(decodeBase64(jsonObject.optString("grade_id")));
                            findCityCommonFriendsInfo.setUserCertificateState(decodeBase64(jsonObject.optString("user_certificate_state")));
                            findCityCommonFriendsInfo.setSex(decodeBase64(jsonObject.optString("sex")));
                            findCityCommonFriendsInfo.setLastTime(decodeBase64(jsonObject.optString("last_time")));
                            findCityCommonFriendsInfo.setDistance(decodeBase64(jsonObject.optString("distance")));
                            findCityCommonFriendsInfo.setSignature(decodeBase64(jsonObject.optString("signature")));
                            findCityCommonFriendsInfo.setAge(decodeBase64(jsonObject.optString("age")));
                            findCityCommonFriendsInfo.setNickName(decodeBase64(jsonObject.optString("nick_name")));
                            findCityCommonFriendsInfo.setLoginName(decodeBase64(jsonObject.optString("login_name")));
                            findCityCommonFriendsInfo.setUserID(decodeBase64(jsonObject.optString("user_id")));
                            findCityCommonFriendsInfoList.add(findCityCommonFriendsInfo);
                        }
                    }
                    response.object = findCityCommonFriendsInfoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // Here code 101 gives an empty list, while a parse failure on code 100 gives code
                // -1 with no list. A consumer can therefore tell "no results" apart from
                // "unreadable result".
                response.object = new ArrayList<FindCityCommonFriendsInfo>();
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 根据电话号码找用户登录帐号
     *
     * @param user_tel         电话号码
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> findLoginName(String user_tel, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Looks up a login name by phone number. On code 100 object is the user_login_name string,
        // and nothing else is parsed.
        Map<String, String> params = new HashMap<>();
        params.put("user_tel", user_tel);
        return request("usr/finduserloginname", params, (call, response) -> {
            if (100 == response.code) {
                response.object = JsonParse.parseFieldWithEecode(response.result, "user_login_name");
            }
            responseConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 修改登录密码
     *
     * @param user_tel         电话号码
     * @param verify_code      验证码
     * @param new_pwd          新密码
     * @param responseConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> findPwd(String user_tel, String verify_code, String new_pwd, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Resets a forgotten password using the phone number and a verification code. Only new_pwd
        // is hashed with MD5.getMD5, the same single hash userLogin uses, so the stored password
        // matches what login sends.
        Map<String, String> params = new HashMap<>();
        params.put("user_tel", user_tel);
        params.put("verify_code", verify_code);
        params.put("new_pwd", MD5.getMD5(new_pwd));
        return request("usr/finduserpwd", params, responseConsumer, errorConsumer);
    }

    /**
     * A shorthand that forwards to HHSoftEncodeUtils.decodeBase64. Some parsers in this class call
     * that method directly instead, and the result is the same.
     */
    private static String decodeBase64(String str) {
        return HHSoftEncodeUtils.decodeBase64(str);
    }

    /**
     * Takes a raw HHSoftBaseResponse consumer. A BiConsumer typed with a parameterized response,
     * such as HHSoftBaseResponse<LoginInfo>, cannot be passed here directly because of generic
     * invariance. This is why methods with typed consumers wrap them in a lambda that hands on the
     * raw response.
     */
    public static Call<String> request(String url, Map<String, String> params, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        return BaseUserDataManager.requestResponse(url, params, responseConsumer, errorConsumer);
    }

    /**
     * Same forwarding as request, with a second map of file parts keyed by part name and holding
     * paths. submitCertificateInfo uses the key "path" and editUserPhoto uses "user".
     */
    public static Call<String> requestWithFile(String url, Map<String, String> params, Map<String, String> fileParams, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        return BaseUserDataManager.requestResponseWithFile(url, params, fileParams, responseConsumer, errorConsumer);
    }

}
