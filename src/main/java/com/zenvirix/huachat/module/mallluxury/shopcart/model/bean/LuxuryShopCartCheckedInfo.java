/*
 * Carries the goods, size and supplier IDs of one checked cart line, the unit that the model's
 * delete and batch-order requests take in lists.
 */
package com.zenvirix.huachat.module.mallluxury.shopcart.model.bean;

public class LuxuryShopCartCheckedInfo {
	private String goodsID;
	private String sizeID;
	private String supplierID;

	public String getGoodsID() {
		return goodsID;
	}

	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}

	public String getSupplierID() {
		return supplierID;
	}

	public void setSupplierID(String supplierID) {
		this.supplierID = supplierID;
	}

	public String getSizeID() {
		return sizeID;
	}

	public void setSizeID(String sizeID) {
		this.sizeID = sizeID;
	}
}
