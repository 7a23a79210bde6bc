/*
 * Holds one luxury order: identifiers, type and state, time, quantities and prices, payment and
 * tail payment details, the delivery address broken into parts, a receiving account and a list of
 * child orders. All scalars are strings, and nothing here computes one field from another. Totals,
 * state names and address parts must therefore be filled consistently by whoever builds the
 * object.
 */
package com.zenvirix.huachat.module.mallluxury.model;

import java.io.Serializable;
import java.util.List;

/**
 * 奢侈品订单
 */
public class LuxuryOrderInfo implements Serializable {
    /**
     * 订单id
     */
    private String orderID;
    /**
     * 订单号
     */
    private String orderSn;
    /**
     * 订单类型
     */
    private String orderType;
    /**
     * 订单状态
     */
    private String orderState;
    /**
     * 订单状态名称
     */
    private String orderStateName;
    /**
     * 下单时间
     */
    private String addTime;
    /**
     * 总数量
     */
    private String totalBuyNum;
    /**
     * 商品总价
     */
    private String totalGoodsPrice;
    /**
     * 运费
     */
    private String logisticsPrice;
    /**
     * 总价
     */
    private String totalPrice;
    /**
     * 实付
     */
    private String payPrice;
    /**
     * 支付方式
     */
    private String payType;
    /**
     * 期货定金比例
     */
    private String futuresPer;
    /**
     * 尾款
     */
    private String tailPrice;
    /**
     * 尾款支付方式
     */
    private String tailPayType;
    /**
     * 尾款支付时间
     */
    private String tailPayTime;
    /**
     * 收货人
     */
    private String consignee;
    /**
     * 电话
     */
    private String consigneeTel;
    /**
     * 国家
     */
    private String countryName;
    /**
     * 省
     */
    private String provinceName;
    /**
     * 市
     */
    private String cityName;
    /**
     * 区
     */
    private String districtName;
    /**
     * 详细地址
     */
    private String addressDetail;
    /**
     * 邮编
     */
    private String zipCode;
    /**
     * 收款账户
     */
    private LuxuryOrderAccountInfo accountInfo;
    /**
     * 子订单
     */
    private List<LuxuryOrderChildInfo> childOrderInfos;

    public String getOrderID() {
        return orderID;
    }

    /**
     * orderID and orderSn are two separate identifiers and are set independently.
     */
    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderState() {
        return orderState;
    }

    /**
     * orderState and orderStateName are not linked here. Setting the state does not update its
     * name, so both must be set together.
     */
    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getTotalBuyNum() {
        return totalBuyNum;
    }

    /**
     * totalBuyNum is not summed from childOrderInfos; it holds whatever value was set.
     */
    public void setTotalBuyNum(String totalBuyNum) {
        this.totalBuyNum = totalBuyNum;
    }

    public String getTotalGoodsPrice() {
        return totalGoodsPrice;
    }

    public void setTotalGoodsPrice(String totalGoodsPrice) {
        this.totalGoodsPrice = totalGoodsPrice;
    }

    public String getLogisticsPrice() {
        return logisticsPrice;
    }

    public void setLogisticsPrice(String logisticsPrice) {
        this.logisticsPrice = logisticsPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        // totalPrice is not worked out from totalGoodsPrice and logisticsPrice, so a caller that
        // changes either must set the total again. For example, goods of 100 plus logistics of 20
        // read as 120 only if 120 is what was stored.
        this.totalPrice = totalPrice;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        // payPrice is kept apart from totalPrice and may differ from it; nothing here checks
        // either against the other.
        this.payPrice = payPrice;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getFuturesPer() {
        return futuresPer;
    }

    public void setFuturesPer(String futuresPer) {
        // The deposit ratio and the tail fields are stored beside the first payment, and none of
        // them is derived from payPrice or totalPrice. In particular, tailPrice is not computed as
        // totalPrice minus payPrice here.
        this.futuresPer = futuresPer;
    }

    public String getTailPrice() {
        return tailPrice;
    }

    public void setTailPrice(String tailPrice) {
        this.tailPrice = tailPrice;
    }

    public String getTailPayType() {
        return tailPayType;
    }

    public void setTailPayType(String tailPayType) {
        this.tailPayType = tailPayType;
    }

    public String getTailPayTime() {
        return tailPayTime;
    }

    public void setTailPayTime(String tailPayTime) {
        // tailPayTime is unparsed text and may be null.
        this.tailPayTime = tailPayTime;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsigneeTel() {
        return consigneeTel;
    }

    public void setConsigneeTel(String consigneeTel) {
        // consignee and consigneeTel are plain text, with no format check on the phone value.
        this.consigneeTel = consigneeTel;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        // The address is split into country, province, city, district, detail and zip code, each
        // set alone, with no check that the parts fit together.
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public LuxuryOrderAccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(LuxuryOrderAccountInfo accountInfo) {
        // accountInfo is a single LuxuryOrderAccountInfo held by reference, and it may be null.
        this.accountInfo = accountInfo;
    }

    public List<LuxuryOrderChildInfo> getChildOrderInfos() {
        return childOrderInfos;
    }

    public void setChildOrderInfos(List<LuxuryOrderChildInfo> childOrderInfos) {
        // Child orders are kept as the caller's list, not a copy, so later edits to that list show
        // through getChildOrderInfos.
        this.childOrderInfos = childOrderInfos;
    }
}
