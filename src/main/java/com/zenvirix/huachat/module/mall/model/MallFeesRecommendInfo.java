/*
 * Describes one promotion option as three strings: its fee, how many times it applies and its
 * option ID. Each field stays null until set, and nothing here parses or checks the numbers.
 */
package com.zenvirix.huachat.module.mall.model;

import java.io.Serializable;

/**
 * 推广费用信息
 *
 */
public class MallFeesRecommendInfo implements Serializable {
	/**
	 * 推广费
	 */
	private String recommendFees;
	/**
	 * 推广次数
	 */
	private String recommendTimes;
	/**
	 * 推广选项ID
	 */
	private String setID;

	public String getRecommendFees() {
		return recommendFees;
	}

	public void setRecommendFees(String recommendFees) {
		this.recommendFees = recommendFees;
	}

	public String getRecommendTimes() {
		return recommendTimes;
	}

	public void setRecommendTimes(String recommendTimes) {
		this.recommendTimes = recommendTimes;
	}

	public String getSetID() {
		return setID;
	}

	public void setSetID(String setID) {
		this.setID = setID;
	}

}
