/*
 * Holds one promotion-fee response as plain fields: a pinned-to-top fee, a flag saying whether the
 * fee quota is filled, a list of fee options and a list of translation entries. Nothing is
 * computed here, because setters store values and getters hand them back unchanged.
 */
package com.zenvirix.huachat.module.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商城推广费详情信息
 *
 */
public class MallFeesGatherInfo implements Serializable {
	/**
	 * 置顶推广费
	 */
	private String topRecommendFees;
	/**
	 * 推广费用是否已经设置完毕，1是，0否
	 */
	private String quotaIsFull;
	/**
	 * 推广费用集合
	 */
	private List<MallFeesRecommendInfo> recommendInfos;
	/**
	 * 国际化集合
	 */
	private List<MallFeesTranslateInfo> translateInfos;

	public String getTopRecommendFees() {
		return topRecommendFees;
	}

	public void setTopRecommendFees(String topRecommendFees) {
		this.topRecommendFees = topRecommendFees;
	}

	public String getQuotaIsFull() {
		return quotaIsFull;
	}

	/**
	 * The flag is stored as text, so callers compare it with "1" or "0" instead of a boolean, and
	 * an unset value reads as null.
	 */
	public void setQuotaIsFull(String quotaIsFull) {
		this.quotaIsFull = quotaIsFull;
	}

	public List<MallFeesRecommendInfo> getRecommendInfos() {
		return recommendInfos;
	}

	/**
	 * The setter keeps the caller's list instance, so later edits to that list show through
	 * getRecommendInfos.
	 */
	public void setRecommendInfos(List<MallFeesRecommendInfo> recommendInfos) {
		this.recommendInfos = recommendInfos;
	}

	public List<MallFeesTranslateInfo> getTranslateInfos() {
		return translateInfos;
	}

	public void setTranslateInfos(List<MallFeesTranslateInfo> translateInfos) {
		this.translateInfos = translateInfos;
	}



}
