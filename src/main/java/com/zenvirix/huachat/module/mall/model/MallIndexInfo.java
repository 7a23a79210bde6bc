/*
 * Groups what the mall home page needs into one object: a recommendation flag, the advert list,
 * the category list and the goods list. Unlike the item types it holds, it does not implement
 * Serializable.
 */
package com.zenvirix.huachat.module.mall.model;

import com.zenvirix.huachat.model.AdvertInfo;
import com.zenvirix.huachat.model.ClazzInfo;

import java.util.List;

/**
 * 商城首页信息
 *
 */
public class MallIndexInfo {
	/**
	 * 是否有商品推荐；0否，1是
	 */
	private String isHasRecommend;
	/**
	 * Each list starts null and is replaced wholesale by its setter, which keeps the caller's
	 * instance.
	 */
	private List<AdvertInfo> adverList;
	private List<ClazzInfo> clazzList;
	private List<MallGoodsInfo> goodsList;

	public String getIsHasRecommend() {
		return isHasRecommend;
	}

	public void setIsHasRecommend(String isHasRecommend) {
		this.isHasRecommend = isHasRecommend;
	}

	public List<AdvertInfo> getAdverList() {
		return adverList;
	}

	public void setAdverList(List<AdvertInfo> adverList) {
		this.adverList = adverList;
	}

	public List<ClazzInfo> getClazzList() {
		return clazzList;
	}

	public void setClazzList(List<ClazzInfo> clazzList) {
		this.clazzList = clazzList;
	}

	public List<MallGoodsInfo> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<MallGoodsInfo> goodsList) {
		this.goodsList = goodsList;
	}

}
