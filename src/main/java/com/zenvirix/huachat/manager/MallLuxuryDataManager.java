/*
 * Builds requests for the luxury mall's server endpoints and turns their replies into model
 * objects for the calling screens. Each public method fills either a parameter map or a hand-built
 * JSON body and passes it to one of the request helpers at the bottom, which forward to
 * BaseMallLuxuryDataManager and return the Retrofit Call so callers can cancel it. Reply handlers
 * check response.code and parse response.result with org.json. They pass every string field
 * through decodeField, store the model in response.object and then hand the same response to
 * onSuccess, while transport errors go to onFailure. Order and cart bodies are JSON text whose
 * values are Base64-encoded, and the whole text is AES-encrypted with a fixed key before sending.
 */
package com.zenvirix.huachat.manager;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncryptUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.huachat.manager.base.BaseDataManager;
import com.zenvirix.huachat.manager.base.BaseMallLuxuryDataManager;
import com.zenvirix.huachat.model.AttributeInfo;
import com.zenvirix.huachat.model.BrandInfo;
import com.zenvirix.huachat.model.ClazzChildInfo;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.model.CustomerInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.model.RegionInfo;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryBrandGatherInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryGoodsGatherInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryGoodsInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryGoodsSaleRecordInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryLogisticsInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderAccountInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderChildInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderConfirmGoodsInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderConfirmInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryPayOfflineInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxurySearchMatchInfo;
import com.zenvirix.huachat.module.mallluxury.model.LuxurySupplierGoodsInfo;
import com.zenvirix.huachat.module.mallluxury.model.MallLuxuryBrandGoodsInfo;
import com.zenvirix.huachat.module.mallluxury.model.MallLuxuryBrandInfo;
import com.zenvirix.huachat.module.mallluxury.model.MallLuxuryMenuInfo;
import com.zenvirix.huachat.module.mallluxury.shopcart.model.bean.LuxuryShopCartCheckedInfo;
import com.zenvirix.huachat.module.mallluxury.shopcart.model.bean.LuxuryShopCartInfo;
import com.zenvirix.huachat.module.user.model.UserAddressInfo;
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
 * A stateless holder of static methods with no fields, so calls share nothing except the helpers
 * they go through and may be made in any order or concurrently.
 */
public class MallLuxuryDataManager {
    /**
     * Fetches the personnel list filtered by sourceType. On code 100 each array element becomes a
     * CustomerInfo with four decoded fields. On code 101 the object is an empty list, so callers
     * get a list in both cases. Any other code leaves response.object untouched but still reaches
     * onSuccess.
     */
    public static Call<String> luxuryCustomerList(String sourceType,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse<List<CustomerInfo>>> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("source_type", sourceType);
        // The lambda runs once the base layer has a reply and rewrites the response in place
        // before forwarding it, so callers receive the same response instance, not a copy.
        return request("hm/luxurypersonnellist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<CustomerInfo> customerInfoList = new ArrayList<>();
                    // response.result holds the raw reply body. It must parse as a JSON array
                    // here; otherwise the constructor throws and the catch below marks the
                    // response instead of delivering a list.
                    JSONArray obj = new JSONArray(response.result);
                    int len = obj.length();
                    // The guard adds nothing beyond the loop bound. An empty array yields an empty
                    // list, never null.
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            CustomerInfo customerInfo = new CustomerInfo();
                            JSONObject item = obj.optJSONObject(i);
                            // optString returns an empty string for a missing key, so an absent
                            // field reaches decodeField as empty input rather than null.
                            customerInfo.setCustomUserID(decodeField(item.optString("user_id")));
                            customerInfo.setCustomNickName(decodeField(item.optString("nick_name")));
                            customerInfo.setCustomLoginName(decodeField(item.optString("login_name")));
                            customerInfo.setCustomSex(decodeField(item.optString("sex")));
                            customerInfoList.add(customerInfo);
                        }
                    }
                    response.object = customerInfoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            // Reached for every code: a success, an empty result and a parse failure all arrive at
            // the same consumer and differ only by response.code.
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Sends the value named wholesalerPhone as user_id to the upgrade endpoint. The reply is
     * passed through unparsed, so response.object is whatever the base layer set.
     */
    public static Call<String> luxuryUpgradeToWholesaler(String wholesalerPhone,
                                                         BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                         BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", wholesalerPhone);
        return request("hm/upgradetowholesaler", params, onSuccess, onFailure);
    }

    /**
     * Same parameter shape as luxuryUpgradeToWholesaler but aimed at the data endpoint. No parsing
     * happens here, so any structure in the reply is left to the caller.
     */
    public static Call<String> luxuryWholesalerData(String wholesalerPhone,
                                                    BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                    BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", wholesalerPhone);
        return request("hm/upgradetowholesalerdata", params, onSuccess, onFailure);
    }

    /**
     * Loads goods classes under clazzId, each with its second-level classes. Every class gets an
     * extra first child that repeats its own ID and name with an empty image. For example, a class
     * with three children from the server ends up holding four, the first pointing back at the
     * class itself.
     */
    public static Call<String> luxuryGradeClazzList(String clazzId,
                                                    BiConsumer<Call<String>, HHSoftBaseResponse<List<ClazzInfo>>> onSuccess,
                                                    BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("parent_id", clazzId);
        return request("luxurygoods/goodsclasslist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<ClazzInfo> clazzInfoList = new ArrayList<>();
                    // The top level must be an array of class objects, each of which must carry a
                    // second_goods_class_list array.
                    JSONArray obj = new JSONArray(response.result);
                    int len = obj.length();
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            ClazzInfo clazzInfo = new ClazzInfo();
                            JSONObject item = obj.optJSONObject(i);
                            clazzInfo.setClazzID(decodeField(item.optString("goods_class_id")));
                            clazzInfo.setClazzName(decodeField(item.optString("goods_class_name")));
                            List<ClazzChildInfo> childInfos = new ArrayList<>();
                            // optJSONArray returns null when the key is absent, so the length call
                            // then throws and the whole reply becomes code -1 through the catch.
                            JSONArray childArray = item.optJSONArray("second_goods_class_list");
                            if (childArray.length() > 0) {
                                for (int j = 0; j < childArray.length(); j++) {
                                    ClazzChildInfo childInfo = new ClazzChildInfo();
                                    JSONObject childItem = childArray.optJSONObject(j);
                                    childInfo.setChildClazzID(decodeField(childItem.optString("goods_class_id")));
                                    childInfo.setChildClazzName(decodeField(childItem.optString("goods_class_name")));
                                    childInfo.setChildClazzImg(decodeField(childItem.optString("goods_class_img")));
                                    childInfos.add(childInfo);
                                }
                            }
                            // The synthetic child is built from the already-decoded parent values,
                            // so no second decode is needed.
                            ClazzChildInfo childInfo = new ClazzChildInfo();
                            childInfo.setChildClazzID(clazzInfo.getClazzID());
                            childInfo.setChildClazzName(clazzInfo.getClazzName());
                            childInfo.setChildClazzImg("");
                            // Inserting at index 0 after the loop keeps the server's order for the
                            // real children and shifts each of them up by one position.
                            childInfos.add(0, childInfo);
                            clazzInfo.setClazzChildInfos(childInfos);
                            clazzInfoList.add(clazzInfo);
                        }
                    }
                    response.object = clazzInfoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Loads two brand lists from one object reply: hot brands with a logo image each, and the full
     * list with an initial_letter each. Both end up in one LuxuryBrandGatherInfo. There is no 101
     * branch, so any code other than 100 leaves object unset.
     */
    public static Call<String> luxuryBrandList(BiConsumer<Call<String>, HHSoftBaseResponse<LuxuryBrandGatherInfo>> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onFailure) {

        // The endpoint takes no parameters; an empty map is still passed because the helper
        // requires a Map.
        return request("luxurygoods/luxurybrandlist", new HashMap<>(), (call, response) -> {
            if (100 == response.code) {
                try {
                    LuxuryBrandGatherInfo gatherInfo = new LuxuryBrandGatherInfo();
                    JSONObject obj = new JSONObject(response.result);
                    List<BrandInfo> hotBrandInfoList = new ArrayList<>();
                    // Both arrays must be present; a missing one makes length() throw, and the
                    // catch turns the reply into code -1 with no partial result.
                    JSONArray hotBrandArray = obj.optJSONArray("hot_brand_list");
                    if (hotBrandArray.length() > 0) {
                        for (int i = 0; i < hotBrandArray.length(); i++) {
                            BrandInfo brandInfo = new BrandInfo();
                            JSONObject item = hotBrandArray.optJSONObject(i);
                            brandInfo.setBrandId(decodeField(item.optString("brand_id")));
                            brandInfo.setBrandName(decodeField(item.optString("brand_name")));
                            // The brand_img key is stored through setBrandLogo. Hot brands carry
                            // no initial letter, and the full list below carries no logo.
                            brandInfo.setBrandLogo(decodeField(item.optString("brand_img")));
                            hotBrandInfoList.add(brandInfo);
                        }
                    }
                    gatherInfo.setHotBrandList(hotBrandInfoList);
                    List<BrandInfo> brandInfos = new ArrayList<>();
                    // The full list reuses BrandInfo but fills setInitialLetter instead of the
                    // logo, so one model type carries two different field sets depending on which
                    // list it came from.
                    JSONArray brandArray = obj.optJSONArray("brand_list");
                    if (brandArray.length() > 0) {
                        for (int i = 0; i < brandArray.length(); i++) {
                            BrandInfo brandInfo = new BrandInfo();
                            JSONObject item = brandArray.optJSONObject(i);
                            brandInfo.setBrandId(decodeField(item.optString("brand_id")));
                            brandInfo.setBrandName(decodeField(item.optString("brand_name")));
                            brandInfo.setInitialLetter(decodeField(item.optString("initial_letter")));
                            brandInfos.add(brandInfo);
                        }
                    }
                    gatherInfo.setBrandInfos(brandInfos);
                    response.object = gatherInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Loads first-level goods classes under parentId, keeping only ID and name. It has the same
     * shape as the outer loop of luxuryGradeClazzList, but without nested children or the
     * synthetic first child.
     */
    public static Call<String> luxuryFirstClazzList(String parentId,
                                                    BiConsumer<Call<String>, HHSoftBaseResponse<List<ClazzInfo>>> onSuccess,
                                                    BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("parent_id", parentId);
        return request("luxurygoods/firstgoodsclasslist", params, (call, response) -> {
            if (100 == response.code) {
                List<ClazzInfo> clazzInfoList = new ArrayList<>();
                // The reply must be a JSON array of class objects.
                JSONArray obj = new JSONArray(response.result);
                int len = obj.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        ClazzInfo clazzInfo = new ClazzInfo();
                        JSONObject item = obj.optJSONObject(i);
                        clazzInfo.setClazzID(decodeField(item.optString("goods_class_id")));
                        clazzInfo.setClazzName(decodeField(item.optString("goods_class_name")));
                        clazzInfoList.add(clazzInfo);
                    }
                }
                response.object = clazzInfoList;
            } else if (101 == response.code) {
                // As in the other list methods, code 101 becomes an empty list rather than null.
                response.object = new ArrayList<>();
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Sends the order ID and the value named wholesalerPhone as user_id to lorder/synchropay. The
     * reply is forwarded unparsed.
     */
    public static Call<String> luxurySysOrderPay(String wholesalerPhone, String orderId,
                                                 BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                 BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", wholesalerPhone);
        params.put("order_id", orderId);
        return request("lorder/synchropay", params, onSuccess, onFailure);
    }

    /**
     * Fetches the bank details for paying an order offline. orderSn is sent under the order_id
     * key. The result is one LuxuryPayOfflineInfo holding a confirm code, memos and the account
     * fields.
     */
    public static Call<String> luxuryPayOfflineInfo(String orderSn,
                                                    BiConsumer<Call<String>, HHSoftBaseResponse<LuxuryPayOfflineInfo>> onSuccess,
                                                    BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderSn);
        return request("lorder/luxurybankinfo", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    LuxuryPayOfflineInfo payOfflineInfo = new LuxuryPayOfflineInfo();
                    // The reply must be a single JSON object. Missing keys become empty strings,
                    // so a partial reply still yields an object with blanks.
                    JSONObject obj = new JSONObject(response.result);
                    payOfflineInfo.setConfirmCode(decodeField(obj.optString("confirm_code")));
                    payOfflineInfo.setMemo(decodeField(obj.optString("memo")));
                    payOfflineInfo.setRemittanceMemo(decodeField(obj.optString("remittance_memo")));
                    payOfflineInfo.setOpeningBank(decodeField(obj.optString("opening_bank")));
                    payOfflineInfo.setAccountHolder(decodeField(obj.optString("account_holder")));
                    payOfflineInfo.setBankAccount(decodeField(obj.optString("bank_account")));
                    response.object = payOfflineInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Submits a payment for orderSn with a pay type and mark. The pay password goes through
     * MD5.getMD5 twice, the second pass over the result of the first, so only that derived value
     * is put into params.
     */
    public static Call<String> luxuryPay(String orderSn, String payType, String payMark, String payPass,
                                         BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                         BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        // This key is order_sn, while luxuryPayOfflineInfo sends its order value as order_id.
        params.put("order_sn", orderSn);
        params.put("pay_type", payType);
        params.put("pay_mark", payMark);
        params.put("pay_pwd", MD5.getMD5(MD5.getMD5(payPass)));
        // This is the only method that goes through BaseDataManager with its own base address
        // instead of the luxury helpers, so changes to BaseMallLuxuryDataManager do not reach it.
        return BaseDataManager.requestResponse("https://api.shop.example/", "hm/luxurypaycashier", params, onSuccess, onFailure);
    }

    /**
     * Places one order for several goods, sending the address ID, sender name and phone plus a
     * buy_json array with the supplier, goods and size ID of each line. Every value is
     * Base64-encoded inside the JSON text, and the whole text is AES-encrypted before it is sent.
     */
    public static Call<String> batchGoodsAddToOrder(String userId, String addressID, String senderName,
                                                    String senderPhone, List<LuxuryOrderConfirmGoodsInfo> goodsInfos,
                                                    BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                    BiConsumer<Call<String>, Throwable> onFailure) {
        // The array is built by hand: each item is followed by a comma and the last comma is
        // deleted afterwards. Two items give [{...},{...}], and a null or empty list gives [].
        StringBuilder buyJsonBuilder = new StringBuilder();
        buyJsonBuilder.append("[");
        if (null != goodsInfos && goodsInfos.size() > 0) {
            for (LuxuryOrderConfirmGoodsInfo item : goodsInfos) {
                buyJsonBuilder.append("{");
                // String concatenation inside append builds each key and value pair; the order of
                // keys within an item does not matter to JSON.
                buyJsonBuilder.append("\"supplier_id\":\"" + HHSoftEncodeUtils.encodeBase64(item.getSupplierID()) + "\",");
                buyJsonBuilder.append("\"goods_id\":\"" + HHSoftEncodeUtils.encodeBase64(item.getGoodsID()) + "\",");
                buyJsonBuilder.append("\"size_id\":\"" + HHSoftEncodeUtils.encodeBase64(item.getSizeID()) + "\"");
                buyJsonBuilder.append("}");
                buyJsonBuilder.append(",");
            }
            // This runs only when at least one item was appended; otherwise it would delete the
            // opening bracket and break the array.
            buyJsonBuilder.deleteCharAt(buyJsonBuilder.length() - 1);
        }
        buyJsonBuilder.append("]");
        StringBuilder paraBuilder = new StringBuilder();
        paraBuilder.append("{");
        // Every encrypted body starts with the app version under v, encoded like the other values.
        paraBuilder.append("\"v\":\"" + HHSoftEncodeUtils.encodeBase64(SystemUtils.appVersionName()) + "\",");
        paraBuilder.append("\"user_id\":\"" + HHSoftEncodeUtils.encodeBase64(userId) + "\",");
        paraBuilder.append("\"user_address_id\":\"" + HHSoftEncodeUtils.encodeBase64(addressID) + "\",");
        paraBuilder.append("\"sender_name\":\"" + HHSoftEncodeUtils.encodeBase64(senderName) + "\",");
        paraBuilder.append("\"sender_tel\":\"" + HHSoftEncodeUtils.encodeBase64(senderPhone) + "\",");
        // buy_json is appended as raw JSON, not as a quoted string, so the server receives a
        // nested array inside the body object.
        paraBuilder.append("\"buy_json\":" + buyJsonBuilder.toString());
        paraBuilder.append("}");
        // Logs both the plain body and its encrypted form under the HHSoftNetworkUtils tag. The
        // encryption is then computed again for the request, so the logged ciphertext matches what
        // is sent only while both calls use the same key.
        HHSoftLogUtils.i("HHSoftNetworkUtils", "HHSoftNetworkUtils==para==" + paraBuilder.toString());
        HHSoftLogUtils.i("HHSoftNetworkUtils", "HHSoftNetworkUtils==paraAES==" + HHSoftEncryptUtils.encryptAESWithKey(paraBuilder.toString(),
                "YOUR_16_BYTE_KEY"));
        // The string overload of request is private and takes the ciphertext as the whole body.
        return request("lorder/batchaddorder", HHSoftEncryptUtils.encryptAESWithKey(paraBuilder.toString(),
                "YOUR_16_BYTE_KEY"), onSuccess, onFailure);
    }

    /**
     * Places an order for one goods item from one supplier, listing each chosen size with its
     * quantity in buy_json. It follows the same build-and-encrypt flow as batchGoodsAddToOrder but
     * does not log the body.
     */
    public static Call<String> singleGoodsAddToOrder(String userId, String goodsId, String supplierId, String addressID, String senderName,
                                                     String senderPhone, List<SizeInfo> confirmSizeInfos,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                     BiConsumer<Call<String>, Throwable> onFailure) {
        // One object per chosen size. Buying two of size A and one of size B gives two entries,
        // each with its own buy_num.
        StringBuilder buyJsonBuilder = new StringBuilder();
        buyJsonBuilder.append("[");
        if (null != confirmSizeInfos && confirmSizeInfos.size() > 0) {
            for (SizeInfo item : confirmSizeInfos) {
                buyJsonBuilder.append("{");
                buyJsonBuilder.append("\"size_id\":\"" + HHSoftEncodeUtils.encodeBase64(item.getSizeId()) + "\",");
                buyJsonBuilder.append("\"buy_num\":\"" + HHSoftEncodeUtils.encodeBase64(item.getBuyNum()) + "\"");
                buyJsonBuilder.append("}");
                buyJsonBuilder.append(",");
            }
            // Strips the trailing comma left by the last item; skipped when no size was given,
            // leaving [].
            buyJsonBuilder.deleteCharAt(buyJsonBuilder.length() - 1);
        }
        buyJsonBuilder.append("]");
        StringBuilder paraBuilder = new StringBuilder();
        paraBuilder.append("{");
        paraBuilder.append("\"v\":\"" + HHSoftEncodeUtils.encodeBase64(SystemUtils.appVersionName()) + "\",");
        paraBuilder.append("\"user_id\":\"" + HHSoftEncodeUtils.encodeBase64(userId) + "\",");
        // goods_id and supplier_id sit at the top level here, unlike the batch order where each
        // line carries its own.
        paraBuilder.append("\"goods_id\":\"" + HHSoftEncodeUtils.encodeBase64(goodsId) + "\",");
        paraBuilder.append("\"supplier_id\":\"" + HHSoftEncodeUtils.encodeBase64(supplierId) + "\",");
        paraBuilder.append("\"user_address_id\":\"" + HHSoftEncodeUtils.encodeBase64(addressID) + "\",");
        paraBuilder.append("\"sender_name\":\"" + HHSoftEncodeUtils.encodeBase64(senderName) + "\",");
        paraBuilder.append("\"sender_tel\":\"" + HHSoftEncodeUtils.encodeBase64(senderPhone) + "\",");
        paraBuilder.append("\"buy_json\":" + buyJsonBuilder.toString());
        paraBuilder.append("}");
        return request("lorder/singleaddorder", HHSoftEncryptUtils.encryptAESWithKey(paraBuilder.toString(),
                "YOUR_16_BYTE_KEY"), onSuccess, onFailure);
    }

    /**
     * Asks the server to price a single-goods purchase before it is placed. The body matches
     * singleGoodsAddToOrder without the address and sender fields. The reply fills
     * LuxuryOrderConfirmInfo with totals, goods lines, logistics options and, when present, a
     * receive address.
     */
    public static Call<String> orderConfirmInfoByBuy(String userId, String goodsId, String supplierId, List<SizeInfo> sizeInfos, BiConsumer<Call<String>, HHSoftBaseResponse<LuxuryOrderConfirmInfo>> onSuccess, BiConsumer<Call<String>, Throwable> onFailure) {
        StringBuilder buyJsonBuilder = new StringBuilder();
        buyJsonBuilder.append("[");
        if (null != sizeInfos && sizeInfos.size() > 0) {
            for (SizeInfo item : sizeInfos) {
                buyJsonBuilder.append("{");
                buyJsonBuilder.append("\"size_id\":\"" + HHSoftEncodeUtils.encodeBase64(item.getSizeId()) + "\",");
                buyJsonBuilder.append("\"buy_num\":\"" + HHSoftEncodeUtils.encodeBase64(item.getBuyNum()) + "\"");
                buyJsonBuilder.append("}");
                buyJsonBuilder.append(",");
            }
            // The same trailing-comma removal as in the other builders; the null or empty case
            // keeps the bracket pair intact.
            buyJsonBuilder.deleteCharAt(buyJsonBuilder.length() - 1);
        }
        buyJsonBuilder.append("]");
        StringBuilder paraBuilder = new StringBuilder();
        paraBuilder.append("{");
        paraBuilder.append("\"v\":\"" + HHSoftEncodeUtils.encodeBase64(SystemUtils.appVersionName()) + "\",");
        paraBuilder.append("\"user_id\":\"" + HHSoftEncodeUtils.encodeBase64(userId) + "\",");
        paraBuilder.append("\"goods_id\":\"" + HHSoftEncodeUtils.encodeBase64(goodsId) + "\",");
        paraBuilder.append("\"supplier_id\":\"" + HHSoftEncodeUtils.encodeBase64(supplierId) + "\",");
        paraBuilder.append("\"buy_json\":" + buyJsonBuilder.toString());
        paraBuilder.append("}");

        // The reply handler is identical to the one in batchConfirmOrder, so a change to the field
        // mapping has to be made in both places.
        return request("lorder/dataforsingleconfirmorder", HHSoftEncryptUtils.encryptAESWithKey(paraBuilder.toString(),
                "YOUR_16_BYTE_KEY"), (call, response) -> {
            if (100 == response.code) {
                try {
                    LuxuryOrderConfirmInfo orderConfirmInfo = new LuxuryOrderConfirmInfo();
                    JSONObject object = new JSONObject(response.result);
                    // Totals are kept as decoded strings; no arithmetic is done on them here.
                    orderConfirmInfo.setTotalGoodsPrice(decodeField(object.optString("total_goods_price")));
                    orderConfirmInfo.setTotalPayPrice(decodeField(object.optString("total_pay_price")));
                    orderConfirmInfo.setFuturesPer(decodeField(object.optString("futures_per")));
                    orderConfirmInfo.setGoodsType(decodeField(object.optString("goods_type")));
                    List<LuxuryOrderConfirmGoodsInfo> luxuryOrderConfirmGoodsInfoList = new ArrayList<>();
                    JSONArray goodsPriceArray = object.optJSONArray("goods_list");
                    // goodsPriceListSize is used only by the guard; the loop reads the length
                    // again.
                    int goodsPriceListSize = goodsPriceArray.length();
                    if (goodsPriceListSize > 0) {
                        for (int i = 0; i < goodsPriceArray.length(); i++) {
                            LuxuryOrderConfirmGoodsInfo luxuryOrderConfirmGoodsInfo = new LuxuryOrderConfirmGoodsInfo();
                            JSONObject item = goodsPriceArray.optJSONObject(i);
                            luxuryOrderConfirmGoodsInfo.setSupplierID(decodeField(item.optString("supplier_id")));
                            luxuryOrderConfirmGoodsInfo.setGoodsID(decodeField(item.optString("goods_id")));
                            luxuryOrderConfirmGoodsInfo.setGoodsName(decodeField(item.optString("goods_name")));
                            luxuryOrderConfirmGoodsInfo.setGoodsThumbImg(decodeField(item.optString("thumb_img")));
                            luxuryOrderConfirmGoodsInfo.setSellPrice(decodeField(item.optString("sell_price")));
                            luxuryOrderConfirmGoodsInfo.setSizeID(decodeField(item.optString("size_id")));
                            luxuryOrderConfirmGoodsInfo.setSizeName(decodeField(item.optString("size_name")));
                            // The delivery_time key feeds setDeliveryTimeMemo. The supplier list
                            // in luxuryGoodsInfo reads delivery_time_memo for a setter of the same
                            // name on another type.
                            luxuryOrderConfirmGoodsInfo.setDeliveryTimeMemo(decodeField(item.optString("delivery_time")));
                            luxuryOrderConfirmGoodsInfo.setBuyNum(decodeField(item.optString("buy_num")));
                            luxuryOrderConfirmGoodsInfo.setStock(decodeField(item.optString("stock")));
                            luxuryOrderConfirmGoodsInfoList.add(luxuryOrderConfirmGoodsInfo);
                        }
                    }
                    orderConfirmInfo.setConfirmGoodsInfos(luxuryOrderConfirmGoodsInfoList);
                    List<LuxuryLogisticsInfo> logisticsInfoList = new ArrayList<>();
                    // logistics_list must be present as an array; otherwise length() throws and
                    // the catch sets code -1.
                    JSONArray logisticsArray = object.optJSONArray("logistics_list");
                    if (logisticsArray.length() > 0) {
                        for (int i = 0; i < logisticsArray.length(); i++) {
                            LuxuryLogisticsInfo logisticsInfo = new LuxuryLogisticsInfo();
                            JSONObject item = logisticsArray.optJSONObject(i);
                            logisticsInfo.setLogisticsType(decodeField(item.optString("logistics_type")));
                            logisticsInfo.setLogisticsFees(decodeField(item.optString("logistics_fees")));
                            logisticsInfoList.add(logisticsInfo);
                        }
                    }
                    orderConfirmInfo.setLogisticsInfos(logisticsInfoList);
                    // The address is optional. Without a receive key setAddressInfo is never
                    // called, so readers of the confirm info must allow for an unset address.
                    if (object.has("receive")) {
                        // If receive is present but is not an object, this yields null, and the
                        // reads below throw into the catch.
                        JSONObject addressObj = object.optJSONObject("receive");

                        UserAddressInfo addressInfo = new UserAddressInfo();
                        addressInfo.setAddressID(decodeField(addressObj.optString("user_address_id")));
                        addressInfo.setConsignee(decodeField(addressObj.optString("consignee")));
                        addressInfo.setTel(decodeField(addressObj.optString("consignee_tel")));
                        addressInfo.setCountryName(decodeField(addressObj.optString("country_name")));
                        addressInfo.setProvinceName(decodeField(addressObj.optString("province_name")));
                        addressInfo.setCityName(decodeField(addressObj.optString("city_name")));
                        addressInfo.setDistrictName(decodeField(addressObj.optString("district_name")));
                        addressInfo.setAddressDetail(decodeField(addressObj.optString("address_detail")));
                        addressInfo.setAddressType(decodeField(addressObj.optString("address_type")));
                        addressInfo.setZipCode(decodeField(addressObj.optString("zip_code")));
                        orderConfirmInfo.setAddressInfo(addressInfo);

                    }
                    response.object = orderConfirmInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Adds one goods item with several sizes and quantities to the cart, using the same encrypted
     * body shape as orderConfirmInfoByBuy. The reply is forwarded unparsed.
     */
    public static Call<String> addToShopCart(String userId, String goodsId, String supplierId, List<SizeInfo> sizeInfoList,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onFailure) {
        // Each size entry carries size_id and buy_num; the goods and supplier are given once at
        // the top level.
        StringBuilder buyJsonBuilder = new StringBuilder();
        buyJsonBuilder.append("[");
        if (null != sizeInfoList && sizeInfoList.size() > 0) {
            for (SizeInfo item : sizeInfoList) {
                buyJsonBuilder.append("{");
                buyJsonBuilder.append("\"size_id\":\"" + HHSoftEncodeUtils.encodeBase64(item.getSizeId()) + "\",");
                buyJsonBuilder.append("\"buy_num\":\"" + HHSoftEncodeUtils.encodeBase64(item.getBuyNum()) + "\"");
                buyJsonBuilder.append("}");
                buyJsonBuilder.append(",");
            }
            // Removes the comma after the last size entry; skipped for a null or empty size list.
            buyJsonBuilder.deleteCharAt(buyJsonBuilder.length() - 1);
        }
        buyJsonBuilder.append("]");
        StringBuilder paraBuilder = new StringBuilder();
        paraBuilder.append("{");
        paraBuilder.append("\"v\":\"" + HHSoftEncodeUtils.encodeBase64(SystemUtils.appVersionName()) + "\",");
        paraBuilder.append("\"user_id\":\"" + HHSoftEncodeUtils.encodeBase64(userId) + "\",");
        paraBuilder.append("\"goods_id\":\"" + HHSoftEncodeUtils.encodeBase64(goodsId) + "\",");
        paraBuilder.append("\"supplier_id\":\"" + HHSoftEncodeUtils.encodeBase64(supplierId) + "\",");
        paraBuilder.append("\"buy_json\":" + buyJsonBuilder.toString());
        paraBuilder.append("}");

        return request("scart/addshopcart", HHSoftEncryptUtils.encryptAESWithKey(paraBuilder.toString(),
                "YOUR_16_BYTE_KEY"), onSuccess, onFailure);
    }

    /**
     * Sends operMark unchanged as oper_mark to the praise endpoint for the given user and goods.
     * The reply is forwarded unparsed.
     */
    public static Call<String> goodsPraiseOper(String userId, String goodsId, String operMark,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goods_id", goodsId);
        params.put("oper_mark", operMark);
        return request("luxurygoods/addorcancelgoodspraise", params, onSuccess, onFailure);
    }

    /**
     * Pages through recent buyers of a goods item with a fixed page size of 30. Each record holds
     * buyer names, sex, size, price and time. onSuccess is typed with a raw HHSoftBaseResponse, so
     * callers must cast object to List of LuxuryGoodsSaleRecordInfo themselves.
     */
    public static Call<String> goodsSaleRecordList(String goodsId, int pageIndex,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                   BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsId);
        // The int page index is sent as its decimal string, so page 2 becomes "2".
        params.put("page", pageIndex + "");
        params.put("page_size", "30");
        return request("luxurygoods/currentbuylist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<LuxuryGoodsSaleRecordInfo> saleRecordInfoList = new ArrayList<>();
                    // The reply must be a JSON array of record objects.
                    JSONArray obj = new JSONArray(response.result);
                    int len = obj.length();
                    if (len > 0) {
                        for (int i = 0; i < len; i++) {
                            LuxuryGoodsSaleRecordInfo recordInfo = new LuxuryGoodsSaleRecordInfo();
                            JSONObject item = obj.optJSONObject(i);
                            recordInfo.setNickName(decodeField(item.optString("nick_name")));
                            recordInfo.setLoginName(decodeField(item.optString("login_name")));
                            recordInfo.setSex(decodeField(item.optString("sex")));
                            recordInfo.setSizeName(decodeField(item.optString("size_name")));
                            recordInfo.setGoodsPrice(decodeField(item.optString("goods_price")));
                            recordInfo.setAddTime(decodeField(item.optString("add_time")));
                            saleRecordInfoList.add(recordInfo);
                        }
                    }
                    response.object = saleRecordInfoList;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // Code 101 becomes an empty list here as well, so a page past the end still gives
                // a list.
                response.object = new ArrayList<>();
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Loads the detail data for one goods item from one reply and splits it into
     * LuxuryGoodsGatherInfo. The parts are the goods itself with gallery, sizes and attributes,
     * per-supplier offers with per-size prices, recent sales, and similar goods. Every nested
     * array is required: a missing one makes length() throw, and the catch turns the whole reply
     * into code -1.
     */
    public static Call<String> luxuryGoodsInfo(String userId, String goodsId,
                                               BiConsumer<Call<String>, HHSoftBaseResponse<LuxuryGoodsGatherInfo>> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("goods_id", goodsId);
        return request("luxurygoods/goodsinfo", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    // The reply must be one JSON object; the goods fields sit at its top level
                    // beside the nested arrays.
                    JSONObject obj = new JSONObject(response.result);
                    LuxuryGoodsGatherInfo gatherInfo = new LuxuryGoodsGatherInfo();
                    LuxuryGoodsInfo goodsInfo = new LuxuryGoodsInfo();
                    goodsInfo.setGoodsID(decodeField(obj.optString("goods_id")));
                    goodsInfo.setGoodsName(decodeField(obj.optString("goods_name")));
                    goodsInfo.setBrandName(decodeField(obj.optString("brand_name")));
                    goodsInfo.setGoodsMemo(decodeField(obj.optString("goods_memo")));
                    goodsInfo.setSpecialMemo(decodeField(obj.optString("special_memo")));
                    goodsInfo.setGoodsType(decodeField(obj.optString("goods_type")));
                    goodsInfo.setTotalSaleNum(decodeField(obj.optString("total_sale_num")));
                    goodsInfo.setCartNum(decodeField(obj.optString("cart_num")));
                    goodsInfo.setLogisticsMemo(decodeField(obj.optString("logistics_memo")));
                    goodsInfo.setRoleType(decodeField(obj.optString("role_type")));
                    goodsInfo.setSalePolicyUrl(decodeField(obj.optString("sale_policy_url")));
                    goodsInfo.setGgctUrl(decodeField(obj.optString("ggct_url")));
                    goodsInfo.setSizeComparisonUrl(decodeField(obj.optString("size_comparison_url")));
                    goodsInfo.setPraiseNum(decodeField(obj.optString("praise_num")));
                    goodsInfo.setIsPraise(decodeField(obj.optString("is_praise")));
                    // The tit_id, tit_name and tit_logo keys are stored through the domain
                    // setters.
                    goodsInfo.setDomainID(decodeField(obj.optString("tit_id")));
                    goodsInfo.setDomainName(decodeField(obj.optString("tit_name")));
                    goodsInfo.setDomainLogo(decodeField(obj.optString("tit_logo")));
                    List<GalleryInfo> galleryInfoList = new ArrayList<>();
                    JSONArray galleryArray = obj.optJSONArray("goods_gallery");
                    if (galleryArray.length() > 0) {
                        for (int i = 0; i < galleryArray.length(); i++) {
                            GalleryInfo galleryInfo = new GalleryInfo();
                            JSONObject item = galleryArray.optJSONObject(i);
                            galleryInfo.setThumbImg(decodeField(item.optString("thumb_img")));
                            galleryInfo.setSourceImg(decodeField(item.optString("source_img")));
                            galleryInfo.setBigImg(decodeField(item.optString("big_img")));
                            galleryInfo.setImgType(decodeField(item.optString("img_type")));
                            galleryInfoList.add(galleryInfo);
                        }
                    }
                    goodsInfo.setGalleryInfos(galleryInfoList);

                    // Sizes at this level carry only ID and name. Prices and stock per size live
                    // under each supplier below, so the same size ID can appear once here and once
                    // per supplier.
                    List<SizeInfo> sizeInfoList = new ArrayList<>();
                    JSONArray sizeInfoArray = obj.optJSONArray("goods_size_list");
                    if (sizeInfoArray.length() > 0) {
                        for (int i = 0; i < sizeInfoArray.length(); i++) {
                            SizeInfo sizeInfo = new SizeInfo();
                            JSONObject item = sizeInfoArray.optJSONObject(i);
                            sizeInfo.setSizeId(decodeField(item.optString("size_id")));
                            sizeInfo.setSizeName(decodeField(item.optString("size_name")));
                            sizeInfoList.add(sizeInfo);
                        }
                    }
                    goodsInfo.setSizeInfos(sizeInfoList);

                    List<AttributeInfo> attributeInfoList = new ArrayList<>();
                    JSONArray attributeInfoArray = obj.optJSONArray("goods_attr_list");
                    if (attributeInfoArray.length() > 0) {
                        for (int i = 0; i < attributeInfoArray.length(); i++) {
                            AttributeInfo attributeInfo = new AttributeInfo();
                            JSONObject item = attributeInfoArray.optJSONObject(i);
                            attributeInfo.setAttributesName(decodeField(item.optString("goods_attr_name")));
                            attributeInfo.setAttributesValue(decodeField(item.optString("attr_value")));
                            attributeInfoList.add(attributeInfo);
                        }
                    }
                    goodsInfo.setAttrInfos(attributeInfoList);
                    gatherInfo.setGoodsInfo(goodsInfo);

                    List<LuxurySupplierGoodsInfo> supplierGoodsInfoList = new ArrayList<>();
                    // Each supplier entry must include its own size_price_list array, so a single
                    // supplier without one fails the whole reply.
                    JSONArray supplierGoodsInfoArray = obj.optJSONArray("supplier_goods_list");
                    if (supplierGoodsInfoArray.length() > 0) {
                        for (int i = 0; i < supplierGoodsInfoArray.length(); i++) {
                            LuxurySupplierGoodsInfo supplierGoodsInfo = new LuxurySupplierGoodsInfo();
                            JSONObject item = supplierGoodsInfoArray.optJSONObject(i);
                            supplierGoodsInfo.setSupplierID(decodeField(item.optString("supplier_id")));
                            supplierGoodsInfo.setMarketPrice(decodeField(item.optString("market_price")));
                            supplierGoodsInfo.setDeliveryTimeMemo(decodeField(item.optString("delivery_time_memo")));
                            supplierGoodsInfo.setLogisticsFees(decodeField(item.optString("logistics_fees")));
                            supplierGoodsInfo.setLogisticsFeesMemo(decodeField(item.optString("logistics_fees_memo")));
                            supplierGoodsInfo.setMinPrice(decodeField(item.optString("min_price")));
                            supplierGoodsInfo.setMinDiscount(decodeField(item.optString("min_discount")));
                            supplierGoodsInfo.setIsWholesale(decodeField(item.optString("is_wholesale")));
                            // Supplier sizes reuse SizeInfo but fill the price-side setters
                            // (stock, sell price, minimum number, discount), which the goods-level
                            // size list leaves empty.
                            List<SizeInfo> sizePriceInfoList = new ArrayList<>();
                            JSONArray sizePriceInfoArray = item.optJSONArray("size_price_list");
                            if (sizePriceInfoArray.length() > 0) {
                                for (int index = 0; index < sizePriceInfoArray.length(); index++) {
                                    SizeInfo sizePriceInfo = new SizeInfo();
                                    JSONObject itemSize = sizePriceInfoArray.optJSONObject(index);
                                    sizePriceInfo.setSizeId(decodeField(itemSize.optString("size_id")));
                                    sizePriceInfo.setSizeStock(decodeField(itemSize.optString("stock")));
                                    sizePriceInfo.setSizeSellPrice(decodeField(itemSize.optString("sell_price")));
                                    sizePriceInfo.setSizeMinNum(decodeField(itemSize.optString("min_num")));
                                    sizePriceInfo.setSizeDiscount(decodeField(itemSize.optString("discount")));
                                    sizePriceInfo.setSizeName(decodeField(itemSize.optString("size_name")));
                                    sizePriceInfoList.add(sizePriceInfo);
                                }
                            }
                            supplierGoodsInfo.setSupplierSizeInfos(sizePriceInfoList);
                            supplierGoodsInfoList.add(supplierGoodsInfo);
                        }
                    }
                    gatherInfo.setSupplierGoodsInfos(supplierGoodsInfoList);
                    // Parsed with the same mapping as goodsSaleRecordList, so these records and
                    // the paged ones share a model.
                    List<LuxuryGoodsSaleRecordInfo> saleRecordInfoList = new ArrayList<>();
                    JSONArray saleRecordInfoArray = obj.optJSONArray("current_buy_list");
                    if (saleRecordInfoArray.length() > 0) {
                        for (int i = 0; i < saleRecordInfoArray.length(); i++) {
                            LuxuryGoodsSaleRecordInfo recordInfo = new LuxuryGoodsSaleRecordInfo();
                            JSONObject item = saleRecordInfoArray.optJSONObject(i);
                            recordInfo.setNickName(decodeField(item.optString("nick_name")));
                            recordInfo.setLoginName(decodeField(item.optString("login_name")));
                            recordInfo.setSex(decodeField(item.optString("sex")));
                            recordInfo.setSizeName(decodeField(item.optString("size_name")));
                            recordInfo.setGoodsPrice(decodeField(item.optString("goods_price")));
                            recordInfo.setAddTime(decodeField(item.optString("add_time")));
                            saleRecordInfoList.add(recordInfo);
                        }
                    }
                    gatherInfo.setSaleRecordInfos(saleRecordInfoList);

                    List<LuxuryGoodsInfo> similarGoodsInfoList = new ArrayList<>();
                    // Each similar goods item must carry a size_list array, even an empty one.
                    JSONArray similarGoodsInfoArray = obj.optJSONArray("similar_goods_list");
                    if (similarGoodsInfoArray.length() > 0) {
                        for (int i = 0; i < similarGoodsInfoArray.length(); i++) {
                            LuxuryGoodsInfo similarGoodsInfo = new LuxuryGoodsInfo();
                            JSONObject item = similarGoodsInfoArray.optJSONObject(i);
                            similarGoodsInfo.setGoodsID(decodeField(item.optString("goods_id")));
                            similarGoodsInfo.setGoodsName(decodeField(item.optString("goods_name")));
                            similarGoodsInfo.setThumbImage(decodeField(item.optString("thumb_img")));
                            similarGoodsInfo.setSalePrice(decodeField(item.optString("sell_price")));
                            similarGoodsInfo.setMarketPrice(decodeField(item.optString("market_price")));
                            similarGoodsInfo.setDiscount(decodeField(item.optString("discount")));
                            similarGoodsInfo.setIsWholesale(decodeField(item.optString("is_wholesale")));
                            // Sizes of similar goods keep only ID and name, like the goods-level
                            // list above.
                            List<SizeInfo> sizePriceInfoList = new ArrayList<>();
                            JSONArray sizeInfoS = item.optJSONArray("size_list");
                            if (sizeInfoS.length() > 0) {
                                for (int index = 0; index < sizeInfoS.length(); index++) {
                                    SizeInfo sizeInfo = new SizeInfo();
                                    JSONObject itemSize = sizeInfoS.optJSONObject(index);
                                    sizeInfo.setSizeId(decodeField(itemSize.optString("size_id")));
                                    sizeInfo.setSizeName(decodeField(itemSize.optString("size_name")));
                                    sizePriceInfoList.add(sizeInfo);
                                }
                            }
                            similarGoodsInfo.setSizeInfos(sizePriceInfoList);
                            similarGoodsInfoList.add(similarGoodsInfo);
                        }
                    }
                    gatherInfo.setSimilarGoodsInfos(similarGoodsInfoList);
                    // Set only after all sections parse, so a failure in any section leaves object
                    // unset rather than partly filled.
                    response.object = gatherInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Loads the child regions of regionId at level layerId for addressType. Each becomes a
     * RegionInfo with ID and name. Code 101 gives an empty list.
     */
    public static Call<String> luxuryAddressAreaList(String regionId, int layerId, String addressType,
                                                     BiConsumer<Call<String>, HHSoftBaseResponse<List<RegionInfo>>> onSuccess,
                                                     BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        // The int level is sent as its decimal string.
        params.put("layer_id", layerId + "");
        params.put("parent_id", regionId);
        params.put("address_type", addressType);
        return request("luxurygoods/luxuryregionlist", params, (call, response) -> {
            if (100 == response.code) {
                List<RegionInfo> regionList = new ArrayList<>();
                JSONArray obj = new JSONArray(response.result);
                int len = obj.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        RegionInfo regionInfo = new RegionInfo();
                        JSONObject item = obj.optJSONObject(i);
                        regionInfo.setRegionID(decodeField(item.optString("region_id")));
                        regionInfo.setRegionName(decodeField(item.optString("region_name")));
                        regionList.add(regionInfo);
                    }
                }
                response.object = regionList;
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Deletes one address of the user by ID; the reply is forwarded unparsed.
     */
    public static Call<String> deleteAddress(String userID, String addressID,
                                             BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                             BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("user_id", userID);
        parameters.put("user_address_id", addressID);
        return request("luxurygoods/delluxuryuseraddress", parameters, onSuccess, onFailure);
    }

    /**
     * Sets or clears the default flag of an address. isDefault is passed as given, whereas
     * editAddressInfo and addAddress turn a boolean into "1" or "0".
     */
    public static Call<String> changeAddressDefaultState(String userId, String isDefault, String addressId,
                                                         BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                         BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("user_address_id", addressId);
        parameters.put("user_id", userId);
        parameters.put("is_default", isDefault);
        return request("luxurygoods/setdefaultaddress", parameters, onSuccess, onFailure);
    }

    /**
     * Pages through the user's addresses of addressType, filtered by the keyword in address, 15
     * per page. Each entry carries both region IDs and names plus is_default, which the address
     * inside order confirm data lacks.
     */
    public static Call<String> addressList(String userId, String addressType, String address, int pageIndex,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // The parameter named address is sent as the keyword filter, not as an address to store.
        params.put("key_words", address);
        params.put("page", pageIndex + "");
        params.put("page_size", "15");
        params.put("address_type", addressType);
        return request("luxurygoods/luxuryuseraddresslist", params, (call, response) -> {
            if (100 == response.code) {
                List<UserAddressInfo> addressInfoList = new ArrayList<>();
                JSONArray obj = new JSONArray(response.result);
                int len = obj.length();
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        // Each entry must be an object; missing keys decode from empty strings.
                        UserAddressInfo address1 = new UserAddressInfo();
                        JSONObject item = obj.optJSONObject(i);
                        address1.setAddressID(decodeField(item.optString("user_address_id")));
                        address1.setConsignee(decodeField(item.optString("consignee")));
                        address1.setTel(decodeField(item.optString("consignee_tel")));
                        address1.setCountryID(decodeField(item.optString("country_id")));
                        address1.setProvinceID(decodeField(item.optString("province_id")));
                        address1.setCityID(decodeField(item.optString("city_id")));
                        address1.setDistrictID(decodeField(item.optString("district_id")));
                        address1.setAddressDetail(decodeField(item.optString("address_detail")));
                        address1.setZipCode(decodeField(item.optString("zip_code")));
                        address1.setIsDefault(decodeField(item.optString("is_default")));
                        address1.setCountryName(decodeField(item.optString("country_name")));
                        address1.setProvinceName(decodeField(item.optString("province_name")));
                        address1.setCityName(decodeField(item.optString("city_name")));
                        address1.setDistrictName(decodeField(item.optString("district_name")));
                        address1.setAddressType(decodeField(item.optString("address_type")));
                        addressInfoList.add(address1);
                    }
                }
                response.object = addressInfoList;
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Updates an existing address. cascadeId and cascadeData are parallel arrays ordered from
     * country down to district. Their length decides how many levels are sent, and each missing
     * lower level is sent with ID "0" and an empty name.
     */
    public static Call<String> editAddressInfo(String addressId, boolean isDefault, String[] cascadeId, String[] cascadeData, String addressDetail, String tel, String contactName, String postCode, String userId, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_address_id", addressId);
        // The boolean flag becomes "1" for true and "0" for false.
        params.put("is_default", (isDefault ? "1" : "0"));
        params.put("zip_code", postCode);
        params.put("consignee_tel", tel);
        params.put("address_detail", addressDetail);

        // For example, length 2 sends country_id=cascadeId[0] and province_id=cascadeId[1], with
        // city and district as "0" and empty names. cascadeData must be at least as long as
        // cascadeId, or the reads throw ArrayIndexOutOfBoundsException.
        switch (cascadeId.length) {
            case 1:
                params.put("district_id", "0");
                params.put("city_id", "0");
                params.put("province_id", "0");
                params.put("country_id", cascadeId[0]);
                params.put("district_name", "");
                params.put("city_name", "");
                params.put("province_name", "");
                params.put("country_name", cascadeData[0]);
                break;

            case 2:
                params.put("district_id", "0");
                params.put("city_id", "0");
                params.put("province_id", cascadeId[1]);
                params.put("country_id", cascadeId[0]);
                params.put("district_name", "");
                params.put("city_name", "");
                params.put("province_name", cascadeData[1]);
                params.put("country_name", cascadeData[0]);
                break;

            case 3:
                params.put("district_id", "0");
                params.put("city_id", cascadeId[2]);
                params.put("province_id", cascadeId[1]);
                params.put("country_id", cascadeId[0]);
                params.put("district_name", "");
                params.put("city_name", cascadeData[2]);
                params.put("province_name", cascadeData[1]);
                params.put("country_name", cascadeData[0]);
                break;

            case 4:
                params.put("district_id", cascadeId[3]);
                params.put("city_id", cascadeId[2]);
                params.put("province_id", cascadeId[1]);
                params.put("country_id", cascadeId[0]);
                params.put("district_name", cascadeData[3]);
                params.put("city_name", cascadeData[2]);
                params.put("province_name", cascadeData[1]);
                params.put("country_name", cascadeData[0]);
                break;

            // Any other length, including 0 or more than 4, sends no region keys at all.
            default:
                break;
        }

        // These keys are put after the switch. A HashMap has no key order, so this placement
        // changes nothing in the request.
        params.put("consignee", contactName);
        params.put("user_id", userId);
        return request("luxurygoods/updateluxuryuseraddress", params, onSuccess, onFailure);
    }

    /**
     * Creates an address using the same level rule as editAddressInfo, but without an address ID.
     * isDefault becomes "1" or "0".
     */
    public static Call<String> addAddress(boolean isDefault, String postCode, String tel, String addressDetail, String[] cascadeID, String[] cascadeData, String contact, String userId,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                          BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // The same boolean encoding as in editAddressInfo.
        params.put("is_default", (isDefault ? "1" : "0"));
        params.put("consignee_tel", tel);
        params.put("consignee", contact);
        params.put("zip_code", postCode);
        params.put("address_detail", addressDetail);

        // The mapping matches editAddressInfo: length 3 sends country, province and city, with
        // district_id "0" and an empty district_name.
        switch (cascadeID.length) {
            case 1:
                params.put("district_id", "0");
                params.put("city_id", "0");
                params.put("province_id", "0");
                params.put("country_id", cascadeID[0]);
                params.put("district_name", "");
                params.put("city_name", "");
                params.put("province_name", "");
                params.put("country_name", cascadeData[0]);
                break;

            case 2:
                params.put("district_id", "0");
                params.put("city_id", "0");
                params.put("province_id", cascadeID[1]);
                params.put("country_id", cascadeID[0]);
                params.put("district_name", "");
                params.put("city_name", "");
                params.put("province_name", cascadeData[1]);
                params.put("country_name", cascadeData[0]);
                break;

            case 3:
                params.put("district_id", "0");
                params.put("city_id", cascadeID[2]);
                params.put("province_id", cascadeID[1]);
                params.put("country_id", cascadeID[0]);
                params.put("district_name", "");
                params.put("city_name", cascadeData[2]);
                params.put("province_name", cascadeData[1]);
                params.put("country_name", cascadeData[0]);
                break;

            case 4:
                params.put("district_id", cascadeID[3]);
                params.put("city_id", cascadeID[2]);
                params.put("province_id", cascadeID[1]);
                params.put("country_id", cascadeID[0]);
                params.put("district_name", cascadeData[3]);
                params.put("city_name", cascadeData[2]);
                params.put("province_name", cascadeData[1]);
                params.put("country_name", cascadeData[0]);
                break;

            // Lengths outside 1 to 4 leave the region keys out, as in editAddressInfo.
            default:
                break;
        }
        return request("luxurygoods/addluxuryuseraddress", params, onSuccess, onFailure);
    }

    /**
     * Pages through the goods of one brand theme. Sizes come back as LableInfo entries holding
     * only a name, not as SizeInfo. Only code 100 sets object; 101 and every other code leave it
     * unset, unlike the list methods that map 101 to an empty list.
     */
    public static Call<String> brandThemeGoodsList(String themeID, String userId, int pageIndex, int pageSize,
                                                   BiConsumer<Call<String>, HHSoftBaseResponse<List<MallLuxuryBrandGoodsInfo>>> onSuccess,
                                                   BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        // The int page and page size are sent as decimal strings.
        params.put("user_id", userId);
        params.put("theme_id", themeID);
        params.put("page", pageIndex + "");
        params.put("page_size", pageSize + "");
        return request("hm/brandthemegoodslist", params, (call, response) -> {
            if (100 == response.code) {
                JSONArray array = new JSONArray(response.result);
                List<MallLuxuryBrandGoodsInfo> goodsInfoList = new ArrayList<>();
                // There is no length guard; the loop bound alone handles an empty array.
                for (int i = 0; i < array.length(); i++) {
                    MallLuxuryBrandGoodsInfo goodsInfo = new MallLuxuryBrandGoodsInfo();
                    JSONObject object = array.optJSONObject(i);
                    goodsInfo.setGoodsID(decodeField(object.optString("goods_id")));
                    goodsInfo.setGoodsName(decodeField(object.optString("goods_name")));
                    goodsInfo.setThumbImg(decodeField(object.optString("thumb_img")));
                    goodsInfo.setSellPrice(decodeField(object.optString("sell_price")));
                    goodsInfo.setDiscount(decodeField(object.optString("discount")));
                    goodsInfo.setIsWholesale(decodeField(object.optString("is_wholesale")));
                    goodsInfo.setMarketPrice(decodeField(object.optString("market_price")));
                    List<LableInfo> sizes = new ArrayList<>();
                    JSONArray sizeArray = object.optJSONArray("size_list");
                    // Every goods object must carry a size_list array for this loop to run.
                    for (int j = 0; j < sizeArray.length(); j++) {
                        LableInfo sizeInfo = new LableInfo();
                        JSONObject sizeObj = sizeArray.optJSONObject(j);
                        sizeInfo.setLableName(decodeField(sizeObj.optString("size_name")));
                        sizes.add(sizeInfo);
                    }
                    goodsInfo.setSizeInfos(sizes);
                    goodsInfoList.add(goodsInfo);
                }
                response.object = goodsInfoList;
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Fetches the menu entries, each with its ID, menu_name and menu_name_eng. Takes no
     * parameters, and codes other than 100 leave object unset.
     */
    public static Call<String> luxuryMenuArea(BiConsumer<Call<String>, HHSoftBaseResponse<List<MallLuxuryMenuInfo>>> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onFailure) {
        return request("hm/luxurymenuarea", new HashMap<>(), (call, response) -> {
            if (100 == response.code) {
                // The reply must be a JSON array of menu objects.
                JSONArray array = new JSONArray(response.result);
                List<MallLuxuryMenuInfo> menuInfos = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    MallLuxuryMenuInfo menuInfo = new MallLuxuryMenuInfo();
                    JSONObject obj = array.optJSONObject(i);
                    menuInfo.setMenuID(decodeField(obj.optString("menu_id")));
                    menuInfo.setMenuName(decodeField(obj.optString("menu_name")));
                    menuInfo.setMenuNameEng(decodeField(obj.optString("menu_name_eng")));
                    menuInfos.add(menuInfo);
                }
                response.object = menuInfos;
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Loads brand themes with a name, intro, image, surplus_time and a list of goods per theme.
     * Codes other than 100 leave object unset.
     */
    public static Call<String> brandThemeList(String userId, BiConsumer<Call<String>, HHSoftBaseResponse<List<MallLuxuryBrandInfo>>> onSuccess, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        return request("hm/brandthemelist", params, (call, response) -> {
            if (100 == response.code) {
                // Each theme object must contain a goods_list array, or the inner loop's length
                // call fails.
                JSONArray mainArray = new JSONArray(response.result);
                List<MallLuxuryBrandInfo> brandInfoList = new ArrayList<>();
                for (int i = 0; i < mainArray.length(); i++) {
                    JSONObject mainObj = mainArray.optJSONObject(i);
                    MallLuxuryBrandInfo mainInfo = new MallLuxuryBrandInfo();
                    mainInfo.setThemeID(decodeField(mainObj.optString("theme_id")));
                    mainInfo.setThemeName(decodeField(mainObj.optString("theme_name")));
                    mainInfo.setThemeIntro(decodeField(mainObj.optString("theme_intro")));
                    mainInfo.setThemeImg(decodeField(mainObj.optString("theme_img")));
                    mainInfo.setSurplusTime(decodeField(mainObj.optString("surplus_time")));
                    JSONArray goodsListArray = mainObj.optJSONArray("goods_list");
                    List<MallLuxuryBrandGoodsInfo> brandGoodsInfos = new ArrayList<>();
                    for (int j = 0; j < goodsListArray.length(); j++) {
                        MallLuxuryBrandGoodsInfo goodsInfo = new MallLuxuryBrandGoodsInfo();
                        JSONObject object = goodsListArray.optJSONObject(j);
                        goodsInfo.setGoodsID(decodeField(object.optString("goods_id")));
                        goodsInfo.setGoodsName(decodeField(object.optString("goods_name")));
                        goodsInfo.setThumbImg(decodeField(object.optString("thumb_img")));
                        goodsInfo.setSellPrice(decodeField(object.optString("sell_price")));
                        goodsInfo.setDiscount(decodeField(object.optString("discount")));
                        goodsInfo.setIsWholesale(decodeField(object.optString("is_wholesale")));
                        brandGoodsInfos.add(goodsInfo);
                    }
                    // An empty MallLuxuryBrandGoodsInfo is appended after the server's goods. A
                    // theme with five goods therefore gets a list of six whose last entry has no
                    // fields set, and code reading the list has to allow for it.
                    brandGoodsInfos.add(new MallLuxuryBrandGoodsInfo());
                    mainInfo.setBrandGoodsList(brandGoodsInfos);
                    brandInfoList.add(mainInfo);
                }
                response.object = brandInfoList;
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Loads the cart as one entry per goods item and supplier. Each entry's sizes hold the chosen
     * buy_num together with sell price, stock and minimum number. Codes other than 100 leave
     * object unset.
     */
    public static Call<String> shopCartList(String userId, BiConsumer<Call<String>, HHSoftBaseResponse<List<LuxuryShopCartInfo>>> onSuccess, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        return request("scart/shopcartlist", params, (call, response) -> {
            if (100 == response.code) {
                // The reply must be a JSON array of cart entries.
                JSONArray array = new JSONArray(response.result);
                List<LuxuryShopCartInfo> goodsInfoList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    LuxuryShopCartInfo goodsInfo = new LuxuryShopCartInfo();
                    goodsInfo.setGoodsID(decodeField(obj.optString("goods_id")));
                    goodsInfo.setGoodsName(decodeField(obj.optString("goods_name")));
                    goodsInfo.setBrandName(decodeField(obj.optString("brand_name")));
                    goodsInfo.setThumbImg(decodeField(obj.optString("thumb_img")));
                    goodsInfo.setSupplierID(decodeField(obj.optString("supplier_id")));
                    goodsInfo.setGoodsCount(decodeField(obj.optString("goods_count")));
                    ArrayList<SizeInfo> sizeInfoList = new ArrayList<>();
                    // Each cart entry must carry a size_price_list array; the loop reads its
                    // length with no null check.
                    JSONArray sizeArray = obj.optJSONArray("size_price_list");
                    for (int j = 0; j < sizeArray.length(); j++) {
                        JSONObject sizeObj = sizeArray.optJSONObject(j);
                        SizeInfo sizeInfo = new SizeInfo();
                        sizeInfo.setSizeId(decodeField(sizeObj.optString("size_id")));
                        sizeInfo.setSizeName(decodeField(sizeObj.optString("size_name")));
                        sizeInfo.setBuyNum(decodeField(sizeObj.optString("buy_num")));
                        sizeInfo.setSizeSellPrice(decodeField(sizeObj.optString("sell_price")));
                        sizeInfo.setSizeStock(decodeField(sizeObj.optString("stock")));
                        sizeInfo.setSizeMinNum(decodeField(sizeObj.optString("min_num")));
                        sizeInfoList.add(sizeInfo);
                    }
                    goodsInfo.setSizeInfos(sizeInfoList);
                    goodsInfoList.add(goodsInfo);
                }
                response.object = goodsInfoList;
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Sets the quantity of one size of one goods item from one supplier in the cart. Plain
     * parameters are sent, not an encrypted body. onSuccess::accept adapts the consumer to the
     * helper's parameter type.
     */
    public static Call<String> editShopcart(String goodsID, String supplierID, String sizeId, String userId, String buyNum,
                                            BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                            BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("goods_id", goodsID);
        params.put("supplier_id", supplierID);
        params.put("size_id", sizeId);
        params.put("user_id", userId);
        params.put("buy_num", buyNum);
        return request("scart/editshopcart", params, onSuccess::accept, onFailure);
    }

    /**
     * Removes the checked cart lines, each identified by size, supplier and goods ID, through an
     * encrypted body under shop_cart_json. Although onSuccess is typed for a cart list,
     * response.object is not set here, so it holds whatever the base layer produced.
     */
    public static Call<String> delShopCart(String userId, List<LuxuryShopCartCheckedInfo> checkedInfos,
                                           BiConsumer<Call<String>, HHSoftBaseResponse<List<LuxuryShopCartInfo>>> onSuccess,
                                           BiConsumer<Call<String>, Throwable> onFailure) {
        // The same hand-built array pattern as the order methods; a null or empty selection sends
        // [].
        StringBuilder buyJsonBuilder = new StringBuilder();
        buyJsonBuilder.append("[");
        if (null != checkedInfos && checkedInfos.size() > 0) {
            for (LuxuryShopCartCheckedInfo item : checkedInfos) {
                buyJsonBuilder.append("{");
                buyJsonBuilder.append("\"size_id\":\"" + HHSoftEncodeUtils.encodeBase64(item.getSizeID()) + "\",");
                buyJsonBuilder.append("\"supplier_id\":\"" + HHSoftEncodeUtils.encodeBase64(item.getSupplierID()) + "\",");
                buyJsonBuilder.append("\"goods_id\":\"" + HHSoftEncodeUtils.encodeBase64(item.getGoodsID()) + "\"");
                buyJsonBuilder.append("}");
                buyJsonBuilder.append(",");
            }
            buyJsonBuilder.deleteCharAt(buyJsonBuilder.length() - 1);
        }
        buyJsonBuilder.append("]");
        StringBuilder paraBuilder = new StringBuilder();
        paraBuilder.append("{");
        paraBuilder.append("\"v\":\"" + HHSoftEncodeUtils.encodeBase64(SystemUtils.appVersionName()) + "\",");
        paraBuilder.append("\"user_id\":\"" + HHSoftEncodeUtils.encodeBase64(userId) + "\",");
        // shop_cart_json is inserted as a raw nested array, not as a quoted string.
        paraBuilder.append("\"shop_cart_json\":" + buyJsonBuilder.toString());
        paraBuilder.append("}");
        return request("scart/delshopcart", HHSoftEncryptUtils.encryptAESWithKey(paraBuilder.toString(),
                "YOUR_16_BYTE_KEY"), onSuccess::accept, onFailure);
    }

    /**
     * A filtered, sorted and paged goods search. Every filter is a string passed straight through.
     * The class and brand ID lists arrive as single strings, so the caller supplies them already
     * joined. Replies parse like brandThemeGoodsList.
     */
    public static Call<String> goodsList(String maxDiscount, String minDiscount, String goodType, String maxPrice,
                                         String minPrice, String sortClazzIdArray, String brandIdArray,
                                         String isFormal, String priceSortType, String discountSortType,
                                         String isNewest, String searchKey, String userId, int pageSize, int pageIndex,
                                         BiConsumer<Call<String>, HHSoftBaseResponse<List<MallLuxuryBrandGoodsInfo>>> onSuccess, BiConsumer<Call<String>, Throwable> onFailure) {
        // Null filter values are put into the map as they are; how they are sent is up to the base
        // layer.
        Map<String, String> params = new HashMap<>();
        params.put("max_discount", maxDiscount);
        params.put("min_discount", minDiscount);
        params.put("goods_type", goodType);
        params.put("max_price", maxPrice);
        params.put("min_price", minPrice);
        params.put("class_ids", sortClazzIdArray);
        params.put("brand_ids", brandIdArray);
        params.put("is_real", isFormal);
        params.put("goods_price_order", priceSortType);
        params.put("discount_order", discountSortType);
        params.put("is_new", isNewest);
        params.put("key_words", searchKey);
        params.put("user_id", userId);
        params.put("page_size", pageSize + "");
        params.put("page", pageIndex + "");
        return request("luxurygoods/goodslist", params, (call, response) -> {
            if (100 == response.code) {
                JSONArray array = new JSONArray(response.result);
                List<MallLuxuryBrandGoodsInfo> goodsInfoList = new ArrayList<>();
                // Each result maps to MallLuxuryBrandGoodsInfo with sizes as name-only LableInfo
                // entries.
                for (int i = 0; i < array.length(); i++) {
                    MallLuxuryBrandGoodsInfo goodsInfo = new MallLuxuryBrandGoodsInfo();
                    JSONObject object = array.optJSONObject(i);
                    goodsInfo.setGoodsID(decodeField(object.optString("goods_id")));
                    goodsInfo.setGoodsName(decodeField(object.optString("goods_name")));
                    goodsInfo.setThumbImg(decodeField(object.optString("thumb_img")));
                    goodsInfo.setSellPrice(decodeField(object.optString("sell_price")));
                    goodsInfo.setDiscount(decodeField(object.optString("discount")));
                    goodsInfo.setIsWholesale(decodeField(object.optString("is_wholesale")));
                    goodsInfo.setMarketPrice(decodeField(object.optString("market_price")));
                    List<LableInfo> sizes = new ArrayList<>();
                    JSONArray sizeArray = object.optJSONArray("size_list");
                    for (int j = 0; j < sizeArray.length(); j++) {
                        LableInfo sizeInfo = new LableInfo();
                        JSONObject sizeObj = sizeArray.optJSONObject(j);
                        sizeInfo.setLableName(decodeField(sizeObj.optString("size_name")));
                        sizes.add(sizeInfo);
                    }
                    goodsInfo.setSizeInfos(sizes);
                    goodsInfoList.add(goodsInfo);
                }
                response.object = goodsInfoList;
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * The counterpart of orderConfirmInfoByBuy for checked cart lines. Each line carries size,
     * supplier and goods ID but no buy_num, and the body has no top-level goods or supplier field.
     */
    public static Call<String> batchConfirmOrder(String userId, List<LuxuryShopCartCheckedInfo> checkedInfoList, BiConsumer<Call<String>, HHSoftBaseResponse<LuxuryOrderConfirmInfo>> onSuccess, BiConsumer<Call<String>, Throwable> onFailure) {
        // The same hand-built array pattern; with no checked lines the body sends an empty
        // buy_json.
        StringBuilder buyJsonBuilder = new StringBuilder();
        buyJsonBuilder.append("[");
        if (null != checkedInfoList && checkedInfoList.size() > 0) {
            for (LuxuryShopCartCheckedInfo item : checkedInfoList) {
                buyJsonBuilder.append("{");
                buyJsonBuilder.append("\"size_id\":\"" + HHSoftEncodeUtils.encodeBase64(item.getSizeID()) + "\",");
                buyJsonBuilder.append("\"supplier_id\":\"" + HHSoftEncodeUtils.encodeBase64(item.getSupplierID()) + "\",");
                buyJsonBuilder.append("\"goods_id\":\"" + HHSoftEncodeUtils.encodeBase64(item.getGoodsID()) + "\"");
                buyJsonBuilder.append("}");
                buyJsonBuilder.append(",");
            }
            buyJsonBuilder.deleteCharAt(buyJsonBuilder.length() - 1);
        }
        buyJsonBuilder.append("]");
        StringBuilder paraBuilder = new StringBuilder();
        paraBuilder.append("{");
        paraBuilder.append("\"v\":\"" + HHSoftEncodeUtils.encodeBase64(SystemUtils.appVersionName()) + "\",");
        paraBuilder.append("\"user_id\":\"" + HHSoftEncodeUtils.encodeBase64(userId) + "\",");
        paraBuilder.append("\"buy_json\":" + buyJsonBuilder.toString());
        paraBuilder.append("}");

        // The reply mapping matches orderConfirmInfoByBuy field for field, including the optional
        // receive address.
        return request("lorder/dataforbatchconfirmorder", HHSoftEncryptUtils.encryptAESWithKey(paraBuilder.toString(),
                "YOUR_16_BYTE_KEY"), (call, response) -> {
            if (100 == response.code) {
                try {
                    LuxuryOrderConfirmInfo orderConfirmInfo = new LuxuryOrderConfirmInfo();
                    JSONObject object = new JSONObject(response.result);
                    orderConfirmInfo.setTotalGoodsPrice(decodeField(object.optString("total_goods_price")));
                    orderConfirmInfo.setTotalPayPrice(decodeField(object.optString("total_pay_price")));
                    orderConfirmInfo.setFuturesPer(decodeField(object.optString("futures_per")));
                    orderConfirmInfo.setGoodsType(decodeField(object.optString("goods_type")));
                    List<LuxuryOrderConfirmGoodsInfo> luxuryOrderConfirmGoodsInfoList = new ArrayList<>();
                    JSONArray goodsPriceArray = object.optJSONArray("goods_list");
                    int goodsPriceListSize = goodsPriceArray.length();
                    if (goodsPriceListSize > 0) {
                        for (int i = 0; i < goodsPriceArray.length(); i++) {
                            LuxuryOrderConfirmGoodsInfo luxuryOrderConfirmGoodsInfo = new LuxuryOrderConfirmGoodsInfo();
                            JSONObject item = goodsPriceArray.optJSONObject(i);
                            luxuryOrderConfirmGoodsInfo.setSupplierID(decodeField(item.optString("supplier_id")));
                            luxuryOrderConfirmGoodsInfo.setGoodsID(decodeField(item.optString("goods_id")));
                            luxuryOrderConfirmGoodsInfo.setGoodsName(decodeField(item.optString("goods_name")));
                            luxuryOrderConfirmGoodsInfo.setGoodsThumbImg(decodeField(item.optString("thumb_img")));
                            luxuryOrderConfirmGoodsInfo.setSellPrice(decodeField(item.optString("sell_price")));
                            luxuryOrderConfirmGoodsInfo.setSizeID(decodeField(item.optString("size_id")));
                            luxuryOrderConfirmGoodsInfo.setSizeName(decodeField(item.optString("size_name")));
                            luxuryOrderConfirmGoodsInfo.setDeliveryTimeMemo(decodeField(item.optString("delivery_time")));
                            luxuryOrderConfirmGoodsInfo.setBuyNum(decodeField(item.optString("buy_num")));
                            luxuryOrderConfirmGoodsInfo.setStock(decodeField(item.optString("stock")));
                            luxuryOrderConfirmGoodsInfoList.add(luxuryOrderConfirmGoodsInfo);
                        }
                    }
                    orderConfirmInfo.setConfirmGoodsInfos(luxuryOrderConfirmGoodsInfoList);
                    List<LuxuryLogisticsInfo> logisticsInfoList = new ArrayList<>();
                    JSONArray logisticsArray = object.optJSONArray("logistics_list");
                    if (logisticsArray.length() > 0) {
                        for (int i = 0; i < logisticsArray.length(); i++) {
                            LuxuryLogisticsInfo logisticsInfo = new LuxuryLogisticsInfo();
                            JSONObject item = logisticsArray.optJSONObject(i);
                            logisticsInfo.setLogisticsType(decodeField(item.optString("logistics_type")));
                            logisticsInfo.setLogisticsFees(decodeField(item.optString("logistics_fees")));
                            logisticsInfoList.add(logisticsInfo);
                        }
                    }
                    orderConfirmInfo.setLogisticsInfos(logisticsInfoList);
                    if (object.has("receive")) {
                        JSONObject addressObj = object.optJSONObject("receive");

                        UserAddressInfo addressInfo = new UserAddressInfo();
                        addressInfo.setAddressID(decodeField(addressObj.optString("user_address_id")));
                        addressInfo.setConsignee(decodeField(addressObj.optString("consignee")));
                        addressInfo.setTel(decodeField(addressObj.optString("consignee_tel")));
                        addressInfo.setCountryName(decodeField(addressObj.optString("country_name")));
                        addressInfo.setProvinceName(decodeField(addressObj.optString("province_name")));
                        addressInfo.setCityName(decodeField(addressObj.optString("city_name")));
                        addressInfo.setDistrictName(decodeField(addressObj.optString("district_name")));
                        addressInfo.setAddressDetail(decodeField(addressObj.optString("address_detail")));
                        addressInfo.setAddressType(decodeField(addressObj.optString("address_type")));
                        addressInfo.setZipCode(decodeField(addressObj.optString("zip_code")));
                        orderConfirmInfo.setAddressInfo(addressInfo);

                    }
                    response.object = orderConfirmInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Pages through orders filtered by wholesaleType, sent as order_mark. Each order carries its
     * child lines. Code 101 gives an empty list, and every other code sets object to null
     * explicitly.
     */
    public static Call<String> luxuryOrderList(String userId, String wholesaleType, int page, int pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_mark", wholesaleType);
        // String.valueOf gives the same decimal text as the + "" used elsewhere.
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        return request("lorder/luxuryorderlist", params, (call, response) -> {
            if (100 == response.code) {
                List<LuxuryOrderInfo> orders = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(response.result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    LuxuryOrderInfo orderInfo = new LuxuryOrderInfo();
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    orderInfo.setOrderID(decodeField(jsonObject.optString("order_id")));
                    orderInfo.setOrderSn(decodeField(jsonObject.optString("order_sn")));
                    orderInfo.setConsignee(decodeField(jsonObject.optString("consignee")));
                    orderInfo.setAddTime(decodeField(jsonObject.optString("add_time")));
                    orderInfo.setTotalBuyNum(decodeField(jsonObject.optString("total_buy_num")));
                    orderInfo.setOrderState(decodeField(jsonObject.optString("order_state")));
                    orderInfo.setTotalPrice(decodeField(jsonObject.optString("total_price")));
                    orderInfo.setPayPrice(decodeField(jsonObject.optString("pay_price")));
                    orderInfo.setTailPrice(decodeField(jsonObject.optString("tail_price")));
                    orderInfo.setTailPayTime(decodeField(jsonObject.optString("tail_pay_time")));
                    orderInfo.setOrderType(decodeField(jsonObject.optString("order_type")));
                    orderInfo.setOrderStateName(decodeField(jsonObject.optString("order_state_name")));
                    List<LuxuryOrderChildInfo> childInfos = new ArrayList<>();
                    // Each order object must include child_order_list; there is no null check
                    // before the loop.
                    JSONArray childArray = jsonObject.optJSONArray("child_order_list");
                    for (int j = 0; j < childArray.length(); j++) {
                        LuxuryOrderChildInfo childInfo = new LuxuryOrderChildInfo();
                        JSONObject item = childArray.optJSONObject(j);
                        childInfo.setOrderID(decodeField(item.optString("order_id")));
                        childInfo.setSubOrderSn(decodeField(item.optString("sub_order_sn")));
                        childInfo.setThumbImg(decodeField(item.optString("thumb_img")));
                        childInfo.setGoodsName(decodeField(item.optString("goods_name")));
                        childInfo.setGoodsPrice(decodeField(item.optString("goods_price")));
                        childInfo.setSizeName(decodeField(item.optString("size_name")));
                        childInfo.setTitID(decodeField(item.optString("tit_id")));
                        childInfo.setTitName(decodeField(item.optString("tit_name")));
                        childInfo.setTitLogo(decodeField(item.optString("tit_logo")));
                        // Each child copies the parent's order_state_name. This relies on the
                        // parent's fields being set above; moving the loop earlier would copy an
                        // unset value.
                        childInfo.setOrderStateName(orderInfo.getOrderStateName());
                        childInfos.add(childInfo);
                    }
                    orderInfo.setChildOrderInfos(childInfos);

                    orders.add(orderInfo);
                }
                response.object = orders;
            } else if (101 == response.code) {
                response.object = new ArrayList<>();
            } else {
                response.object = null;
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Loads one order in full: totals, pay and tail fields, the delivery address flattened into
     * the order, child lines with goods ID and buy number, and the bank account fields under the
     * same keys as luxuryPayOfflineInfo. Codes other than 100 leave object unset.
     */
    public static Call<String> luxuryOrderInfo(String orderId, BiConsumer<Call<String>, HHSoftBaseResponse<LuxuryOrderInfo>> onSuccess, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        return request("lorder/luxuryorderinfo", params, (call, response) -> {
            if (100 == response.code) {
                LuxuryOrderInfo orderInfo = new LuxuryOrderInfo();
                JSONObject jsonObject = new JSONObject(response.result);
                // The reply must be one JSON object, with the order fields at its top level.
                orderInfo.setOrderID(decodeField(jsonObject.optString("order_id")));
                orderInfo.setOrderSn(decodeField(jsonObject.optString("order_sn")));
                orderInfo.setAddTime(decodeField(jsonObject.optString("add_time")));
                orderInfo.setPayType(decodeField(jsonObject.optString("pay_type")));
                orderInfo.setTotalGoodsPrice(decodeField(jsonObject.optString("total_goods_price")));
                orderInfo.setOrderState(decodeField(jsonObject.optString("order_state")));
                orderInfo.setTailPayTime(decodeField(jsonObject.optString("tail_pay_time")));
                orderInfo.setPayPrice(decodeField(jsonObject.optString("pay_price")));
                orderInfo.setTailPrice(decodeField(jsonObject.optString("tail_price")));
                orderInfo.setTotalPrice(decodeField(jsonObject.optString("total_price")));
                orderInfo.setOrderType(decodeField(jsonObject.optString("order_type")));
                orderInfo.setLogisticsPrice(decodeField(jsonObject.optString("logistics_price")));
                orderInfo.setConsignee(decodeField(jsonObject.optString("consignee")));
                orderInfo.setConsigneeTel(decodeField(jsonObject.optString("consignee_tel")));
                orderInfo.setCountryName(decodeField(jsonObject.optString("country_name")));
                orderInfo.setProvinceName(decodeField(jsonObject.optString("province_name")));
                orderInfo.setCityName(decodeField(jsonObject.optString("city_name")));
                orderInfo.setDistrictName(decodeField(jsonObject.optString("district_name")));
                orderInfo.setAddressDetail(decodeField(jsonObject.optString("address_detail")));
                orderInfo.setZipCode(decodeField(jsonObject.optString("zip_code")));
                orderInfo.setFuturesPer(decodeField(jsonObject.optString("futures_per")));
                orderInfo.setOrderStateName(decodeField(jsonObject.optString("order_state_name")));
                orderInfo.setTailPayType(decodeField(jsonObject.optString("tail_pay_type")));
                List<LuxuryOrderChildInfo> childInfos = new ArrayList<>();
                // child_order_list must be present; its length is read without a null check.
                JSONArray childArray = jsonObject.optJSONArray("child_order_list");
                for (int j = 0; j < childArray.length(); j++) {
                    LuxuryOrderChildInfo childInfo = new LuxuryOrderChildInfo();
                    JSONObject item = childArray.optJSONObject(j);
                    childInfo.setOrderID(decodeField(item.optString("order_id")));
                    childInfo.setSubOrderSn(decodeField(item.optString("sub_order_sn")));
                    childInfo.setThumbImg(decodeField(item.optString("thumb_img")));
                    childInfo.setGoodsName(decodeField(item.optString("goods_name")));
                    childInfo.setGoodsPrice(decodeField(item.optString("goods_price")));
                    childInfo.setSizeName(decodeField(item.optString("size_name")));
                    childInfo.setTitID(decodeField(item.optString("tit_id")));
                    childInfo.setTitName(decodeField(item.optString("tit_name")));
                    childInfo.setTitLogo(decodeField(item.optString("tit_logo")));
                    childInfo.setGoodsID(decodeField(item.optString("goods_id")));
                    childInfo.setBuyNum(decodeField(item.optString("buy_num")));
                    // As in luxuryOrderList, children inherit the state name that was decoded just
                    // above.
                    childInfo.setOrderStateName(orderInfo.getOrderStateName());
                    childInfos.add(childInfo);
                }
                orderInfo.setChildOrderInfos(childInfos);

                // account_info is read without a has() check, so it must be present as an object
                // for the reads below.
                JSONObject accountObj = jsonObject.optJSONObject("account_info");
                LuxuryOrderAccountInfo accountInfo = new LuxuryOrderAccountInfo();
                accountInfo.setBankAccount(decodeField(accountObj.optString("bank_account")));
                accountInfo.setAccountHolder(decodeField(accountObj.optString("account_holder")));
                accountInfo.setOpeningBank(decodeField(accountObj.optString("opening_bank")));
                accountInfo.setRemittanceMemo(decodeField(accountObj.optString("remittance_memo")));
                accountInfo.setMemo(decodeField(accountObj.optString("memo")));
                accountInfo.setConfirmCode(decodeField(accountObj.optString("confirm_code")));
                orderInfo.setAccountInfo(accountInfo);
                response.object = orderInfo;
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Applies the action given in operMark to an order, with the value named wholesalerPhone sent
     * as user_id. The reply is forwarded unparsed.
     */
    public static Call<String> operLuxuryOrder(String operMark, String wholesalerPhone, String orderId, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("user_id", wholesalerPhone);
        params.put("oper_mark", operMark);
        return request("lorder/operluxuryorder", params, onSuccess::accept, onFailure);
    }

    /**
     * Loads an order's delivery address with region IDs and names, the same fields that
     * updateLuxuryOrderAddress sends back. Codes other than 100 leave object unset.
     */
    public static Call<String> luxuryOrderAddress(String orderId,
                                                  BiConsumer<Call<String>, HHSoftBaseResponse<UserAddressInfo>> onSuccess,
                                                  BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        return request("lorder/luxuryorderaddress", params, (call, response) -> {
            if (100 == response.code) {
                UserAddressInfo addressInfo = new UserAddressInfo();
                // The reply must be a single address object.
                JSONObject addressObj = new JSONObject(response.result);
                addressInfo.setAddressID(decodeField(addressObj.optString("user_address_id")));
                addressInfo.setConsignee(decodeField(addressObj.optString("consignee")));
                addressInfo.setTel(decodeField(addressObj.optString("consignee_tel")));
                addressInfo.setCountryID(decodeField(addressObj.optString("country_id")));
                addressInfo.setProvinceID(decodeField(addressObj.optString("province_id")));
                addressInfo.setCityID(decodeField(addressObj.optString("city_id")));
                addressInfo.setDistrictID(decodeField(addressObj.optString("district_id")));
                addressInfo.setAddressDetail(decodeField(addressObj.optString("address_detail")));
                addressInfo.setZipCode(decodeField(addressObj.optString("zip_code")));
                addressInfo.setCountryName(decodeField(addressObj.optString("country_name")));
                addressInfo.setProvinceName(decodeField(addressObj.optString("province_name")));
                addressInfo.setCityName(decodeField(addressObj.optString("city_name")));
                addressInfo.setDistrictName(decodeField(addressObj.optString("district_name")));
                addressInfo.setAddressType(decodeField(addressObj.optString("address_type")));
                response.object = addressInfo;
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Updates an order's delivery address using the same level mapping as addAddress, keyed by
     * order ID instead of user. There is no default branch, so lengths outside 1 to 4 likewise
     * send no region keys.
     */
    public static Call<String> updateLuxuryOrderAddress(String[] cascadeID, String[] cascadeData, String addressDetail, String tel, String contact, String postCode, String orderId,
                                                        BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                                        BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("consignee", contact);
        params.put("consignee_tel", tel);
        params.put("zip_code", postCode);
        params.put("address_detail", addressDetail);

        // For example, length 4 fills all four levels from index 0 (country) to index 3
        // (district), taking IDs and names from the matching positions.
        switch (cascadeID.length) {
            case 1:
                params.put("district_id", "0");
                params.put("city_id", "0");
                params.put("province_id", "0");
                params.put("country_id", cascadeID[0]);
                params.put("district_name", "");
                params.put("city_name", "");
                params.put("province_name", "");
                params.put("country_name", cascadeData[0]);
                break;

            case 2:
                params.put("district_id", "0");
                params.put("city_id", "0");
                params.put("province_id", cascadeID[1]);
                params.put("country_id", cascadeID[0]);
                params.put("district_name", "");
                params.put("city_name", "");
                params.put("province_name", cascadeData[1]);
                params.put("country_name", cascadeData[0]);
                break;

            case 3:
                params.put("district_id", "0");
                params.put("city_id", cascadeID[2]);
                params.put("province_id", cascadeID[1]);
                params.put("country_id", cascadeID[0]);
                params.put("district_name", "");
                params.put("city_name", cascadeData[2]);
                params.put("province_name", cascadeData[1]);
                params.put("country_name", cascadeData[0]);
                break;

            case 4:
                params.put("district_id", cascadeID[3]);
                params.put("city_id", cascadeID[2]);
                params.put("province_id", cascadeID[1]);
                params.put("country_id", cascadeID[0]);
                params.put("district_name", cascadeData[3]);
                params.put("city_name", cascadeData[2]);
                params.put("province_name", cascadeData[1]);
                params.put("country_name", cascadeData[0]);
                break;
        }

        return request("lorder/updateluxuryorderaddress", params, onSuccess, onFailure);

    }

    /**
     * Image search: filePath is uploaded as the img_key file part through requestWithFile, while
     * the user and paging values go as plain fields. Results parse like goodsList.
     */
    public static Call<String> searchGoodsList(String userId, String filePath, int page, int pageSize, BiConsumer<Call<String>, HHSoftBaseResponse<List<MallLuxuryBrandGoodsInfo>>> onSuccess, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("page", page + "");
        params.put("page_size", pageSize + "");
        Map<String, String> fileParams = new HashMap<>();
        // The map key is the form part name and the value is the local path, which the file helper
        // reads.
        fileParams.put("img_key", filePath);
        return requestWithFile("hm/searchgoodslist", params, fileParams, (call, response) -> {
            if (100 == response.code) {
                JSONArray array = new JSONArray(response.result);
                List<MallLuxuryBrandGoodsInfo> goodsInfoList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    MallLuxuryBrandGoodsInfo goodsInfo = new MallLuxuryBrandGoodsInfo();
                    JSONObject object = array.optJSONObject(i);
                    goodsInfo.setGoodsID(decodeField(object.optString("goods_id")));
                    goodsInfo.setGoodsName(decodeField(object.optString("goods_name")));
                    goodsInfo.setThumbImg(decodeField(object.optString("thumb_img")));
                    goodsInfo.setSellPrice(decodeField(object.optString("sell_price")));
                    goodsInfo.setDiscount(decodeField(object.optString("discount")));
                    goodsInfo.setIsWholesale(decodeField(object.optString("is_wholesale")));
                    goodsInfo.setMarketPrice(decodeField(object.optString("market_price")));
                    List<LableInfo> sizes = new ArrayList<>();
                    JSONArray sizeArray = object.optJSONArray("size_list");
                    for (int j = 0; j < sizeArray.length(); j++) {
                        LableInfo sizeInfo = new LableInfo();
                        JSONObject sizeObj = sizeArray.optJSONObject(j);
                        sizeInfo.setLableName(decodeField(sizeObj.optString("size_name")));
                        sizes.add(sizeInfo);
                    }
                    goodsInfo.setSizeInfos(sizes);
                    goodsInfoList.add(goodsInfo);
                }
                response.object = goodsInfoList;
            }
            onSuccess.accept(call, response);
        }, onFailure);
    }

    /**
     * Looks up keyword matches within goodsType. Each match carries a key ID, a name and a content
     * type.
     */
    public static Call<String> searchMatchList(String matchKey, String goodsType,
                                               BiConsumer<Call<String>, HHSoftBaseResponse<List<LuxurySearchMatchInfo>>> onSuccess,
                                               BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("key_words", matchKey);
        params.put("goods_type", goodsType);
        return request("luxurygoods/searchmatchlist", params, (call, response) -> {
            // The list is created before the code check, so object is a list for every code:
            // filled on 100 and empty otherwise.
            List<LuxurySearchMatchInfo> searchMatchInfoList = new ArrayList<>();
            if (100 == response.code) {
                // The reply must be a JSON array of match objects.
                JSONArray array = new JSONArray(response.result);
                for (int i = 0; i < array.length(); i++) {
                    LuxurySearchMatchInfo searchMatchInfo = new LuxurySearchMatchInfo();
                    JSONObject object = array.optJSONObject(i);
                    searchMatchInfo.setKeyID(decodeField(object.optString("key_id")));
                    searchMatchInfo.setKeyName(decodeField(object.optString("key_name")));
                    searchMatchInfo.setContentType(decodeField(object.optString("content_type")));
                    searchMatchInfoList.add(searchMatchInfo);
                }

            }
            response.object = searchMatchInfoList;
            onSuccess.accept(call, response);
        }, onFailure);
    }


    /**
     * The entry point for plain parameter maps, forwarding to BaseMallLuxuryDataManager. It is
     * public, while the string overload is private.
     */
    public static Call<String> request(String methodName, Map<String, String> params,
                                BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                BiConsumer<Call<String>, Throwable> onFailure) {
        return BaseMallLuxuryDataManager.requestResponse(methodName, params, onSuccess, onFailure);
    }

    /**
     * Forwards a field map and a file map to the multipart variant of the base request;
     * searchGoodsList is its caller.
     */
    public static Call<String> requestWithFile(String methodName, Map<String, String> params, Map<String, String> fileParams,
                                        BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                        BiConsumer<Call<String>, Throwable> onFailure) {
        return BaseMallLuxuryDataManager.requestResponseWithFile(methodName, params, fileParams, onSuccess, onFailure);
    }

    /**
     * Sends a prebuilt body string, which in this class is always the AES ciphertext from the
     * order and cart methods.
     */
    private static Call<String> request(String methodName, String params, BiConsumer<Call<String>, HHSoftBaseResponse> onSuccess,
                                         BiConsumer<Call<String>, Throwable> onFailure) {
        return BaseMallLuxuryDataManager.requestResponse(methodName, params, onSuccess, onFailure);
    }

    /**
     * Every parsed reply field goes through this one wrapper around
     * HHSoftEncodeUtils.decodeBase64, so a change to how reply values are decoded is made here.
     */
    private static String decodeField(String encodeString) {
        return HHSoftEncodeUtils.decodeBase64(encodeString);
    }
}
