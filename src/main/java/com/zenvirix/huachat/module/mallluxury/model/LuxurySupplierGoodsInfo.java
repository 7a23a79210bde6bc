/*
 * Holds one supplier's offer for a goods item: prices, delivery and logistics notes, a wholesale
 * flag and the sizes that supplier offers. The copy constructor gives a separate instance whose
 * size list can change without touching the source list. compareTo orders offers by minPrice.
 */
package com.zenvirix.huachat.module.mallluxury.model;

import com.zenvirix.huachat.model.SizeInfo;

import java.util.ArrayList;
import java.util.List;

public class LuxurySupplierGoodsInfo implements Comparable<LuxurySupplierGoodsInfo> {
	private String supplierID;
	private String marketPrice;
	private String deliveryTimeMemo;
	private String logisticsFees;
	private String logisticsFeesMemo;

	private String minPrice;

	private String minDiscount;
	/**
	 * -1 is not a valid list index. The copy constructor does not copy this field, so every copy
	 * starts at -1.
	 */
	private int checkPosi = -1;
	private String isWholesale;

	private List<SizeInfo> supplierSizeInfos;


	public LuxurySupplierGoodsInfo() {
	}

	/**
	 * Copies every field except checkPosi. Sizes go into a new ArrayList holding the same SizeInfo
	 * objects, so adding to or removing from the copy's list leaves the source list alone, but an
	 * edit to a shared SizeInfo shows in both. A null source, or a null source size list, throws
	 * NullPointerException.
	 */
	public LuxurySupplierGoodsInfo(LuxurySupplierGoodsInfo luxurySupplierGoodsInfo) {
		this.supplierID = luxurySupplierGoodsInfo.getSupplierID();
		this.marketPrice = luxurySupplierGoodsInfo.getMarketPrice();
		this.deliveryTimeMemo = luxurySupplierGoodsInfo.getDeliveryTimeMemo();
		this.logisticsFees = luxurySupplierGoodsInfo.getLogisticsFees();
		this.logisticsFeesMemo = luxurySupplierGoodsInfo.getLogisticsFeesMemo();
		this.minPrice = luxurySupplierGoodsInfo.getMinPrice();
		this.minDiscount = luxurySupplierGoodsInfo.getMinDiscount();
		this.isWholesale = luxurySupplierGoodsInfo.getIsWholesale();
		this.supplierSizeInfos = new ArrayList<>();
		supplierSizeInfos.addAll(luxurySupplierGoodsInfo.getSupplierSizeInfos());
	}

	/**
	 * Compares minPrice as text, character by character, not as a number. For example, "100" sorts
	 * before "99" because '1' is less than '9'. A null minPrice on this object throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(LuxurySupplierGoodsInfo luxurySupplierGoodsInfo) {
		return this.minPrice.compareTo(luxurySupplierGoodsInfo.getMinPrice());
	}

	public int getCheckPosi() {
		return checkPosi;
	}

	public void setCheckPosi(int checkPosi) {
		this.checkPosi = checkPosi;
	}

	public String getIsWholesale() {
		return isWholesale;
	}

	public void setIsWholesale(String isWholesale) {
		this.isWholesale = isWholesale;
	}

	public String getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(String supplierID) {
		this.supplierID = supplierID;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getDeliveryTimeMemo() {
		return deliveryTimeMemo;
	}

	public void setDeliveryTimeMemo(String deliveryTimeMemo) {
		this.deliveryTimeMemo = deliveryTimeMemo;
	}

	public String getLogisticsFees() {
		return logisticsFees;
	}

	public void setLogisticsFees(String logisticsFees) {
		this.logisticsFees = logisticsFees;
	}

	public String getLogisticsFeesMemo() {
		return logisticsFeesMemo;
	}

	public void setLogisticsFeesMemo(String logisticsFeesMemo) {
		this.logisticsFeesMemo = logisticsFeesMemo;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getMinDiscount() {
		return minDiscount;
	}

	public void setMinDiscount(String minDiscount) {
		this.minDiscount = minDiscount;
	}

	public List<SizeInfo> getSupplierSizeInfos() {
		return supplierSizeInfos;
	}

	public void setSupplierSizeInfos(List<SizeInfo> supplierSizeInfos) {
		this.supplierSizeInfos = supplierSizeInfos;
	}
}
