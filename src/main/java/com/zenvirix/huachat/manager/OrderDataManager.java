/*
 * Turns each order call into a parameter map and sends it through BaseMallDataManager. Calls that
 * return data wrap the caller's success consumer in a parser that fills response.object first. The
 * parser acts on code 100: it reads the result string as JSON and builds order models, decoding
 * every string value through decodeField; some calls also give code 101 an empty list. Any
 * exception while parsing sets code to -1 before the consumer runs, so a failed parse reaches the
 * caller as a failed response. The error consumer, consumer1, is passed through untouched.
 */
package com.zenvirix.huachat.manager;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseMallDataManager;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.module.mall.model.MallOrderCopyAddressInfo;
import com.zenvirix.huachat.module.mall.model.MallOrderCopyInfo;
import com.zenvirix.huachat.module.mall.model.MallOrderGatherInfo;
import com.zenvirix.huachat.module.mall.model.MallOrderInfo;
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
 * 商城订单接口
 */
public class OrderDataManager {

    /**
     * 买家订单列表
     *
     * @param userId    用户id
     * @param state     订单状态
     * @param page      页码
     * @param keyWord   关键字
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public static Call<String> mallOrderList(String userId, String state, int page, String keyWord, String startTime
            , String endTime, BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // All values are strings: page is turned into text by concatenation, e.g. 2 becomes "2".
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("state", state);
        params.put("page", page + "");
        params.put("key_word", keyWord);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        // Parsing runs before the caller's consumer, so the consumer already sees the list in
        // response.object, and the consumer runs whatever the code.
        return request("order/mallorderlist", params, (call, response) -> {
            setOrderListObject(response);
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 卖家（分销）订单列表，带订单统计
     *
     * @param page    页码
     * @param userId  用户id
     * @param state   订单状态
     * @param tagType 订单类别
     */
    public static Call<String> mallOrderSellerList(int page, String userId, String state, String tagType, String keyWord
            , String startTime, String endTime, BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("user_id", userId);
        params.put("state", state);
        params.put("tag_type", tagType);
        params.put("key_word", keyWord);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        return request("order/mallsellerorderlist", params, (call, response) -> {
            // Codes other than 100, including 101, reach the consumer with no object set.
            if (100 == response.code) {
                try {
                    // The result here is an object rather than an array: three summary values and
                    // the order list.
                    JSONObject object = new JSONObject(response.result);
                    MallOrderGatherInfo gatherInfo = new MallOrderGatherInfo();
                    gatherInfo.setTotalOrderCount(decodeField(object.optString("total_order_count")));
                    gatherInfo.setTotalTurnover(decodeField(object.optString("total_turnover")));
                    gatherInfo.setToBeOrderCount(decodeField(object.optString("to_be_order_count")));
                    // A missing order_list ends in the catch below, because parseOrderList needs
                    // an array.
                    gatherInfo.setOrderInfos(parseOrderList(object.optJSONArray("order_list")));
                    // Assigned only after every step has succeeded, so a failure leaves object
                    // unset.
                    response.object = gatherInfo;
                } catch (Exception e) {
                    e.printStackTrace();
                    // -1 tells the consumer that the result could not be read.
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 与商家的交易记录
     *
     * @param userId     用户id
     * @param merchantId 商家id
     * @param page       页码
     */
    public static Call<String> mallOrderRecordList(String userId, String merchantId, int page
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("merchant_id", merchantId);
        params.put("page", page + "");
        // The same list handling as mallOrderList, through setOrderListObject.
        return request("order/mallorderrecordlist", params, (call, response) -> {
            setOrderListObject(response);
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 订单详情
     *
     * @param userId    用户id
     * @param orderId   订单id
     * @param orderMark 0：买家，1：卖家
     */
    public static Call<String> mallOrderDetail(String userId, String orderId, int orderMark
            , BiConsumer<Call<String>, HHSoftBaseResponse<MallOrderInfo>> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("order_mark", orderMark + "");
        return request("order/mallorderinfo", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    // The detail is one order object, parsed the same way as each entry of the
                    // order lists.
                    response.object = parseOrderInfo(new JSONObject(response.result));
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 修改订单状态
     *
     * @param orderId 订单id
     * @param userId  用户id
     * @param operType 7-退货退款、6-关闭订单、5-删除订单、4-办理退款、3-拒绝退款、2-退货退款撤销、1-确认收货
     * @param remark  附加说明，如退款原因
     */
    public static Call<String> changeOrderState(String orderId, String userId, String operType, String remark
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("user_id", userId);
        params.put("oper_type", operType);
        params.put("remark", remark);
        // No parsing here: the consumer gets the response exactly as the base manager hands it on.
        return request("order/editorderstate", params, consumer, consumer1);
    }

    /**
     * 抢单
     *
     * @param userId  用户id
     * @param orderId 订单id
     */
    public static Call<String> orderForSellerOwner(String userId, String orderId
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        // Passed straight through, like changeOrderState; no object is built.
        return request("order/orderforsellerowner", params, consumer, consumer1);
    }

    /**
     * 订单复制列表
     *
     * @param userId   用户id
     * @param orderIds 订单id，多个用逗号分隔
     */
    public static Call<String> getOrderCopyList(String userId, String orderIds
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_ids", orderIds);
        return request("order/ordercopylist", params, (call, response) -> {
            if (100 == response.code) {
                try {
                    List<MallOrderCopyInfo> list = new ArrayList<>();
                    // The result nests three levels: an array of buyers, each with an
                    // address_list, and each address with its own order_list.
                    JSONArray array = new JSONArray(response.result);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        MallOrderCopyInfo info = new MallOrderCopyInfo();
                        info.setLoginName(decodeField(object.optString("login_name")));
                        info.setNickName(decodeField(object.optString("nick_name")));
                        info.setSex(decodeField(object.optString("sex")));
                        List<MallOrderCopyAddressInfo> addressInfos = new ArrayList<>();
                        JSONArray addressArray = object.optJSONArray("address_list");
                        // address_list is read without a null check, so a buyer lacking it lands
                        // in the catch and the whole response gets code -1.
                        for (int j = 0; j < addressArray.length(); j++) {
                            JSONObject addressObj = addressArray.optJSONObject(j);
                            MallOrderCopyAddressInfo addressInfo = new MallOrderCopyAddressInfo();
                            addressInfo.setConsignee(decodeField(addressObj.optString("consignee")));
                            addressInfo.setConsigneePhone(decodeField(addressObj.optString("consignee_phone")));
                            addressInfo.setConsigneeAddress(decodeField(addressObj.optString("consignee_address")));
                            addressInfo.setConsigneeRealName(decodeField(addressObj.optString("consignee_real_name")));
                            addressInfo.setConsigneeIdcard(decodeField(addressObj.optString("consignee_idcard")));
                            // Each address carries its own orders, parsed by the shared order-list
                            // parser.
                            addressInfo.setOrderInfos(parseOrderList(addressObj.optJSONArray("order_list")));
                            addressInfos.add(addressInfo);
                        }
                        info.setAddressInfos(addressInfos);
                        list.add(info);
                    }
                    // Set only after every buyer has been parsed.
                    response.object = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.code = -1;
                }
            } else if (101 == response.code) {
                // 101 gives an empty list rather than leaving object unset, as setOrderListObject
                // also does.
                response.object = new ArrayList<>();
            }
            consumer.accept(call, response);
        }, consumer1);
    }

    /**
     * 订单商品评价
     *
     * @param userId      用户id
     * @param orderId     订单id
     * @param goodsId     商品id
     * @param content     评价内容
     * @param level       评分
     * @param commentType 评价类型
     * @param images      评价图片
     */
    public static Call<String> addOrderGoodsComment(String userId, String orderId, String goodsId, String content
            , String level, String commentType, List<BaseUploadImageVideoModel> images
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("order_id", orderId);
        params.put("goods_id", goodsId);
        params.put("content", content);
        params.put("level", level);
        params.put("comment_type", commentType);
        Map<String, String> fileMap = new HashMap<>();
        // index counts only real images, so the keys have no gaps: the entries a, "add", b become
        // img_0 = a and img_1 = b.
        int index = 0;
        for (int i = 0; i < images.size(); i++) {
            // The "add" entry is skipped; it is recognised by its thumb image value.
            if ("add".equals(images.get(i).getThumbImage())) {
                continue;
            }
            fileMap.put("img_" + index, images.get(i).getThumbImage());
            index++;
        }
        // Text fields and image entries go to the base manager as two separate maps.
        return requestWithFile("order/addordergoodscomment", params, fileMap, consumer, consumer1);
    }

    /**
     * 订单列表：100 解析为列表，101 为空列表，其他为 null
     */
    private static void setOrderListObject(HHSoftBaseResponse response) {
        if (100 == response.code) {
            try {
                // The result must be a JSON array; an object or unreadable text throws into the
                // catch.
                response.object = parseOrderList(new JSONArray(response.result));
            } catch (Exception e) {
                e.printStackTrace();
                // Code -1 with no object marks a list that could not be parsed.
                response.code = -1;
            }
        } else if (101 == response.code) {
            response.object = new ArrayList<>();
        }
    }

    /**
     * Keeps the array's order. An element that is not an object gives null from optJSONObject, and
     * parseOrderInfo then throws to the caller's catch.
     */
    private static List<MallOrderInfo> parseOrderList(JSONArray array) {
        List<MallOrderInfo> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(parseOrderInfo(array.optJSONObject(i)));
        }
        return list;
    }

    private static MallOrderInfo parseOrderInfo(JSONObject object) {
        // Every field is copied one to one through decodeField; a key missing from the JSON still
        // calls its setter, with optString's empty string as the input.
        MallOrderInfo info = new MallOrderInfo();
        info.setOrderID(decodeField(object.optString("order_id")));//订单ID
        info.setOrderSn(decodeField(object.optString("order_sn")));//订单编号
        info.setOrderType(decodeField(object.optString("order_type")));//订单类型
        info.setSourceType(decodeField(object.optString("source_type")));
        info.setOrderState(decodeField(object.optString("order_state")));//订单状态
        info.setOrderStatus(decodeField(object.optString("order_status")));//订单状态名称
        info.setRefundState(decodeField(object.optString("refund_state")));//退款状态
        info.setOrderAddTime(decodeField(object.optString("order_add_time")));
        info.setPayTime(decodeField(object.optString("pay_time")));
        info.setShipTime(decodeField(object.optString("ship_time")));
        info.setConfirmTime(decodeField(object.optString("confirm_time")));
        info.setExpireTime(decodeField(object.optString("expire_time")));
        info.setOrderTotalPrice(decodeField(object.optString("order_total_price")));
        info.setNeedPayPrice(decodeField(object.optString("need_pay_price")));
        info.setPayAmount(decodeField(object.optString("pay_amount")));
        info.setLocalCurrencyUnit(decodeField(object.optString("local_currency_unit")));
        info.setIsFreeShipping(decodeField(object.optString("is_free_shipping")));
        info.setMemo(decodeField(object.optString("memo")));//买家留言
        info.setExplain(decodeField(object.optString("explain")));//卖家留言
        info.setGoodsID(decodeField(object.optString("goods_id")));
        info.setGoodsName(decodeField(object.optString("goods_name")));
        info.setGoodsImage(decodeField(object.optString("goods_image")));
        info.setGoodsPriceHxcoin(decodeField(object.optString("goods_price_hxcoin")));
        info.setGoodsPriceLocalMoney(decodeField(object.optString("goods_price_local_money")));
        info.setGoodsBuyNum(decodeField(object.optString("goods_buy_num")));
        info.setConsignee(decodeField(object.optString("consignee")));
        info.setConsigneePhone(decodeField(object.optString("consignee_phone")));
        info.setConsigneeAddress(decodeField(object.optString("consignee_address")));
        info.setConsigneeRealName(decodeField(object.optString("consignee_real_name")));
        info.setConsigneeIdcard(decodeField(object.optString("consignee_idcard")));
        info.setMerchantUserID(decodeField(object.optString("merchant_user_id")));
        info.setMerchantNickName(decodeField(object.optString("merchant_nick_name")));
        info.setMerchantLoginName(decodeField(object.optString("merchant_login_name")));
        info.setMerchantUserSex(decodeField(object.optString("merchant_user_sex")));
        info.setBuyerUserID(decodeField(object.optString("buyer_user_id")));
        info.setBuyerUserName(decodeField(object.optString("buyer_user_name")));
        info.setBuyerLoginName(decodeField(object.optString("buyer_login_name")));
        info.setBuyerUserSex(decodeField(object.optString("buyer_user_sex")));
        info.setAgentUserID(decodeField(object.optString("agent_user_id")));
        // Unlike the order arrays, goods_list may be absent: the order then gets an empty goods
        // list, never null.
        List<MallGoodsInfo> goodsInfos = new ArrayList<>();
        JSONArray goodsArray = object.optJSONArray("goods_list");
        if (goodsArray != null) {
            for (int i = 0; i < goodsArray.length(); i++) {
                JSONObject goodsObj = goodsArray.optJSONObject(i);
                MallGoodsInfo goodsInfo = new MallGoodsInfo();
                goodsInfo.setGoodsId(decodeField(goodsObj.optString("goods_id")));//商品id
                goodsInfo.setGoodsName(decodeField(goodsObj.optString("goods_name")));
                goodsInfo.setGoodsImg(decodeField(goodsObj.optString("goods_img")));//商品图片
                goodsInfo.setGoodsPriceHxcoin(decodeField(goodsObj.optString("goods_price_hxcoin")));
                goodsInfo.setGoodsPriceLocalMoney(decodeField(goodsObj.optString("goods_price_local_money")));
                goodsInfo.setLocalCurrencyUnit(decodeField(goodsObj.optString("local_currency_unit")));//货币单位
                goodsInfo.setTotalBuyNum(decodeField(goodsObj.optString("total_buy_num")));//购买数量
                goodsInfo.setIsVirtual(decodeField(goodsObj.optString("is_virtual")));
                JSONArray virtualArray = goodsObj.optJSONArray("virtual_array");//虚拟物品列表
                if (virtualArray != null) {
                    // Virtual items are parsed by MallDataManager and are set only when
                    // virtual_array is present; otherwise the setter is not called at all.
                    goodsInfo.setGoodsVirtualInfos(MallDataManager.parseVirtualGoodsList(virtualArray));
                }
                goodsInfos.add(goodsInfo);
            }
        }
        info.setGoodsInfos(goodsInfos);
        return info;
    }

    /**
     * Every endpoint in this class goes through here, so the base manager sees the same callback
     * types for all of them.
     */
    private static Call<String> request(String requestApi, Map<String, String> requestParamsMap
            , BiConsumer<Call<String>, HHSoftBaseResponse> consumer, BiConsumer<Call<String>, Throwable> consumer1) {
        return BaseMallDataManager.requestResponse(requestApi, requestParamsMap, consumer, consumer1);
    }

    private static Call<String> requestWithFile(String requestApi, Map<String, String> requestParamsMap
            , Map<String, String> fileParamsMap, BiConsumer<Call<String>, HHSoftBaseResponse> consumer
            , BiConsumer<Call<String>, Throwable> consumer1) {
        // The same path, for requests that carry files.
        return BaseMallDataManager.requestResponseWithFile(requestApi, requestParamsMap, fileParamsMap, consumer, consumer1);
    }

    private static String decodeField(String data) {
        // The one place where field values are decoded; every parsed string goes through it as
        // Base64.
        return HHSoftEncodeUtils.decodeBase64(data);
    }
}
