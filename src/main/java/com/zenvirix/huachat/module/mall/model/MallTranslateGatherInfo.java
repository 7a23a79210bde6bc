/*
 * Bundles one goods record with its language list, per-language translations and fee translations,
 * plus a string flag saying whether translation is needed. It only holds references: nothing is
 * copied, filled in or validated, and every field starts as null.
 */
package com.zenvirix.huachat.module.mall.model;

import com.zenvirix.huachat.model.LangInfo;

import java.util.List;

public class MallTranslateGatherInfo {

	private MallGoodsInfo goodsInfo;

	private List<LangInfo> langInfos;
	/**
	 * Lists are stored as given, so changes made through a getter's result also change this
	 * object.
	 */
	private List<MallTranslateInfo> translateInfos;
	private List<MallFeesTranslateInfo> feesTranslateInfos;
	/**
	 * Held as a string rather than a boolean, so callers compare its text value.
	 */
	private String isNeedTrans;

	public List<MallFeesTranslateInfo> getFeesTranslateInfos() {
		return feesTranslateInfos;
	}

	public void setFeesTranslateInfos(List<MallFeesTranslateInfo> feesTranslateInfos) {
		this.feesTranslateInfos = feesTranslateInfos;
	}

	public List<LangInfo> getLangInfos() {
		return langInfos;
	}

	public void setLangInfos(List<LangInfo> langInfos) {
		this.langInfos = langInfos;
	}

	public MallGoodsInfo getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(MallGoodsInfo goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public String getIsNeedTrans() {
		return isNeedTrans;
	}

	public void setIsNeedTrans(String isNeedTrans) {
		this.isNeedTrans = isNeedTrans;
	}

	public List<MallTranslateInfo> getTranslateInfos() {
		return translateInfos;
	}

	public void setTranslateInfos(List<MallTranslateInfo> translateInfos) {
		this.translateInfos = translateInfos;
	}

}
