/*
 * Plain holder that groups a list of recommendation entries with two string values; it only stores
 * and returns what it is given, with no checks or defaults.
 */
package com.zenvirix.huachat.module.mall.model;

import java.util.List;

public class MallRecommendGatherInfo {

	private String isShowMall;
	private String surplusTimes;

	/**
	 * Left null until setRecommendInfos is called, so readers should check for null as well as
	 * empty.
	 */
	private List<MallRecommendInfo> recommendInfos;

	public String getSurplusTimes() {
		return surplusTimes;
	}

	public void setSurplusTimes(String surplusTimes) {
		this.surplusTimes = surplusTimes;
	}

	public String getIsShowMall() {
		return isShowMall;
	}

	public void setIsShowMall(String isShowMall) {
		this.isShowMall = isShowMall;
	}

	public List<MallRecommendInfo> getRecommendInfos() {
		return recommendInfos;
	}

	public void setRecommendInfos(List<MallRecommendInfo> recommendInfos) {
		this.recommendInfos = recommendInfos;
	}

}
