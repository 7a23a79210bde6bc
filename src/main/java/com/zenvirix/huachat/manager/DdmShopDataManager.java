/*
 * Builds the network requests behind a shop-management flow and turns their JSON replies into
 * model objects. Each public static method fills a string map of form fields. It then hands the
 * map either to the tokenless mall helper, through the private request wrapper, or to the
 * token-based post helper, together with a fixed base address and an endpoint name. Replies that
 * need parsing go through a lambda: on response.code 100 it reads response.result as a JSON array
 * or object, decodes most string fields through decodeBase64, stores the built model in
 * response.object, and then forwards that same response to the caller's consumer. Transport
 * failures go to errorConsumer unchanged. The class keeps no state, and each method returns the
 * Call produced by the helper it used.
 */
package com.zenvirix.huachat.manager;

import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseMallDataManager;
import com.zenvirix.huachat.manager.base.BaseTokenDataManager;
import com.zenvirix.huachat.model.AttributeInfo;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.model.DdmShopColorInfoModel;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopAppointmentRecordInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsClassInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsCountInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsSellInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopIndexInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopSizeAttrInfo;
import com.zenvirix.huachat.module.ddm.model.DdmShopTopInfo;
import com.zenvirix.huachat.module.ddm.param.DdmShopEditReq;
import com.zenvirix.huachat.module.ddm.param.DdmShopGoodsEditReq;
import com.zenvirix.huachat.module.moment.model.MomentsDdmGoodsExtendInfo;
import com.zenvirix.huachat.module.moment.param.MomentsDdmSelfHelpReq;
import com.zenvirix.huachat.utils.TurnsUtils;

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
 * Description :店铺申请相关的数据请求类
 */
public class DdmShopDataManager {

    /**
     * 报名验证
     *
     * @param userId        用户ID
     * @param merchantId    商家ID
     * @param source        平台
     * @param reserveDate   报名日期
     * @param timeSlot      报名时间
     * @param consumer      成功
     * @param errorConsumer 异常
     * @return call
     */
    public static Call<String> addAppointmentRecordInfo(String userId, String merchantId, String source, String reserveDate, String timeSlot, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Form keys are the server's snake_case names, and the timeSlot argument travels as
        // reserve_time_slot. The map goes through the tokenless request wrapper, so no token is
        // sent and the consumer receives the raw response with nothing parsed.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("merchant_id", merchantId);
        map.put("source", source);
        map.put("reserve_date", reserveDate);
        map.put("reserve_time_slot", timeSlot);
        return request("mtsshop/addinnerreservephotograph", map, consumer, errorConsumer);
    }

    /**
     * 店铺申请的预约记录
     *
     * @param userId        用户ID
     * @param merchantId    商家ID
     * @param source        平台
     * @param page          页
     * @param consumer      成功
     * @param errorConsumer 异常
     * @return 记录info集合
     */
    public static Call<String> ddmShopAppointmentRecordList(String userId, String merchantId, String source, int page, BiConsumer<Call<String>, HHSoftBaseResponse<List<DdmShopAppointmentRecordInfo>>> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // The paging form is built here: page is sent as its decimal text, for example 3 becomes
        // "3", and page_size is fixed at 15 for every call.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("merchant_id", merchantId);
        map.put("page", page + "");
        map.put("page_size", "15");
        map.put("source", source);
        // The lambda wraps the caller's consumer. It replaces response.object with a typed list
        // and then passes the same response object on, so the caller sees the parsed data on the
        // response it already expects.
        return request("mtsshop/innerreservephotographlist", map, ((call, response) -> {
            // Only code 100 is parsed, and response.result is then expected to be the text of a
            // JSON array of record objects.
            if (100 == response.code) {
                try {
                    List<DdmShopAppointmentRecordInfo> list = new ArrayList<>();
                    // If the result is not JSON array text, new JSONArray throws. That exception
                    // falls into the catch below and turns the code into -1.
                    JSONArray array = new JSONArray(response.result);
                    // An empty array leaves the list empty, and that empty list is still stored in
                    // response.object.
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            DdmShopAppointmentRecordInfo info = new DdmShopAppointmentRecordInfo();
                            // Each field arrives Base64-encoded and is decoded before it is set.
                            // The reserve state stays a string; nothing here converts it to a
                            // number.
                            info.setAddTime(decodeBase64(object.optString("add_time")));
                            info.setReserveState(decodeBase64(object.optString("reserve_state")));
                            info.setReserveTimeSlot(decodeBase64(object.optString("reserve_time_slot")));
                            info.setReserveDate(decodeBase64(object.optString("reserve_date")));
                            info.setRecordID(decodeBase64(object.optString("record_id")));
                            list.add(info);
                        }
                    }
                    // The list is assigned only after the loop completes, so the consumer never
                    // receives a partially built list.
                    response.object = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    // -1 is set locally so the consumer can tell a parse failure from a server
                    // code. Any exception here, including one from a non-object element, discards
                    // the partial list and leaves response.object unset.
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            // This runs for every code, whether parsed or not, so the consumer must check
            // response.code itself before reading response.object.
            consumer.accept(call, response);
        }), errorConsumer);
    }

    /**
     * Fetches a merchant ranking through the token-authenticated post, with order_type as its only
     * form field, passed through unchanged. Parsing mirrors the appointment list: code 100 yields
     * a list of ranking entries, code 101 an empty list, and a parse exception code -1.
     */
    public static Call<String> merchantTop50List(String token, String orderType, BiConsumer<Call<String>, HHSoftBaseResponse<List<DdmShopTopInfo>>> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> map = new HashMap<>();
        map.put("order_type", orderType);
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "merchantrankinglist", token, map, (call, response) -> {
            if (100 == response.code) {
                try {
                    JSONArray array = new JSONArray(response.result);
                    List<DdmShopTopInfo> list = new ArrayList<>();
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            DdmShopTopInfo info = new DdmShopTopInfo();
                            // ranking_no and goods_total_num are only decoded and stay strings;
                            // any ordering or arithmetic is left to the caller.
                            info.setRankingNo(decodeBase64(object.optString("ranking_no")));
                            info.setMerchantID(decodeBase64(object.optString("merchant_id")));
                            info.setMerchantName(decodeBase64(object.optString("merchant_name")));
                            info.setGoodsTotalNum(decodeBase64(object.optString("goods_total_num")));
                            list.add(info);
                        }
                    }
                    response.object = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 验证是否理畅用户
     *
     * @param token         toke
     * @param huachatCode   理畅号
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> verifyHuaChatRegister(String token, String huachatCode, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // The mark field is always sent as "1" in this check. The response reaches the consumer
        // unparsed, so the caller reads code and result itself.
        Map<String, String> map = new HashMap<>();
        map.put("user_hx_code", huachatCode);
        map.put("mark", "1");
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "verifyhuachatisregister", token, map, consumer, errorConsumer);
    }


    /**
     * 商品详情--尺码属性列表
     *
     * @param token         token
     * @param goodsClassId  分类id
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> goodsSizeAttrList(String token, String goodsClassId, BiConsumer<Call<String>, HHSoftBaseResponse<DdmShopSizeAttrInfo>> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // The reply is a single JSON object holding a size chart image, a list of attribute
        // explanations and a list of sizes, where each size carries its own attribute list. All
        // three parts are decoded into one DdmShopSizeAttrInfo.
        Map<String, String> map = new HashMap<>();
        map.put("goods_class_id", goodsClassId);
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "goodssizeattributelist", token, map, ((call, response) -> {
            if (100 == response.code) {
                try {
                    DdmShopSizeAttrInfo info = new DdmShopSizeAttrInfo();
                    // There is no 101 branch in this method. Any code other than 100 reaches the
                    // consumer with response.object unset.
                    JSONObject object = new JSONObject(response
                            .result);
                    info.setGoodsSizeImg(decodeBase64(object.optString("goods_size_img")));
                    List<AttributeInfo> attributeInfos = new ArrayList<>();
                    // optJSONArray gives null when the key is absent; the length call then throws
                    // and the catch reports -1. This holds for both attribute_explain_list and
                    // size_attribute_list.
                    JSONArray array = object.optJSONArray("attribute_explain_list");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            AttributeInfo attributeInfo = new AttributeInfo();
                            JSONObject object1 = array.optJSONObject(i);
                            // Top-level explanation entries fill number, name and explanation but
                            // carry no attribute ID. The per-size entries below carry an ID and no
                            // number.
                            attributeInfo.setAttributesNo(decodeBase64(object1.optString("goods_sizeattribute_no")));
                            attributeInfo.setAttributesName(decodeBase64(object1.optString("goods_sizeattribute_name")));
                            attributeInfo.setAttributesExplain(decodeBase64(object1.optString("attribute_explain")));
                            attributeInfos.add(attributeInfo);
                        }
                    }
                    info.setAttributeInfos(attributeInfos);
                    List<SizeInfo> sizeInfos = new ArrayList<>();
                    JSONArray array1 = object.optJSONArray("size_attribute_list");
                    if (array1.length() > 0) {
                        for (int i = 0; i < array1.length(); i++) {
                            SizeInfo sizeInfo = new SizeInfo();
                            JSONObject object1 = array1.optJSONObject(i);
                            // Each size gets a fresh attribute list, built by the nested loop with
                            // index j, so attributes never leak from one size to the next.
                            sizeInfo.setSizeId(decodeBase64(object1.optString("goods_size_id")));
                            sizeInfo.setSizeName(decodeBase64(object1.optString("goods_size_name")));
                            List<AttributeInfo> infos1 = new ArrayList<>();
                            JSONArray array2 = object1.optJSONArray("goods_sizeattribute_list");
                            if (array2.length() > 0) {
                                for (int j = 0; j < array2.length(); j++) {
                                    AttributeInfo attributeInfo = new AttributeInfo();
                                    JSONObject object2 = array2.optJSONObject(j);
                                    attributeInfo.setAttributesID(decodeBase64(object2.optString("goods_sizeattribute_id")));
                                    attributeInfo.setAttributesName(decodeBase64(object2.optString("goods_sizeattribute_name")));
                                    // The same default_value key feeds both setters and is decoded
                                    // separately for each. The stored default and the current
                                    // value therefore start out equal.
                                    attributeInfo.setDefaultValue(decodeBase64(object2.optString("default_value")));
                                    attributeInfo.setAttributesValue(decodeBase64(object2.optString("default_value")));//第一次获取默认值
                                    infos1.add(attributeInfo);
                                }
                            }
                            sizeInfo.setAttributeInfos(infos1);
                            sizeInfos.add(sizeInfo);
                        }
                    }
                    info.setSizeInfos(sizeInfos);
                    // response.object is set only after both lists are attached to info.
                    response.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }), errorConsumer);
    }

    /**
     * 提交自助上架
     *
     * @param token         token
     * @param param         params
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> submitSelfHelp(String token, MomentsDdmSelfHelpReq param, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // The request form comes entirely from param.initParamMap(), and nothing is added here.
        // Every field this endpoint needs must therefore be produced by that method.
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "adduserselfgoods", token, param.initParamMap(), consumer, errorConsumer);
    }

    /**
     * 商品颜色分类,尺码
     *
     * @param token         token
     * @param goodsId       商品ID
     * @param dbIndex       sharding
     * @param isOrderNo     商品类型
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> ddmGoodsExtendInfo(String token, String goodsId, String dbIndex, String isOrderNo, BiConsumer<Call<String>, HHSoftBaseResponse<MomentsDdmGoodsExtendInfo>> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // goods_type is filled from the isOrderNo argument, and db_index is sent as given
        // alongside the goods ID.
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        map.put("goods_type", isOrderNo);
        map.put("db_index", dbIndex);
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "goodsextendinfo", token, map, (call, response) -> {
            if (100 == response.code) {
                try {
                    MomentsDdmGoodsExtendInfo info = new MomentsDdmGoodsExtendInfo();
                    JSONObject object = new JSONObject(response.result);
                    // The price is read from the shop_price key, and the least buy number is
                    // decoded but kept as text.
                    info.setLeastBuyNum(decodeBase64(object.optString("least_buy_num")));
                    info.setPrice(decodeBase64(object.optString("shop_price")));
                    // goods_colors decodes to the text of a JSON object whose own goods_colors key
                    // holds the array. The inner entries are read raw, without decodeBase64,
                    // unlike the outer fields.
                    String jsonArray = decodeBase64(object.optString("goods_colors"));
                    // An empty color string skips parsing entirely, leaving the color list unset
                    // rather than empty. Because optString returns an empty string for a missing
                    // key, an absent key is handled the same way.
                    if (!TextUtils.isEmpty(jsonArray)) {
                        List<DdmShopColorInfoModel> list = new ArrayList<>();
                        JSONArray array = new JSONObject(jsonArray).optJSONArray("goods_colors");
                        // A missing inner array passes this null check and gives an empty list
                        // instead of throwing.
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                DdmShopColorInfoModel model = new DdmShopColorInfoModel();
                                JSONObject object1 = array.optJSONObject(i);
                                model.setColorId(object1.optString("goods_color_id"));
                                model.setColorName(object1.optString("goods_color_name"));
                                model.setImgUrl(object1.optString("img_url"));
                                list.add(model);
                            }
                        }
                        info.setColorList(list);
                    }
                    // The variable is reused for the sizes string, which has the same two-level
                    // layout: decoded outer text, then an object with a goods_sizes array whose
                    // inner fields are read raw.
                    jsonArray = decodeBase64(object.optString("goods_sizes"));
                    if (!TextUtils.isEmpty(jsonArray)) {
                        List<SizeInfo> infos = new ArrayList<>();
                        JSONArray array = new JSONObject(jsonArray).optJSONArray("goods_sizes");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                SizeInfo info1 = new SizeInfo();
                                JSONObject object1 = array.optJSONObject(i);
                                info1.setSizeId(object1.optString("goods_size_id"));
                                info1.setSizeName(object1.optString("goods_size_name"));
                                infos.add(info1);
                            }
                        }
                        info.setSizeList(infos);
                    }
                    // Colors and sizes are both optional here. The info is still returned when
                    // neither key is present.
                    response.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 商品分类列表
     *
     * @param token         token
     * @param parentClassId 父分类id
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> ddmGoodsClassList(String token, String parentClassId, boolean isAllGood, BiConsumer<Call<String>, HHSoftBaseResponse<List<ClazzInfo>>> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // parent_class_id selects which level of the class tree to list. isAllGood chooses the
        // ForKR token helper, whose parser also fills remark from default_weight, or the plain
        // helper, which skips that field. Apart from that the two parsers match.
        Map<String, String> map = new HashMap<>();
        map.put("parent_class_id", parentClassId);
        if (isAllGood) {
            // The early return means the second request below is built only when isAllGood is
            // false.
            return BaseTokenDataManager.postRequestWithTokenForKR("https://api.mall-backend.example/", "goodsclasslist", token, map, (call, response) -> {
                if (100 == response.code) {
                    try {
                        List<ClazzInfo> list = new ArrayList<>();
                        JSONArray array = new JSONArray(response.result);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                ClazzInfo info = new ClazzInfo();
                                info.setClazzID(decodeBase64(object.optString("goods_class_id")));
                                info.setClazzName(decodeBase64(object.optString("goods_class_name")));
                                // child_count is the only field turned into an int, through
                                // TurnsUtils.getInt with 0 as its second argument.
                                info.setChildCount(TurnsUtils.getInt(decodeBase64(object.optString("child_count")), 0));
                                // default_weight is stored in the remark field, and only this
                                // branch reads it.
                                info.setRemark(decodeBase64(object.optString("default_weight")));
                                list.add(info);
                            }
                        }
                        response.object = list;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (101 == response.code) {
                    response.object = new ArrayList<>();
                }
                consumer.accept(call, response);
            }, errorConsumer);
        }
        // Same endpoint name and array layout as above, but sent through the plain token helper
        // and without the default_weight field.
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "goodsclasslist", token, map, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<ClazzInfo> list = new ArrayList<>();
                    JSONArray array = new JSONArray(response.result);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            ClazzInfo info = new ClazzInfo();
                            info.setClazzID(decodeBase64(object.optString("goods_class_id")));
                            info.setClazzName(decodeBase64(object.optString("goods_class_name")));
                            info.setChildCount(TurnsUtils.getInt(decodeBase64(object.optString("child_count")), 0));
                            list.add(info);
                        }
                    }
                    response.object = list;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 理畅店铺基本信息
     *
     * @param token         token
     * @param merchantID    merchantId
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> merchantInfo(String token, String merchantID, BiConsumer<Call<String>, HHSoftBaseResponse<DdmShopIndexInfo>> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Reads the merchant's basic profile as one JSON object. Every field, including the two
        // goods counts, is decoded and kept as a string.
        Map<String, String> map = new HashMap<>();
        map.put("merchant_id", merchantID);
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "merchantbasicinfo", token, map, ((call, response) -> {
            if (100 == response.code) {
                try {
                    JSONObject object = new JSONObject(response.result);
                    DdmShopIndexInfo info = new DdmShopIndexInfo();
                    info.setMerchantId(decodeBase64(object.optString("merchant_id")));
                    info.setMerchantName(decodeBase64(object.optString("merchant_name")));
                    info.setMerchantTel(decodeBase64(object.optString("merchant_tel")));
                    info.setBuildingId(decodeBase64(object.optString("building_id")));
                    info.setBuildingName(decodeBase64(object.optString("building_name")));
                    info.setLayerId(decodeBase64(object.optString("layer_id")));
                    info.setLayerName(decodeBase64(object.optString("layer_name")));
                    info.setDoorName(decodeBase64(object.optString("door_name")));
                    // total_sell_goods_count feeds the sale count and total_publish_goods_count
                    // feeds the goods count. The setter names differ from the key names.
                    info.setGoodsSaleCount(decodeBase64(object.optString("total_sell_goods_count")));
                    info.setGoodsCount(decodeBase64(object.optString("total_publish_goods_count")));
                    response.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }), errorConsumer);
    }

    /**
     * 修改商家名称
     *
     * @param token         toke
     * @param merchantID    商家ID
     * @param merchantName  商家名称
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> editMerchantName(String token, String merchantID, String merchantName, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Both values are sent as given through the token helper, and the reply reaches the
        // consumer unparsed.
        Map<String, String> map = new HashMap<>();
        map.put("merchant_id", merchantID);
        map.put("merchant_name", merchantName);
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "merchanteditname", token, map, consumer, errorConsumer);
    }

    /**
     * 修改商家电话
     *
     * @param token         toke
     * @param merchantID    商家ID
     * @param phone         商家电话
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> editMerchantPhone(String token, String merchantID, String phone, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Same pattern as the name edit, with the phone argument sent under the merchant_tel key.
        Map<String, String> map = new HashMap<>();
        map.put("merchant_id", merchantID);
        map.put("merchant_tel", phone);
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "merchantedittel", token, map, consumer, errorConsumer);
    }

    /**
     * 修改地址
     *
     * @param userId        用户ID
     * @param merchantId    商家ID
     * @param buildId       建筑ID
     * @param buildingName  建筑名称
     * @param layerId       层
     * @param layName       层名字
     * @param doorId        门牌
     * @param mark          平台
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> editMerchantAddress(String userId, String merchantId, String buildId, String buildingName, String layerId, String layName, String doorId, String mark, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Unlike the two edits above, this goes through the tokenless wrapper and identifies the
        // caller by user_id. Argument names differ from the form keys: layerId goes to floor_id,
        // layName to floor_name, doorId to doorplate and mark to source.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("merchant_id", merchantId);
        map.put("building_id", buildId);
        map.put("building", buildingName);
        map.put("floor_id", layerId);
        map.put("floor_name", layName);
        map.put("doorplate", doorId);
        map.put("source", mark);
        return request("mtsshop/modifymtsinnershopaddress", map, consumer, errorConsumer);
    }

    /**
     * 店铺信息
     *
     * @param userID        userId
     * @param mark          平台
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> ddmShopInfo(String userID, String mark, BiConsumer<Call<String>, HHSoftBaseResponse<DdmShopInfo>> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Loads the applicant's shop profile by user and platform mark over the tokenless wrapper.
        // The reply is a single object, and each field is decoded on its own.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userID);
        map.put("source", mark);
        return request("mtsshop/mtsinnershopgetdata", map, ((call, response) -> {
            if (100 == response.code) {
                try {
                    JSONObject object = new JSONObject(response.result);
                    DdmShopInfo info = new DdmShopInfo();
                    info.setTrueName(decodeBase64(object.optString("true_name")));
                    info.setLoginName(decodeBase64(object.optString("login_name")));
                    // Each messaging contact is read under its own key. A missing key reaches
                    // decodeBase64 as the empty string that optString returns, so no key here ever
                    // throws.
                    info.setKaKaoStory(decodeBase64(object.optString("ka_kao_story")));
                    info.setKaKaoTalk(decodeBase64(object.optString("ka_kao_talk")));
                    info.setLine(decodeBase64(object.optString("line")));
                    info.setInstagram(decodeBase64(object.optString("instagram")));
                    info.setWeChat(decodeBase64(object.optString("we_chat")));
                    info.setThumbImg(decodeBase64(object.optString("thumb_img")));
                    info.setBrandKorean(decodeBase64(object.optString("brand_korean")));
                    info.setBrandEnglish(decodeBase64(object.optString("brand_english")));
                    info.setDdmMerchantID(decodeBase64(object.optString("ddm_merchant_id")));
                    info.setUserID(decodeBase64(object.optString("user_id")));
                    response.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }), errorConsumer);
    }

    /**
     * 保存店铺信息
     *
     * @param param         param
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> submitShopInfo(DdmShopEditReq param, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // The whole form, including any identifiers, comes from param.initParamMap(). The reply
        // goes to the consumer unparsed.
        return request("mtsshop/modifymtsinnershop", param.initParamMap(), consumer, errorConsumer);
    }

    /**
     * Fetches two counters for one merchant, finished and scheduled goods, from a single JSON
     * object and keeps both as decoded strings. There is no 101 branch, so other codes arrive with
     * response.object unset.
     */
    public static Call<String> merchantCountInfo(String token, String merchantID, BiConsumer<Call<String>, HHSoftBaseResponse<DdmShopGoodsCountInfo>> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> map = new HashMap<>();
        map.put("merchant_id", merchantID);
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "merchantsellgoodscount", token, map, ((call, response) -> {
            if (100 == response.code) {
                try {
                    JSONObject object = new JSONObject(response.result);
                    DdmShopGoodsCountInfo info = new DdmShopGoodsCountInfo();
                    info.setFinishGoodsCount(decodeBase64(object.optString("finish_goods_count")));
                    info.setScheduleGoodsCount(decodeBase64(object.optString("schedule_goods_count")));
                    response.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }), errorConsumer);
    }

    /**
     * 商家已售商品列表
     *
     * @param token         token
     * @param merchantID    商家id
     * @param startTime     销售的起始时间
     * @param endTime       销售的结束时间
     * @param page          页数
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> merchantGoodsSellInfo(String token, String merchantID, String startTime, String endTime, int page, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // start_time and end_time bound the sales period and are sent as given. Paging uses the
        // same fixed page size of 15 as the other list calls.
        Map<String, String> map = new HashMap<>();
        map.put("merchant_id", merchantID);
        map.put("page", page + "");
        map.put("page_size", "15");
        map.put("start_time", startTime);
        map.put("end_time", endTime);
        // The consumer is typed with a raw HHSoftBaseResponse, so the caller has to cast
        // response.object to a list of DdmShopGoodsSellInfo itself.
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "merchantsellgoodslist", token, map, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<DdmShopGoodsSellInfo> list = new ArrayList<>();
                    JSONArray array = new JSONArray(response.result);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            DdmShopGoodsSellInfo info = new DdmShopGoodsSellInfo();
                            info.setGoodsId(decodeBase64(object.optString("goods_id")));
                            info.setGoodsSourceImg(decodeBase64(object.optString("goods_source_img")));
                            info.setGoodsName(decodeBase64(object.optString("goods_name")));
                            info.setShopPrice(decodeBase64(object.optString("shop_price")));
                            info.setBuyNum(decodeBase64(object.optString("buy_num")));
                            info.setOrderGoodsMemo(decodeBase64(object.optString("order_goods_memo")));
                            list.add(info);
                        }
                    }
                    response.object = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 商品列表
     *
     * @param token         token
     * @param merchantID    商家id
     * @param isSell        商品状态
     * @param page          页数
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> goodsList(String token, String merchantID, String isSell, int page, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // is_sell filters the list by shelf state, and the same value is copied onto every
        // returned item below.
        Map<String, String> map = new HashMap<>();
        map.put("merchant_id", merchantID);
        map.put("page", page + "");
        map.put("is_sell", isSell);
        map.put("page_size", "15");
        // The consumer is declared with a raw response type here too, so response.object must be
        // cast to a list of DdmShopGoodsInfo by the caller.
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "merchantgoodslist", token, map, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<DdmShopGoodsInfo> list = new ArrayList<>();
                    JSONArray array = new JSONArray(response.result);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            DdmShopGoodsInfo info = new DdmShopGoodsInfo();
                            info.setGoodsId(decodeBase64(object.optString("goods_id")));
                            info.setGoodsThumbImg(decodeBase64(object.optString("goods_thumb_img")));
                            info.setGoodsName(decodeBase64(object.optString("goods_name")));
                            info.setGoodsStockNum(decodeBase64(object.optString("goods_stock_num")));
                            info.setShopPrice(decodeBase64(object.optString("shop_price")));
                            info.setExtraRate(decodeBase64(object.optString("extra_rate")));
                            info.setIsSchedule(decodeBase64(object.optString("is_schedule")));
                            info.setShipmentDate(decodeBase64(object.optString("shipment_date")));
                            // db_index is kept on each item because goodsInfo, ddmGoodsExtendInfo
                            // and updateGoodsShelfState all send it back together with the goods
                            // ID.
                            info.setDbIndex(decodeBase64(object.optString("db_index")));
                            // is_sell is not read from the reply. Each item takes the request's
                            // isSell argument, so items always report the filter they were fetched
                            // with.
                            info.setIsSell(isSell);
                            list.add(info);
                        }
                    }
                    response.object = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 改变商家上下架状态
     *
     * @param token         token
     * @param goodsId       goodId
     * @param dbIndex       db_index
     * @param isSell        上下架状态
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> updateGoodsShelfState(String token, String goodsId, String dbIndex, String isSell, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Expects the db_index that the list or detail call returned for this goods ID. The reply
        // is passed on unparsed.
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        map.put("is_sell", isSell);
        map.put("db_index", dbIndex);
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "editmerchantgoodsissell", token, map, consumer, errorConsumer);
    }

    /**
     * 楼层列表
     *
     * @param token         token
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> merchantBuldinglist(String token, BiConsumer<Call<String>, HHSoftBaseResponse<List<ClazzChildInfo>>> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // No form fields are sent; a new empty map is passed on each call. Building entries reuse
        // the generic ClazzChildInfo type, with building_id as the child ID and building_name as
        // the child name.
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "merchantbuldinglist", token, new HashMap<>(), (call, response) -> {
            if (100 == response.code) {
                try {
                    JSONArray array = new JSONArray(response.result);
                    List<ClazzChildInfo> list = new ArrayList<>();
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            ClazzChildInfo info = new ClazzChildInfo();
                            info.setChildClazzID(decodeBase64(object.optString("building_id")));
                            info.setChildClazzName(decodeBase64(object.optString("building_name")));
                            list.add(info);
                        }
                    }
                    response.object = list;
                } catch (JSONException e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            consumer.accept(call, response);
        }, errorConsumer);

    }

    /**
     * 层列表
     *
     * @param token         token
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> merchantLayerlist(String token, BiConsumer<Call<String>, HHSoftBaseResponse<List<ClazzChildInfo>>> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Same shape as the building list, but layer_id and layer_name fill the child ID and child
        // name.
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "merchantlayerlist", token, new HashMap<>(), (call, response) -> {
            if (100 == response.code) {
                try {
                    JSONArray array = new JSONArray(response.result);
                    List<ClazzChildInfo> list = new ArrayList<>();
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            ClazzChildInfo info = new ClazzChildInfo();
                            info.setChildClazzID(decodeBase64(object.optString("layer_id")));
                            info.setChildClazzName(decodeBase64(object.optString("layer_name")));
                            list.add(info);
                        }
                    }
                    response.object = list;
                } catch (JSONException e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 颜色列表
     *
     * @param token         token
     * @param keyWords      关键字
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> goodsColorInfo(String token, String keyWords, BiConsumer<Call<String>, HHSoftBaseResponse<List<DdmShopColorInfoModel>>> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // key_words narrows the color list. Each entry yields only an ID and a name, read under
        // color_id and color_name; the image URL used by goods colors elsewhere is not read here.
        Map<String, String> map = new HashMap<>();
        map.put("key_words", keyWords);
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "goodscolorlist", token, map, (call, response) -> {
            if (100 == response.code) {
                try {
                    JSONArray array = new JSONArray(response.result);
                    List<DdmShopColorInfoModel> list = new ArrayList<>();
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            DdmShopColorInfoModel model = new DdmShopColorInfoModel();
                            model.setColorId(decodeBase64(object.optString("color_id")));
                            model.setColorName(decodeBase64(object.optString("color_name")));
                            list.add(model);
                        }
                    }
                    response.object = list;
                } catch (JSONException e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 尺码
     *
     * @param token         token
     * @param goodsClassId  分类id
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> goodsSizeList(String token, String goodsClassId, BiConsumer<Call<String>, HHSoftBaseResponse<List<SizeInfo>>> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Reads size_id and size_name. These keys differ from the goods_size_id and
        // goods_size_name used in the extend and detail replies.
        Map<String, String> map = new HashMap<>();
        map.put("goods_class_id", goodsClassId);
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "goodssizelist", token, map, (call, response) -> {
            if (100 == response.code) {
                try {
                    JSONArray array = new JSONArray(response.result);
                    if (array.length() > 0) {
                        List<SizeInfo> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            SizeInfo info = new SizeInfo();
                            info.setSizeId(decodeBase64(object.optString("size_id")));
                            info.setSizeName(decodeBase64(object.optString("size_name")));
                            list.add(info);
                        }
                        response.object = list;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            consumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 商家商品信息
     *
     * @param token         token
     * @param goodsId       商品ID
     * @param dbIndex       分库ID
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> goodsInfo(String token, String goodsId, String dbIndex, BiConsumer<Call<String>, HHSoftBaseResponse<DdmShopGoodsInfo>> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // Loads one goods record for editing. db_index should be the value returned with this
        // goods ID by goodsList.
        Map<String, String> map = new HashMap<>();
        map.put("goods_id", goodsId);
        map.put("db_index", dbIndex);
        return BaseTokenDataManager.postRequestWithToken("https://api.mall-backend.example/", "merchantgoodsinfo", token, map, (call, response) -> {
            if (100 == response.code) {
                try {
                    JSONObject object = new JSONObject(response.result);
                    DdmShopGoodsInfo info = new DdmShopGoodsInfo();
                    info.setHuachatGoodsId(decodeBase64(object.optString("huachat_goods_id")));
                    info.setGoodsId(decodeBase64(object.optString("goods_id")));
                    info.setGoodsDesc(decodeBase64(object.optString("goods_desc")));
                    info.setGoodsName(decodeBase64(object.optString("goods_name")));
                    info.setShopPrice(decodeBase64(object.optString("shop_price")));
                    info.setExtraRate(decodeBase64(object.optString("extra_rate")));
                    info.setIsSchedule(decodeBase64(object.optString("is_schedule")));
                    info.setShipmentDate(decodeBase64(object.optString("shipment_date")));
                    info.setGoodsStockNum(decodeBase64(object.optString("goods_stock_num")));
                    info.setLeastBuyNum(decodeBase64(object.optString("least_buy_num")));
                    info.setIsSell(decodeBase64(object.optString("is_sell")));
                    info.setIsInterDirectMail(decodeBase64(object.optString("is_international_direct_mail")));
                    info.setIsFreeShipping(decodeBase64(object.optString("is_free_shipping")));
                    info.setGoodsWeight(decodeBase64(object.optString("goods_weight")));
                    // make_address_id is stored through setMarkAddressID; the key and the setter
                    // differ by one letter.
                    info.setMarkAddressID(decodeBase64(object.optString("make_address_id")));
                    // goods_size_detail decodes to JSON array text, not an object. The decoded
                    // text is kept with setGoodsSizeDetail before parsing, so the caller holds
                    // both the text and the parsed sizes.
                    String jsonArray = decodeBase64(object.optString("goods_size_detail"));
                    info.setGoodsSizeDetail(jsonArray);
                    List<SizeInfo> infos = new ArrayList<>();
                    if (!TextUtils.isEmpty(jsonArray)) {
                        JSONArray array = new JSONArray(jsonArray);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                SizeInfo info1 = new SizeInfo();
                                JSONObject object1 = array.optJSONObject(i);
                                // Entries inside the size detail are read raw, without
                                // decodeBase64. Each one holds a goods_size_attribute array of
                                // attribute ID and value pairs.
                                String sizeId = object1.optString("goods_size_id");
                                info1.setSizeId(sizeId);
                                List<AttributeInfo> attributeInfos = new ArrayList<>();
                                JSONArray array1 = object1.optJSONArray("goods_size_attribute");
                                if (array1.length() > 0) {
                                    for (int j = 0; j < array1.length(); j++) {
                                        AttributeInfo attributeInfo = new AttributeInfo();
                                        JSONObject object2 = array1.optJSONObject(j);
                                        attributeInfo.setAttributesID(object2.optString("attribute_id"));
                                        attributeInfo.setAttributesValue(object2.optString("attribute_value"));
                                        attributeInfos.add(attributeInfo);
                                    }
                                }
                                info1.setAttributeInfos(attributeInfos);
                                infos.add(info1);
                            }
                        }
                    }
                    info.setSizeAttrInfos(infos);
                    // The colors string is stored as decoded text and, when non-empty, parsed the
                    // same two-level way as in ddmGoodsExtendInfo: an object whose goods_colors
                    // key holds the array.
                    jsonArray = decodeBase64(object.optString("goods_colors"));
                    info.setGoodsColors(jsonArray);
                    if (!TextUtils.isEmpty(jsonArray)) {
                        JSONObject colorArray = new JSONObject(jsonArray);
                        List<DdmShopColorInfoModel> list = new ArrayList<>();
                        JSONArray array = colorArray.optJSONArray("goods_colors");
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                DdmShopColorInfoModel model = new DdmShopColorInfoModel();
                                JSONObject object1 = array.optJSONObject(i);
                                model.setColorId(object1.optString("goods_color_id"));
                                model.setColorName(object1.optString("goods_color_name"));
                                model.setImgUrl(object1.optString("img_url"));
                                list.add(model);
                            }
                        }
                        info.setColorList(list);
                    }
                    // Sizes go through the same store-then-parse steps under goods_sizes. This
                    // size list is separate from the attribute list built from goods_size_detail.
                    jsonArray = decodeBase64(object.optString("goods_sizes"));
                    info.setGoodsSizes(jsonArray);
                    if (!TextUtils.isEmpty(jsonArray)) {
                        JSONObject sizeArray = new JSONObject(jsonArray);
                        List<SizeInfo> infos1 = new ArrayList<>();
                        JSONArray array1 = sizeArray.optJSONArray("goods_sizes");
                        if (array1.length() > 0) {
                            for (int i = 0; i < array1.length(); i++) {
                                SizeInfo info2 = new SizeInfo();
                                JSONObject object1 = array1.optJSONObject(i);
                                info2.setSizeId(object1.optString("goods_size_id"));
                                info2.setSizeName(object1.optString("goods_size_name"));
                                infos1.add(info2);
                            }
                        }
                        info.setSizeList(infos1);
                    }
                    List<GalleryInfo> gallerys = new ArrayList<>();
                    // goods_gallery and the class list are plain top-level arrays, not Base64
                    // strings; only their inner fields are decoded.
                    JSONArray gallery = object.optJSONArray("goods_gallery");
                    if (gallery.length() > 0) {
                        for (int i = 0; i < gallery.length(); i++) {
                            GalleryInfo info2 = new GalleryInfo();
                            JSONObject object1 = gallery.optJSONObject(i);
                            info2.setThumbImg(decodeBase64(object1.optString("goods_thumb_img")));
                            info2.setBigImg(decodeBase64(object1.optString("goods_big_img")));
                            info2.setSourceImg(decodeBase64(object1.optString("goods_source_img")));
                            info2.setGalleryID(decodeBase64(object1.optString("goods_gallery_id")));
                            info2.setImgType(decodeBase64(object1.optString("img_type")));
                            gallerys.add(info2);
                        }
                    }
                    info.setGalleryList(gallerys);
                    List<DdmShopGoodsClassInfo> classInfos = new ArrayList<>();
                    // The key is read exactly as spelled, goods_calss_list, and each entry keeps
                    // its class, parent and layer IDs as decoded strings.
                    JSONArray classArray = object.optJSONArray("goods_calss_list");
                    if (classArray.length() > 0) {
                        for (int i = 0; i < classArray.length(); i++) {
                            DdmShopGoodsClassInfo info2 = new DdmShopGoodsClassInfo();
                            JSONObject object1 = classArray.optJSONObject(i);
                            info2.setGoodsClassId(decodeBase64(object1.optString("goods_class_id")));
                            info2.setGoodsClassName(decodeBase64(object1.optString("goods_class_name")));
                            info2.setGoodsClassParentId(decodeBase64(object1.optString("parent_class_id")));
                            info2.setLayerId(decodeBase64(object1.optString("layer_id")));
                            classInfos.add(info2);
                        }
                    }
                    info.setClassList(classInfos);
                    response.object = info;
                } catch (Exception e) {
                    // Any failure in this long parse, such as a missing gallery or class array,
                    // discards the whole info and sets code -1. The stack trace is also written to
                    // the log under the devlog tag.
                    e.printStackTrace();
                    response.code = -1;
                    Log.i("devlog", "error==" + Log.getStackTraceString(e));
                }
            }
            consumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 编辑活添加商品
     *
     * @param param         param
     * @param consumer      成功
     * @param errorConsumer 失败
     * @return call
     */
    public static Call<String> goodsEdit(DdmShopGoodsEditReq param, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        String url;
        // A mark of exactly 1 selects the edit endpoint, and any other value creates a new goods
        // record. Both paths use the tokenless wrapper with the same form map.
        if (1 == param.getMark()) {
            //编辑
            url = "mtsshop/modifymtsinnershopgoods";
        } else {
            url = "mtsshop/addmtsinnershopgoods";
        }
        return request(url, param.initParamMap(), consumer, errorConsumer);
    }

    /**
     * Requests a bearer access token from the same base address with an empty form. The result
     * comes back through the library callback rather than a BiConsumer pair.
     */
    public static Call<String> bearerAccessToken(HHSoftCallBack callBack) {
        return BaseTokenDataManager.getBearerAccessToken("https://api.mall-backend.example/", new HashMap<>(), callBack);
    }

    /**
     * Every Base64 decode in this class goes through this one helper. The raw inner color, size
     * and size-attribute entries are the only parsed fields that skip it.
     */
    private static String decodeBase64(String str) {
        return HHSoftEncodeUtils.decodeBase64(str);
    }

    /**
     * Tokenless path shared by the appointment, address, shop info and goods edit calls. It adds
     * nothing to the map and passes both consumers straight through.
     */
    private static Call<String> request(String urlMethod, Map<String, String> params, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        return BaseMallDataManager.requestResponse(urlMethod, params, consumer, errorConsumer);
    }

    /**
     * 上传文件请求
     */
    public static Call<String> requestWithFile(String urlMethod, Map<String, String> params, Map<String, String> files, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> errorConsume) {
        // Passes the form map and the string-keyed file map straight to the mall helper. The
        // errorConsume callback is forwarded unchanged, and no other method in this class calls
        // this one.
        return BaseMallDataManager.requestResponseWithFile(urlMethod, params, files, consumer, errorConsume);
    }

}
