/*
 * Bundles one luxury goods record with three lists: supplier offers, sale records and similar
 * goods. It holds no logic. Each field stays null until its setter runs, and each getter returns
 * the stored list itself, so a caller that changes a returned list changes the list held here.
 */
package com.zenvirix.huachat.module.mallluxury.model;

import java.util.List;

public class LuxuryGoodsGatherInfo {
	private LuxuryGoodsInfo goodsInfo;
	private List<LuxurySupplierGoodsInfo> supplierGoodsInfos;
	private List<LuxuryGoodsSaleRecordInfo> saleRecordInfos;
	private List<LuxuryGoodsInfo> similarGoodsInfos;

	public LuxuryGoodsInfo getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(LuxuryGoodsInfo goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public List<LuxurySupplierGoodsInfo> getSupplierGoodsInfos() {
		return supplierGoodsInfos;
	}

	public void setSupplierGoodsInfos(List<LuxurySupplierGoodsInfo> supplierGoodsInfos) {
		this.supplierGoodsInfos = supplierGoodsInfos;
	}

	public List<LuxuryGoodsSaleRecordInfo> getSaleRecordInfos() {
		return saleRecordInfos;
	}

	public void setSaleRecordInfos(List<LuxuryGoodsSaleRecordInfo> saleRecordInfos) {
		this.saleRecordInfos = saleRecordInfos;
	}

	public List<LuxuryGoodsInfo> getSimilarGoodsInfos() {
		return similarGoodsInfos;
	}

	public void setSimilarGoodsInfos(List<LuxuryGoodsInfo> similarGoodsInfos) {
		this.similarGoodsInfos = similarGoodsInfos;
	}
}
