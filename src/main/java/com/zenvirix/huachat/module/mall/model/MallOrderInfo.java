/*
 * Holds one mall order as buyer and merchant see it: buyer, merchant and consignee details, one
 * item's name, image, price and quantity plus a list of goods, price totals, status codes,
 * timestamps and payment amounts. Apart from two fields, every value is a String stored and
 * returned unchanged. isChoose is a local selection flag that starts false. A final field records
 * SystemClock.elapsedRealtime() once, when the object is constructed, giving a monotonic reference
 * point for timing against this order.
 */
package com.zenvirix.huachat.module.mall.model;

import android.os.SystemClock;

import java.io.Serializable;
import java.util.List;

/**
 * 商城订单信息
 *
 */
public class MallOrderInfo implements Serializable {
	/**
	 * 收货人真实姓名
	 */
	private String consigneeRealName;
	/**
	 * 收货人身份证
	 */
	private String consigneeIdcard;
	/**
	 * 代理商用户ID
	 */
	private String agentUserID;
	/**
	 * 买家用户性别
	 */
	private String buyerUserSex;
	/**
	 * 买家用户名字
	 */
	private String buyerUserName;
	/**
	 * 买家用户账号
	 */
	private String buyerLoginName;
	/**
	 * 买家用户ID
	 */
	private String buyerUserID;
	/**
	 * 发货的时间
	 */
	private String shipTime;
	/**
	 * 收货时间
	 */
	private String confirmTime;
	/**
	 * 支付时间
	 */
	private String payTime;
	/**
	 * 商品集合
	 */
	private List<MallGoodsInfo> goodsInfos;
	/**
	 * 是否包邮
	 */
	private String isFreeShipping;
	/**
	 * 卖家留言
	 */
	private String explain;
	/**
	 * 买家留言
	 */
	private String memo;
	/**
	 * 地址
	 */
	private String consigneeAddress;
	/**
	 * 电话
	 */
	private String consigneePhone;
	/**
	 * 收货人
	 */
	private String consignee;
	/**
	 * 商品数量
	 */
	private String goodsBuyNum;
	/**
	 * 商品单价货币值
	 */
	private String goodsPriceHxcoin;
	/**
	 * 商品单价本地货币值
	 */
	private String goodsPriceLocalMoney;
	/**
	 * 商品图片
	 */
	private String goodsImage;
	/**
	 * 商品名字
	 */
	private String goodsName;
	/**
	 * 商品ID
	 */
	private String goodsID;
	/**
	 * 退款状态；0无退款，1有退款
	 */
	private String refundState;
	/**
	 * 订单状态：状态：0已取消，10待支付，20待发货，30待收货，40待评价，50已收货，60已完成
	 */
	private String orderStatus;
	/**
	 * 订单子状态： 50待确认；60已发货
	 */
	private String orderState;
	/**
	 * 运费
	 */
	private String logisticsTotalFees;
	/**
	 * 商品总价格
	 */
	private String goodsTotalPrice;
	/**
	 * 订单总价格
	 */
	private String orderTotalPrice;
	/**
	 * 订单添加时间
	 */
	private String orderAddTime;
	/**
	 * 订单编号
	 */
	private String orderSn;
	/**
	 * 订单ID
	 */
	private String orderID;
	/**
	 * 订单类型
	 */
	private String orderType;
	/**
	 * 商户用户性别
	 */
	private String merchantUserSex;
	/**
	 * 商户用户名字
	 */
	private String merchantNickName;
	/**
	 * 商户账号
	 */
	private String merchantLoginName;
	/**
	 * 商户用户ID
	 */
	private String merchantUserID;
	/**
	 * 当前用户自己的可收款货币：1；其他货币：美元
	 */
	private String localCurrencyUnit;
	/**
	 * 支付币值
	 */
	private String payAmount;
	/**
	 * 需要支付当地币值
	 */
	private String needPayPrice;
	/**
	 * 过期时间
	 */
	private String expireTime;
	/**
	 * 来源渠道
	 */
	private String sourceType;
	/**
	 * This is local selection state, not order data, and it defaults to false, so a freshly built
	 * order starts unselected.
	 */
	private boolean isChoose = false;

	/**
	 * Captured once at construction and never changed. elapsedRealtime counts milliseconds since
	 * boot, including deep sleep, so wall-clock changes do not affect it. For example, built at
	 * 120000 and compared with a later reading of 150000, it shows 30000 ms passed since this
	 * object was created.
	 */
	private final long currentElapsedRealTime = SystemClock.elapsedRealtime();

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public String getConsigneeRealName() {
		return consigneeRealName;
	}

	public void setConsigneeRealName(String consigneeRealName) {
		this.consigneeRealName = consigneeRealName;
	}

	public String getConsigneeIdcard() {
		return consigneeIdcard;
	}

	public void setConsigneeIdcard(String consigneeIdcard) {
		this.consigneeIdcard = consigneeIdcard;
	}

	public String getAgentUserID() {
		return agentUserID;
	}

	/**
	 * The agent ID is independent of merchantUserID and buyerUserID, and no field here links them.
	 */
	public void setAgentUserID(String agentUserID) {
		this.agentUserID = agentUserID;
	}

	public String getBuyerUserSex() {
		return buyerUserSex;
	}

	public void setBuyerUserSex(String buyerUserSex) {
		this.buyerUserSex = buyerUserSex;
	}

	public String getBuyerUserName() {
		return buyerUserName;
	}

	public void setBuyerUserName(String buyerUserName) {
		this.buyerUserName = buyerUserName;
	}

	public String getBuyerLoginName() {
		return buyerLoginName;
	}

	public void setBuyerLoginName(String buyerLoginName) {
		this.buyerLoginName = buyerLoginName;
	}

	public String getBuyerUserID() {
		return buyerUserID;
	}

	public void setBuyerUserID(String buyerUserID) {
		this.buyerUserID = buyerUserID;
	}

	public String getShipTime() {
		return shipTime;
	}

	/**
	 * Time values stay strings in whatever format they were set with, and the class never parses
	 * or compares them.
	 */
	public void setShipTime(String shipTime) {
		this.shipTime = shipTime;
	}

	public String getConfirmTime() {
		return confirmTime;
	}

	public void setConfirmTime(String confirmTime) {
		this.confirmTime = confirmTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public List<MallGoodsInfo> getGoodsInfos() {
		return goodsInfos;
	}

	/**
	 * This list sits beside the single-item fields goodsName, goodsID, goodsImage and
	 * goodsPriceHxcoin. Nothing here fills one from the other, so the setters' callers decide
	 * which of them are populated.
	 */
	public void setGoodsInfos(List<MallGoodsInfo> goodsInfos) {
		this.goodsInfos = goodsInfos;
	}

	public String getIsFreeShipping() {
		return isFreeShipping;
	}

	public void setIsFreeShipping(String isFreeShipping) {
		this.isFreeShipping = isFreeShipping;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getConsigneeAddress() {
		return consigneeAddress;
	}

	public void setConsigneeAddress(String consigneeAddress) {
		this.consigneeAddress = consigneeAddress;
	}

	public String getConsigneePhone() {
		return consigneePhone;
	}

	public void setConsigneePhone(String consigneePhone) {
		this.consigneePhone = consigneePhone;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getGoodsBuyNum() {
		return goodsBuyNum;
	}

	/**
	 * The quantity is text, and goodsTotalPrice is stored, not computed. A buy number of "2" at
	 * unit price "15" leaves goodsTotalPrice as "30" only if a caller set it so.
	 */
	public void setGoodsBuyNum(String goodsBuyNum) {
		this.goodsBuyNum = goodsBuyNum;
	}

	public String getGoodsPriceHxcoin() {
		return goodsPriceHxcoin;
	}

	public void setGoodsPriceHxcoin(String goodsPriceHxcoin) {
		this.goodsPriceHxcoin = goodsPriceHxcoin;
	}

	public String getGoodsPriceLocalMoney() {
		return goodsPriceLocalMoney;
	}

	public void setGoodsPriceLocalMoney(String goodsPriceLocalMoney) {
		this.goodsPriceLocalMoney = goodsPriceLocalMoney;
	}

	public String getGoodsImage() {
		return goodsImage;
	}

	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getRefundState() {
		return refundState;
	}

	/**
	 * The refund state is separate from orderStatus, so a refund flag of "1" can sit beside any
	 * main status.
	 */
	public void setRefundState(String refundState) {
		this.refundState = refundState;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	/**
	 * Main status and the orderState sub-status are independent strings, with no check that they
	 * agree. Compare them as text, for example "20".equals(getOrderStatus()), since the code is
	 * not an int here.
	 */
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getLogisticsTotalFees() {
		return logisticsTotalFees;
	}

	public void setLogisticsTotalFees(String logisticsTotalFees) {
		this.logisticsTotalFees = logisticsTotalFees;
	}

	public String getGoodsTotalPrice() {
		return goodsTotalPrice;
	}

	public void setGoodsTotalPrice(String goodsTotalPrice) {
		this.goodsTotalPrice = goodsTotalPrice;
	}

	public String getOrderTotalPrice() {
		return orderTotalPrice;
	}

	/**
	 * Set directly, with no step that adds goodsTotalPrice and logisticsTotalFees. A goods total
	 * of 30 plus 5 shipping becomes "35" only if the supplied text says so.
	 */
	public void setOrderTotalPrice(String orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}

	public String getOrderAddTime() {
		return orderAddTime;
	}

	public void setOrderAddTime(String orderAddTime) {
		this.orderAddTime = orderAddTime;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getMerchantUserSex() {
		return merchantUserSex;
	}

	public void setMerchantUserSex(String merchantUserSex) {
		this.merchantUserSex = merchantUserSex;
	}

	public String getMerchantNickName() {
		return merchantNickName;
	}

	public void setMerchantNickName(String merchantNickName) {
		this.merchantNickName = merchantNickName;
	}

	public String getMerchantLoginName() {
		return merchantLoginName;
	}

	public void setMerchantLoginName(String merchantLoginName) {
		this.merchantLoginName = merchantLoginName;
	}

	public String getMerchantUserID() {
		return merchantUserID;
	}

	public void setMerchantUserID(String merchantUserID) {
		this.merchantUserID = merchantUserID;
	}

	public String getLocalCurrencyUnit() {
		return localCurrencyUnit;
	}

	public void setLocalCurrencyUnit(String localCurrencyUnit) {
		this.localCurrencyUnit = localCurrencyUnit;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public String getNeedPayPrice() {
		return needPayPrice;
	}

	/**
	 * payAmount and needPayPrice are separate stored values, and this class applies no rate
	 * between them.
	 */
	public void setNeedPayPrice(String needPayPrice) {
		this.needPayPrice = needPayPrice;
	}

	public String getExpireTime() {
		return expireTime;
	}

	/**
	 * Kept as the text supplied; this class does not compare it with the clock or with
	 * currentElapsedRealTime.
	 */
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public boolean isChoose() {
		return isChoose;
	}

	/**
	 * Changes only the local selection flag, so a caller toggling selections in a list flips it
	 * per order.
	 */
	public void setChoose(boolean isChoose) {
		this.isChoose = isChoose;
	}

	/**
	 * Returns the construction-time reading, the same value on every call for the life of this
	 * object.
	 */
	public long getCurrentElapsedRealTime() {
		return currentElapsedRealTime;
	}
}
