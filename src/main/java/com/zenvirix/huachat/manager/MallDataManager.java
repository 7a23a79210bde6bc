/*
 * Builds and sends the app's mall, goods, translation, recommendation, payment and nearby-merchant
 * requests, and turns their replies into model objects. Most public methods fill a
 * String-to-String parameter map and pass it, with an endpoint path, to a request overload that
 * delegates to BaseMallDataManager. The goods publishing and virtual-item methods instead build a
 * JSON string by hand, encrypt it with AES and send that string. Methods that return structured
 * data wrap the caller's success consumer in a lambda. When the code is 100, the lambda parses
 * response.result with org.json, Base64-decodes each field through decodeBase64, stores the model
 * in response.object and only then forwards the response. Failure callbacks go to the second
 * consumer untouched, and no state is kept between calls.
 */
package com.zenvirix.huachat.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncryptUtils;
import com.zenvirix.huachat.manager.base.BaseMallDataManager;
import com.zenvirix.huachat.model.AdvertInfo;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.CountryInfo;
import com.zenvirix.huachat.model.CustomerInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.LangInfo;
import com.zenvirix.huachat.module.contact.model.FootprintListWithShopInfo;
import com.zenvirix.huachat.module.contact.model.UserCommShopInfo;
import com.zenvirix.huachat.module.mall.model.MallFeesGatherInfo;
import com.zenvirix.huachat.module.mall.model.MallFeesRecommendInfo;
import com.zenvirix.huachat.module.mall.model.MallFeesTranslateInfo;
import com.zenvirix.huachat.module.mall.model.MallGoodsGatherInfo;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.module.mall.model.MallGoodsVirtualInfo;
import com.zenvirix.huachat.module.mall.model.MallIndexInfo;
import com.zenvirix.huachat.module.mall.model.MallLangGoodsInfo;
import com.zenvirix.huachat.module.mall.model.MallRecommendGatherInfo;
import com.zenvirix.huachat.module.mall.model.MallRecommendInfo;
import com.zenvirix.huachat.module.mall.model.MallTranslateGatherInfo;
import com.zenvirix.huachat.module.mall.model.MallTranslateInfo;
import com.zenvirix.huachat.module.mall.param.GoodsListReq;
import com.zenvirix.huachat.module.mallshop.model.MallShopInfo;
import com.zenvirix.huachat.module.miniprogram.model.HrcShopSetInfo;
import com.zenvirix.huachat.module.near.model.NearBusinessMainInfo;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.MD5;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * A holder of static methods with no fields, so any method can be called at any time without setup
 * or ordering. Each method returns the retrofit Call produced by BaseMallDataManager, so the
 * caller keeps a handle on the request it started.
 */
public class MallDataManager {

    /**
     * 钱包
     * @param userId
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> getUserFees(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // Sends only user_id and passes the caller's consumer straight through. Nothing in this
        // method fills response.object, so the consumer has to read response.result itself.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        return request("usr/userbalance", params, consumer, consumer1);
    }

    /**
     * Fetches a user's shop settings and, on code 100, converts the result into an HrcShopSetInfo.
     * That object holds the shop name, return policy, purchase notes and a gallery built from the
     * ad_json array. Every text value is Base64-decoded before it is stored.
     */
    public static Call<String> getHrcShopInfo(String userId, BiConsumer<Call<String>, HHSoftBaseResponse<HrcShopSetInfo>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // This lambda runs in place of the caller's consumer. It fills response.object only when
        // the code is 100, and it always forwards the same response object afterwards, so codes
        // other than 100 reach the caller unchanged.
        return request("mallshop/mallshopinfo", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    HrcShopSetInfo info = new HrcShopSetInfo();
                    JSONObject object = new JSONObject(response.result);
                    info.setShopName(decodeBase64(object.optString("shop_name")));
                    info.setReturnPolicy(decodeBase64(object.optString("return_policy")));
                    info.setPurchaseNotes(decodeBase64(object.optString("purchase_notes")));
                    List<GalleryInfo> galleryList = new ArrayList<>();
                    JSONArray galleryArray = object.optJSONArray("ad_json");
                    // The array is read without a null check, so an absent ad_json key makes
                    // length() throw and control jumps to the catch below. An empty array skips
                    // the loop and gives an empty gallery list.
                    if (galleryArray.length() > 0) {
                        for (int i = 0; i < galleryArray.length(); i++) {
                            JSONObject g_obj = galleryArray.optJSONObject(i);
                            GalleryInfo galleryInfo = new GalleryInfo();
                            // The single advert_img value is decoded three times and stored as the
                            // thumb, big and source image. All three sizes of a GalleryInfo built
                            // here therefore point at the same picture.
                            galleryInfo.setThumbImg(decodeBase64(g_obj.optString("advert_img")));
                            galleryInfo.setBigImg(decodeBase64(g_obj.optString("advert_img")));
                            galleryInfo.setSourceImg(decodeBase64(g_obj.optString("advert_img")));
                            galleryList.add(galleryInfo);
                        }
                    }
                    info.setAdverGallery(galleryList);
                    response.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The call sits outside the if, so the caller's consumer runs exactly once for every
            // success callback, whatever the code was.
            consumer.accept(call, response);
        }, consumer1);
    }


    /**
     * 编辑华信商城店铺信息
     * @param userId
     * @param shopName
     * @param returnPolicy
     * @param purchaseNotes
     * @param fileJson
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> editHrcShopInfo(String userId, String shopName, String returnPolicy
            , String purchaseNotes, String fileJson, BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // All five values go into a plain map. This is not the encrypted JSON path used by
        // addGoods. The Java parameter is fileJson, but the key sent is files_json, and the value
        // is passed as given with no encoding in this method.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("shop_name", shopName);
        params.put("return_policy", returnPolicy);
        params.put("purchase_notes", purchaseNotes);
        params.put("files_json", fileJson);
        return request("mallshop/editmallshopinfo", params, consumer, consumer1);
    }

    /**
     * Sends the same four keys as submitGoodsCloneInfo. The two methods differ only in the
     * endpoint, goods/editgoodscloneinfo here and goods/addgoodscloneinfo there. A change to the
     * key set should therefore be made in both.
     */
    public static Call<String> editGoodsCloneInfo(String userId, String goodsId, String goodsDesc
            , String agentPrice, BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goods_id", goodsId);
        params.put("goods_desc", goodsDesc);
        params.put("agent_price", agentPrice);
        return request("goods/editgoodscloneinfo", params, consumer, consumer1);
    }

    /**
     * 提交商品克隆
     * @param userId
     * @param goodsId
     * @param goodsDesc
     * @param agentPrice
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> submitGoodsCloneInfo(String userId, String goodsId, String goodsDesc
            , String agentPrice, BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // The map is built the same way as in editGoodsCloneInfo. agentPrice travels as a string,
        // so any number formatting is the caller's job.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goods_id", goodsId);
        params.put("goods_desc", goodsDesc);
        params.put("agent_price", agentPrice);
        return request("goods/addgoodscloneinfo", params, consumer, consumer1);
    }

    /**
     * All four values are strings chosen by the caller. wordsCount in particular is not computed
     * here, so it must already be the count the server expects. The raw response is forwarded
     * without parsing.
     */
    public static Call<String> getTranslateOperation(String multiLang, String wordsCount, String langId
            , String goodsId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("multi_lang", multiLang);
        params.put("words_count", wordsCount);
        params.put("lang_id", langId);
        params.put("goods_id", goodsId);
        return request("goods/mallgoodstranslate", params, consumer, consumer1);
    }

    /**
     * 翻译接口
     *
     * @param goodsId
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> getTranslateInfo(String goodsId,
                                                BiConsumer<Call<String>, HHSoftBaseResponse<MallTranslateGatherInfo>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // Only goods_id is sent. The response is one JSON object with three parts: goods_info,
        // which becomes a MallGoodsInfo; translate_list, the per-word-count fee tiers; and
        // lang_list, the languages offered for translation. They are collected into a
        // MallTranslateGatherInfo.
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        return request("goods/malltranslate", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    MallTranslateGatherInfo gatherInfo = new MallTranslateGatherInfo();
                    JSONObject object = new JSONObject(response.result);
                    //已创建信息
                    JSONObject goodsObj = object.optJSONObject("goods_info");
                    MallGoodsInfo info = new MallGoodsInfo();
                    info.setGoodsId(decodeBase64(goodsObj.optString("goods_id")));//商品id
                    info.setGoodsName(decodeBase64(goodsObj.optString("goods_name")));//商品标题
                    info.setGoodsDesc(decodeBase64(goodsObj.optString("goods_desc")));//商品描述
                    info.setLangId(decodeBase64(goodsObj.optString("lang_id")));//语言id
                    info.setTranslateWordsCount(decodeBase64(goodsObj.optString("words_count")));//翻译字数
                    gatherInfo.setGoodsInfo(info);
                    //翻译价格
                    List<MallFeesTranslateInfo> feesTranslateInfos = new ArrayList<>();
                    JSONArray pirceArray = object.optJSONArray("translate_list");
                    // The tiers are kept in the order the server sends them and stored as decoded
                    // strings. No numeric parsing or sorting happens here, so any comparison of
                    // start_num or end_num against a word count has to parse these strings later.
                    if (pirceArray.length() > 0) {
                        for (int i = 0; i < pirceArray.length(); i++) {
                            MallFeesTranslateInfo feesTranslateInfo = new MallFeesTranslateInfo();
                            JSONObject jsonObject = pirceArray.optJSONObject(i);
                            feesTranslateInfo.setTranslateID(decodeBase64(jsonObject.optString("translate_id")));
                            feesTranslateInfo.setStartNum(decodeBase64(jsonObject.optString("start_num")));//起始字数
                            feesTranslateInfo.setEndNum(decodeBase64(jsonObject.optString("end_num")));//结束字数
                            feesTranslateInfo.setTranslateFees(decodeBase64(jsonObject.optString("translate_fees")));
                            //费用
                            feesTranslateInfos.add(feesTranslateInfo);
                        }
                    }
                    gatherInfo.setFeesTranslateInfos(feesTranslateInfos);
                    //未翻译语言列表
                    List<LangInfo> langInfos = new ArrayList<>();
                    JSONArray langArr = object.optJSONArray("lang_list");
                    if (langArr.length() > 0) {
                        for (int i = 0; i < langArr.length(); i++) {
                            LangInfo langInfo = new LangInfo();
                            JSONObject jsonObject = langArr.optJSONObject(i);
                            langInfo.setLangId(decodeBase64(jsonObject.optString("lang_id")));
                            langInfo.setLangName(decodeBase64(jsonObject.optString("lang_name")));
                            // Every language from lang_list is stored with selector set to true,
                            // so each LangInfo arrives already marked selected.
                            langInfo.setSelector(true);
                            langInfos.add(langInfo);
                        }
                    }
                    gatherInfo.setLangInfos(langInfos);
                    response.object = gatherInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike getHrcShopInfo, a parse failure here is reported as code -1. The
                    // consumer then sees a non-100 code and response.object may still be null.
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    //查看翻译列表
    public static Call<String> getGoodsTranslateList(String goodsId,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse<MallTranslateGatherInfo>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // Sends goods_id and parses a two-level structure. Each entry of lang_list carries a name,
        // description and word count, plus its own trans_list of per-language name and description
        // pairs.
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        return request("goods/mallgoodstranslatelist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    MallTranslateGatherInfo gatherInfo = new MallTranslateGatherInfo();
                    JSONObject object = new JSONObject(response.result);
                    gatherInfo.setIsNeedTrans(decodeBase64(object.optString("is_need_trans")));//是否需要翻译
                    List<MallTranslateInfo> infos = new ArrayList<>();
                    // The array is read without a null check. An absent lang_list throws into the
                    // catch and sets code -1, while an empty one gives an empty translation list.
                    JSONArray langArray = object.optJSONArray("lang_list");
                    if (langArray.length() > 0) {
                        for (int i = 0; i < langArray.length(); i++) {
                            MallTranslateInfo info = new MallTranslateInfo();
                            JSONObject langObj = langArray.optJSONObject(i);
                            info.setGoodsDesc(decodeBase64(langObj.optString("goods_desc")));//描述
                            info.setGoodsName(decodeBase64(langObj.optString("goods_name")));//名称
                            info.setWordsCount(decodeBase64(langObj.optString("words_count")));
                            //翻译的语言描述和名字
                            List<MallLangGoodsInfo> langGoodsInfos = new ArrayList<>();
                            // This inner array belongs to the current lang_list entry, which is
                            // why it is read from langObj and uses its own index j. Each
                            // MallTranslateInfo gets its own fresh list.
                            JSONArray jsonArray = langObj.optJSONArray("trans_list");
                            if (jsonArray.length() > 0) {
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    MallLangGoodsInfo langGoodsInfo = new MallLangGoodsInfo();
                                    JSONObject jsonObject = jsonArray.optJSONObject(j);
                                    // The server key lang is stored through setLandName. The
                                    // setter name differs from the key, so a search for one will
                                    // not find the other.
                                    langGoodsInfo.setLandName(decodeBase64(jsonObject.optString("lang")));//语言名称
                                    langGoodsInfo.setGoodsDesc(decodeBase64(jsonObject.optString("goods_desc")));//描述
                                    langGoodsInfo.setGoodsName(decodeBase64(jsonObject.optString("goods_name")));//标题
                                    langGoodsInfos.add(langGoodsInfo);
                                }
                            }
                            info.setLangGoodsInfos(langGoodsInfos);
                            infos.add(info);
                        }
                    }
                    gatherInfo.setTranslateInfos(infos);
                    response.object = gatherInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 商品推荐列表
     *
     * @param goodsId
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> getSetRecommendInfo(String goodsId, BiConsumer<Call<String>, HHSoftBaseResponse<MallFeesGatherInfo>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // Returns the recommendation settings for one goods item: the pin fee, the quota flag and
        // the rec_list tiers, each tier pairing a set_id with a number of recommendations and a
        // fee.
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        return request("goods/mallrecsetlist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    MallFeesGatherInfo gatherInfo = new MallFeesGatherInfo();
                    JSONObject object = new JSONObject(response.result);
                    gatherInfo.setTopRecommendFees(decodeBase64(object.optString("top_rec_fees")));//置顶费用
                    gatherInfo.setQuotaIsFull(decodeBase64(object.optString("quota_is_full")));//是否额度已经用完
                    List<MallFeesRecommendInfo> recommendInfos = new ArrayList<>();
                    // rec_list is parsed the same way here and in mallGoodsPublishRule, each tier
                    // becoming a MallFeesRecommendInfo. If the server shape changes, both loops
                    // must change together.
                    JSONArray jsonArray = object.optJSONArray("rec_list");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MallFeesRecommendInfo recommendInfo = new MallFeesRecommendInfo();
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            recommendInfo.setSetID(decodeBase64(jsonObject.optString("set_id")));//主键
                            recommendInfo.setRecommendTimes(decodeBase64(jsonObject.optString("recommend_times")));//推荐次数
                            recommendInfo.setRecommendFees(decodeBase64(jsonObject.optString("recommend_fees")));//推荐费用
                            recommendInfos.add(recommendInfo);
                        }
                    }
                    gatherInfo.setRecommendInfos(recommendInfos);
                    response.object = gatherInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * setId and goodsId go out unchanged; set_id is the key under which getSetRecommendInfo reads
     * each tier. The raw response goes to the consumer without parsing.
     */
    public static Call<String> getRecommendSetOperation(String setId, String isTopRec, String goodsId
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("set_id", setId);
        params.put("is_top_rec", isTopRec);//是否置顶0否1是
        params.put("goods_id", goodsId);
        return request("goods/mallgoodsrecset", params, consumer, consumer1);
    }

    /**
     * 商品推荐
     *
     * @param goodsId
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> mallGoodsRecommendInfo(String goodsId,
                                                      BiConsumer<Call<String>, HHSoftBaseResponse<MallRecommendGatherInfo>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // Parses the recommendations already placed on a goods item, together with two top-level
        // flags, into a MallRecommendGatherInfo.
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        return request("goods/mallgoodsreclist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    MallRecommendGatherInfo gatherInfo = new MallRecommendGatherInfo();
                    JSONObject object = new JSONObject(response.result);
                    gatherInfo.setIsShowMall(decodeBase64(object.optString("is_show_mall")));//是否显示华信商城 0否1是
                    gatherInfo.setSurplusTimes(decodeBase64(object.optString("surplus_times")));//剩余推荐次数

                    List<MallRecommendInfo> recommendInfos = new ArrayList<>();
                    // Each rec_list entry here carries a start time, a count, a state, an id and
                    // an is_top_rec flag. That is a different shape from the fee tiers under the
                    // same key in getSetRecommendInfo, so the two parsers are not interchangeable.
                    JSONArray jsonArray = object.optJSONArray("rec_list");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MallRecommendInfo recommendInfo = new MallRecommendInfo();
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            recommendInfo.setStartTime(decodeBase64(jsonObject.optString("start_time")));
                            recommendInfo.setRecommendTimes(decodeBase64(jsonObject.optString("recommend_times")));
                            recommendInfo.setRecommendState(decodeBase64(jsonObject.optString("recommend_state")));
                            recommendInfo.setRecommendID(decodeBase64(jsonObject.optString("recommend_id")));
                            recommendInfo.setIsTopRecommend(decodeBase64(jsonObject.optString("is_top_rec")));
                            recommendInfos.add(recommendInfo);
                        }
                    }
                    gatherInfo.setRecommendInfos(recommendInfos);
                    response.object = gatherInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse error the code becomes -1, and response.object is left as it was
                    // before the try.
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 获取翻译费用
     *
     * @param mainLangId 主要语言id
     * @param goodsName  商品标题
     * @param goodsDesc  商品描述
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> getTranslatePrice(String mainLangId, String goodsName, String goodsDesc, int translateNum
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // Only the main language id and the raw title and description are sent. The server is left
        // to compute the price from them and translateNum.
        Map<String, String> params = new HashMap<>();
        params.put("main_lang_id", mainLangId);
        params.put("goods_name", goodsName);
        params.put("goods_desc", goodsDesc);
        // Concatenating with an empty string turns the int into decimal text. For example, 3
        // becomes "3" and 0 becomes "0".
        params.put("translate_num", "" + translateNum);
        return request("goods/gettranslateprice", params, consumer, consumer1);
    }

    /**
     * 发布商品
     *
     * @param galleryJson
     * @param multiLang
     * @param isTopRec              是否置顶
     * @param setId                 //推荐设置id
     * @param publishUserId
     * @param goodsStock
     * @param goodsPriceRmb
     * @param goodsPrice
     * @param goodsClassId
     * @param countryId
     * @param langGoodsList
     * @param isVirtual
     * @param virtualList
     * @param isInternationalDirectMail
     * @param isFreeShipping
     * @param limitBuyNum
     * @param isClone
     * @param agentRebate
     * @param isThroughCustoms
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> addGoods(String galleryJson, String multiLang, String isTopRec, String setId
            , String publishUserId, String goodsStock, String goodsPriceRmb, String goodsPrice
            , String goodsClassId, String countryId, List<MallLangGoodsInfo> langGoodsList
            , String isVirtual, List<MallGoodsVirtualInfo> virtualList, String isInternationalDirectMail
            , String isFreeShipping, String limitBuyNum, String isClone, String agentRebate
            , String isThroughCustoms
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        //商品多语言列表
        StringBuilder builder = new StringBuilder().append("[");
        // Builds the goods_array JSON text by hand. For a list of two entries, the loop produces
        // "[{...},{...}," and the deleteCharAt call below removes that last comma.
        if (langGoodsList != null && langGoodsList.size() > 0) {
            for (MallLangGoodsInfo info : langGoodsList) {
                builder.append("{");
                // Each value is Base64-encoded before being placed between quotes. Base64 text
                // uses only letters, digits, '+', '/' and '=', so it never contains a quote or
                // backslash that would break this hand-built JSON. The key is spelled land_id and
                // must stay that way to match what the server reads.
                builder.append("\"land_id\":\"" + HHSoftEncodeUtils.encodeBase64(info.getLandID()) + "\",");
                builder.append("\"goods_name\":\"" + HHSoftEncodeUtils.encodeBase64(info.getGoodsName()) + "\",");
                builder.append("\"goods_desc\":\"" + HHSoftEncodeUtils.encodeBase64(info.getGoodsDesc()) + "\"");
                builder.append("}");
                builder.append(",");
            }
            // This is reached only when at least one entry was written. Removing the last
            // character is therefore always removing a comma, never the opening bracket.
            builder.deleteCharAt(builder.length() - 1);
        }
        // The bracket is closed whether or not the list had entries, so a null or empty list
        // yields "[]" rather than an unterminated array.
        builder.append("]");
        //虚拟物品列表
        StringBuilder virtualBuilder = new StringBuilder().append("[");
        // The virtual items are serialized with the same comma-then-trim scheme as the language
        // list. An empty or null list gives "[]".
        if (virtualList != null && virtualList.size() > 0) {
            for (MallGoodsVirtualInfo virtualInfo : virtualList) {
                virtualBuilder.append("{");
                virtualBuilder.append("\"virtual_key\":\"" + HHSoftEncodeUtils.encodeBase64(virtualInfo.getVirtualKey()) + "\",");
                virtualBuilder.append("\"virtual_sn\":\"" + HHSoftEncodeUtils.encodeBase64(virtualInfo.getVirtualSn()) + "\"");
                virtualBuilder.append("}");
                virtualBuilder.append(",");
            }
            //删除最后一个逗号
            virtualBuilder.deleteCharAt(virtualBuilder.length() - 1);
        }
        //添加]
        virtualBuilder.append("]");
        // The outer object is assembled field by field. Every field appended before goods_array
        // ends with a comma, which works only because goods_array is always appended last without
        // one. Inserting a new field means keeping that pattern.
        StringBuilder paramsBuilder = new StringBuilder();
        paramsBuilder.append("{");
        // The v field carries the Base64 of SystemUtils.appVersionName(), read at the moment the
        // request is built.
        paramsBuilder.append("\"v\":\"" + HHSoftEncodeUtils.encodeBase64(SystemUtils.appVersionName()) + "\",");
        paramsBuilder.append("\"gallery_json\":\"" + HHSoftEncodeUtils.encodeBase64(galleryJson) + "\",");//商品图片
        paramsBuilder.append("\"is_through_customs\":\"" + HHSoftEncodeUtils.encodeBase64(isThroughCustoms) + "\",");
        paramsBuilder.append("\"country_id\":\"" + HHSoftEncodeUtils.encodeBase64(countryId) + "\",");//商品所属地区id
        paramsBuilder.append("\"goods_class_id\":\"" + HHSoftEncodeUtils.encodeBase64(goodsClassId) + "\",");//商品分类id
        paramsBuilder.append("\"goods_price\":\"" + HHSoftEncodeUtils.encodeBase64(goodsPrice) + "\",");//商品本地货币价格
        paramsBuilder.append("\"goods_price_rmb\":\"" + HHSoftEncodeUtils.encodeBase64(goodsPriceRmb) + "\",");//商品价格人民币
        paramsBuilder.append("\"goods_stock\":\"" + HHSoftEncodeUtils.encodeBase64(goodsStock) + "\",");//商品库存
        paramsBuilder.append("\"multi_lang\":\"" + HHSoftEncodeUtils.encodeBase64(multiLang) + "\",");//是否多语言0否1是
        paramsBuilder.append("\"is_top_rec\":\"" + HHSoftEncodeUtils.encodeBase64(isTopRec) + "\",");//是否置顶
        paramsBuilder.append("\"set_id\":\"" + HHSoftEncodeUtils.encodeBase64(setId) + "\",");//推荐功能设置表主键id
        paramsBuilder.append("\"publish_user_id\":\"" + HHSoftEncodeUtils.encodeBase64(publishUserId) + "\",");//用户id
        paramsBuilder.append("\"is_virtual\":\"" + HHSoftEncodeUtils.encodeBase64(isVirtual) + "\",");//是否为虚拟商品0否1是
        paramsBuilder.append("\"is_international_direct_mail\":\"" + HHSoftEncodeUtils.encodeBase64(isInternationalDirectMail) + "\",");//	是否国际直邮0否1是
        paramsBuilder.append("\"is_free_shipping\":\"" + HHSoftEncodeUtils.encodeBase64(isFreeShipping) + "\",");//是否包邮0否1是
        paramsBuilder.append("\"limit_buy_num\":\"" + HHSoftEncodeUtils.encodeBase64(limitBuyNum) + "\",");//限购数量
        paramsBuilder.append("\"is_clone\":\"" + HHSoftEncodeUtils.encodeBase64(isClone) + "\",");//是否允许克隆0否1是
        paramsBuilder.append("\"agent_rebate\":\"" + HHSoftEncodeUtils.encodeBase64(agentRebate) + "\",");//代理返利
        // virtual_array is included only when isVirtual is exactly "1". For "0", null or any other
        // value the key is left out, even though virtualBuilder was still built. Its trailing
        // comma is needed because goods_array always follows.
        if ("1".equals(isVirtual)) {
            paramsBuilder.append("\"virtual_array\":" + virtualBuilder.toString() + ",");//虚拟物品套装集合
        }
        // goods_array is inserted unquoted and without Base64 because it is already JSON text.
        // Having no trailing comma is what lets the closing brace come next.
        paramsBuilder.append("\"goods_array\":" + builder.toString());//商品多语言信息
        paramsBuilder.append("}");
        // The whole JSON text is encrypted with HHSoftEncryptUtils.encryptAESWithKey using a fixed
        // key string. The resulting string is sent through the private String overload of request
        // instead of a parameter map.
        String params = HHSoftEncryptUtils.encryptAESWithKey(paramsBuilder.toString(), "AES_KEY_16_CHARS");
        return request("goods/addmallgoods", params, consumer, consumer1);
    }

    /**
     * 编辑商品
     */
    public static Call<String> editGoods(String galleryJson, String goodsId, String delImgIds
            , String goodsStock, String goodsPriceRmb
            , String goodsPrice, String goodsClassId, String countryId
            , List<MallLangGoodsInfo> langGoodsList, boolean isInternationalDirectMail
            , boolean isFreeShipping, String limitBuyNum, String isThroughCustoms,
                                       BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        //商品多语言列表
        StringBuilder builder = new StringBuilder().append("[");
        // Same language-list serialization as addGoods. Two entries produce "[{...},{...}]", and
        // an empty or null list produces "[]".
        if (langGoodsList != null && langGoodsList.size() > 0) {
            for (MallLangGoodsInfo info : langGoodsList) {
                builder.append("{");
                builder.append("\"land_id\":\"" + HHSoftEncodeUtils.encodeBase64(info.getLandID()) + "\",");
                builder.append("\"goods_name\":\"" + HHSoftEncodeUtils.encodeBase64(info.getGoodsName()) + "\",");
                builder.append("\"goods_desc\":\"" + HHSoftEncodeUtils.encodeBase64(info.getGoodsDesc()) + "\"");
                builder.append("}");
                builder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append("]");
        StringBuilder paramsBuilder = new StringBuilder();
        // The edit payload shares most keys with addGoods but also sends goods_id and del_img_ids.
        // It has no recommendation, multi-language, virtual, clone or agent fields, so editing
        // cannot change those.
        paramsBuilder.append("{");
        paramsBuilder.append("\"v\":\"" + HHSoftEncodeUtils.encodeBase64(SystemUtils.appVersionName()) + "\",");
        paramsBuilder.append("\"gallery_json\":\"" + HHSoftEncodeUtils.encodeBase64(galleryJson) + "\",");//商品图片
        paramsBuilder.append("\"is_through_customs\":\"" + HHSoftEncodeUtils.encodeBase64(isThroughCustoms) + "\",");
        paramsBuilder.append("\"country_id\":\"" + HHSoftEncodeUtils.encodeBase64(countryId) + "\",");//商品所属地区id
        paramsBuilder.append("\"goods_class_id\":\"" + HHSoftEncodeUtils.encodeBase64(goodsClassId) + "\",");//商品分类id
        paramsBuilder.append("\"goods_price\":\"" + HHSoftEncodeUtils.encodeBase64(goodsPrice) + "\",");//商品本地货币价格
        paramsBuilder.append("\"goods_price_rmb\":\"" + HHSoftEncodeUtils.encodeBase64(goodsPriceRmb) + "\",");//商品价格人民币
        paramsBuilder.append("\"goods_stock\":\"" + HHSoftEncodeUtils.encodeBase64(goodsStock) + "\",");//商品库存
        paramsBuilder.append("\"del_img_ids\":\"" + HHSoftEncodeUtils.encodeBase64(delImgIds) + "\",");//要删除的商品图片
        paramsBuilder.append("\"goods_id\":\"" + HHSoftEncodeUtils.encodeBase64(goodsId) + "\",");//商品id
        // The two shipping flags are booleans here, unlike the String values in addGoods, and are
        // mapped to "1" for true and "0" for false before encoding.
        paramsBuilder.append("\"is_international_direct_mail\":\"" + HHSoftEncodeUtils.encodeBase64(isInternationalDirectMail ? "1" : "0") + "\",");//是否国际直邮0否1是
        paramsBuilder.append("\"is_free_shipping\":\"" + HHSoftEncodeUtils.encodeBase64(isFreeShipping ? "1" : "0") + "\",");//是否包邮0否1是
        paramsBuilder.append("\"limit_buy_num\":\"" + HHSoftEncodeUtils.encodeBase64(limitBuyNum) + "\",");//限购数量
        // As in addGoods, goods_array goes last and unquoted so the preceding fields can all end
        // with commas.
        paramsBuilder.append("\"goods_array\":" + builder.toString());//商品多语言信息
        paramsBuilder.append("}");
        Log.i("MallDataManager", "editGoods==" + paramsBuilder.toString());
        // Encrypted with the same method and key string as addGoods, then sent as a string body to
        // goods/editmallgoods.
        String params = HHSoftEncryptUtils.encryptAESWithKey(paramsBuilder.toString(), "AES_KEY_16_CHARS");
        return request("goods/editmallgoods", params, consumer, consumer1);
    }

    /**
     * 商品发布规则
     *
     * @param userId
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> mallGoodsPublishRule(String userId, BiConsumer<Call<String>, HHSoftBaseResponse<MallFeesGatherInfo>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // Loads the data a user needs before publishing a goods item: the pin fee, the quota flag,
        // the recommendation tiers and the translation fee tiers, all in one MallFeesGatherInfo.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        return request("goods/mallinitdata", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    MallFeesGatherInfo gatherInfo = new MallFeesGatherInfo();
                    JSONObject object = new JSONObject(response.result);
                    gatherInfo.setTopRecommendFees(decodeBase64(object.optString("top_rec_fees"))); //置顶费用
                    gatherInfo.setQuotaIsFull(decodeBase64(object.optString("quota_is_full"))); //是否额度已经用完
                    List<MallFeesRecommendInfo> recommendInfos = new ArrayList<>();
                    JSONArray jsonArray = object.optJSONArray("rec_list");
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            MallFeesRecommendInfo recommendInfo = new MallFeesRecommendInfo();
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            recommendInfo.setSetID(decodeBase64(jsonObject.optString("set_id"))); //主键
                            recommendInfo.setRecommendFees(decodeBase64(jsonObject.optString("recommend_fees")));
                            recommendInfo.setRecommendTimes(decodeBase64(jsonObject.optString("recommend_times")));
                            recommendInfos.add(recommendInfo);
                        }
                    }
                    gatherInfo.setRecommendInfos(recommendInfos);
                    List<MallFeesTranslateInfo> tInfos = new ArrayList<>();
                    // Translation tiers are stored through setTranslateInfos on
                    // MallFeesGatherInfo. getTranslateInfo stores the same tier shape through
                    // setFeesTranslateInfos on a different class.
                    JSONArray jsonArray1 = object.optJSONArray("translate_list");
                    if (jsonArray1.length() > 0) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            MallFeesTranslateInfo tInfo = new MallFeesTranslateInfo();
                            JSONObject jsonObject = jsonArray1.optJSONObject(i);
                            tInfo.setTranslateID(decodeBase64(jsonObject.optString("translate_id"))); //翻译费用表主键id
                            tInfo.setStartNum(decodeBase64(jsonObject.optString("start_num"))); //起始字数
                            tInfo.setEndNum(decodeBase64(jsonObject.optString("end_num"))); //结束字数
                            tInfo.setTranslateFees(decodeBase64(jsonObject.optString("translate_fees"))); //翻译费用
                            tInfos.add(tInfo);
                        }
                    }
                    gatherInfo.setTranslateInfos(tInfos);
                    response.object = gatherInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any missing array or parse error becomes code -1, so the consumer sees a
                    // failure instead of a partly filled fee set.
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 商品分类列表
     *
     * @param parentClassId 父级分类id
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> mallGoodsClassList(String parentClassId, BiConsumer<Call<String>, HHSoftBaseResponse<List<ClazzInfo>>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // Sends the parent category id and expects the result to be a top-level JSON array of
        // categories rather than an object.
        Map<String, String> params = new HashMap<>();
        params.put("parent_class_id", parentClassId);
        return request("goods/goodsclasslist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<ClazzInfo> infos = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ClazzInfo info = new ClazzInfo();
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            info.setClazzID(decodeBase64(jsonObject.optString("goods_class_id")));
                            info.setClazzName(decodeBase64(jsonObject.optString("goods_class_name")));
                            // child_count is decoded and passed to TurnsUtils.getInt with 0 as the
                            // default argument. Here the count comes from the server, unlike the
                            // list methods further down, which count parsed children themselves.
                            info.setChildCount(TurnsUtils.getInt(decodeBase64(jsonObject.optString("child_count")), 0));
                            infos.add(info);
                        }
                    }
                    response.object = infos;
                } catch (Exception e) {
                    // Here too the catch leaves code at 100, so a failed parse reaches the
                    // consumer with object unset rather than as an error.
                    e.printStackTrace();
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<ClazzInfo>();
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    public static Call<String> mallGoodsPublishCountry(BiConsumer<Call<String>, HHSoftBaseResponse<List<CountryInfo>>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // No parameters are needed, so an empty map is sent. The server's region_* keys are stored
        // as CountryInfo country fields, together with the currency unit and percent strings.
        return request("goods/mallregionlist", new HashMap<String, String>(), (call, response) -> {
            if (100 == response.code) {
                try {
                    List<CountryInfo> infos = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CountryInfo info = new CountryInfo();
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            info.setCountryID(decodeBase64(jsonObject.optString("region_id")));
                            info.setCountryName(decodeBase64(jsonObject.optString("region_name")));
                            info.setCurrencyUnit(decodeBase64(jsonObject.optString("currency_unit")));
                            // currency_percent is kept as a decoded string. Nothing here parses or
                            // applies it.
                            info.setCurrencyPercent(decodeBase64(jsonObject.optString("currency_percent")));
                            infos.add(info);
                        }
                    }
                    response.object = infos;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<CountryInfo>();
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 获取语言列表
     *
     * @param consumer1
     * @return
     */
    public static Call<String> goodsLangList(BiConsumer<Call<String>, HHSoftBaseResponse<List<LangInfo>>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // Sends no parameters and parses a top-level array of languages.
        return request("goods/getlanglist", new HashMap<String, String>(), (call, response) -> {
            if (100 == response.code) {
                try {
                    List<LangInfo> infos = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            LangInfo info = new LangInfo();
                            JSONObject object = jsonArray.optJSONObject(i);
                            info.setLangId(decodeBase64(object.optString("lang_id")));
                            info.setLangName(decodeBase64(object.optString("lang_name")));
                            // reg_ex is stored per language as decoded text. Nothing in this
                            // method compiles or applies it.
                            info.setReg_ex(decodeBase64(object.optString("reg_ex")));
                            infos.add(info);
                        }
                    }
                    response.object = infos;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // As with the other list endpoints, code 101 yields an empty list and a parse
                // error yields code -1.
                response.object = new ArrayList<LangInfo>();
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 添加虚拟商品
     *
     * @param goodsId
     * @param virtualList
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> addVirtualGoods(String goodsId, List<MallGoodsVirtualInfo> virtualList
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        //虚拟物品列表
        StringBuilder virtualBuilder = new StringBuilder().append("[");
        // Uses the same comma-then-trim serialization as addGoods. A null or empty list is sent as
        // "[]".
        if (virtualList != null && virtualList.size() > 0) {
            for (MallGoodsVirtualInfo virtualInfo : virtualList) {
                virtualBuilder.append("{");
                virtualBuilder.append("\"virtual_key\":\"" + HHSoftEncodeUtils.encodeBase64(virtualInfo.getVirtualKey()) + "\",");
                virtualBuilder.append("\"virtual_sn\":\"" + HHSoftEncodeUtils.encodeBase64(virtualInfo.getVirtualSn()) + "\"");
                virtualBuilder.append("}");
                virtualBuilder.append(",");
            }
            //删除最后一个逗号
            virtualBuilder.deleteCharAt(virtualBuilder.length() - 1);
        }
        //添加]
        virtualBuilder.append("]");
        // The JSON object is assembled from three fragments. The first two each end with a comma,
        // and virtual_array comes last without one, so the concatenation inside the braces below
        // forms valid JSON.
        String v = "\"v\":\"" + HHSoftEncodeUtils.encodeBase64(SystemUtils.appVersionName()) + "\",";
        String goods_id = "\"goods_id\":\"" + HHSoftEncodeUtils.encodeBase64(goodsId) + "\",";
        String virtual_array = "\"virtual_array\":" + virtualBuilder.toString();//虚拟商品列表
        // Encrypted with the same AES method and key string as addGoods, then sent as a string
        // body rather than a map.
        String params = HHSoftEncryptUtils.encryptAESWithKey("{" + v + goods_id + virtual_array + "}", "AES_KEY_16_CHARS");
        return request("goods/addgoodsextendvirtual", params, consumer, consumer1);
    }

    /**
     * 删除虚拟商品
     *
     * @param virtualId
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> deleteVirtualGoods(String virtualId
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // Sends only the virtual item id. The raw response goes to the consumer without parsing.
        Map<String, String> params = new HashMap<>();
        params.put("virtual_id", virtualId);
        return request("goods/delgoodsextendvirtual", params, consumer, consumer1);
    }

    /**
     * 虚拟商品列表
     *
     * @param goodsId
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> mallVirtualGoodsList(String goodsId, BiConsumer<Call<String>, HHSoftBaseResponse<List<MallGoodsVirtualInfo>>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // Parsing is delegated to parseVirtualGoodsList. A failure there is caught and printed but
        // leaves code at 100, while code 101 yields an empty list.
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        return request("goods/goodsextendvirtuallist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    response.object = parseVirtualGoodsList(new JSONArray(response.result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<MallGoodsVirtualInfo>();
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * Parses virtual items: a goods' own list, and each bought goods' list in an order's info.
     */
    static List<MallGoodsVirtualInfo> parseVirtualGoodsList(JSONArray jsonArray) {
        // The loop bound handles an empty array, giving an empty list without a separate length
        // check. This method has no try block, so a JSONException or a null entry propagates to
        // the caller, which in mallVirtualGoodsList catches it.
        List<MallGoodsVirtualInfo> infos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            MallGoodsVirtualInfo virtualInfo = new MallGoodsVirtualInfo();
            virtualInfo.setVirtualID(decodeBase64(jsonObject.optString("virtual_id")));
            virtualInfo.setVirtualSn(decodeBase64(jsonObject.optString("virtual_sn")));
            virtualInfo.setVirtualKey(decodeBase64(jsonObject.optString("virtual_key")));
            virtualInfo.setIsSold(decodeBase64(jsonObject.optString("is_sold")));
            infos.add(virtualInfo);
        }
        return infos;
    }

    /**
     * 商品上下架
     *
     * @param userId
     * @param goodsId
     * @param operMark 操作标识
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> goodsUpOrDown(String userId, String goodsId, String operMark
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // operMark is passed through as given. The caller decides its value, and this method
        // neither checks nor maps it.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goods_id", goodsId);
        params.put("oper_mark", operMark);
        return request("goods/editmallgoodsshelves", params, consumer, consumer1);
    }

    /**
     * 商品列表
     *
     * @param goodsClassId
     * @param page
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> mallUserGoodsList(String userId, String goodsClassId, String goodsState
            , String sourceType, String keyWord, int page
            , BiConsumer<Call<String>, HHSoftBaseResponse<MallGoodsGatherInfo>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // Page size is fixed at 15 items, and the page number is sent as decimal text, so page 2
        // becomes "2". The other filters are forwarded unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goods_class_id", goodsClassId);
        params.put("goods_state", goodsState);
        params.put("source_type", sourceType);
        params.put("key_word", keyWord);
        params.put("page", page + "");
        params.put("page_size", 15 + "");
        return request("goods/mygoodslist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    MallGoodsGatherInfo goodsGatherInfo = new MallGoodsGatherInfo();
                    JSONObject object = new JSONObject(response.result);
                    //分类
                    List<ClazzInfo> goodsClazzInfos = new ArrayList<>();
                    JSONArray goodsClassArray = object.optJSONArray("goods_class_list");
                    // Builds a three-level category tree. Top-level entries become ClazzInfo, and
                    // their child_list entries become ClazzChildInfo. Each of those has its own
                    // child_list, whose entries also become ClazzChildInfo.
                    if (goodsClassArray.length() > 0) {
                        for (int i = 0; i < goodsClassArray.length(); i++) {
                            ClazzInfo clazzInfo = new ClazzInfo();
                            JSONObject goodsClassObj = goodsClassArray.optJSONObject(i);
                            clazzInfo.setClazzID(decodeBase64(goodsClassObj.optString("goods_class_id")));//商品分类id
                            clazzInfo.setClazzName(decodeBase64(goodsClassObj.optString("goods_class_name")));//名称
                            //二级分类
                            List<ClazzChildInfo> childInfos = new ArrayList<>();
                            JSONArray childListArr = goodsClassObj.optJSONArray("child_list");
                            if (childListArr.length() > 0) {
                                for (int i1 = 0; i1 < childListArr.length(); i1++) {
                                    ClazzChildInfo clazzChildInfo = new ClazzChildInfo();
                                    JSONObject childObj = childListArr.optJSONObject(i1);
                                    clazzChildInfo.setChildClazzID(decodeBase64(childObj.optString("goods_class_id")));
                                    clazzChildInfo.setChildClazzName(decodeBase64(childObj.optString("goods_class_name")));
                                    //三级分类
                                    List<ClazzChildInfo> clazzChildInfos = new ArrayList<>();
                                    JSONArray childListArray = childObj.optJSONArray("child_list");
                                    if (childListArray.length() > 0) {
                                        for (int i2 = 0; i2 < childListArray.length(); i2++) {
                                            ClazzChildInfo info = new ClazzChildInfo();
                                            JSONObject thridObsJSONObject = childListArray.optJSONObject(i2);
                                            info.setChildClazzID(decodeBase64(thridObsJSONObject.optString("goods_class_id")));
                                            info.setChildClazzName(decodeBase64(thridObsJSONObject.optString("goods_class_name")));
                                            // Third-level nodes get an empty child list rather
                                            // than null. Every ClazzChildInfo in the tree
                                            // therefore has a non-null list, and code walking the
                                            // tree does not need a null check at that depth.
                                            info.setClazzChildInfos(new ArrayList<ClazzChildInfo>());
                                            clazzChildInfos.add(info);
                                        }
                                    }
                                    clazzChildInfo.setClazzChildInfos(clazzChildInfos);
                                    childInfos.add(clazzChildInfo);
                                }
                            }
                            clazzInfo.setClazzChildInfos(childInfos);
                            // childCount is taken from the number of parsed second-level entries,
                            // not from a server field. A category with three child_list entries
                            // gets 3, and one with an empty array gets 0.
                            clazzInfo.setChildCount(childInfos.size());
                            goodsClazzInfos.add(clazzInfo);
                        }
                    }
                    goodsGatherInfo.setClazzList(goodsClazzInfos);
                    List<MallGoodsInfo> goodsInfos = new ArrayList<>();
                    //商品列表
                    JSONArray goodsArray = object.optJSONArray("goods_list");
                    if (goodsArray.length() > 0) {
                        for (int i = 0; i < goodsArray.length(); i++) {
                            MallGoodsInfo goodsInfo = new MallGoodsInfo();
                            JSONObject goodsObj = goodsArray.optJSONObject(i);
                            goodsInfo.setGoodsId(decodeBase64(goodsObj.optString("goods_id")));//商品id
                            goodsInfo.setGoodsName(decodeBase64(goodsObj.optString("goods_name")));//商品标题
                            goodsInfo.setGoodsImg(decodeBase64(goodsObj.optString("goods_img")));//商品图片
                            goodsInfo.setGoodsPriceLocalMoney(decodeBase64(goodsObj.optString("goods_price_local_money")));
                            goodsInfo.setGoodsPriceHxcoin(decodeBase64(goodsObj.optString("goods_price_hxcoin")));
                            goodsInfo.setPraiseNum(decodeBase64(goodsObj.optString("praise_num")));
                            goodsInfo.setAvgScore(decodeBase64(goodsObj.optString("avg_score")));
                            goodsInfo.setTotalBuyNum(decodeBase64(goodsObj.optString("total_buy_num")));//销量总数
                            goodsInfo.setHasMultiLang(decodeBase64(goodsObj.optString("has_multi_lang")));//是否已翻译
                            goodsInfo.setLocalCurrencyUnit(decodeBase64(goodsObj.optString("local_currency_unit")));//货币单位
                            goodsInfo.setIsHuaxieCert(decodeBase64(goodsObj.optString("is_huaxie_cert")));//是否华信认证
                            // Besides the common listing fields, this parser also keeps
                            // is_shelves, is_virtual, source_type and agent_price. mallGoodsList
                            // fills agent_user_id instead, so the two lists carry different
                            // extras.
                            goodsInfo.setIsShelves(decodeBase64(goodsObj.optString("is_shelves")));//是否上架
                            goodsInfo.setIsVirtual(decodeBase64(goodsObj.optString("is_virtual")));
                            goodsInfo.setSourceType(decodeBase64(goodsObj.optString("source_type")));
                            goodsInfo.setAgentPrice(decodeBase64(goodsObj.optString("agent_price")));
                            goodsInfos.add(goodsInfo);
                        }
                    }
                    goodsGatherInfo.setGoodsList(goodsInfos);
                    response.object = goodsGatherInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 商品购买
     *
     * @param addressId
     * @param buyNum
     * @param memo
     * @param agentUserId
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> addOrderWithPay(String userId, String goodsId, String addressId, String buyNum, String memo
            , String agentUserId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // All six values are forwarded unchanged as form parameters. No amount, price or total is
        // computed on the client side.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goods_id", goodsId);
        params.put("address_id", addressId);//收货地址id
        params.put("buy_num", buyNum);//购买数量
        params.put("memo", memo);//购买备注
        params.put("agent_user_id", agentUserId);//代理id
        return request("goods/addsingleorderwithpay", params, consumer, consumer1);
    }

    /**
     * 商品详情页评论列表
     *
     * @param page
     * @param goodsId
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> goodsCommentList(int page, String goodsId
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // Page size is fixed at 15. The consumer is declared with a raw HHSoftBaseResponse, but on
        // success response.object holds a List<CommentInfo>.
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("page", page + "");
        params.put("page_size", 15 + "");
        return request("goods/getgoodscommentlist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<CommentInfo> infos = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response.result);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            CommentInfo info = new CommentInfo();
                            info.setCommentId(decodeBase64(jsonObject.optString("comment_id")));//	评论id
                            info.setCommentContent(decodeBase64(jsonObject.optString("content")));//	内容
                            info.setUserID(decodeBase64(jsonObject.optString("user_id")));//用户id
                            info.setLoginName(decodeBase64(jsonObject.optString("login_name")));//登录名
                            info.setNickName(decodeBase64(jsonObject.optString("nick_name")));//昵称
                            info.setSex(decodeBase64(jsonObject.optString("sex")));//性别
                            info.setAddTime(decodeBase64(jsonObject.optString("add_time")));//添加时间
                            info.setScore(decodeBase64(jsonObject.optString("score")));//分数
                            List<GalleryInfo> galleryInfos = new ArrayList<>();
                            // Each comment's commentgallery array is read without a null check. An
                            // absent key makes the whole parse fail with code -1, while an empty
                            // array gives an empty image list.
                            JSONArray jsonArray1 = jsonObject.optJSONArray("commentgallery");
                            if (jsonArray1.length() > 0) {
                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject gallObj = jsonArray1.optJSONObject(j);
                                    GalleryInfo galleryInfo = new GalleryInfo();
                                    galleryInfo.setThumbImg(decodeBase64(gallObj.optString("thumb_img")));
                                    galleryInfo.setBigImg(decodeBase64(gallObj.optString("big_img")));
                                    galleryInfo.setSourceImg(decodeBase64(gallObj.optString("source_img")));
                                    galleryInfo.setGalleryID(decodeBase64(gallObj.optString("gallery_id")));
                                    galleryInfos.add(galleryInfo);
                                }
                            }
                            info.setGalleryInfos(galleryInfos);
                            infos.add(info);
                        }
                    }
                    response.object = infos;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else {
                // This else covers every code other than 100, not just 101. Any failure code still
                // arrives with an empty CommentInfo list in object, so the consumer must check
                // code to tell an error from an empty page.
                response.object = new ArrayList<CommentInfo>();
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    public static Call<String> trunsLang(String goodsId, String langId
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // Sends the goods id and a language id and forwards the raw response without parsing.
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("lang_id", langId);
        return request("goods/mallgoodstranslatedetail", params, consumer, consumer1);
    }

    public static Call<String> goodsPraise(String userId, String goodsId, String operationType
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // operationType is sent as given. This method does not decide between adding and removing
        // a like.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goods_id", goodsId);
        params.put("operation_type", operationType);
        return request("goods/goodspraiseon", params, consumer, consumer1);
    }

    /**
     * 商品详情
     *
     * @param goodsId
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> mallGoodsDetail(String goodsId, String userId, String agentUserId
            , BiConsumer<Call<String>, HHSoftBaseResponse<MallGoodsInfo>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // lang_id is always sent as "0", whatever language the caller uses. The other ids are
        // forwarded unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("user_id", userId);
        params.put("lang_id", "0");
        params.put("agent_user_id", agentUserId);
        // Parses a full goods detail object into one MallGoodsInfo, including three nested lists:
        // languages, the image gallery and the embedded comments.
        return request("goods/mallgoodsdetail", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    MallGoodsInfo info = new MallGoodsInfo();
                    JSONObject object = new JSONObject(response.result);
                    info.setGoodsId(decodeBase64(object.optString("goods_id")));
                    info.setGoodsName(decodeBase64(object.optString("goods_name")));
                    info.setGoodsDesc(decodeBase64(object.optString("goods_desc")));
                    info.setGoodsClassId(decodeBase64(object.optString("goods_class_id")));
                    info.setGoodsClassName(decodeBase64(object.optString("goods_class_name")));
                    info.setIsPraise(decodeBase64(object.optString("is_praise")));
                    info.setPraiseNum(decodeBase64(object.optString("praise_num")));
                    info.setLastEditTime(decodeBase64(object.optString("last_edit_time")));
                    info.setNickName(decodeBase64(object.optString("nick_name")));
                    info.setLoginName(decodeBase64(object.optString("login_name")));
                    // The server key here is publish_userid with no underscore before id, unlike
                    // publish_user_id sent by addGoods. Keys must match the server exactly.
                    info.setPublishUserId(decodeBase64(object.optString("publish_userid")));
                    info.setCountryName(decodeBase64(object.optString("country_name")));
                    info.setLocalCurrencyUnit(decodeBase64(object.optString("local_currency_unit")));
                    info.setGoodsPriceHxcoin(decodeBase64(object.optString("goods_price_hxcoin")));
                    info.setGoodsPriceLocalMoney(decodeBase64(object.optString("goods_price_local_money")));
                    info.setIsHuaxieCert(decodeBase64(object.optString("is_huaxie_cert")));
                    info.setGoodsStock(decodeBase64(object.optString("goods_stock")));
                    info.setIsShelves(decodeBase64(object.optString("is_shelves")));
                    info.setSex(decodeBase64(object.optString("sex")));
                    info.setCountryId(decodeBase64(object.optString("country_id")));
                    info.setLangId(decodeBase64(object.optString("lang_id")));
                    info.setLangName(decodeBase64(object.optString("lang_name")));
                    info.setCurrencyPercent(decodeBase64(object.optString("currency_percent")));
                    info.setIsCollect(decodeBase64(object.optString("is_collect")));
                    info.setIsVirtual(decodeBase64(object.optString("is_virtual")));
                    info.setIsFreeShipping(decodeBase64(object.optString("is_free_shipping")));
                    info.setIsInterDirectMail(decodeBase64(object.optString("is_international_direct_mail")));
                    info.setTotalBuyNum(decodeBase64(object.optString("total_buy_num")));
                    info.setAvgScore(decodeBase64(object.optString("avg_score")));
                    info.setLimitBuyNum(decodeBase64(object.optString("limit_buy_num")));
                    info.setIsClone(decodeBase64(object.optString("is_clone")));
                    info.setGoodsSn(decodeBase64(object.optString("goods_sn")));
                    info.setReturnsNotes(decodeBase64(object.optString("return_policy")));
                    info.setPurchaseNotes(decodeBase64(object.optString("purchase_notes")));
                    info.setAgentPrice(decodeBase64(object.optString("agent_price")));
                    info.setAgentRebate(decodeBase64(object.optString("agent_rebate")));
                    info.setIsThroughCustoms(decodeBase64(object.optString("is_through_customs")));
                    List<LangInfo> langInfos = new ArrayList<>();
                    // The key is langlist without an underscore, unlike lang_list in the other
                    // parsers. An absent array throws into the catch and sets code -1.
                    JSONArray langJsonArray = object.optJSONArray("langlist");
                    if (langJsonArray.length() > 0) {
                        for (int i = 0; i < langJsonArray.length(); i++) {
                            JSONObject langObject = langJsonArray.optJSONObject(i);
                            LangInfo langInfo = new LangInfo();
                            langInfo.setLangId(decodeBase64(langObject.optString("lang_id")));
                            langInfo.setLangName(decodeBase64(langObject.optString("lang_name")));
                            langInfos.add(langInfo);
                        }
                    }
                    info.setLangInfos(langInfos);
                    List<GalleryInfo> galleryInfos = new ArrayList<>();
                    //商品轮播图
                    JSONArray galleryArray = object.optJSONArray("goods_gallery");
                    if (galleryArray.length() > 0) {
                        for (int i = 0; i < galleryArray.length(); i++) {
                            JSONObject gObj = galleryArray.optJSONObject(i);
                            GalleryInfo galleryInfo = new GalleryInfo();
                            galleryInfo.setThumbImg(decodeBase64(gObj.optString("goods_thumb_img")));
                            galleryInfo.setBigImg(decodeBase64(gObj.optString("goods_big_img")));
                            galleryInfo.setSourceImg(decodeBase64(gObj.optString("goods_source_img")));
                            galleryInfo.setGalleryID(decodeBase64(gObj.optString("gallery_id")));
                            galleryInfo.setImgType(decodeBase64(gObj.optString("img_type")));
                            galleryInfos.add(galleryInfo);
                        }
                    }
                    info.setGalleryInfos(galleryInfos);

                    //商品评论
                    List<CommentInfo> commentInfos = new ArrayList<>();
                    // The embedded comments are parsed exactly as in goodsCommentList, including
                    // each comment's commentgallery. A change to the comment shape needs to be
                    // made in both places.
                    JSONArray commentArray = object.optJSONArray("commentlist");
                    if (commentArray.length() > 0) {
                        for (int i = 0; i < commentArray.length(); i++) {
                            JSONObject commentObj = commentArray.optJSONObject(i);
                            CommentInfo commentInfo = new CommentInfo();

                            commentInfo.setCommentId(decodeBase64(commentObj.optString("comment_id")));//	评论id
                            commentInfo.setCommentContent(decodeBase64(commentObj.optString("content")));//	内容
                            commentInfo.setUserID(decodeBase64(commentObj.optString("user_id")));//用户id
                            commentInfo.setLoginName(decodeBase64(commentObj.optString("login_name")));//登录名
                            commentInfo.setNickName(decodeBase64(commentObj.optString("nick_name")));//昵称
                            commentInfo.setSex(decodeBase64(commentObj.optString("sex")));//性别
                            commentInfo.setAddTime(decodeBase64(commentObj.optString("add_time")));//添加时间
                            commentInfo.setScore(decodeBase64(commentObj.optString("score")));//分数
                            List<GalleryInfo> galleryInfoList = new ArrayList<>();
                            //评论图片
                            JSONArray gArray = commentObj.optJSONArray("commentgallery");
                            if (gArray.length() > 0) {
                                for (int j = 0; j < gArray.length(); j++) {
                                    GalleryInfo gInfo = new GalleryInfo();
                                    JSONObject gObj = gArray.optJSONObject(j);
                                    gInfo.setThumbImg(decodeBase64(gObj.optString("thumb_img")));
                                    gInfo.setBigImg(decodeBase64(gObj.optString("big_img")));
                                    gInfo.setSourceImg(decodeBase64(gObj.optString("source_img")));
                                    gInfo.setGalleryID(decodeBase64(gObj.optString("gallery_id")));
                                    galleryInfoList.add(gInfo);
                                }
                            }
                            commentInfo.setGalleryInfos(galleryInfoList);
                            commentInfos.add(commentInfo);
                        }
                    }
                    info.setCommentInfos(commentInfos);

                    response.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in the many nested reads above turns the whole detail into code
                    // -1. No partly built MallGoodsInfo is handed over, because response.object is
                    // set only as the last step of the try.
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    public static Call<String> delGoods(String goodsId, BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        return request("goods/deletegoodsinfo", params, consumer, consumer1);
    }

    /**
     * 商品列表
     *
     * @param req
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> mallGoodsList(GoodsListReq req, BiConsumer<Call<String>, HHSoftBaseResponse<MallGoodsGatherInfo>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // The parameter map comes entirely from req.initParamMap(). The response is parsed into
        // country, language, category and goods lists inside one MallGoodsGatherInfo.
        return request("goods/mallgoodslist", req.initParamMap(), (call, response) -> {
            if (100 == response.code) {
                try {
                    MallGoodsGatherInfo goodsGatherInfo = new MallGoodsGatherInfo();
                    JSONObject object = new JSONObject(response.result);
                    List<CountryInfo> countryInfos = new ArrayList<>();
                    //国家
                    JSONArray countryArray = object.optJSONArray("country_list");
                    if (countryArray.length() > 0) {
                        for (int i = 0; i < countryArray.length(); i++) {
                            CountryInfo countryInfo = new CountryInfo();
                            JSONObject jsonObject = countryArray.optJSONObject(i);
                            // Countries here use country_id and country_name, while
                            // mallGoodsPublishCountry reads region_id and region_name into the
                            // same CountryInfo setters.
                            countryInfo.setCountryID(decodeBase64(jsonObject.optString("country_id")));
                            countryInfo.setCountryName(decodeBase64(jsonObject.optString("country_name")));
                            countryInfos.add(countryInfo);
                        }
                    }
                    goodsGatherInfo.setCountryList(countryInfos);
                    List<LangInfo> langInfos = new ArrayList<>();
                    //语言
                    JSONArray langArray = object.optJSONArray("lang_list");
                    if (langArray.length() > 0) {
                        for (int i = 0; i < langArray.length(); i++) {
                            LangInfo langInfo = new LangInfo();
                            JSONObject jsonObject = langArray.optJSONObject(i);
                            langInfo.setLangId(decodeBase64(jsonObject.optString("lang_id")));
                            langInfo.setLangName(decodeBase64(jsonObject.optString("lang_name")));
                            langInfos.add(langInfo);
                        }
                    }
                    goodsGatherInfo.setLangList(langInfos);
                    List<ClazzInfo> goodsClazzInfos = new ArrayList<>();
                    // The category tree is built the same three-level way as in mallUserGoodsList,
                    // with childCount taken from the parsed second-level size.
                    JSONArray goodsClassArray = object.optJSONArray("goods_class_list");
                    if (goodsClassArray.length() > 0) {
                        for (int i = 0; i < goodsClassArray.length(); i++) {
                            ClazzInfo clazzInfo = new ClazzInfo();
                            JSONObject goodsClassObj = goodsClassArray.optJSONObject(i);
                            clazzInfo.setClazzID(decodeBase64(goodsClassObj.optString("goods_class_id")));//商品分类id
                            clazzInfo.setClazzName(decodeBase64(goodsClassObj.optString("goods_class_name")));//名称
                            //二级分类
                            List<ClazzChildInfo> childInfos = new ArrayList<>();
                            JSONArray childListArr = goodsClassObj.optJSONArray("child_list");
                            if (childListArr.length() > 0) {
                                for (int i1 = 0; i1 < childListArr.length(); i1++) {
                                    ClazzChildInfo clazzChildInfo = new ClazzChildInfo();
                                    JSONObject childObj = childListArr.optJSONObject(i1);
                                    clazzChildInfo.setChildClazzID(decodeBase64(childObj.optString("goods_class_id")));
                                    clazzChildInfo.setChildClazzName(decodeBase64(childObj.optString("goods_class_name")));
                                    //三级分类
                                    List<ClazzChildInfo> clazzChildInfos = new ArrayList<>();
                                    JSONArray childListArray = childObj.optJSONArray("child_list");
                                    if (childListArray.length() > 0) {
                                        for (int i2 = 0; i2 < childListArray.length(); i2++) {
                                            ClazzChildInfo info = new ClazzChildInfo();
                                            JSONObject thridObsJSONObject = childListArray.optJSONObject(i2);
                                            info.setChildClazzID(decodeBase64(thridObsJSONObject.optString("goods_class_id")));
                                            info.setChildClazzName(decodeBase64(thridObsJSONObject.optString("goods_class_name")));
                                            info.setClazzChildInfos(new ArrayList<ClazzChildInfo>());
                                            clazzChildInfos.add(info);
                                        }
                                    }
                                    clazzChildInfo.setClazzChildInfos(clazzChildInfos);
                                    childInfos.add(clazzChildInfo);
                                }
                            }
                            clazzInfo.setClazzChildInfos(childInfos);
                            clazzInfo.setChildCount(childInfos.size());
                            goodsClazzInfos.add(clazzInfo);
                        }
                    }
                    goodsGatherInfo.setClazzList(goodsClazzInfos);
                    List<MallGoodsInfo> goodsInfos = new ArrayList<>();
                    //商品列表
                    JSONArray goodsArray = object.optJSONArray("goods_list");
                    if (goodsArray.length() > 0) {
                        for (int i = 0; i < goodsArray.length(); i++) {
                            MallGoodsInfo goodsInfo = new MallGoodsInfo();
                            JSONObject goodsObj = goodsArray.optJSONObject(i);
                            goodsInfo.setGoodsId(decodeBase64(goodsObj.optString("goods_id")));//商品id
                            goodsInfo.setGoodsName(decodeBase64(goodsObj.optString("goods_name")));//商品标题
                            goodsInfo.setGoodsImg(decodeBase64(goodsObj.optString("goods_img")));//商品图片
                            goodsInfo.setGoodsPriceLocalMoney(decodeBase64(goodsObj.optString("goods_price_local_money")));
                            goodsInfo.setGoodsPriceHxcoin(decodeBase64(goodsObj.optString("goods_price_hxcoin")));
                            goodsInfo.setPraiseNum(decodeBase64(goodsObj.optString("praise_num")));
                            goodsInfo.setAvgScore(decodeBase64(goodsObj.optString("avg_score")));
                            goodsInfo.setTotalBuyNum(decodeBase64(goodsObj.optString("total_buy_num")));//销量总数
                            goodsInfo.setHasMultiLang(decodeBase64(goodsObj.optString("has_multi_lang")));//是否已翻译
                            goodsInfo.setLocalCurrencyUnit(decodeBase64(goodsObj.optString("local_currency_unit")));//货币单位
                            goodsInfo.setIsHuaxieCert(decodeBase64(goodsObj.optString("is_huaxie_cert")));//是否华信认证
                            // Unlike mallUserGoodsList, list items here keep agent_user_id and
                            // leave out the shelf, virtual, source and agent price fields.
                            goodsInfo.setAgentUserID(decodeBase64(goodsObj.optString("agent_user_id")));
                            goodsInfos.add(goodsInfo);
                        }
                    }
                    goodsGatherInfo.setGoodsList(goodsInfos);
                    response.object = goodsGatherInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 商城首页
     *
     * @param userId
     * @param page
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> getHxMellMain(String userId, int page, BiConsumer<Call<String>, HHSoftBaseResponse<MallIndexInfo>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // This endpoint uses a page size of 20, not the 15 used by the other paged lists. The page
        // number is converted with String.valueOf, so page 1 becomes "1".
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(20));
        params.put("user_id", userId);
        return request("goods/mallindex", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    MallIndexInfo mellIndexInfo = new MallIndexInfo();
                    JSONObject object = new JSONObject(response.result);

                    // has_recommend is stored as decoded text before any list is parsed, and
                    // nothing here interprets its value.
                    mellIndexInfo.setIsHasRecommend(decodeBase64(object.optString("has_recommend")));
                    //广告列表
                    List<AdvertInfo> advertInfoList = new ArrayList<>();
                    JSONArray adverArray = object.optJSONArray("advert_list");
                    if (adverArray.length() > 0) {
                        for (int i = 0; i < adverArray.length(); i++) {
                            AdvertInfo advertInfo = new AdvertInfo();
                            JSONObject aveObj = adverArray.optJSONObject(i);
                            advertInfo.setAdvertId(decodeBase64(aveObj.optString("advert_id")));
                            advertInfo.setAdvertTitle(decodeBase64(aveObj.optString("advert_title")));
                            advertInfo.setAdvertType(decodeBase64(aveObj.optString("advert_type")));
                            advertInfo.setAdvertImg(decodeBase64(aveObj.optString("advert_img")));
                            advertInfo.setKeyId(decodeBase64(aveObj.optString("key_id")));
                            advertInfo.setLinkUrl(decodeBase64(aveObj.optString("link_url")));
                            advertInfoList.add(advertInfo);
                        }
                    }
                    mellIndexInfo.setAdverList(advertInfoList);
                    //商品分类
                    List<ClazzInfo> mallClazzInfoList = new ArrayList<>();
                    // Categories on the index page are flat. Only id and name are read, so
                    // childCount and child lists keep whatever defaults ClazzInfo has.
                    JSONArray classArray = object.optJSONArray("goods_class_list");
                    if (classArray.length() > 0) {
                        for (int i = 0; i < classArray.length(); i++) {
                            ClazzInfo clazzInfo = new ClazzInfo();
                            JSONObject claObj = classArray.optJSONObject(i);
                            clazzInfo.setClazzID(decodeBase64(claObj.optString("goods_class_id")));
                            clazzInfo.setClazzName(decodeBase64(claObj.optString("goods_class_name")));
                            mallClazzInfoList.add(clazzInfo);
                        }
                    }
                    mellIndexInfo.setClazzList(mallClazzInfoList);
                    //商品列表
                    List<MallGoodsInfo> goodsInfoList = new ArrayList<>();
                    JSONArray goodsArray = object.optJSONArray("goods_list");
                    if (goodsArray.length() > 0) {
                        for (int i = 0; i < goodsArray.length(); i++) {
                            MallGoodsInfo goodsInfo = new MallGoodsInfo();
                            JSONObject goodsObj = goodsArray.optJSONObject(i);
                            goodsInfo.setGoodsId(decodeBase64(goodsObj.optString("goods_id")));
                            goodsInfo.setGoodsName(decodeBase64(goodsObj.optString("goods_name")));
                            goodsInfo.setGoodsImg(decodeBase64(goodsObj.optString("goods_img")));//商品图片
                            goodsInfo.setGoodsPriceLocalMoney(decodeBase64(goodsObj.optString("goods_price_local_money")));
                            goodsInfo.setGoodsPriceHxcoin(decodeBase64(goodsObj.optString("goods_price_hxcoin")));
                            goodsInfo.setPraiseNum(decodeBase64(goodsObj.optString("praise_num")));
                            goodsInfo.setAvgScore(decodeBase64(goodsObj.optString("avg_score")));
                            goodsInfo.setTotalBuyNum(decodeBase64(goodsObj.optString("total_buy_num")));//销量总数
                            goodsInfo.setHasMultiLang(decodeBase64(goodsObj.optString("has_multi_lang")));//是否已翻译
                            goodsInfo.setLocalCurrencyUnit(decodeBase64(goodsObj.optString("local_currency_unit")));//货币单位
                            goodsInfo.setIsHuaxieCert(decodeBase64(goodsObj.optString("is_huaxie_cert")));//是否华信认证
                            // Goods on the index page carry agent_user_id, matching the
                            // mallGoodsList item shape rather than mallUserGoodsList.
                            goodsInfo.setAgentUserID(decodeBase64(goodsObj.optString("agent_user_id")));
                            goodsInfoList.add(goodsInfo);
                        }
                    }
                    mellIndexInfo.setGoodsList(goodsInfoList);
                    response.object = mellIndexInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 混合支付
     *
     * @param orderSn     订单号
     * @param payMark     特征码
     * @param payType     支付类型
     * @param payPassword 支付密码，为空时不传
     */
    public static Call<String> payWithHybrid(String orderSn, String payMark, String payType
            , String payPassword, BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", orderSn);
        params.put("pay_mark", payMark);
        params.put("pay_type", payType);
        // pay_pwd is added only for a non-empty password. For null or "" the key is left out
        // entirely, whereas hotelPayCashier always sends the key.
        if (!TextUtils.isEmpty(payPassword)) {
            // The password is sent as the MD5 of its MD5, computed by MD5.getMD5 twice, so its
            // plain text does not go into the map.
            params.put("pay_pwd", MD5.getMD5(MD5.getMD5(payPassword)));
        }
        return request("hm/hybridpaycashier", params, consumer, consumer1);
    }

    public static Call<String> payPwdInfo(String keyId, String sourceType
            , BiConsumer<Call<String>, HHSoftBaseResponse<String>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("key_id", keyId);
        params.put("source_type", sourceType);
        // On code 100, JsonParse.parseFieldWithEecode reads the is_set_state field from the
        // result, and that value becomes response.object as a String. Other codes are forwarded
        // with object unset.
        return request("nearbymerchant/judgepaypwdsetstatus", params, (call, response) -> {
            if (100 == response.code) {
                response.object = JsonParse.parseFieldWithEecode(response.result, "is_set_state");
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 到店商家详情
     *
     * @param userId            用户id
     * @param nearbyMerchantId
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> shopDetail(Context context, String userId, String nearbyMerchantId
            , BiConsumer<Call<String>, HHSoftBaseResponse<MallShopInfo>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);//用户id
        // Whatever LocationUtils.getLo and getLa return for this context is sent as lng and lat,
        // so the distance the server returns depends on the location at call time.
        params.put("lng", LocationUtils.getLo(context));
        params.put("lat", LocationUtils.getLa(context));
        //商家id
        params.put("nearby_merchant_id", nearbyMerchantId);
        return request("nearbymerchant/nearbymerchantinfo", params, (call, response) -> {
            // This parser has no try block. A result that is not a JSON object makes new
            // JSONObject throw out of this callback, and the consumer is then not called from
            // here.
            if (100 == response.code) {
                JSONObject object = new JSONObject(response.result);
                // An empty object {} is treated as a failure: code becomes -1 and no MallShopInfo
                // is set.
                if (object.length() > 0) {
                    MallShopInfo info = new MallShopInfo();
                    info.setSelectDiningTable(decodeBase64(object.optString("select_dining_table")));//是否选择就餐台
                    info.setIsOpenReceivables(decodeBase64(object.optString("is_open_receivables")));//是否开通收款码
                    info.setIsAccountListAuth(decodeBase64(object.optString("is_account_list_auth")));//是否账户明细权限
                    info.setIsAgentRechargeAuth(decodeBase64(object.optString("is_agent_recharge_auth")));//是否代理充值权限
                    info.setIsSellGoodsAuth(decodeBase64(object.optString("is_sell_goods_auth")));//是否出售好货权限
                    info.setIsManageOrderAuth(decodeBase64(object.optString("is_manage_order_auth")));//是否管理订单权限
                    info.setIsManageGoodsAuth(decodeBase64(object.optString("is_manage_goods_auth")));//是否管理商品权限
                    info.setIsManageStoryAuth(decodeBase64(object.optString("is_manage_story_auth")));//是否管理故事权限
                    info.setIsShowQrcode(decodeBase64(object.optString("is_show_qr_code")));//	是否展示二维码
                    info.setQrcodeID(decodeBase64(object.optString("qr_code_id")));//二维码
                    info.setMerchantLogo(decodeBase64(object.optString("merchant_logo")));//	商家logo
                    info.setUserRole(decodeBase64(object.optString("user_role")));//		用户角色
                    info.setGroupCount(decodeBase64(object.optString("group_count")));// 参与群人数
                    info.setStoryCount(decodeBase64(object.optString("story_count")));//关联故事统计
                    info.setCommentCount(decodeBase64(object.optString("comment_count")));//评论人数
                    info.setRewardMoney(decodeBase64(object.optString("reward_money")));//奖励金额
                    info.setLoginName(decodeBase64(object.optString("login_name")));//登录名
                    info.setNickName(decodeBase64(object.optString("nick_name")));//昵称
                    info.setOwnerID(decodeBase64(object.optString("owner_id")));//拥有者id
                    info.setSex(decodeBase64(object.optString("sex")));//性别
                    info.setIsCollect(decodeBase64(object.optString("is_collect")));//是否收藏
                    info.setDistance(decodeBase64(object.optString("distance")));//距离
                    info.setNearbyMerchantAddress(decodeBase64(object.optString("nearby_merchant_address")));//地址
                    info.setLng(decodeBase64(object.optString("lng")));//经度
                    info.setLat(decodeBase64(object.optString("lat")));//纬度
                    info.setUserID(decodeBase64(object.optString("user_id")));//用户id
                    info.setOpenTime(decodeBase64(object.optString("open_time")));//开始营业时间
                    info.setNearbyMerchantDesc(decodeBase64(object.optString("nearby_merchant_desc")));//描述
                    info.setMainMerchantImg(decodeBase64(object.optString("main_merchant_img")));//首页图片
                    info.setNearbyMerchantContact(decodeBase64(object.optString("nearby_merchant_contact")));//联系电话
                    info.setCountryCode(decodeBase64(object.optString("country_code")));//区号
                    info.setNearbyMerchantName(decodeBase64(object.optString("nearby_merchant_name")));//商家名字
                    info.setNearbyMerchantID(decodeBase64(object.optString("nearby_merchant_id")));//主键

                    //商家相册列表
                    JSONArray galleryJsonArray = object.optJSONArray("nearby_merchant_gallery");
                    List<GalleryInfo> galleryListInfos = new ArrayList<>();
                    // The gallery and customer-service arrays are null-checked, so a missing key
                    // here gives an empty list instead of an exception.
                    if (galleryJsonArray != null && galleryJsonArray.length() > 0) {
                        for (int i = 0; i < galleryJsonArray.length(); i++) {
                            JSONObject jsonObject = galleryJsonArray.optJSONObject(i);
                            GalleryInfo galleryInfo = new GalleryInfo();
                            galleryInfo.setGalleryID(decodeBase64(jsonObject.optString("gallery_id")));//相册id
                            galleryInfo.setThumbImg(decodeBase64(jsonObject.optString("thumb_img")));//缩略图
                            galleryInfo.setBigImg(decodeBase64(jsonObject.optString("big_img")));//大图
                            galleryInfo.setSourceImg(decodeBase64(jsonObject.optString("source_img")));//源图
                            galleryListInfos.add(galleryInfo);
                        }
                    }
                    info.setGalleryInfos(galleryListInfos);
                    //客服列表
                    JSONArray customerArray = object.optJSONArray("merchant_custom_list");
                    List<CustomerInfo> customerInfos = new ArrayList<>();
                    if (customerArray != null && customerArray.length() > 0) {
                        for (int i = 0; i < customerArray.length(); i++) {
                            JSONObject jsonObject = customerArray.optJSONObject(i);
                            CustomerInfo customerInfo = new CustomerInfo();
                            customerInfo.setPost(decodeBase64(jsonObject.optString("post")));//职务
                            customerInfo.setCustomNickName(decodeBase64(jsonObject.optString("custom_nick_name")));//客服昵称
                            customerInfo.setCustomLoginName(decodeBase64(jsonObject.optString("custom_login_name")));//登录名
                            customerInfo.setCustomSex(decodeBase64(jsonObject.optString("custom_sex")));//客服性别
                            customerInfo.setCustomUserID(decodeBase64(jsonObject.optString("custom_user_id")));//客服用户id
                            customerInfo.setCustomID(decodeBase64(jsonObject.optString("custom_id")));//客服设置id
                            customerInfos.add(customerInfo);
                        }
                    }
                    info.setCustomerInfos(customerInfos);
                    response.object = info;
                } else {
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 到店商家分类列表
     *
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> shopClazz(BiConsumer<Call<String>
            , HHSoftBaseResponse<List<ClazzInfo>>> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // Sends no parameters and expects a top-level array of merchant categories, each with an
        // optional child_list.
        return request("nearbymerchant/nearbymerchantclassalllist", new HashMap<String, String>(), (call, response) -> {
            if (100 == response.code) {
                JSONArray array = new JSONArray(response.result);
                // When the array is empty, object is not set and code stays 100, so the consumer
                // gets a success code with a null object. Code 101, by contrast, yields an empty
                // list.
                if (array.length() > 0) {
                    List<ClazzInfo> clazzlistinfo = new ArrayList<>();
                    for (int i = 0; i < array.length(); ++i) {
                        ClazzInfo clazzInfo = new ClazzInfo();
                        JSONObject object = array.optJSONObject(i);
                        clazzInfo.setClazzID(decodeBase64(object.optString("nearby_merchant_class_id")));
                        clazzInfo.setClazzName(decodeBase64(object.optString("nearby_merchant_class_name")));
                        //二级分类
                        JSONArray chile_array = object.optJSONArray("child_list");
                        List<ClazzChildInfo> clazzChildInfos = new ArrayList<>();
                        if (chile_array != null && chile_array.length() > 0) {
                            for (int j = 0; j < chile_array.length(); ++j) {
                                JSONObject childobj = chile_array.optJSONObject(j);
                                ClazzChildInfo childInfo = new ClazzChildInfo();
                                childInfo.setChildClazzID(decodeBase64(childobj.optString("nearby_merchant_class_id")));//id
                                childInfo.setChildClazzName(decodeBase64(childobj.optString("nearby_merchant_class_name")));//分类名字
                                clazzChildInfos.add(childInfo);
                            }
                        }
                        clazzInfo.setClazzChildInfos(clazzChildInfos);
                        // childCount is the number of parsed children. A category without
                        // child_list, or with an empty one, gets 0.
                        clazzInfo.setChildCount(clazzChildInfos.size());//分类数量
                        clazzlistinfo.add(clazzInfo);
                    }
                    response.object = clazzlistinfo;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<ClazzInfo>();
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 验证用户登录密码
     *
     * @param userId
     * @param loginPwd
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> verifyUserLoginPwd(String userId, String loginPwd, BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);//用户id
        // The login password is hashed once with MD5, unlike the payment passwords, which are
        // hashed twice.
        params.put("login_pwd", MD5.getMD5(loginPwd));//登录密码
        return request("nearbymerchant/verifyuserloginpwd", params, (call, response) -> {
            if (100 == response.code) {
                // On success the oper_id field is extracted as response.object. setPayPwd sends a
                // value under the same oper_id key.
                response.object = JsonParse.parseFieldWithEecode(response.result, "oper_id");
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 用户共同到店商家列表
     *
     * @param aUserId
     * @param pUserId
     * @param page
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> userCommShop(Context context, String aUserId, String pUserId, int page
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // Sends two user ids, a fixed page size of 15 and the current location. No try block
        // surrounds the parse, so a JSON error propagates out of the callback.
        Map<String, String> params = new HashMap<>();
        params.put("auser_id", aUserId);//用户id
        params.put("puser_id", pUserId);//被访问用户id
        params.put("page", page + "");
        params.put("page_size", 15 + "");
        params.put("lat", LocationUtils.getLa(context));
        params.put("lng", LocationUtils.getLo(context));
        return request("nearbymerchant/whithcommonnearbymerchant", params, (call, response) -> {
            if (100 == response.code) {
                List<UserCommShopInfo> infos = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(response.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        UserCommShopInfo info = new UserCommShopInfo();
                        JSONObject object = jsonArray.optJSONObject(i);
                        info.setIsReceive(decodeBase64(object.optString("is_receive")));
                        info.setNearbyMerchantClassName(decodeBase64(object.optString("nearby_merchant_class_name")));
                        info.setNearbyMerchantClassID(decodeBase64(object.optString("nearby_merchant_class_id")));
                        info.setDistance(decodeBase64(object.optString("distance")));
                        info.setNearbyMerchantAddress(decodeBase64(object.optString("nearby_merchant_address")));
                        info.setLng(decodeBase64(object.optString("lng")));
                        info.setLat(decodeBase64(object.optString("lat")));
                        info.setUserID(decodeBase64(object.optString("user_id")));
                        info.setOpenTime(decodeBase64(object.optString("open_time")));
                        info.setNearbyMerchantDesc(decodeBase64(object.optString("nearby_merchant_desc")));
                        info.setMainMerchantImg(decodeBase64(object.optString("main_merchant_img")));
                        info.setNearbyMerchantContact(decodeBase64(object.optString("nearby_merchant_contact")));
                        info.setCountryCode(decodeBase64(object.optString("country_code")));
                        info.setNearbyMerchantName(decodeBase64(object.optString("nearby_merchant_name")));
                        info.setNearbyMerchantID(decodeBase64(object.optString("nearby_merchant_id")));
                        infos.add(info);
                    }
                }
                response.object = infos;
            } else if (101 == response.code) {
                response.object = new ArrayList<UserCommShopInfo>();
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 到店商家足迹
     *
     * @param userId           当前用户id
     * @param nearbyMerchantId 商家ID
     * @param page             页数
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> shopFootprint(String userId, String nearbyMerchantId, int page
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        // Paged at 15 per page. Each result entry becomes a FootprintListWithShopInfo with
        // merchant, story and image fields.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("nearby_merchant_id", nearbyMerchantId);
        params.put("page", page + "");//页数
        params.put("page_size", 15 + "");
        return request("nearbymerchant/merchantfootprintforuser", params, (call, response) -> {
            if (100 == response.code) {
                List<FootprintListWithShopInfo> infos = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(response.result);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        FootprintListWithShopInfo info = new FootprintListWithShopInfo();
                        JSONObject object = jsonArray.optJSONObject(i);
                        info.setNickName(decodeBase64(object.optString("nick_name")));//昵称
                        info.setMerchantLogo(decodeBase64(object.optString("merchant_logo")));//头像
                        info.setNearbyMerchantName(decodeBase64(object.optString("nearby_merchant_name")));//商家名字
                        info.setNearbyMerchantID(decodeBase64(object.optString("nearby_merchant_id")));//商家id
                        info.setAddTime(decodeBase64(object.optString("add_time")));//添加时间
                        info.setBigImg(decodeBase64(object.optString("big_img")));//大图
                        info.setThumbImg(decodeBase64(object.optString("thumb_img")));//缩略图
                        info.setSourceImg(decodeBase64(object.optString("source_img")));//原图
                        info.setStoryContent(decodeBase64(object.optString("story_content")));//描述
                        info.setStoryID(decodeBase64(object.optString("story_id")));//故事id
                        infos.add(info);
                    }
                }
                // An empty array still stores an empty list on code 100, and code 101 does the
                // same, so the consumer always gets a list for those two codes.
                response.object = infos;
            } else if (101 == response.code) {
                response.object = new ArrayList<FootprintListWithShopInfo>();
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 附近商家列表及分类
     *
     * @param sourceType
     * @param keyId
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> nearBusiness(Context context, int page, String keyWord, String nearbyMerchantClassId
            , String sourceType, String keyId, BiConsumer<Call<String>, HHSoftBaseResponse<NearBusinessMainInfo>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // Location is read once, before the map is filled. lat and lng in the request therefore
        // describe the same moment.
        String lo = LocationUtils.getLo(context);
        String la = LocationUtils.getLa(context);
        Map<String, String> params = new HashMap<>();
        params.put("page_size", 15 + "");
        params.put("page", page + "");
        params.put("lat", la);//纬度
        params.put("lng", lo);//经度
        params.put("key_word", keyWord);//搜索关键词
        params.put("nearby_merchant_class_id", nearbyMerchantClassId);//分类id
        params.put("source_type", sourceType);
        params.put("key_id", keyId);
        return request("nearbymerchant/nearbymerchantindexlist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    JSONObject object = new JSONObject(response.result);
                    NearBusinessMainInfo info = new NearBusinessMainInfo();
                    List<MallShopInfo> list = new ArrayList<>();//到店
                    // The merchant list is read with optJSONArray and no null check. An absent key
                    // throws into the catch and turns into code -1.
                    JSONArray array = object.optJSONArray("nearby_merchant_list");
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject ob = array.optJSONObject(i);
                            MallShopInfo shopInfo = new MallShopInfo();
                            shopInfo.setIsReceive(decodeBase64(ob.optString("is_receive")));
                            shopInfo.setNearbyMerchantClassID(decodeBase64(ob.optString("nearby_merchant_class_id")));//分类id
                            shopInfo.setNearbyMerchantClassName(decodeBase64(ob.optString("nearby_merchant_class_name")));//分类名字
                            shopInfo.setNearbyMerchantAddress(decodeBase64(ob.optString("nearby_merchant_address")));//商家地址
                            shopInfo.setLng(decodeBase64(ob.optString("lng")));//经度
                            shopInfo.setLat(decodeBase64(ob.optString("lat")));//纬度
                            shopInfo.setUserID(decodeBase64(ob.optString("user_id")));//用户id
                            shopInfo.setOpenTime(decodeBase64(ob.optString("open_time")));//开始营业时间
                            shopInfo.setNearbyMerchantDesc(decodeBase64(ob.optString("nearby_merchant_desc")));//描述
                            shopInfo.setMainMerchantImg(decodeBase64(ob.optString("main_merchant_img")));//首页图片
                            shopInfo.setNearbyMerchantContact(decodeBase64(ob.optString("nearby_merchant_contact")));//联系方式
                            shopInfo.setCountryCode(decodeBase64(ob.optString("country_code")));// 区号
                            shopInfo.setNearbyMerchantName(decodeBase64(ob.optString("nearby_merchant_name")));//商家名字
                            shopInfo.setNearbyMerchantID(decodeBase64(ob.optString("nearby_merchant_id")));//商家id
                            shopInfo.setDistance(decodeBase64(ob.optString("distance")));//距离
                            list.add(shopInfo);
                        }
                    }
                    info.setNearbyMerchantList(list);

                    List<ClazzInfo> clazzlistinfo = new ArrayList<>();
                    // getJSONArray throws JSONException when the key is missing. That is caught
                    // below, so the whole response becomes code -1 rather than merchants without
                    // categories.
                    JSONArray mallclass = object.getJSONArray("nearby_merchant_class_list");//分类
                    if (mallclass.length() > 0) {
                        for (int j = 0; j < mallclass.length(); j++) {
                            ClazzInfo clazzInfo = new ClazzInfo();
                            JSONObject jsonobj = mallclass.optJSONObject(j);

                            clazzInfo.setClazzID(decodeBase64(jsonobj.optString("nearby_merchant_class_id")));
                            clazzInfo.setClazzName(decodeBase64(jsonobj.optString("nearby_merchant_class_name")));
                            // The ClazzInfo is added to the list before its children are parsed.
                            // This works because the list holds the same object reference, which
                            // setClazzChildInfos fills a few lines later.
                            clazzlistinfo.add(clazzInfo);
                            //二级分类
                            List<ClazzChildInfo> clazzChildInfos = new ArrayList<>();
                            JSONArray chile_array = jsonobj.optJSONArray("child_list");
                            if (chile_array.length() > 0) {
                                for (int k = 0; k < chile_array.length(); k++) {
                                    ClazzChildInfo clazzChildInfo = new ClazzChildInfo();
                                    JSONObject objects = chile_array.optJSONObject(k);
                                    clazzChildInfo.setChildClazzID(decodeBase64(objects.optString("nearby_merchant_class_id")));//分类id
                                    clazzChildInfo.setChildClazzName(decodeBase64(objects.optString("nearby_merchant_class_name")));//分类名称
                                    clazzChildInfos.add(clazzChildInfo);
                                }
                            }
                            clazzInfo.setClazzChildInfos(clazzChildInfos);
                        }
                        // The category list is stored only when the server sent at least one
                        // category. With an empty array, NearBusinessMainInfo keeps whatever class
                        // list it starts with.
                        info.setNearbyMerchantClassList(clazzlistinfo);
                    }
                    response.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 设置支付密码
     *
     * @param userId
     * @param nearbyMerchantId
     * @param operId
     * @param payPwd
     * @param consumer
     * @param consumer1
     * @return
     */
    public static Call<String> setPayPwd(String userId, String nearbyMerchantId, String operId, String payPwd
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);//用户id
        params.put("nearby_merchant_id", nearbyMerchantId);//附近商家id
        params.put("oper_id", operId);//设置id
        // The new payment password is sent as a double MD5, the same scheme payWithHybrid uses for
        // pay_pwd.
        params.put("pay_pwd", MD5.getMD5(MD5.getMD5(payPwd)));//支付密码
        return request("nearbymerchant/setmerchantpaypwd", params, consumer, consumer1);
    }

    /**
     * 华信商家中心支付方法
     *
     * @param orderSn
     * @param payType
     * @param payMark
     * @param payPwd
     * @return
     */
    public static Call<String> hotelPayCashier(String orderSn, String payType, String payMark, String payPwd
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("order_sn", orderSn);//订单号
        params.put("pay_type", payType);//支付类型
        params.put("pay_mark", payMark);//支付特征码
        // pay_pwd is always present. It is an empty string when no password is given; otherwise it
        // is the double MD5 computed with HHSoftEncodeUtils.encodeMD5_32 rather than MD5.getMD5.
        params.put("pay_pwd", TextUtils.isEmpty(payPwd) ? "" : HHSoftEncodeUtils.encodeMD5_32(HHSoftEncodeUtils.encodeMD5_32(payPwd)));
        return request("hm/hotelpaycashier", params, consumer, consumer1);
    }

    /**
     * Every map-based method in this class funnels through here. Its consumer takes a raw
     * HHSoftBaseResponse, which lets the parsing lambdas store any model type in object before
     * passing the response to a consumer declared with a specific type.
     */
    public static Call<String> request(String requestApi, Map<String, String> requestParamsMap
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        return BaseMallDataManager.requestResponse(requestApi, requestParamsMap, consumer, consumer1);
    }

    /**
     * A private overload for the encrypted JSON string bodies built by addGoods, editGoods and
     * addVirtualGoods. Only those methods call it, and outside code uses the map overload.
     */
    private static Call<String> request(String requestApi, String requestParames
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        return BaseMallDataManager.requestResponse(requestApi, requestParames, consumer, consumer1);
    }

    public static Call<String> requestWithFile(String requestApi, Map<String, String> requestParamsMap
            , Map<String, String> fileParamsMap, BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // Forwards a parameter map and a separate file map to
        // BaseMallDataManager.requestResponseWithFile. No method in this class calls it, so
        // callers supply the endpoint and both maps themselves.
        return BaseMallDataManager.requestResponseWithFile(requestApi, requestParamsMap, fileParamsMap, consumer, consumer1);
    }

    public static Call<String> requestWithFile(String requestApi, String requestParameters
            , Map<String, String> fileParamsMap, BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // The string-body counterpart of the method above: the parameters arrive as one
        // already-prepared string, and the file map is forwarded alongside it.
        return BaseMallDataManager.requestResponseWithFile(requestApi, requestParameters, fileParamsMap, consumer, consumer1);
    }

    /**
     * Every field parsed in this class goes through this one helper. A change to how response
     * values are decoded can therefore be made here alone instead of at each call site.
     */
    private static String decodeBase64(String base64String) {
        return HHSoftEncodeUtils.decodeBase64(base64String);
    }
}
