/*
 * Carries what is shown about one mall item: identity, prices in two currencies, merchant details,
 * stock, shelf and flag states, agent and clone data, and nested lists of virtual keys, language
 * versions, images and comments. Every scalar is a String, including counts, prices and 0/1 flags,
 * so callers parse or compare the text themselves, and an unset field reads as null. No getter
 * derives, converts or validates anything. List getters return the same list instance the setter
 * received, so changing that list changes this object.
 */
package com.zenvirix.huachat.module.mall.model;

import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.LangInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品信息
 *
 */
public class MallGoodsInfo implements Serializable {
	/**
	 * 是否过海关
	 */
	private String isThroughCustoms;
	/**
	 * 退货说明
	 */
	private String returnsNotes;
	/**
	 * 购买说明
	 */
	private String purchaseNotes;
	/**
	 * 商品货号
	 */
	private String goodsSn;
	/**
	 * 代理商用户ID
	 */
	private String agentUserID;
	/**
	 *代理商抽成
	 */
	private String agentRebate;
	/**
	 * 代理价
	 */
	private String agentPrice;
	/**
	 * 是否是克隆商品；0否，1是
	 */
	private String isClone;
	/**
	 * 限购数量，0为无限制
	 */
	private String limitBuyNum;
	/**
	 * 来源渠道
	 */
	private String sourceType;
	/**
	 * 翻译的单词数
	 */
	private String translateWordsCount;
	/**
	 * 虚拟商品集合
	 */
	private List<MallGoodsVirtualInfo> goodsVirtualInfos;
	/**
	 * 语言版本集合
	 */
	private List<LangInfo> langInfos;
	/**
	 * 商品图片集合
	 */
	private List<GalleryInfo> galleryInfos;
	/**
	 * 评论集合
	 */
	private List<CommentInfo> commentInfos;
	/**
	 * 商品描述
	 */
	private String goodsDesc;
	/**
	 * 商品分类ID
	 */
	private String goodsClassId;
	/**
	 * 商品分类名称
	 */
	private String goodsClassName;
	/**
	 * 发布商户用户ID
	 */
	private String publishUserId;
	/**
	 * 商户账号
	 */
	private String loginName;
	/**
	 * 商户昵称
	 */
	private String nickName;
	/**
	 * 商户用户性别
	 */
	private String sex;
	/**
	 * 商品最后修改时间
	 */
	private String lastEditTime;
	/**
	 * 是否点赞；0否，1是
	 */
	private String isPraise;
	/**
	 * 库存
	 */
	private String goodsStock;
	/**
	 * 是否上架；0下架，1上架
	 */
	private String isShelves;
	/**
	 * 国际化ID
	 */
	private String langId;
	/**
	 * 国际化名字
	 */
	private String langName;
	/**
	 * 汇率
	 */
	private String currencyPercent;
	/**
	 * 国家名字
	 */
	private String countryName;
	/**
	 * 国家ID
	 */
	private String countryId;
	/**
	 * 是否被添加到橱窗；0否，1是
	 */
	private String isCollect;
	/**
	 * 是否是虚拟商品；0否，1是
	 */
	private String isVirtual;
	/**
	 * 是否包运费；0否，1是
	 */
	private String isFreeShipping;
	/**
	 * 是否直邮；0否，1是
	 */
	private String isInterDirectMail;
	/**
	 * 是否认证；0否，1是
	 */
	private String isHuaxieCert;
	/**
	 * 当前用户自己的可收款货币：1；其他货币：美元
	 */
	private String localCurrencyUnit;
	/**
	 * 是否有多语言版本；0否，1是
	 */
	private String hasMultiLang;
	/**
	 * 总购买次数
	 */
	private String totalBuyNum;
	/**
	 * 平均评分
	 */
	private String avgScore;
	/**
	 * 总点赞数
	 */
	private String praiseNum;
	/**
	 * 单价币值
	 */
	private String goodsPriceHxcoin;
	/**
	 * 单价当地货币值
	 */
	private String goodsPriceLocalMoney;
	/**
	 * 商品图片
	 */
	private String goodsImg;
	/**
	 * 商品名字
	 */
	private String goodsName;
	/**
	 * 商品ID
	 */
	private String goodsId;

	public String getIsThroughCustoms() {
		return isThroughCustoms;
	}

	public void setIsThroughCustoms(String isThroughCustoms) {
		this.isThroughCustoms = isThroughCustoms;
	}

	public String getReturnsNotes() {
		return returnsNotes;
	}

	public void setReturnsNotes(String returnsNotes) {
		this.returnsNotes = returnsNotes;
	}

	public String getPurchaseNotes() {
		return purchaseNotes;
	}

	public void setPurchaseNotes(String purchaseNotes) {
		this.purchaseNotes = purchaseNotes;
	}

	public String getGoodsSn() {
		return goodsSn;
	}

	public void setGoodsSn(String goodsSn) {
		this.goodsSn = goodsSn;
	}

	public String getAgentUserID() {
		return agentUserID;
	}

	/**
	 * The agent ID is kept apart from publishUserId; the class ties neither one to the other.
	 */
	public void setAgentUserID(String agentUserID) {
		this.agentUserID = agentUserID;
	}

	public String getAgentRebate() {
		return agentRebate;
	}

	/**
	 * Rebate and agent price are stored apart from the retail prices. Nothing here relates
	 * agentRebate, agentPrice and goodsPriceHxcoin, so a caller that needs one from the others
	 * works it out itself.
	 */
	public void setAgentRebate(String agentRebate) {
		this.agentRebate = agentRebate;
	}

	public String getAgentPrice() {
		return agentPrice;
	}

	public void setAgentPrice(String agentPrice) {
		this.agentPrice = agentPrice;
	}

	public String getIsClone() {
		return isClone;
	}

	public void setIsClone(String isClone) {
		this.isClone = isClone;
	}

	public String getLimitBuyNum() {
		return limitBuyNum;
	}

	/**
	 * The cap is kept as text, so a purchase check must parse it and treat "0" specially: "3"
	 * allows up to three, while "0" allows any quantity.
	 */
	public void setLimitBuyNum(String limitBuyNum) {
		this.limitBuyNum = limitBuyNum;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getTranslateWordsCount() {
		return translateWordsCount;
	}

	/**
	 * This count is held as text, and a null or non-numeric value fails Integer.parseInt, so
	 * callers guard before parsing it.
	 */
	public void setTranslateWordsCount(String translateWordsCount) {
		this.translateWordsCount = translateWordsCount;
	}

	public List<MallGoodsVirtualInfo> getGoodsVirtualInfos() {
		return goodsVirtualInfos;
	}

	/**
	 * The given list reference is stored as is. A null list stays null, so callers check before
	 * iterating, and each entry tracks its own sold state.
	 */
	public void setGoodsVirtualInfos(List<MallGoodsVirtualInfo> goodsVirtualInfos) {
		this.goodsVirtualInfos = goodsVirtualInfos;
	}

	public List<LangInfo> getLangInfos() {
		return langInfos;
	}

	public void setLangInfos(List<LangInfo> langInfos) {
		this.langInfos = langInfos;
	}

	public List<GalleryInfo> getGalleryInfos() {
		return galleryInfos;
	}

	/**
	 * goodsImg holds a single image string apart from this list, and the two are not kept in step
	 * here.
	 */
	public void setGalleryInfos(List<GalleryInfo> galleryInfos) {
		this.galleryInfos = galleryInfos;
	}

	public List<CommentInfo> getCommentInfos() {
		return commentInfos;
	}

	public void setCommentInfos(List<CommentInfo> commentInfos) {
		this.commentInfos = commentInfos;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public String getGoodsClassId() {
		return goodsClassId;
	}

	public void setGoodsClassId(String goodsClassId) {
		this.goodsClassId = goodsClassId;
	}

	public String getGoodsClassName() {
		return goodsClassName;
	}

	public void setGoodsClassName(String goodsClassName) {
		this.goodsClassName = goodsClassName;
	}

	public String getPublishUserId() {
		return publishUserId;
	}

	public void setPublishUserId(String publishUserId) {
		this.publishUserId = publishUserId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLastEditTime() {
		return lastEditTime;
	}

	public void setLastEditTime(String lastEditTime) {
		this.lastEditTime = lastEditTime;
	}

	public String getIsPraise() {
		return isPraise;
	}

	/**
	 * isPraise and praiseNum are independent, so toggling this flag leaves the total unchanged. A
	 * caller recording a like updates both, for example "0" to "1" here and praiseNum "7" to "8".
	 */
	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getGoodsStock() {
		return goodsStock;
	}

	/**
	 * Stock is text, and nothing in this class lowers it; limitBuyNum and goodsStock are separate
	 * checks.
	 */
	public void setGoodsStock(String goodsStock) {
		this.goodsStock = goodsStock;
	}

	public String getIsShelves() {
		return isShelves;
	}

	public void setIsShelves(String isShelves) {
		this.isShelves = isShelves;
	}

	public String getLangId() {
		return langId;
	}

	public void setLangId(String langId) {
		this.langId = langId;
	}

	public String getLangName() {
		return langName;
	}

	public void setLangName(String langName) {
		this.langName = langName;
	}

	public String getCurrencyPercent() {
		return currencyPercent;
	}

	/**
	 * The rate is stored but never applied here. goodsPriceLocalMoney is set on its own, not
	 * derived as goodsPriceHxcoin times this value.
	 */
	public void setCurrencyPercent(String currencyPercent) {
		this.currencyPercent = currencyPercent;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getIsVirtual() {
		return isVirtual;
	}

	/**
	 * This flag is independent of goodsVirtualInfos: setting "1" does not fill the list, and a
	 * non-empty list does not set the flag.
	 */
	public void setIsVirtual(String isVirtual) {
		this.isVirtual = isVirtual;
	}

	public String getIsFreeShipping() {
		return isFreeShipping;
	}

	public void setIsFreeShipping(String isFreeShipping) {
		this.isFreeShipping = isFreeShipping;
	}

	public String getIsInterDirectMail() {
		return isInterDirectMail;
	}

	public void setIsInterDirectMail(String isInterDirectMail) {
		this.isInterDirectMail = isInterDirectMail;
	}

	public String getIsHuaxieCert() {
		return isHuaxieCert;
	}

	public void setIsHuaxieCert(String isHuaxieCert) {
		this.isHuaxieCert = isHuaxieCert;
	}

	public String getLocalCurrencyUnit() {
		return localCurrencyUnit;
	}

	public void setLocalCurrencyUnit(String localCurrencyUnit) {
		this.localCurrencyUnit = localCurrencyUnit;
	}

	public String getHasMultiLang() {
		return hasMultiLang;
	}

	/**
	 * This flag is not derived from langInfos, so it and the list's size are set separately and
	 * can disagree.
	 */
	public void setHasMultiLang(String hasMultiLang) {
		this.hasMultiLang = hasMultiLang;
	}

	public String getTotalBuyNum() {
		return totalBuyNum;
	}

	public void setTotalBuyNum(String totalBuyNum) {
		this.totalBuyNum = totalBuyNum;
	}

	public String getAvgScore() {
		return avgScore;
	}

	/**
	 * The average is held as text such as "4.5", and nothing here recomputes it from commentInfos
	 * or totalBuyNum.
	 */
	public void setAvgScore(String avgScore) {
		this.avgScore = avgScore;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getGoodsPriceHxcoin() {
		return goodsPriceHxcoin;
	}

	/**
	 * The coin price and the local-money price are two separate strings, and setting one leaves
	 * the other as it was.
	 */
	public void setGoodsPriceHxcoin(String goodsPriceHxcoin) {
		this.goodsPriceHxcoin = goodsPriceHxcoin;
	}

	public String getGoodsPriceLocalMoney() {
		return goodsPriceLocalMoney;
	}

	public void setGoodsPriceLocalMoney(String goodsPriceLocalMoney) {
		this.goodsPriceLocalMoney = goodsPriceLocalMoney;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

}
