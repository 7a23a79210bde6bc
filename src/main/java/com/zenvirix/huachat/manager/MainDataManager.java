/*
 * Wraps the app's server endpoints for home, address, account, collection and payment features as
 * static methods, each of which builds a string parameter map, sends it through
 * BaseMainDataManager.requestResponse (payWithHybrid goes through BaseMallDataManager instead) and
 * returns the Retrofit Call so the caller can cancel it. Most success handlers check object.code,
 * turn the JSON text in object.result into model objects whose string fields are Base64-decoded
 * one at a time, store the model in object.object, and only then hand the response to the caller's
 * successCb. Code 100 means there is data to parse, and many list endpoints map 101 to an empty
 * list. A separate group of ...LocalData methods reads cached JSON files on a new thread and
 * parses them the same way. failCb is handed through unchanged in every method.
 */
package com.zenvirix.huachat.manager;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.huachat.manager.base.BaseMainDataManager;
import com.zenvirix.huachat.manager.base.BaseMallDataManager;
import com.zenvirix.huachat.model.AdvertInfo;
import com.zenvirix.huachat.model.CountryInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.IndexUnreadInfo;
import com.zenvirix.huachat.model.RegionInfo;
import com.zenvirix.huachat.model.SplashAdvertInfo;
import com.zenvirix.huachat.module.chat.model.MsgFilterListModel;
import com.zenvirix.huachat.module.ddm.model.DdmMerchantBindInfo;
import com.zenvirix.huachat.module.domain.model.DomainInfo;
import com.zenvirix.huachat.module.master.model.MasterUserInfo;
import com.zenvirix.huachat.module.news.model.NewsInfo;
import com.zenvirix.huachat.module.news.model.PushArticleInfo;
import com.zenvirix.huachat.module.tradeddm.model.TradeDdmInfo;
import com.zenvirix.huachat.module.tradeddm.model.TradeDdmMomentsInfo;
import com.zenvirix.huachat.module.tradeddm.model.TradeMainDdmInfo;
import com.zenvirix.huachat.module.tradejn.model.TradeJnShopInfo;
import com.zenvirix.huachat.module.user.model.MyCollectInfo;
import com.zenvirix.huachat.module.user.model.UserAccountInfo;
import com.zenvirix.huachat.module.user.model.UserAddressInfo;
import com.zenvirix.huachat.module.user.model.UserDownloadInfo;
import com.zenvirix.huachat.module.user.model.UserEmailBindInfo;
import com.zenvirix.huachat.module.user.model.UserInfo;
import com.zenvirix.huachat.utils.FileUtils;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.MD5;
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
 * 放主要的与首页相关的接口
 */
public class MainDataManager {
    /**
     * 获取默认收货地址
     *
     * @param userID    用户ID
     * @param goodId    商品Id
     * @param successCb 成功回调
     * @param failCb    失败回调
     */
    public static Call<String> getDefauleAddress(String userID, String goodId, BiConsumer<Call<String>,
            HHSoftBaseResponse<UserAddressInfo>> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // Sends user_id and goods_id to usr/defaultreceiveaddress; the result is parsed with new
        // JSONObject rather than JSONArray, so this endpoint yields one UserAddressInfo and never
        // a list.
        Map<String, String> values = new HashMap<>();
        values.put("user_id", userID);
        values.put("goods_id", goodId);
        return request("usr/defaultreceiveaddress", values, (call, object) -> {
            // Only code 100 carries an address to parse; for any other code, 101 included, this
            // method attaches nothing and the response goes to successCb as it arrived.
            if (100 == object.code) {
                try {
                    // If result is not a JSON object the constructor throws, the catch below logs
                    // it, and successCb still runs with code 100 but without an address attached
                    // by this method, so callers need to check object.object as well as the code.
                    JSONObject jsonObject = new JSONObject(object.result);
                    UserAddressInfo info = new UserAddressInfo();
                    // Every field arrives Base64-encoded and is decoded separately; optString
                    // returns an empty string for a missing key instead of throwing, so an absent
                    // field does not abort the parse.
                    info.setAddressID(decodeBase64(jsonObject.optString("address_id")));
                    info.setConsignee(decodeBase64(jsonObject.optString("consignee")));
                    info.setCountryID(decodeBase64(jsonObject.optString("country_id")));
                    info.setProvinceID(decodeBase64(jsonObject.optString("province_id")));
                    info.setCityID(decodeBase64(jsonObject.optString("city_id")));
                    info.setDistrictID(decodeBase64(jsonObject.optString("district_id")));
                    info.setAddressDetail(decodeBase64(jsonObject.optString("address_detail")));
                    info.setTel(decodeBase64(jsonObject.optString("tel")));
                    info.setZipCode(decodeBase64(jsonObject.optString("zip_code")));
                    info.setIsDefault(decodeBase64(jsonObject.optString("is_default")));
                    info.setCountryName(decodeBase64(jsonObject.optString("country_name")));
                    info.setProvinceName(decodeBase64(jsonObject.optString("province_name")));
                    info.setCityName(decodeBase64(jsonObject.optString("city_name")));
                    info.setDistrictName(decodeBase64(jsonObject.optString("district_name")));
                    info.setIsUse(decodeBase64(jsonObject.optString("is_use")));

                    // real_name and id_card are read with the rest of the address; addressList
                    // reads exactly the same keys, so a change to the address fields has to be
                    // made in both parsers.
                    info.setRealName(decodeBase64(jsonObject.optString("real_name")));
                    info.setIdCard(decodeBase64(jsonObject.optString("id_card")));

                    // Assigned only after every setter has run, so a failure part-way through
                    // never hands a half-filled address to the caller.
                    object.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // successCb sits outside the code check and runs for every code the base manager
            // delivers, so business errors arrive here too and callers must test object.code
            // themselves.
            successCb.accept(call, object);
        }, failCb);
    }

    /**
     * 获取启动页广告图
     *
     * @param userId     用户id
     * @param deviceSize 设备尺寸
     * @param successCb  成功回调
     * @param failCb     失败回调
     */
    public static Call<String> splashAdvertList(String userId, String deviceSize, BiConsumer<Call<String>,
            HHSoftBaseResponse<List<SplashAdvertInfo>>> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // Requests the startup advert list for a user and device size; each entry becomes a
        // SplashAdvertInfo carrying its Base64-decoded fields plus the local time at which it was
        // fetched.
        Map<String, String> values = new HashMap<>();
        values.put("user_id", userId);
        values.put("device_size", deviceSize);
        return request("hm/startupadvertlist", values, (call, object) -> {
            if (100 == object.code) {
                try {
                    List<SplashAdvertInfo> advertList = new ArrayList<>();
                    JSONArray advertArray = new JSONArray(object.result);
                    // An empty array skips the loop and still leaves an empty, non-null list to
                    // attach under code 100.
                    if (advertArray.length() > 0) {
                        for (int i = 0; i < advertArray.length(); i++) {
                            // optJSONObject returns null for an element that is not an object; the
                            // optString call after it then throws, and the catch below drops the
                            // whole list rather than just that element.
                            JSONObject itemObj = advertArray.optJSONObject(i);
                            SplashAdvertInfo info = new SplashAdvertInfo();
                            info.setAdvertFile(decodeBase64(itemObj.optString("advert_file")));
                            info.setImgType(decodeBase64(itemObj.optString("img_type")));
                            info.setExpireTime(decodeBase64(itemObj.optString("expire_time")));
                            info.setShowTime(decodeBase64(itemObj.optString("show_time")));
                            info.setLinkUrl(decodeBase64(itemObj.optString("link_url")));
                            info.setKeyID(decodeBase64(itemObj.optString("key_id")));
                            info.setAdvertType(decodeBase64(itemObj.optString("advert_type")));
                            info.setAdvertID(decodeBase64(itemObj.optString("advert_id")));
                            // 记录获取时的本地时间
                            info.setGetTime(System.currentTimeMillis() + "");
                            advertList.add(info);
                        }
                    }
                    object.object = advertList;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (101 == object.code) {
                // 101 is treated as an empty result: a fresh empty list is attached so callers can
                // iterate without a null check.
                object.object = new ArrayList<>();
            }
            successCb.accept(call, object);
        }, failCb);
    }

    /**
     * 获取汇款账户信息
     *
     * @param countryId 国家id
     * @param successCb 成功回调
     * @param failCb    失败回调
     */
    public static Call<String> remittanceAccountInfo(String countryId, BiConsumer<Call<String>, HHSoftBaseResponse<UserAccountInfo>> successCb,
                                                     BiConsumer<Call<String>, Throwable> failCb) {
        // Looks up the remittance account for one country id; of the result object only the
        // account id, the account number and the holder are copied into UserAccountInfo.
        Map<String, String> values = new HashMap<>();
        values.put("country_id", countryId);
        return request("usr/remittanceaccountinfo", values, (call, object) -> {
            if (100 == object.code) {
                JSONObject jsonObject = new JSONObject(object.result);
                UserAccountInfo info = new UserAccountInfo();
                //id
                info.setAccountID(decodeBase64(jsonObject.optString("remittance_account_id")));
                //账号
                info.setUserAccount(decodeBase64(jsonObject.optString("remittance_account")));
                //户主
                info.setAccountHolder(decodeBase64(jsonObject.optString("account_holder")));
                object.object = info;
            }
            successCb.accept(call, object);
        }, failCb);
    }

    /**
     * 包含用户是否签到,以及广场最新一条消息的用户名、性别，和未读记录的接口
     *
     * @param userId    用户ID
     * @param successCb 成功回调
     * @param failCb    失败回调
     */
    public static Call<String> getIndexRemind(String userId, BiConsumer<Call<String>,
            HHSoftBaseResponse<IndexUnreadInfo>> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // Fetches the home-screen reminder state for one user, all decoded from a single JSON
        // object.
        Map<String, String> values = new HashMap<>();
        values.put("user_id", userId);
        return request("sys/gethomeindexremind", values, (call, object) -> {
            if (100 == object.code) {
                try {
                    JSONObject jsonObject = new JSONObject(object.result);
                    IndexUnreadInfo info = new IndexUnreadInfo();
                    // Every indicator, including the count in new_word_msg_count, is stored as a
                    // decoded string, so callers must convert values such as the count before
                    // comparing or adding them.
                    info.setIs_sign(decodeBase64(jsonObject.optString("is_sign")));
                    info.setLast_pubuser_sex(decodeBase64(jsonObject.optString("last_pubuser_sex")));
                    info.setLast_pubuser_login_name(decodeBase64(jsonObject.optString("last_pubuser_login_name")));
                    info.setNew_word_msg_count(decodeBase64(jsonObject.optString("new_word_msg_count")));
                    info.setIs_have_new_sys_msg(decodeBase64(jsonObject.optString("is_have_new_sys_msg")));
                    info.setIs_have_new_order(decodeBase64(jsonObject.optString("is_have_new_order")));
                    info.setIs_have_new_msg(decodeBase64(jsonObject.optString("is_have_new_msg")));
                    object.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            successCb.accept(call, object);
        }, failCb);
    }

    /***
     * 过滤信息列表
     * @param successCb 成功回调
     * @param failCb 失败回调
     */
    public static Call<String> getFilterList(BiConsumer<Call<String>, HHSoftBaseResponse<List<MsgFilterListModel>>> successCb,
                                             BiConsumer<Call<String>, Throwable> failCb) {
        // Sends an empty parameter map; sys/msgfilterlist needs no arguments from this method.
        Map<String, String> values = new HashMap<>();
        return request("sys/msgfilterlist", values, (call, object) -> {
            if (100 == object.code) {
                try {
                    List<MsgFilterListModel> list = new ArrayList<>();
                    // Each entry carries a keyword, a reg_ex string and a filter type; the pattern
                    // is kept as decoded text and is never compiled here, so a malformed
                    // expression only surfaces where a caller uses it.
                    JSONArray array = new JSONArray(object.result);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.optJSONObject(i);
                            MsgFilterListModel modle = new MsgFilterListModel();
                            modle.setFilter_id(decodeBase64(jsonObject.optString("filter_id")));
                            modle.setFilter_key_word(decodeBase64(jsonObject.optString("filter_key_word")));
                            modle.setReg_ex(decodeBase64(jsonObject.optString("reg_ex")));
                            modle.setFilter_type(decodeBase64(jsonObject.optString("filter_type")));
                            list.add(modle);
                        }
                    }
                    // There is no 101 branch in this method, so any code other than 100 reaches
                    // successCb with nothing attached here.
                    object.object = list;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            successCb.accept(call, object);
        }, failCb);
    }

    /**
     * 举报用户
     *
     * @param auserID   举报人
     * @param puserID   被举报的人
     * @param reason    举报原因
     * @param successCb 成功回调
     * @param failCb    失败回调
     */
    public static Call<String> reportUser(String auserID, String puserID, String reason, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // Sends reporter, reported user and reason, and passes successCb straight through, so the
        // caller receives the unparsed response and only object.code and object.result from the
        // base manager.
        Map<String, String> values = new HashMap<>();
        values.put("puser_id", puserID);
        values.put("auser_id", auserID);
        values.put("reason", reason);
        return request("usr/adduserreportinfo", values, successCb, failCb);
    }

    /**
     * Posts user_id, device_token and a fixed device_type of "0" to sys/judgeloginstatus and
     * returns the raw response; updateToken sends the same fixed device_type, so the two calls
     * must be changed together if that value ever changes.
     */
    public static Call<String> getLoginState(String userID, String deviceToken, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        Map<String, String> values = new HashMap<>();
        values.put("user_id", userID);
        values.put("device_token", deviceToken);
        values.put("device_type", "0");
        return request("sys/judgeloginstatus", values, successCb, failCb);
    }

    /**
     * 内部商户绑定
     *
     * @param userID     用户id
     * @param merchantId 商户id
     * @param source     类型
     * @param successCb  成功回调
     * @param failCb     失败回调
     */
    public static Call<String> merchatBind(String userID, String merchantId, String source, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // user_id, merchant_id and source are forwarded as given; nothing is parsed, the caller
        // reads the raw response.
        Map<String, String> values = new HashMap<>();
        values.put("user_id", userID);
        values.put("merchant_id", merchantId);
        values.put("source", source);
        return request("sys/innermerchantbind", values, successCb, failCb);
    }

    /**
     * 扫码获取商户绑定状态
     *
     * @param userID    用户id
     * @param qrCode    二维码内容
     * @param successCb 成功回调
     * @param failCb    失败回调
     */
    public static Call<String> getDDMSMerchatBindState(String userID, String qrCode, BiConsumer<Call<String>,
            HHSoftBaseResponse<DdmMerchantBindInfo>> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // Overload taking a scanned qrCode; it reads merchant_id and plat, while the user-only
        // overload reads ddm_merchat_id and no platform, so the two fill different subsets of
        // DdmMerchantBindInfo from differently named keys.
        Map<String, String> values = new HashMap<>();
        values.put("user_id", userID);
        values.put("qr_code", qrCode);
        return request("sys/innermerchantscan", values, (call, object) -> {
            if (100 == object.code) {
                try {
                    DdmMerchantBindInfo info = new DdmMerchantBindInfo();
                    // The result is expected to be a single JSON object; three decoded strings are
                    // copied from it.
                    final JSONObject jsonObject = new JSONObject(object.result);
                    info.setBindState(decodeBase64(jsonObject.optString("bind_state")));
                    info.setDdmMerchantID(decodeBase64(jsonObject.optString("merchant_id")));
                    info.setPlatformType(decodeBase64(jsonObject.optString("plat")));
                    object.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure rewrites the code to -1, so a caller that checks for 100
                    // sees a failure instead of a success without an info object.
                    object.code = -1;
                }
            }
            successCb.accept(call, object);
        }, failCb);
    }

    /**
     * 绑定商户后台返回结果
     *
     * @param userID    用户id
     * @param successCb 成功回调
     * @param failCb    失败回调
     */
    public static Call<String> getDDMSMerchatBindState(String userID, BiConsumer<Call<String>,
            HHSoftBaseResponse<DdmMerchantBindInfo>> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // Asks for the bind result by user id alone and follows the same parse-then-downgrade
        // pattern as the scan overload: on any parse exception the code becomes -1.
        Map<String, String> values = new HashMap<>();
        values.put("user_id", userID);
        return request("sys/ddmstylemerchatbindstate", values, (call, object) -> {
            if (100 == object.code) {
                try {
                    DdmMerchantBindInfo info = new DdmMerchantBindInfo();
                    JSONObject jsonObject = new JSONObject(object.result);
                    info.setBindState(decodeBase64(jsonObject.optString("bind_state")));
                    info.setDdmMerchantID(decodeBase64(jsonObject.optString("ddm_merchat_id")));
                    object.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                    object.code = -1;
                }
            }
            successCb.accept(call, object);
        }, failCb);
    }

    /**
     * 获取所有国家
     */
    public static Call<String> countryList(BiConsumer<Call<String>, HHSoftBaseResponse<List<CountryInfo>>> successCb,
                                           BiConsumer<Call<String>, Throwable> failCb) {
        // Requests every country with no parameters; each item keeps id, image and name, and 101
        // maps to an empty list.
        Map<String, String> values = new HashMap<>();
        return request("sys/countrylist", values, (call, object) -> {
            if (100 == object.code) {
                List<CountryInfo> list = new ArrayList<>();
                // Under code 100 an empty array still yields an empty list, so both
                // 100-with-nothing and 101 give callers an empty list here.
                JSONArray array = new JSONArray(object.result);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        CountryInfo info = new CountryInfo();
                        info.setCountryID(decodeBase64(jsonObject.optString("country_id")));
                        info.setCountryImg(decodeBase64(jsonObject.optString("country_img")));
                        info.setCountryName(decodeBase64(jsonObject.optString("country_name")));
                        list.add(info);
                    }
                }
                object.object = list;
            } else if (101 == object.code) {
                object.object = new ArrayList<>();
            }
            successCb.accept(call, object);
        }, failCb);
    }

    /**
     * 获取地区代电码列表(带有五张商品图片的)
     */
    public static Call<String> tradeDdmList(String userID, int page, BiConsumer<Call<String>,
            HHSoftBaseResponse<List<TradeDdmInfo>>> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // page is sent as its decimal string, e.g. page 2 becomes "2", and page_size is always
        // "15" in this method, as it is in myCollectList and articleInfo.
        Map<String, String> values = new HashMap<>();
        values.put("user_id", userID);
        values.put("page", page + "");
        values.put("page_size", 15 + "");
        return request("hm/ddmdistrictwithfivegoodslist", values, (call, object) -> {
            if (100 == object.code) {
                // The parse is three levels deep: each user item holds an mts_list of posts, and
                // each post holds a gallery of images.
                JSONArray array = new JSONArray(object.result);
                if (array.length() > 0) {
                    List<TradeDdmInfo> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        TradeDdmInfo info = new TradeDdmInfo();
                        info.setUserId(decodeBase64(jsonObject.optString("user_id")));
                        info.setLoginName(decodeBase64(jsonObject.optString("login_name")));
                        info.setNickName(decodeBase64(jsonObject.optString("nick_name")));
                        info.setSex(decodeBase64(jsonObject.optString("sex")));
                        info.setGradeId(decodeBase64(jsonObject.optString("grade_id")));
                        info.setIsFollow(decodeBase64(jsonObject.optString("is_follow")));
                        info.setPublishTime(decodeBase64(jsonObject.optString("publish_time")));
                        List<TradeDdmMomentsInfo> momentsList = new ArrayList<>();
                        JSONArray wordsArray = jsonObject.optJSONArray("mts_list");
                        // A missing nested array gives null from optJSONArray and is checked here,
                        // so absent or empty mts_list and gallery entries become empty lists
                        // rather than null.
                        if (null != wordsArray && wordsArray.length() > 0) {
                            for (int j = 0; j < wordsArray.length(); j++) {
                                JSONObject wordsObject = wordsArray.optJSONObject(j);
                                TradeDdmMomentsInfo momentsInfo = new TradeDdmMomentsInfo();
                                momentsInfo.setWordsId(decodeBase64(wordsObject.optString("words_id")));
                                momentsInfo.setContent(decodeBase64(wordsObject.optString("content")));
                                momentsInfo.setTxtJson(decodeBase64(wordsObject.optString("txt_json")));
                                List<GalleryInfo> galleryList = new ArrayList<>();
                                JSONArray galleryArray = wordsObject.optJSONArray("gallery");
                                if (null != galleryArray && galleryArray.length() > 0) {
                                    for (int k = 0; k < galleryArray.length(); k++) {
                                        GalleryInfo galleryInfo = new GalleryInfo();
                                        JSONObject galleryObject = galleryArray.optJSONObject(k);
                                        galleryInfo.setThumbImg(decodeBase64(galleryObject.optString("thumb_img")));
                                        galleryInfo.setBigImg(decodeBase64(galleryObject.optString("big_img")));
                                        // The server key pic_type fills GalleryInfo's image type;
                                        // the key and setter names differ, so search by both when
                                        // tracing this field.
                                        galleryInfo.setImgType(decodeBase64(galleryObject.optString("pic_type")));
                                        galleryList.add(galleryInfo);
                                    }
                                }
                                momentsInfo.setGalleryList(galleryList);
                                momentsList.add(momentsInfo);
                            }
                        }
                        // momentsList is always set, empty when the item had no posts, so callers
                        // can iterate it without a null check.
                        info.setMomentsList(momentsList);
                        list.add(info);
                    }
                    object.object = list;
                } else {
                    // An empty array under code 100 is reported as code -1 with no list attached,
                    // whereas 101 below yields an empty list and keeps its code.
                    object.code = -1;
                }
            } else if (101 == object.code) {
                object.object = new ArrayList<>();
            }
            successCb.accept(call, object);
        }, failCb);
    }


    /***
     * 收藏与取消收藏
     * @param collectionType 收藏类型
     * @param userID 用户ID
     * @param keyID 键ID
     * @param operType 操作类型
     * @param successCb 成功回调
     * @param failCb 失败回调
     */

    public static Call<String> collectOper(String collectionType, String userID, String keyID, String operType,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> successCb,
                                           BiConsumer<Call<String>, Throwable> failCb) {
        // A single endpoint both adds and cancels a collection entry; oper_type is forwarded as
        // given and selects between the two, and the raw response comes back unparsed.
        Map<String, String> values = new HashMap<>();
        values.put("collection_type", collectionType);
        values.put("user_id", userID);
        values.put("key_id", keyID);
        values.put("oper_type", operType);
        return request("usr/collectionaddorcancel", values, successCb, failCb);
    }

    /***
     * 是否收藏了推送文章
     * @param userID 用户ID
     * @param pushArticleID 推送文章ID
     * @param successCb 成功回调
     * @param failCb 失败回调
     */
    public static Call<String> articleCollectState(String userID, String pushArticleID, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // Calls BaseMainDataManager.requestResponse directly, which is the same call the private
        // request helper makes.
        Map<String, String> values = new HashMap<>();
        values.put("user_id", userID);
        values.put("push_article_id", pushArticleID);
        return BaseMainDataManager.requestResponse("sys/pusharticleiscollect", values, (call, object) -> {
            if (100 == object.code) {
                // Only the is_collect field is taken from the result, through
                // JsonParse.parseFieldWithEecode, and stored in object.object; successCb is typed
                // with a raw response, so callers cast the value themselves.
                object.object = JsonParse.parseFieldWithEecode(object.result, "is_collect");
            }
            successCb.accept(call, object);
        }, failCb);
    }

    /***
     * 广场最新消息界面的新闻Tab获取本地的数据
     * @param callBack 读取完成回调
     */
    public static void mainNewsLocalData(HHSoftCallBack callBack) {
        // Reads and parses the cached "information" file on a newly started thread, keeping file
        // I/O and JSON work off the caller's thread; callBack.callBack is invoked on that worker
        // thread, so a caller that touches views must switch threads itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file text goes straight into new JSONArray; if the content is not a JSON
                // array the constructor throws and the catch delivers the still-empty list.
                String result = HHSoftFileUtils.readFileData(FileUtils.getMainIndexFilePath("information"));
                // Declared null but replaced by an empty list as the first statement of the try,
                // so the callback receives a list even when parsing fails.
                List<NewsInfo> list = null;
                try {
                    list = new ArrayList<>();
                    JSONArray array = new JSONArray(result);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.optJSONObject(i);
                            NewsInfo info = new NewsInfo();
                            // The first field uses the local decodeBase64 helper and the rest call
                            // HHSoftEncodeUtils directly; both paths run the same decoder.
                            info.setNewsId(decodeBase64(jsonObject.optString("information_id")));
                            info.setNewsTitle(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("information_title")));
                            info.setNewsUrl(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("information_url")));
                            info.setPublishTime(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("publish_time")));
                            info.setVisitCount(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("visit_count")));
                            info.setThumbImg(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("thumb_img")));
                            list.add(info);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether parsing succeeded or not; after a failure in the middle of the
                // array the list holds only the items parsed before it.
                callBack.callBack(list);
            }
        }).start();
    }

    /***
     * 广场最新消息界面的吧条Tab获取本地的数据
     * @param callBack 读取完成回调
     */
    public static void mainMasterLocalData(HHSoftCallBack callBack) {
        // Same read-parse-callback pattern for the cached "master" file, each call on its own new
        // thread.
        new Thread(() -> {
            String result = HHSoftFileUtils.readFileData(FileUtils.getMainIndexFilePath("master"));
            List<MasterUserInfo> list = null;
            try {
                list = new ArrayList<>();
                JSONArray array = new JSONArray(result);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        MasterUserInfo info = new MasterUserInfo();
                        info.setUserId(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("user_id")));
                        info.setLoginName(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("login_name")));
                        info.setNickName(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("nick_name")));
                        info.setSex(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("sex")));
                        info.setGradeId(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("grade_id")));
                        info.setIsFollow(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("is_follow")));
                        info.setSignature(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("signature")));
                        // For each user only thumb_img is read from mts_gallery; no big image is
                        // stored in GalleryInfo by this reader.
                        JSONArray galleryArray = jsonObject.optJSONArray("mts_gallery");
                        List<GalleryInfo> galleryList = new ArrayList<>();
                        if (galleryArray.length() > 0) {
                            for (int j = 0; j < galleryArray.length(); j++) {
                                JSONObject galleryObject = galleryArray.optJSONObject(j);
                                GalleryInfo galleryInfo = new GalleryInfo();
                                galleryInfo.setThumbImg(HHSoftEncodeUtils.decodeBase64(galleryObject.optString("thumb_img")));
                                galleryList.add(galleryInfo);
                            }
                        }
                        info.setGalleryList(galleryList);
                        list.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Delivered on the worker thread, with the same empty-or-partial list rules as the
            // news reader.
            callBack.callBack(list);
        }).start();
    }

    /***
     * 广场最新消息界面的领域数据获取本地的数据
     * @param callBack 读取完成回调
     */

    public static void mainDomainLocalData(HHSoftCallBack callBack) {
        // Same pattern for the cached "domain" file; the keys territory_abstract and is_attention
        // fill setTerritoryInfo and setIsFollow, names that do not match the JSON.
        new Thread(() -> {
            String result = HHSoftFileUtils.readFileData(FileUtils.getMainIndexFilePath("domain"));
            List<DomainInfo> list = null;
            try {
                list = new ArrayList<>();
                JSONArray array = new JSONArray(result);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        DomainInfo info = new DomainInfo();
                        info.setTerritoryId(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("territory_id")));
                        info.setTerritoryName(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("territory_name")));
                        info.setTerritoryInfo(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("territory_abstract")));
                        info.setTerritoryLogo(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("territory_logo")));
                        info.setIsFollow(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("is_attention")));
                        info.setLastTime(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("last_time")));
                        list.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callBack.callBack(list);
        }).start();
    }

    /***
     * 广场最新消息界面的商圈Tab获取本地的数据
     * @param callBack 读取完成回调
     */

    public static void mainTradeJnLocalData(HHSoftCallBack callBack) {
        // Same pattern for the cached "tradejn" file; business_district_id and
        // business_district_name are the keys behind the trade id and trade name.
        new Thread(() -> {
            String result = HHSoftFileUtils.readFileData(FileUtils.getMainIndexFilePath("tradejn"));
            List<TradeJnShopInfo> list = null;
            try {
                list = new ArrayList<>();
                JSONArray array = new JSONArray(result);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        TradeJnShopInfo info = new TradeJnShopInfo();
                        info.setTradeId(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("business_district_id")));
                        info.setTradeName(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("business_district_name")));
                        info.setTradeThumbImg(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("thumb_img")));
                        info.setTradeClassName(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("district_class_name")));
                        info.setVisitCount(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("visit_count")));
                        info.setCommentCount(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("comment_count")));
                        list.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callBack.callBack(list);
        }).start();
    }


    /***
     * 地区代电第一张商品图片列表
     * @param userId 用户ID
     * @param successCb 成功回调
     * @param failCb 失败回调
     */
    public static Call<String> mainDdmData(String userId, BiConsumer<Call<String>, HHSoftBaseResponse<List<TradeMainDdmInfo>>> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // Network counterpart of mainDdmLocalData: both parse the same goods_id and goods_img
        // pairs into TradeMainDdmInfo, so a change to one parser should be mirrored in the other;
        // nothing in this method writes the cache file that reader uses.
        Map<String, String> values = new HashMap<>();
        values.put("user_id", userId);
        return BaseMainDataManager.requestResponse("hm/ddmdistrictlist", values, (call, object) -> {
            if (100 == object.code) {
                List<TradeMainDdmInfo> list = new ArrayList<>();
                JSONArray array = new JSONArray(object.result);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        TradeMainDdmInfo info = new TradeMainDdmInfo();
                        info.setGoodsId(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("goods_id")));
                        info.setGoodsImg(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("goods_img")));
                        list.add(info);
                    }
                }
                // Under code 100 an empty array attaches an empty list, and 101 does the same
                // below.
                object.object = list;
            } else if (101 == object.code) {
                object.object = new ArrayList<>();
            }
            successCb.accept(call, object);
        }, failCb);
    }

    /***
     * 广场最新消息界面的代电数据获取本地的数据
     * @param callBack 读取完成回调
     */

    public static void mainDdmLocalData(HHSoftCallBack callBack) {
        // Same pattern for the cached "tradeddm" file, producing the same goods id and image pairs
        // as mainDdmData.
        new Thread(() -> {
            String result = HHSoftFileUtils.readFileData(FileUtils.getMainIndexFilePath("tradeddm"));
            List<TradeMainDdmInfo> list = null;
            try {
                list = new ArrayList<>();
                JSONArray array = new JSONArray(result);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        TradeMainDdmInfo info = new TradeMainDdmInfo();
                        info.setGoodsId(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("goods_id")));
                        info.setGoodsImg(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("goods_img")));
                        list.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callBack.callBack(list);
        }).start();
    }

    /***
     * 广场最新消息界面的查询各种广告
     * @param userID 用户ID
     * @param moduleType 模块类型
     * @param successCb 成功回调
     * @param failCb 失败回调
     */

    public static Call<String> mainAdvertData(String userID, String moduleType, BiConsumer<Call<String>, HHSoftBaseResponse<List<AdvertInfo>>> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // user_id and module_type are forwarded as given to hm/advertlist.
        Map<String, String> values = new HashMap<String, String>();
        values.put("user_id", userID);
        values.put("module_type", moduleType);
        return BaseMainDataManager.requestResponse("hm/advertlist", values, (call, object) -> {
            // The list is created before the code check and attached for every code, so successCb
            // always receives a non-null list, empty whenever the code is not 100.
            List<AdvertInfo> list = new ArrayList<>();
            if (100 == object.code) {
                JSONArray array = new JSONArray(object.result);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        AdvertInfo info = new AdvertInfo();
                        info.setAdvertId(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("advert_id")));
                        info.setAdvertTitle(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("advert_title")));
                        info.setAdvertType(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("advert_type")));
                        info.setAdvertImg(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("advert_img")));
                        info.setKeyId(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("key_id")));
                        info.setLinkUrl(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("link_url")));
                        list.add(info);
                    }
                }
            }
            object.object = list;
            successCb.accept(call, object);
        }, failCb);

    }

    /***
     * 广场最新消息界面的广告获取本地的数据
     * @param callBack 读取完成回调
     */
    public static void mainAdvertLocalData(HHSoftCallBack callBack) {
        // The list is created outside the try here, but the effect matches the other readers: the
        // callback always receives a list, empty or partial on a parse failure.
        new Thread(() -> {
            String result = HHSoftFileUtils.readFileData(FileUtils.getMainIndexFilePath("advert"));
            List<AdvertInfo> list = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(result);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        AdvertInfo info = new AdvertInfo();
                        info.setAdvertId(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("advert_id")));
                        info.setAdvertTitle(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("advert_title")));
                        info.setAdvertType(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("advert_type")));
                        info.setAdvertImg(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("advert_img")));
                        info.setKeyId(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("key_id")));
                        info.setLinkUrl(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("link_url")));
                        list.add(info);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Invoked on the worker thread started above, not on the thread that called
            // mainAdvertLocalData.
            callBack.callBack(list);
        }).start();

    }

    /**
     * 根据手机号码获取验证码
     *
     * @param key        手机号码
     * @param operType   操作类型
     * @param regionCode 区域代码
     * @param successCb  成功回调
     * @param failCb     失败回调
     */

    public static Call<String> verifyCode(String key, String operType, String regionCode, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // The phone number travels as user_tel and regionCode as region_id; the response comes
        // back unparsed.
        Map<String, String> values = new HashMap<>();
        values.put("user_tel", key);
        values.put("oper_type", operType);
        values.put("region_id", regionCode);
        return BaseMainDataManager.requestResponse("usr/getverifycodebyusertel", values, successCb, failCb);
    }

    /***
     * 根据用户ID获取验证码
     * @param userID 用户ID
     * @param operType 操作类型
     * @param successCb 成功回调
     * @param failCb    失败回调
     */

    public static Call<String> verifyCodeByUserID(String userID, String operType, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // Same as verifyCode but keyed by user_id instead of phone and region, and routed through
        // the private request helper.
        Map<String, String> values = new HashMap<>();
        values.put("user_id", userID);
        values.put("oper_type", operType);
        return request("usr/getverifycodebyuserid", values, successCb, failCb);
    }

    /**
     * 注册之辅助验证
     *
     * @param originalKey    原key
     * @param keyType        辅助验证类型
     * @param verifyCodeType 验证码类型
     * @param countryCode    区域代码(用户选择或者用户输入）
     * @param account        账号
     * @param successCb      成功回调
     * @param failCb         失败回调
     */

    public static Call<String> registerAssistVerify(String originalKey, String keyType, String verifyCodeType, String countryCode, String account, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // originalKey is sent as user_tel and keyType as auxiliary_type; account and
        // verify_code_type are always included.
        Map<String, String> values = new HashMap<>();
        values.put("user_tel", originalKey);
        values.put("auxiliary_type", keyType);
        // TextUtils.isEmpty treats null and an empty string alike, so either one omits
        // country_code from the map instead of sending a blank value.
        if (!TextUtils.isEmpty(countryCode)) {
            values.put("country_code", countryCode);
        }
        values.put("account", account);
        values.put("verify_code_type", verifyCodeType);
        return BaseMainDataManager.requestResponse("usr/auxiliaryverify", values, (call, object) -> {
            // Every response, whatever its code, gets a fresh empty UserInfo in object.object and
            // the result text is not parsed, so callers never see a null object from this
            // endpoint.
            object.object = new UserInfo();
            successCb.accept(call, object);
        }, failCb);
    }

    /**
     * 获取地区码列表
     *
     * @param cb     成功回调
     * @param failCb 失败回调
     */

    public static Call<String> regionList(BiConsumer<Call<String>, HHSoftBaseResponse<List<RegionInfo>>> cb, BiConsumer<Call<String>, Throwable> failCb) {
        Map<String, String> values = new HashMap<>();
        // Requests the region code list with no parameters; each region keeps initial letter,
        // country code, name and id.
        return BaseMainDataManager.requestResponse("sys/getregioncode", values, (call, object) -> {
            if (100 == object.code) {
                JSONArray array = new JSONArray(object.result);
                if (array.length() > 0) {
                    List<RegionInfo> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        RegionInfo info = new RegionInfo();
                        info.setInitialLetter(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("initial_letter")));
                        info.setCountryCode(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("country_code")));
                        info.setRegionName(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("region_name")));
                        info.setRegionID(HHSoftEncodeUtils.decodeBase64(jsonObject.optString("region_id")));
                        list.add(info);
                    }
                    // Attached only when the array is non-empty; an empty array under code 100
                    // leaves object.object unset, while 101 below attaches an empty list.
                    object.object = list;
                }
            } else if (101 == object.code) {
                object.object = new ArrayList<>();
            }
            cb.accept(call, object);
        }, failCb);
    }


    /***
     * 获取用户绑定邮箱的信息
     * @param sourceType 来源
     * @param verifyKey 验证key
     * @param successCb 成功回调
     * @param failCb    失败回调
     */
    public static Call<String> userEmailBindState(String sourceType, String verifyKey, BiConsumer<Call<String>,
            HHSoftBaseResponse<UserEmailBindInfo>> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // source_type and verify_key are forwarded as given; the answer is one object holding
        // email, state and user_phone.
        Map<String, String> values = new HashMap<>();
        values.put("source_type", sourceType);
        values.put("verify_key", verifyKey);
        return request("usr/useremailverify", values, (call, object) -> {
            if (100 == object.code) {
                JSONObject jsonObject = new JSONObject(object.result);
                // An empty object {} counts as failure: the code becomes -1 and no info is
                // attached, so a 100 that reaches the caller always carries a UserEmailBindInfo.
                if (jsonObject.length() > 0) {
                    UserEmailBindInfo info = new UserEmailBindInfo();
                    info.setEmail(decodeBase64(jsonObject.optString("email")));
                    info.setState(decodeBase64(jsonObject.optString("state")));
                    info.setUserPhone(decodeBase64(jsonObject.optString("user_phone")));
                    object.object = info;
                } else object.code = -1;
            }
            successCb.accept(call, object);
        }, failCb);
    }

    /***
     * 用户绑定邮箱
     * @param userID 用户ID
     * @param email 邮箱号
     * @param successCb 成功回调
     * @param failCb 失败回调
     */
    public static Call<String> userEmailBind(String userID, String email, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // Sends user_id and email and returns the raw response for the caller to interpret.
        Map<String, String> values = new HashMap<>();
        values.put("user_id", userID);
        values.put("email", email);
        return request("usr/useremailbind", values, successCb, failCb);
    }


    /***
     * 用户邮箱解绑
     * @param userID 用户ID
     * @param successCb 成功回调
     * @param failCb 失败回调
     */
    public static Call<String> userEmailUnbind(String userID, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // Sends only user_id; which email is unbound is left to the server, and the raw response
        // is returned.
        Map<String, String> values = new HashMap<>();
        values.put("user_id", userID);
        return request("usr/useremailunbind", values, successCb, failCb);
    }

    /***
     * 获取下载有哪些app
     * @param successCb 成功回调
     * @param failCb 失败回调
     */
    public static Call<String> downloadList(BiConsumer<Call<String>, HHSoftBaseResponse<List<UserDownloadInfo>>> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // Requests downloadable apps with no parameters; each item keeps the download page,
        // description, icon and name, and 101 maps to an empty list.
        Map<String, String> values = new HashMap<>();
        return request("sys/downloadlist", values, (call, object) -> {
            if (100 == object.code) {
                List<UserDownloadInfo> list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(object.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        UserDownloadInfo info = new UserDownloadInfo();
                        info.setAppDownloadHtml(decodeBase64(jsonObject.optString("app_download_html")));
                        info.setAppDesc(decodeBase64(jsonObject.optString("app_desc")));
                        info.setAppIcon(decodeBase64(jsonObject.optString("app_icon")));
                        info.setAppName(decodeBase64(jsonObject.optString("app_name")));
                        list.add(info);
                    }
                }
                object.object = list;
            } else if (101 == object.code) {
                object.object = new ArrayList<>();
            }
            successCb.accept(call, object);
        }, failCb);
    }


    /***
     * 收藏列表
     * @param userID 用户ID
     * @param collectionType 收藏类型
     * @param page 页码
     * @param successCb 成功回调
     * @param failCb 失败回调
     */
    public static Call<String> myCollectList(String userID, int collectionType, int page, BiConsumer<Call<String>, HHSoftBaseResponse<List<MyCollectInfo>>> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // collectionType and page are ints turned into decimal strings, e.g. type 2 and page 1
        // become "2" and "1"; page_size is always "15".
        Map<String, String> values = new HashMap<>();
        values.put("user_id", userID);
        values.put("page", page + "");
        values.put("page_size", 15 + "");
        values.put("collection_type", collectionType + "");
        return request("usr/collectionlist", values, (call, object) -> {
            if (100 == object.code) {
                List<MyCollectInfo> list = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(object.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        MyCollectInfo info = new MyCollectInfo();
                        info.setShowImg(decodeBase64(jsonObject.optString("show_img")));
                        // collection_type is read back per item, so each entry states its own type
                        // even though the request named one.
                        info.setCollectionType(decodeBase64(jsonObject.optString("collection_type")));
                        info.setCollectionTime(decodeBase64(jsonObject.optString("collection_time")));
                        info.setKeyName(decodeBase64(jsonObject.optString("key_name")));
                        info.setKeyID(decodeBase64(jsonObject.optString("key_id")));
                        info.setCollectionID(decodeBase64(jsonObject.optString("collection_id")));
                        info.setArticleLinkUrl(decodeBase64(jsonObject.optString("article_link_url")));
                        info.setKeyClassName(decodeBase64(jsonObject.optString("key_class_name")));
                        list.add(info);
                    }
                }
                object.object = list;
            } else if (101 == object.code) {
                object.object = new ArrayList<>();
            }
            successCb.accept(call, object);
        }, failCb);
    }


    /***
     * 获取使用帮助URL
     * @param type 类型
     * @param successCb 成功回调
     * @param failCb 失败回调
     */
    public static Call<String> url(String type, BiConsumer<Call<String>, HHSoftBaseResponse<String>> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        Map<String, String> values = new HashMap<>();
        values.put("type", type);
        // Only the url field of the result is kept, stored as a String in object.object; other
        // codes pass through with nothing attached here.
        return request("sys/getusehelperurl", values, (call, object) -> {
            if (100 == object.code) {
                object.object = JsonParse.parseFieldWithEecode(object.result, "url");
            }
            successCb.accept(call, object);
        }, failCb);
    }


    /***
     * 修改用户当前选择的语言
     * @param userID 用户ID
     * @param successCb 成功回调
     * @param failCb 失败回调
     */

    public static Call<String> changeLang(String userID, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // Sends only user_id to sys/userlangchange and returns the raw response.
        Map<String, String> values = new HashMap<>();
        values.put("user_id", userID);
        return request("sys/userlangchange", values, successCb, failCb);
    }

    /***
     * 修改地址默认状态接口
     * @param userID 用户ID
     * @param isDefault 是否是默认地址
     * @param addressID 地址ID
     * @param successCb 成功回调
     * @param failCb 失败回调
     */
    public static Call<String> changeAddressDefaultState(String userID, String isDefault, String addressID,
                                                         BiConsumer<Call<String>, HHSoftBaseResponse> successCb,
                                                         BiConsumer<Call<String>, Throwable> failCb) {
        // isDefault is a String here and is passed unchanged, while addAddress and editAddressInfo
        // take a boolean and convert it to "1" or "0".
        Map<String, String> values = new HashMap<>();
        values.put("address_id", addressID);
        values.put("user_id", userID);
        values.put("is_default", isDefault);
        return request("usr/updatedefaultaddress", values, successCb, failCb);
    }

    /***
     * 删除地址
     * @param addressID 地址ID
     * @param successCb 成功回调
     * @param failCb 失败回调
     */

    public static Call<String> deleteAddress(String addressID, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // Identifies the address by address_id alone; no user id is sent, and the raw response is
        // returned.
        Map<String, String> values = new HashMap<String, String>();
        values.put("address_id", addressID);
        return request("usr/deletereceiveaddress", values, successCb, failCb);
    }

    /**
     * 获取用户收货地址列表
     *
     * @param userID     用户id
     * @param goodsId    商品Id
     * @param successCb  成功回调
     * @param failCb     失败回调
     */
    public static Call<String> addressList(String userID, String goodsId, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // successCb is typed with a raw HHSoftBaseResponse, so callers receive object.object as
        // Object and must cast it to List<UserAddressInfo>.
        Map<String, String> values = new HashMap<String, String>();
        values.put("user_id", userID);
        values.put("goods_id", goodsId);
        return request("usr/receiveaddresslist", values, (call, object) -> {
            if (100 == object.code) {
                List<UserAddressInfo> addressList = new ArrayList<>();
                JSONArray addressArray = new JSONArray(object.result);
                if (addressArray.length() > 0) {
                    for (int i = 0; i < addressArray.length(); i++) {
                        UserAddressInfo info = new UserAddressInfo();
                        JSONObject itemObj = addressArray.optJSONObject(i);
                        // Per-item parsing mirrors getDefauleAddress field for field, including
                        // real_name and id_card.
                        info.setAddressID(decodeBase64(itemObj.optString("address_id")));
                        info.setConsignee(decodeBase64(itemObj.optString("consignee")));
                        info.setCountryID(decodeBase64(itemObj.optString("country_id")));
                        info.setProvinceID(decodeBase64(itemObj.optString("province_id")));
                        info.setCityID(decodeBase64(itemObj.optString("city_id")));
                        info.setDistrictID(decodeBase64(itemObj.optString("district_id")));
                        info.setAddressDetail(decodeBase64(itemObj.optString("address_detail")));
                        info.setTel(decodeBase64(itemObj.optString("tel")));
                        info.setZipCode(decodeBase64(itemObj.optString("zip_code")));
                        info.setIsDefault(decodeBase64(itemObj.optString("is_default")));
                        info.setCountryName(decodeBase64(itemObj.optString("country_name")));
                        info.setProvinceName(decodeBase64(itemObj.optString("province_name")));
                        info.setCityName(decodeBase64(itemObj.optString("city_name")));
                        info.setDistrictName(decodeBase64(itemObj.optString("district_name")));
                        info.setIsUse(decodeBase64(itemObj.optString("is_use")));

                        info.setRealName(decodeBase64(itemObj.optString("real_name")));
                        info.setIdCard(decodeBase64(itemObj.optString("id_card")));

                        addressList.add(info);
                    }
                }
                // Under code 100 an empty array still attaches an empty list, and 101 does the
                // same below.
                object.object = addressList;
            } else if (101 == object.code) {
                object.object = new ArrayList<>();
            }
            successCb.accept(call, object);
        }, failCb);
    }

    /**
     * 添加地址
     *
     * @param realName      真实姓名
     * @param idCard        身份证
     * @param isDefault     是否是默认地址
     * @param zipCode       邮编
     * @param tel           手机号码
     * @param addressDetail 详细地址
     * @param regionIds     地址id
     * @param consignee     收货人姓名
     * @param userID        用户id
     * @param successCb  成功回调
     * @param failCb     失败回调
     */

    public static Call<String> addAddress(String realName, String idCard, boolean isDefault, String zipCode,
                                          String tel, String addressDetail, String[] regionIds, String consignee,
                                          String userID, BiConsumer<Call<String>, HHSoftBaseResponse> successCb,
                                          BiConsumer<Call<String>, Throwable> failCb) {
        Map<String, String> values = new HashMap<String, String>();
        // The boolean is sent as "1" for true and "0" for false.
        values.put("is_default", (isDefault ? "1" : "0"));
        values.put("tel", tel);
        values.put("zip_code", zipCode);
        values.put("address_detail", addressDetail);
        // regionIds is read in the order country, province, city, district, and missing deeper
        // levels are sent as "0"; e.g. {"C","P"} sends country_id C, province_id P, city_id 0 and
        // district_id 0. Any other length, including 0 or more than 4, matches no case and sends
        // no region keys at all.
        switch (regionIds.length) {
            case 1:
                values.put("district_id", "0");
                values.put("city_id", "0");
                values.put("province_id", "0");
                values.put("country_id", regionIds[0]);
                break;
            case 2:
                values.put("district_id", "0");
                values.put("city_id", "0");
                values.put("province_id", regionIds[1]);
                values.put("country_id", regionIds[0]);
                break;
            case 3:
                values.put("district_id", "0");
                values.put("city_id", regionIds[2]);
                values.put("province_id", regionIds[1]);
                values.put("country_id", regionIds[0]);
                break;
            case 4:
                values.put("district_id", regionIds[3]);
                values.put("city_id", regionIds[2]);
                values.put("province_id", regionIds[1]);
                values.put("country_id", regionIds[0]);
                break;
        }
        values.put("consignee", consignee);
        values.put("user_id", userID);

        // id_card and real_name are sent as given, including null or empty values.
        values.put("id_card", idCard);
        values.put("real_name", realName);
        return request("usr/addreceiveaddress", values, successCb, failCb);
    }

    /**
     * 编辑用户地址
     *
     * @param realName      真实姓名
     * @param idCard        身份证
     * @param addressId     地址id
     * @param isDefault     是否为默认地址
     * @param regionIds     地区id
     * @param addressDetail 详细地址
     * @param tel           手机号
     * @param consignee     收货人
     * @param zipCode       邮编
     * @param userID        用户id
     * @param successCb     成功回调
     * @param failCb        失败回调
     */
    public static Call<String> editAddressInfo(String realName, String idCard, String addressId, boolean isDefault,
                                               String[] regionIds, String addressDetail, String tel, String consignee,
                                               String zipCode, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> successCb,
                                               BiConsumer<Call<String>, Throwable> failCb) {
        // Takes the same fields as addAddress plus address_id; the region switch is repeated
        // below, so a change to the level mapping must be made in both methods.
        Map<String, String> values = new HashMap<String, String>();
        values.put("address_id", addressId);
        values.put("is_default", (isDefault ? "1" : "0"));
        values.put("zip_code", zipCode);
        values.put("tel", tel);
        values.put("address_detail", addressDetail);
        // Same mapping as addAddress: missing levels become "0", and a length outside 1 to 4 sends
        // no region keys.
        switch (regionIds.length) {
            case 1:
                values.put("district_id", "0");
                values.put("city_id", "0");
                values.put("province_id", "0");
                values.put("country_id", regionIds[0]);
                break;
            case 2:
                values.put("district_id", "0");
                values.put("city_id", "0");
                values.put("province_id", regionIds[1]);
                values.put("country_id", regionIds[0]);
                break;
            case 3:
                values.put("district_id", "0");
                values.put("city_id", regionIds[2]);
                values.put("province_id", regionIds[1]);
                values.put("country_id", regionIds[0]);
                break;
            case 4:
                values.put("district_id", regionIds[3]);
                values.put("city_id", regionIds[2]);
                values.put("province_id", regionIds[1]);
                values.put("country_id", regionIds[0]);
                break;
        }
        values.put("consignee", consignee);
        values.put("user_id", userID);
        values.put("id_card", idCard);
        values.put("real_name", realName);
        return request("usr/updatereceiveaddress", values, successCb, failCb);
    }


    /**
     * 获取地区列表
     * @param parentId   父级ID
     * @param layerId    层次
     * @param successCb  成功回调
     * @param failCb     失败回调
     */
    public static Call<String> addressAreaList(String parentId, int layerId, BiConsumer<Call<String>,
            HHSoftBaseResponse<List<RegionInfo>>> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // layerId goes out as a decimal string under layer_id and parentId under pid; each
        // returned item keeps only region_id and region_name, so the other RegionInfo fields stay
        // unset here.
        Map<String, String> values = new HashMap<>();
        values.put("layer_id", layerId + "");
        values.put("pid", parentId);
        return request("sys/regionlist", values, (call, object) -> {
            if (100 == object.code) {
                List<RegionInfo> regionList = new ArrayList<>();
                JSONArray array = new JSONArray(object.result);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        RegionInfo info = new RegionInfo();
                        JSONObject itemObj = array.optJSONObject(i);
                        info.setRegionID(decodeBase64(itemObj.optString("region_id")));
                        info.setRegionName(decodeBase64(itemObj.optString("region_name")));
                        regionList.add(info);
                    }
                }
                object.object = regionList;
            } else if (101 == object.code) {
                object.object = new ArrayList<>();
            }
            successCb.accept(call, object);
        }, failCb);
    }


    /**
     * 意见反馈
     *
     * @param content          反馈内容
     * @param telPhone         联系电话
     * @param feedBackType     反馈类型
     * @param userID           用户id
     * @param feedBackImageArr 意见反馈文件数组
     * @param successCb  成功回调
     * @param failCb     失败回调
     */
    public static Call<String> feedBack(String content, String telPhone, String feedBackType, String userID, List<BaseUploadImageVideoModel> feedBackImageArr,
                                        BiConsumer<Call<String>, HHSoftBaseResponse> successCb,
                                        BiConsumer<Call<String>, Throwable> failCb) {
        // Text fields go into values and images into a second map, and both are handed to the
        // file-upload request.
        Map<String, String> values = new HashMap<String, String>();
        values.put("feed_back_content", content);
        values.put("tel_phone", telPhone);
        values.put("feed_back_type", feedBackType);
        values.put("user_id", userID);
        Map<String, String> fileValues = new HashMap<String, String>();
        // Entries whose thumb image equals "add" are skipped, but keys keep the list index, e.g.
        // [a, b, "add"] sends image_0 and image_1, while [a, "add", b] would send image_0 and
        // image_2.
        for (int i = 0; i < feedBackImageArr.size(); i++) {
            if (!"add".equals(feedBackImageArr.get(i).getThumbImage())) {
                fileValues.put("image_" + i, feedBackImageArr.get(i).getThumbImage());
            }
        }
        // Uses requestWithFile rather than request, so fileValues reach
        // BaseMainDataManager.requestResponseWithFile.
        return requestWithFile("sys/addfeedbackinfo", values, fileValues, successCb, failCb);
    }

    /**
     * 获取推送文章列表
     *
     * @param page      请求的页数
     * @param successCb  成功回调
     * @param failCb     失败回调
     */

    public static Call<String> articleInfo(int page, BiConsumer<Call<String>,
            HHSoftBaseResponse<List<PushArticleInfo>>> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // Each page item is a push batch: one push_time plus an article_list that becomes a list
        // of NewsInfo.
        Map<String, String> values = new HashMap<>();
        values.put("page", page + "");
        values.put("page_size", 15 + "");
        return request("sys/pusharticlelist", values, (call, object) -> {
            if (100 == object.code) {
                List<PushArticleInfo> list = new ArrayList<>();
                JSONArray array = new JSONArray(object.result);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        PushArticleInfo info = new PushArticleInfo();
                        JSONObject jsonObject = array.optJSONObject(i);
                        info.setPushTime(decodeBase64(jsonObject.optString("push_time")));
                        List<NewsInfo> articleList = new ArrayList<>();
                        JSONArray articleArray = jsonObject.optJSONArray("article_list");
                        if (articleArray.length() > 0) {
                            for (int j = 0; j < articleArray.length(); j++) {
                                NewsInfo newsInfo = new NewsInfo();
                                JSONObject articleOject = articleArray.optJSONObject(j);
                                newsInfo.setNewsId(decodeBase64(articleOject.optString("article_id")));
                                newsInfo.setNewsTitle(decodeBase64(articleOject.optString("article_title")));
                                newsInfo.setThumbImg(decodeBase64(articleOject.optString("article_img")));
                                // article_class_name fills NewsInfo's class name, a field that
                                // mainNewsLocalData never sets on the NewsInfo objects it builds.
                                newsInfo.setNewsClazzName(decodeBase64(articleOject.optString("article_class_name")));
                                newsInfo.setNewsUrl(decodeBase64(articleOject.optString("article_url")));
                                articleList.add(newsInfo);
                            }
                        }
                        info.setArticleList(articleList);
                        list.add(info);
                    }
                }
                object.object = list;
            } else if (101 == object.code) {
                object.object = new ArrayList<>();
            }
            successCb.accept(call, object);
        }, failCb);

    }

    /**
     * Sends deviceToken and userId with the same fixed device_type "0" as getLoginState; the raw
     * response is returned unparsed.
     */
    public static Call<String> updateToken(String deviceToken, String userId, BiConsumer<Call<String>,
            HHSoftBaseResponse> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        Map<String, String> values = new HashMap<>();
        values.put("device_token", deviceToken);
        values.put("user_id", userId);
        values.put("device_type", "0");
        return request("sys/updatedevicestate", values, successCb, failCb);
    }

    /**
     * 混合支付
     *
     * @param orderSn 订单号
     * @param payMark 支付标记
     * @param payType 支付方式
     * @param payPwd  支付密码
     * @param successCb  成功回调
     * @param failCb     失败回调
     */
    public static Call<String> payWithHybrid(String orderSn, String payMark, String payType, String payPwd,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> successCb, BiConsumer<Call<String>, Throwable> failCb) {
        // order_sn, pay_mark and pay_type are always sent; pay_pwd is added only when a password
        // was given.
        Map<String, String> values = new HashMap<String, String>();
        values.put("order_sn", orderSn);
        values.put("pay_mark", payMark);
        values.put("pay_type", payType);
        if (!TextUtils.isEmpty(payPwd)) {
            // MD5.getMD5 is applied to its own output, so the server receives the hash of the
            // hash; null or empty payPwd is caught by TextUtils.isEmpty and omits the key.
            values.put("pay_pwd", MD5.getMD5(MD5.getMD5(payPwd)));
        }
        // Routed through BaseMallDataManager, unlike every other method in this class, which goes
        // through BaseMainDataManager.
        return BaseMallDataManager.requestResponse("hm/hybridpaycashier", values, successCb, failCb);
    }

    /**
     * Single decoding point used by most network parsers here; the cached-file readers mostly call
     * HHSoftEncodeUtils.decodeBase64 directly, which runs the same decoder.
     */
    private static String decodeBase64(String key) {
        return HHSoftEncodeUtils.decodeBase64(key);
    }

    /**
     * The lambda's object parameter is raw, so each parser can store its own model type in
     * object.object, and passing it on to a typed successCb is an unchecked conversion that the
     * compiler does not verify against that type.
     */
    private static Call<String> request(String url, Map<String, String> value, BiConsumer<Call<String>, HHSoftBaseResponse> cb,
                                        BiConsumer<Call<String>, Throwable> failCb) {

        return BaseMainDataManager.requestResponse(url, value, cb, failCb);
    }

    /**
     * Public counterpart of request for uploads; feedBack fills fileValue with keys such as
     * image_0 mapped to thumb image strings.
     */
    public static Call<String> requestWithFile(String url, Map<String, String> value, Map<String, String> fileValue, BiConsumer<Call<String>, HHSoftBaseResponse> cb,
                                               BiConsumer<Call<String>, Throwable> failCb) {

        return BaseMainDataManager.requestResponseWithFile(url, value, fileValue, cb, failCb);
    }
}
