/*
 * Describes one goods line inside an order: the order and sub-order it belongs to, the goods, its
 * name, size, price, quantity and images, and the state name to show. Every value is stored as a
 * String, numbers included, so quantity and price must be parsed by whoever calculates with them.
 * Any field can be null until it is set.
 */
package com.zenvirix.huachat.module.mallluxury.model;

/**
 * Luxury:订单商品
 */

public class LuxuryOrderChildInfo {
	/**
	 * Quantity is kept as text, so it must be parsed before it is summed or compared.
	 */
	private String buyNum;
	private String goodsID;
	private String titLogo;
	private String titName;
	private String orderSnTail;
	/**
	 * subOrderSn and orderSnTail are separate fields, and nothing here derives one from the other,
	 * so each must be set on its own.
	 */
	private String subOrderSn;
	private String orderStateName;
	private String orderID;
	/**
	 * titID, titName and titLogo sit side by side but are never checked against each other here.
	 */
	private String titID;
	private String sizeName;
	private String goodsPrice;
	private String goodsName;
	private String thumbImg;

	public String getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getTitLogo() {
		return titLogo;
	}

	public void setTitLogo(String titLogo) {
		this.titLogo = titLogo;
	}

	public String getTitName() {
		return titName;
	}

	public void setTitName(String titName) {
		this.titName = titName;
	}

	public String getOrderSnTail() {
		return orderSnTail;
	}

	public void setOrderSnTail(String orderSnTail) {
		this.orderSnTail = orderSnTail;
	}

	public String getOrderStateName() {
		return orderStateName;
	}

	public void setOrderStateName(String orderStateName) {
		this.orderStateName = orderStateName;
	}

	public String getTitID() {
		return titID;
	}

	public void setTitID(String titID) {
		this.titID = titID;
	}

	public String getSizeName() {
		return sizeName;
	}

	public void setSizeName(String sizeName) {
		this.sizeName = sizeName;
	}

	public String getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getThumbImg() {
		return thumbImg;
	}

	public void setThumbImg(String thumbImg) {
		this.thumbImg = thumbImg;
	}

	public String getSubOrderSn() {
		return subOrderSn;
	}

	public void setSubOrderSn(String subOrderSn) {
		this.subOrderSn = subOrderSn;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
}
