/*
 * Carries what an order confirmation needs: goods and pay totals, futuresPer, a goods type, the
 * delivery address, and lists of goods and logistics options. Totals are stored as given. Nothing
 * here sums the goods list, so whoever fills the object must keep the totals consistent with it.
 */
package com.zenvirix.huachat.module.mallluxury.model;

import com.zenvirix.huachat.module.user.model.UserAddressInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets the whole object go into an Intent extra. Writing it succeeds only if the
 * address, every list element and the list instances themselves are serializable too.
 */
public class LuxuryOrderConfirmInfo implements Serializable {
	private String totalGoodsPrice;
	private String totalPayPrice;
	private String futuresPer;
	private String goodsType;
	private UserAddressInfo addressInfo;
	private List<LuxuryOrderConfirmGoodsInfo> confirmGoodsInfos;
	private List<LuxuryLogisticsInfo> logisticsInfos;

	public String getTotalGoodsPrice() {
		return totalGoodsPrice;
	}

	public void setTotalGoodsPrice(String totalGoodsPrice) {
		this.totalGoodsPrice = totalGoodsPrice;
	}

	public String getTotalPayPrice() {
		return totalPayPrice;
	}

	public void setTotalPayPrice(String totalPayPrice) {
		this.totalPayPrice = totalPayPrice;
	}

	public String getFuturesPer() {
		return futuresPer;
	}

	public void setFuturesPer(String futuresPer) {
		this.futuresPer = futuresPer;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public List<LuxuryOrderConfirmGoodsInfo> getConfirmGoodsInfos() {
		return confirmGoodsInfos;
	}

	public void setConfirmGoodsInfos(List<LuxuryOrderConfirmGoodsInfo> confirmGoodsInfos) {
		this.confirmGoodsInfos = confirmGoodsInfos;
	}

	public List<LuxuryLogisticsInfo> getLogisticsInfos() {
		return logisticsInfos;
	}

	public void setLogisticsInfos(List<LuxuryLogisticsInfo> logisticsInfos) {
		this.logisticsInfos = logisticsInfos;
	}

	public UserAddressInfo getAddressInfo() {
		return addressInfo;
	}

	public void setAddressInfo(UserAddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}
}
