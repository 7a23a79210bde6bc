/*
 * Builds the requests for the free-shop, invoice, passport and cash-back screens, sends them
 * through BaseMainDataManager, and turns the JSON text of each reply into the matching model
 * objects. Each public method fills a fresh parameter map and hands it to the private request
 * wrapper together with a lambda. When the server code is 100, the lambda parses response.result
 * and stores the model in response.object. Most list endpoints turn code 101 into an empty list,
 * and any parse exception rewrites the code to -1. After that, the caller's successConsumer is
 * called. Transport errors go to errorConsumer, which is passed through untouched.
 */
package com.zenvirix.huachat.manager;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseMainDataManager;
import com.zenvirix.huachat.model.BrandInfo;
import com.zenvirix.huachat.module.freeshop.model.FreeShopBrandGoodsInfo;
import com.zenvirix.huachat.module.freeshop.model.FreeShopCashBackInfo;
import com.zenvirix.huachat.module.freeshop.model.FreeShopGoodsInfo;
import com.zenvirix.huachat.module.freeshop.model.FreeShopInfo;
import com.zenvirix.huachat.module.freeshop.model.FreeShopInvoiceInfo;
import com.zenvirix.huachat.module.freeshop.model.FreeShopPassportInfo;
import com.zenvirix.huachat.module.freeshop.model.FreeShopPublishInfo;
import com.zenvirix.huachat.module.freeshop.model.FreeShopRecordInfo;
import com.zenvirix.huachat.module.freeshop.param.FreeShopInvoiceAddReq;
import com.zenvirix.huachat.module.freeshop.param.FreeShopPublishReq;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The class holds no fields and every method is static, so calls share no state here and can be
 * made without an instance.
 */
public class FreeShopDataManager {

    /**
     * 免税详情-品牌商品信息
     *
     * @param dutyFreeID
     * @param invoiceTimeSpan
     * @param successConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> invoiceBrandGoodsInfo(String dutyFreeID, String invoiceTimeSpan, BiConsumer<Call<String>, HHSoftBaseResponse<List<FreeShopBrandGoodsInfo>>> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // A new map is built on every call, so concurrent requests never see each other's
        // parameters.
        Map<String, String> params = new HashMap<>();
        params.put("duty_free_id", dutyFreeID);
        params.put("invoice_time_span", invoiceTimeSpan);
        // The lambda runs on the response that the base manager delivers. Only code 100 is parsed,
        // code 101 becomes an empty list, and every other code reaches successConsumer with
        // response.object left unassigned.
        return request("usr/brandlistwithgoods", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<FreeShopBrandGoodsInfo> listInfos = new ArrayList<>();
                    // The JSONArray constructor throws if result is not a JSON array text, for
                    // example an object or an empty string. The catch below then turns the
                    // response into code -1.
                    JSONArray array = new JSONArray(response.result);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // optJSONObject returns null for an element that is not an object, so
                            // the optString calls that follow throw a NullPointerException. That
                            // exception is caught and the whole reply becomes -1.
                            JSONObject object = array.optJSONObject(i);
                            FreeShopBrandGoodsInfo info = new FreeShopBrandGoodsInfo();
                            // optString returns an empty string rather than throwing when a key is
                            // absent, so a missing scalar field never fails the parse. Only the
                            // nested arrays can fail it.
                            info.setTotalPrice(decodeField(object.optString("total_price")));
                            info.setGoodsCount(decodeField(object.optString("goods_count")));
                            info.setBrandName(decodeField(object.optString("brand_name")));
                            info.setBrandId(decodeField(object.optString("brand_id")));
                            List<FreeShopGoodsInfo> goodsInfos = new ArrayList<>();
                            // optJSONArray returns null when goods_list is absent or not an array,
                            // so goodsArray.length() throws. For example, a brand with no
                            // goods_list key turns the entire response into code -1, not just that
                            // brand.
                            JSONArray goodsArray = object.optJSONArray("goods_list");
                            if (goodsArray.length() > 0) {
                                for (int j = 0; j < goodsArray.length(); j++) {
                                    JSONObject goodsObject = goodsArray.optJSONObject(j);
                                    FreeShopGoodsInfo goodsInfo = new FreeShopGoodsInfo();
                                    goodsInfo.setGoodsName(decodeField(goodsObject.optString("goods_name")));
                                    goodsInfo.setGoodsPrice(decodeField(goodsObject.optString("goods_price")));
                                    goodsInfos.add(goodsInfo);
                                }
                            }
                            info.setGoodsInfos(goodsInfos);
                            listInfos.add(info);
                        }
                    }
                    // The list is assigned only after every element has parsed. A failure part-way
                    // through therefore never exposes a half-built list in response.object.
                    response.object = listInfos;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Code -1 marks a local parse failure. successConsumer is still called with
                    // it, so callers must check the code instead of relying on errorConsumer.
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // Code 101 is given an empty list, so list screens can treat it as no data without
                // a null check on response.object.
                response.object = new ArrayList<>();
            }
            // This call is reached for every server code, including -1 set by the catch, so it is
            // the single exit of the callback.
            successConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 免税发表-免税发表详情
     *
     * @param dutyFreeID
     * @param successConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> freeShopPublishInfo(String dutyFreeID, BiConsumer<Call<String>, HHSoftBaseResponse<FreeShopPublishInfo>> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        // The key here is spelled dutyfree_id, while the other calls in this class send
        // duty_free_id. The spelling must match what this endpoint reads.
        params.put("dutyfree_id", dutyFreeID);
        return request("usr/userdutyfreeinfo", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    FreeShopPublishInfo info = new FreeShopPublishInfo();
                    // The JSONObject constructor throws on text that is not a JSON object. The
                    // exception is caught below and reported as code -1.
                    JSONObject object = new JSONObject(response.result);
                    info.setSourceImg(decodeField(object.optString("source_img")));
                    info.setBigImg(decodeField(object.optString("big_img")));
                    info.setThumbImg(decodeField(object.optString("thumb_img")));
                    info.setBackHomeTime(decodeField(object.optString("back_home_time")));
                    info.setReturnFlightInfomation(decodeField(object.optString("return_flight_infomation")));
                    info.setPeersNum(decodeField(object.optString("peers_num")));
                    info.setEntryFlightInfomation(decodeField(object.optString("entry_flight_infomation")));
                    info.setShoppingEndTime(decodeField(object.optString("shopping_end_time")));
                    info.setShoppingBeginTime(decodeField(object.optString("shopping_begin_time")));
                    info.setDutyFreeID(decodeField(object.optString("duty_free_id")));
                    info.setPassportSn(decodeField(object.optString("passport_sn")));
                    info.setUserName(decodeField(object.optString("user_name")));
                    info.setDutyFreeSn(decodeField(object.optString("duty_free_sn")));
                    info.setPayState(decodeField(object.optString("pay_state")));
                    info.setDepositPrice(decodeField(object.optString("deposit_price")));
                    // response.object is set only once every field has been read, so a failed
                    // parse leaves it unassigned.
                    response.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            // This method has no 101 branch, so an empty-data reply arrives with its original code
            // and no object assigned.
            successConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 免税详情-品牌门店信息
     *
     * @param dutyFreeID
     * @param successConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> freeShopBrandInfo(String dutyFreeID, BiConsumer<Call<String>, HHSoftBaseResponse<List<FreeShopInfo>>> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        // The duty_free_id key is also sent by invoiceBrandGoodsInfo and freeShopCashBackInfo, for
        // the same record.
        params.put("duty_free_id", dutyFreeID);
        return request("usr/dutyfreeshopwithbrandlist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<FreeShopInfo> listInfos = new ArrayList<>();
                    JSONArray array = new JSONArray(response.result);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            FreeShopInfo info = new FreeShopInfo();
                            info.setShopId(decodeField(object.optString("shop_id")));
                            info.setShopName(decodeField(object.optString("shop_name")));
                            List<BrandInfo> infos = new ArrayList<>();
                            // If brand_json is missing, optJSONArray gives null and the length
                            // check throws. The whole shop list is then reported as code -1 rather
                            // than that shop being given no brands.
                            JSONArray brandArray = object.optJSONArray("brand_json");
                            if (brandArray.length() > 0) {
                                for (int j = 0; j < brandArray.length(); j++) {
                                    JSONObject brandObject = brandArray.optJSONObject(j);
                                    BrandInfo brandInfo = new BrandInfo();
                                    brandInfo.setBrandId(decodeField(brandObject.optString("brand_id")));
                                    brandInfo.setBrandName(decodeField(brandObject.optString("brand_name")));
                                    infos.add(brandInfo);
                                }
                            }
                            // The brand list is always set, even when empty, so each FreeShopInfo
                            // built here carries a non-null brand list.
                            info.setBrandInfos(infos);
                            listInfos.add(info);
                        }
                    }
                    response.object = listInfos;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            // Like freeShopPublishInfo, there is no 101 branch here, so codes other than 100 pass
            // through with object unassigned.
            successConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 免税详情-申请发票
     *
     * @param contentPage
     * @param successConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> submitFreeShopInvoiceInfo(FreeShopInvoiceAddReq contentPage, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // There is no parsing callback here. successConsumer receives the raw base response, and
        // the body fields come entirely from FreeShopInvoiceAddReq.getParaParams().
        return request("usr/adduserdutyinvoice", contentPage.getParaParams(), successConsumer, errorConsumer);
    }

    /**
     * 免税详情-返现信息
     *
     * @param userId
     * @param dutyFreeId
     * @param successConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> freeShopCashBackInfo(String userId, String dutyFreeId, BiConsumer<Call<String>, HHSoftBaseResponse<FreeShopCashBackInfo>> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("duty_free_id", dutyFreeId);
        return request("usr/userdutyfreewithinvoice", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    FreeShopCashBackInfo info = new FreeShopCashBackInfo();
                    // The result must be a JSON object. Text that is not a JSON object throws, and
                    // the response becomes code -1 in the catch below.
                    JSONObject object = new JSONObject(response.result);
                    info.setDealState(decodeField(object.optString("deal_state")));
                    info.setTeamNumber(decodeField(object.optString("team_number")));
                    info.setUserName(decodeField(object.optString("user_name")));
                    info.setNoCashBackReason(decodeField(object.optString("no_cash_back_reason")));
                    // invoice_list is required. If it is absent, the whole cash-back response
                    // becomes code -1. A missing shop array below leaves the shop list empty.
                    JSONArray invoiceArray = object.optJSONArray("invoice_list");
                    List<FreeShopInvoiceInfo> invoiceInfos = new ArrayList<>();
                    if (invoiceArray.length() > 0) {
                        for (int j = 0; j < invoiceArray.length(); j++) {
                            // An invoice element that is not a JSON object yields null here, and
                            // the optString call below then fails the whole cash-back response.
                            JSONObject invoiceObject = invoiceArray.optJSONObject(j);
                            FreeShopInvoiceInfo invoiceInfo = new FreeShopInvoiceInfo();
                            invoiceInfo.setTotalPrice(decodeField(invoiceObject.optString("total_price")));
                            invoiceInfo.setInvoiceTime(decodeField(invoiceObject.optString("invoice_time")));
                            // This is the same key name as the invoice_time_span parameter that
                            // invoiceBrandGoodsInfo sends with its request.
                            invoiceInfo.setInvoiceTimeSpan(decodeField(invoiceObject.optString("invoice_time_span")));
                            invoiceInfos.add(invoiceInfo);
                        }
                    }
                    // The invoice list is always set, and it is empty when invoice_list holds no
                    // elements.
                    info.setInvoiceInfos(invoiceInfos);
                    List<FreeShopInfo> infos = new ArrayList<>();
                    JSONArray shopArray = object.optJSONArray("team_number");
                    if (shopArray != null && shopArray.length() > 0) {
                        for (int j = 0; j < shopArray.length(); j++) {
                            JSONObject shopObject = shopArray.optJSONObject(j);
                            FreeShopInfo shopInfo = new FreeShopInfo();
                            shopInfo.setShopId(decodeField(shopObject.optString("shop_id")));
                            shopInfo.setShopName(decodeField(shopObject.optString("shop_name")));
                            // Each shop entry reads its count from team_num, not from the
                            // team_number key used at the top level.
                            shopInfo.setTeamNumber(decodeField(shopObject.optString("team_num")));
                            infos.add(shopInfo);
                        }
                    }
                    info.setShopInfos(infos);
                    // response.object is assigned only after both the invoice and shop lists are
                    // built.
                    response.object = info;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            successConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 免税发表-护照列表
     *
     * @param userId
     * @param page
     * @param successConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> freeShopPasspostList(String userId, int page, BiConsumer<Call<String>, HHSoftBaseResponse<List<FreeShopPassportInfo>>> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // The integer page is sent as text, so page 2 is sent as "2". page_size is fixed at "15"
        // for every request, and callers cannot change it.
        params.put("page", page + "");
        params.put("page_size", "15");
        return request("usr/userpassportlist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<FreeShopPassportInfo> listInfos = new ArrayList<>();
                    // A reply whose result is not a JSON array throws here, and the response
                    // reaches successConsumer as code -1.
                    JSONArray array = new JSONArray(response.result);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            FreeShopPassportInfo info = new FreeShopPassportInfo();
                            info.setThumbImg(decodeField(object.optString("thumb_img")));
                            info.setBigImg(decodeField(object.optString("big_img")));
                            info.setSourceImg(decodeField(object.optString("source_img")));
                            info.setPassportSn(decodeField(object.optString("passport_sn")));
                            info.setUserName(decodeField(object.optString("user_name")));
                            info.setPassportID(decodeField(object.optString("passport_id")));
                            info.setPeriodValidity(decodeField(object.optString("period_validity")));
                            info.setBirthday(decodeField(object.optString("birthday")));
                            // Passport entries are added in server order, and no check is made for
                            // duplicate passport_id values.
                            listInfos.add(info);
                        }
                    }
                    response.object = listInfos;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // Code 101 yields an empty list, so paging callers can treat it as no more
                // passports.
                response.object = new ArrayList<>();
            }
            successConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 免税发表-免税店列表
     *
     * @param regionId
     * @param successConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> freeShopList(String regionId, BiConsumer<Call<String>, HHSoftBaseResponse<List<FreeShopInfo>>> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        // This call sends only the region; it sends no page or page_size, so whatever the server
        // returns arrives in one list.
        params.put("region_id", regionId);
        return request("usr/dutyfreeshoplist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<FreeShopInfo> listInfos = new ArrayList<>();
                    // Only shop_id and shop_name are read per element, so any brand data in this
                    // reply is ignored, unlike in freeShopBrandInfo.
                    JSONArray array = new JSONArray(response.result);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            FreeShopInfo info = new FreeShopInfo();
                            info.setShopId(decodeField(object.optString("shop_id")));
                            info.setShopName(decodeField(object.optString("shop_name")));
                            listInfos.add(info);
                        }
                    }
                    response.object = listInfos;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // Code 101 maps to an empty list, so the picker can show no shops without a null
                // check.
                response.object = new ArrayList<>();
            }
            successConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * 免税店-提交免税信息
     *
     * @param contentPage
     * @param successConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> submitFreeShopInfo(FreeShopPublishReq contentPage, BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        // The parameters come from FreeShopPublishReq.initParamMap(), and the raw response goes
        // straight to successConsumer with no parsing.
        return request("usr/adduserdutyfree", contentPage.initParamMap(), successConsumer, errorConsumer);
    }

    /**
     * 免税店-免税记录
     *
     * @param memberId
     * @param countryId
     * @param page
     * @param successConsumer
     * @param errorConsumer
     * @return
     */
    public static Call<String> freeShopRecordList(String memberId, String countryId, int page, BiConsumer<Call<String>, HHSoftBaseResponse<List<FreeShopRecordInfo>>> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> params = new HashMap<>();
        // memberId is sent under the user_id key, the same key the other user-scoped calls use.
        params.put("user_id", memberId);
        params.put("country_id", countryId);
        params.put("page", page + "");
        // The page size is fixed at 15, the same as the passport list.
        params.put("page_size", "15");
        return request("usr/userdutyfreelist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<FreeShopRecordInfo> listInfos = new ArrayList<>();
                    JSONArray array = new JSONArray(response.result);
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            FreeShopRecordInfo info = new FreeShopRecordInfo();
                            info.setBuyTotalPrice(decodeField(object.optString("buy_total_price")));
                            info.setReturnFlightInfomation(decodeField(object.optString("return_flight_infomation")));
                            info.setTeamNumber(decodeField(object.optString("team_number")));
                            info.setPeersNum(decodeField(object.optString("peers_num")));
                            info.setBackHomeTime(decodeField(object.optString("back_home_time")));
                            info.setShoppingEndTime(decodeField(object.optString("shopping_end_time")));
                            info.setShoppingBeginTime(decodeField(object.optString("shopping_begin_time")));
                            info.setUserName(decodeField(object.optString("user_name")));
                            info.setPassportImg(decodeField(object.optString("passport_img")));
                            info.setDealState(decodeField(object.optString("deal_state")));
                            // The cash_back_hx_coin value is stored through setCashBackRmb, while
                            // cash_back goes to setCashBack, so the two setters take different
                            // server keys.
                            info.setCashBackRmb(decodeField(object.optString("cash_back_hx_coin")));
                            info.setCashBack(decodeField(object.optString("cash_back")));
                            info.setDutyFreeId(decodeField(object.optString("duty_free_id")));
                            listInfos.add(info);
                        }
                    }
                    // The list is assigned only once every record has been parsed, so a bad record
                    // yields code -1 instead of a partial page.
                    response.object = listInfos;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // Code 101 gives an empty list, which lets paging callers stop loading.
                response.object = new ArrayList<>();
            }
            successConsumer.accept(call, response);
        }, errorConsumer);
    }

    /**
     * Every value stored by the parsers in this class passes through
     * HHSoftEncodeUtils.decodeBase64, so a change here changes every parsed field at once.
     */
    private static String decodeField(String data) {
        return HHSoftEncodeUtils.decodeBase64(data);
    }

    /**
     * Every public request method in this class sends through this map overload. It passes the
     * method path, parameters and both consumers unchanged to BaseMainDataManager.requestResponse.
     */
    private static Call<String> request(String method, Map<String, String> params, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> error) {
        return BaseMainDataManager.requestResponse(method, params, responseConsumer, error);
    }

    private static Call<String> request(String method, String paramaredBodyString, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> error) {
        return BaseMainDataManager.requestResponse(method, paramaredBodyString, responseConsumer, error);
    }

    /**
     * This is the public entry for multipart requests. The method path, the two maps and both
     * consumers go unchanged to BaseMainDataManager.requestResponseWithFile, and no response
     * parsing is added here.
     */
    public static Call<String> requestWithFile(String method, Map<String, String> fileParams, Map<String, String> fileBodies, BiConsumer<Call<String>, HHSoftBaseResponse> responseConsumer, BiConsumer<Call<String>, Throwable> error) {
        return BaseMainDataManager.requestResponseWithFile(method, fileParams, fileBodies, responseConsumer, error);
    }
}
