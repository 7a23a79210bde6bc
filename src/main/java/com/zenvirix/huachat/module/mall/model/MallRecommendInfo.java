/*
 * Plain string-only record for one recommendation entry: an id, a count, a state, a start time and
 * a top-rule flag. Each getter returns exactly what its setter stored, with no parsing or
 * defaults.
 */
package com.zenvirix.huachat.module.mall.model;

public class MallRecommendInfo {

	private String recommendID;
	/**
	 * Count is held as text, so any arithmetic on it needs parsing by the caller.
	 */
	private String recommendTimes;
	private String recommendState;
	/**
	 * Kept as a string with no format check, so callers must agree on its format.
	 */
	private String startTime;
	/**
	 * 是否为最高规则
	 */
	private String isTopRecommend;
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getRecommendTimes() {
		return recommendTimes;
	}

	public void setRecommendTimes(String recommendTimes) {
		this.recommendTimes = recommendTimes;
	}

	public String getRecommendState() {
		return recommendState;
	}

	public void setRecommendState(String recommendState) {
		this.recommendState = recommendState;
	}

	public String getRecommendID() {
		return recommendID;
	}

	public void setRecommendID(String recommendID) {
		this.recommendID = recommendID;
	}

	public String getIsTopRecommend() {
		return isTopRecommend;
	}

	public void setIsTopRecommend(String isTopRecommend) {
		this.isTopRecommend = isTopRecommend;
	}

}
