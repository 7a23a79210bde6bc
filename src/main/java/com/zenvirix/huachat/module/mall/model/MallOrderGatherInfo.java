/*
 * Bundles order-dashboard totals with a list of orders: money awaiting delivery and already
 * shipped, counts of pending, total, to-confirm and to-deliver orders, and total turnover. Every
 * total is a string filled by its setter and never recomputed from orderInfos, so the totals can
 * differ from what the list holds. Unlike MallOrderInfo, this holder does not implement
 * Serializable.
 */
package com.zenvirix.huachat.module.mall.model;

import java.util.List;

/**
 * 商城订单总信息
 *
 */
public class MallOrderGatherInfo {
	/**
	 * 待发货支付金额
	 */
	private String toBeDeliverMoney;
	/**
	 * 已发货支付金额
	 */
	private String shippedMoney;
	/**
	 * 待下单商品总数量
	 */
	private String toBeOrderCount;
	/**
	 * 我的订单总数量
	 */
	private String totalOrderCount;
	/**
	 * 总营业额
	 */
	private String totalTurnover;
	/**
	 * 待确认数量（是商家的）
	 */
	private String toBeConfirmCount;
	/**
	 * 待发货数量（是商家的）
	 */
	private String toBeDeliverCount;
	/**
	 * Starts null until set. The setter keeps the caller's list instance, so later changes to that
	 * list show here, and readers check for null before iterating.
	 */
	private List<MallOrderInfo> orderInfos;

	public String getToBeDeliverMoney() {
		return toBeDeliverMoney;
	}

	public void setToBeDeliverMoney(String toBeDeliverMoney) {
		this.toBeDeliverMoney = toBeDeliverMoney;
	}

	public String getShippedMoney() {
		return shippedMoney;
	}

	public void setShippedMoney(String shippedMoney) {
		this.shippedMoney = shippedMoney;
	}

	public String getToBeOrderCount() {
		return toBeOrderCount;
	}

	/**
	 * Stored as given; nothing here counts orderInfos to fill this or any other total.
	 */
	public void setToBeOrderCount(String toBeOrderCount) {
		this.toBeOrderCount = toBeOrderCount;
	}

	public String getTotalOrderCount() {
		return totalOrderCount;
	}

	public void setTotalOrderCount(String totalOrderCount) {
		this.totalOrderCount = totalOrderCount;
	}

	public String getTotalTurnover() {
		return totalTurnover;
	}

	public void setTotalTurnover(String totalTurnover) {
		this.totalTurnover = totalTurnover;
	}

	public String getToBeConfirmCount() {
		return toBeConfirmCount;
	}

	public void setToBeConfirmCount(String toBeConfirmCount) {
		this.toBeConfirmCount = toBeConfirmCount;
	}

	public String getToBeDeliverCount() {
		return toBeDeliverCount;
	}

	public void setToBeDeliverCount(String toBeDeliverCount) {
		this.toBeDeliverCount = toBeDeliverCount;
	}

	public List<MallOrderInfo> getOrderInfos() {
		return orderInfos;
	}

	public void setOrderInfos(List<MallOrderInfo> orderInfos) {
		this.orderInfos = orderInfos;
	}

}
