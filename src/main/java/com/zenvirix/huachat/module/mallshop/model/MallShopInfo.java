/*
 * Holds the data for one shop as a plain Java bean: thirty-eight private fields, thirty-six of
 * them strings and two of them lists, each read and written through a matching getter and setter
 * that does no checking, conversion or defaulting. Coordinates, distance, counts, money and yes/no
 * style flags are all kept as text, so any parsing or comparison falls to the code that reads
 * them. Being Serializable, an instance can be passed whole through Java serialization, which also
 * walks the customer and gallery lists.
 */
package com.zenvirix.huachat.module.mallshop.model;

import com.zenvirix.huachat.model.CustomerInfo;
import com.zenvirix.huachat.model.GalleryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the implicit one leaves every field null. A field stays null
 * until its setter runs or a deserializer fills it, so every getter can return null.
 */
public class MallShopInfo implements Serializable {
	/**
	 * Identifier of the shop. Like every string here it is stored as given, so an empty or
	 * malformed value is accepted without complaint.
	 */
	private String nearbyMerchantID;
	private String nearbyMerchantName;
	private String countryCode;
	private String nearbyMerchantContact;
	private String mainMerchantImg;
	private String nearbyMerchantDesc;
	private String openTime;
	private String userID;
	/**
	 * Latitude and longitude are strings, not numbers, so a reader must parse them before any
	 * arithmetic and must handle null or non-numeric text itself.
	 */
	private String lat;
	private String lng;
	private String nearbyMerchantAddress;
	/**
	 * Distance arrives as finished text. Nothing in this class derives it from lat and lng, so the
	 * two can disagree if they are set separately.
	 */
	private String distance;
	/**
	 * Flag fields such as isCollect, isShowQrcode and isReceive are strings rather than booleans.
	 * Each reader compares against the exact string it expects, and a null counts as neither yes
	 * nor no until that reader decides.
	 */
	private String isCollect;
	private String sex;
	private String ownerID;
	private String nickName;
	private String loginName;
	/**
	 * The reward amount and the three counts below are text as well, so summing or sorting them
	 * needs a parse that may fail on null or empty input.
	 */
	private String rewardMoney;
	private String commentCount;
	private String storyCount;
	private String groupCount;
	private String userRole;
	private String merchantLogo;
	private String qrcodeID;
	private String isShowQrcode;
    private String nearbyMerchantClassID;
    private String nearbyMerchantClassName;
	/**
	 * The six ...Auth flags and isOpenReceivables are set independently. Nothing here ties them to
	 * userRole or to one another, so any combination can be stored.
	 */
	private String isManageStoryAuth;
	private String isManageGoodsAuth;
	private String isManageOrderAuth;
	private String isSellGoodsAuth;
	private String isAgentRechargeAuth;
	private String isAccountListAuth;
	private String isOpenReceivables;
	/**
	 * Both lists start out null and no empty list is ever substituted, so callers must check for
	 * null before iterating.
	 */
	private List<CustomerInfo> customerInfos;
	private List<GalleryInfo> galleryInfos;
	private String selectDiningTable;
	private String isReceive;

	public String getIsReceive() {
		return isReceive;
	}

	public void setIsReceive(String isReceive) {
		this.isReceive = isReceive;
	}

	public String getNearbyMerchantClassID() {
		return nearbyMerchantClassID;
	}

	public void setNearbyMerchantClassID(String nearbyMerchantClassID) {
		this.nearbyMerchantClassID = nearbyMerchantClassID;
	}

	public String getNearbyMerchantClassName() {
		return nearbyMerchantClassName;
	}

	public void setNearbyMerchantClassName(String nearbyMerchantClassName) {
		this.nearbyMerchantClassName = nearbyMerchantClassName;
	}

	public List<GalleryInfo> getGalleryInfos() {
		return galleryInfos;
	}

	/**
	 * Keeps the caller's list object itself, not a copy, so later edits the caller makes to that
	 * list are seen through getGalleryInfos. setCustomerInfos behaves the same way.
	 */
	public void setGalleryInfos(List<GalleryInfo> galleryInfos) {
		this.galleryInfos = galleryInfos;
	}

	/**
	 * Hands back the stored list reference, so adding or removing entries through it changes this
	 * object's data directly.
	 */
	public List<CustomerInfo> getCustomerInfos() {
		return customerInfos;
	}

	public void setCustomerInfos(List<CustomerInfo> customerInfos) {
		this.customerInfos = customerInfos;
	}

	public String getSelectDiningTable() {
		return selectDiningTable;
	}

	public void setSelectDiningTable(String selectDiningTable) {
		this.selectDiningTable = selectDiningTable;
	}

	public String getIsOpenReceivables() {
		return isOpenReceivables;
	}

	public void setIsOpenReceivables(String isOpenReceivables) {
		this.isOpenReceivables = isOpenReceivables;
	}

	public String getIsAccountListAuth() {
		return isAccountListAuth;
	}

	public void setIsAccountListAuth(String isAccountListAuth) {
		this.isAccountListAuth = isAccountListAuth;
	}

	public String getIsAgentRechargeAuth() {
		return isAgentRechargeAuth;
	}

	public void setIsAgentRechargeAuth(String isAgentRechargeAuth) {
		this.isAgentRechargeAuth = isAgentRechargeAuth;
	}

	public String getIsSellGoodsAuth() {
		return isSellGoodsAuth;
	}

	public void setIsSellGoodsAuth(String isSellGoodsAuth) {
		this.isSellGoodsAuth = isSellGoodsAuth;
	}

	public String getIsManageOrderAuth() {
		return isManageOrderAuth;
	}

	public void setIsManageOrderAuth(String isManageOrderAuth) {
		this.isManageOrderAuth = isManageOrderAuth;
	}

	public String getIsManageGoodsAuth() {
		return isManageGoodsAuth;
	}

	public void setIsManageGoodsAuth(String isManageGoodsAuth) {
		this.isManageGoodsAuth = isManageGoodsAuth;
	}

	public String getIsManageStoryAuth() {
		return isManageStoryAuth;
	}

	public void setIsManageStoryAuth(String isManageStoryAuth) {
		this.isManageStoryAuth = isManageStoryAuth;
	}

	public String getIsShowQrcode() {
		return isShowQrcode;
	}

	public void setIsShowQrcode(String isShowQrcode) {
		this.isShowQrcode = isShowQrcode;
	}

	public String getQrcodeID() {
		return qrcodeID;
	}

	public void setQrcodeID(String qrcodeID) {
		this.qrcodeID = qrcodeID;
	}

	public String getMerchantLogo() {
		return merchantLogo;
	}

	public void setMerchantLogo(String merchantLogo) {
		this.merchantLogo = merchantLogo;
	}

	public String getUserRole() {
		return userRole;
	}

	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}

	public String getGroupCount() {
		return groupCount;
	}

	public void setGroupCount(String groupCount) {
		this.groupCount = groupCount;
	}

	public String getStoryCount() {
		return storyCount;
	}

	public void setStoryCount(String storyCount) {
		this.storyCount = storyCount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getRewardMoney() {
		return rewardMoney;
	}

	public void setRewardMoney(String rewardMoney) {
		this.rewardMoney = rewardMoney;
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

	public String getOwnerID() {
		return ownerID;
	}

	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getNearbyMerchantAddress() {
		return nearbyMerchantAddress;
	}

	public void setNearbyMerchantAddress(String nearbyMerchantAddress) {
		this.nearbyMerchantAddress = nearbyMerchantAddress;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getOpenTime() {
		return openTime;
	}

	public void setOpenTime(String openTime) {
		this.openTime = openTime;
	}

	public String getNearbyMerchantDesc() {
		return nearbyMerchantDesc;
	}

	public void setNearbyMerchantDesc(String nearbyMerchantDesc) {
		this.nearbyMerchantDesc = nearbyMerchantDesc;
	}

	public String getMainMerchantImg() {
		return mainMerchantImg;
	}

	public void setMainMerchantImg(String mainMerchantImg) {
		this.mainMerchantImg = mainMerchantImg;
	}

	public String getNearbyMerchantContact() {
		return nearbyMerchantContact;
	}

	public void setNearbyMerchantContact(String nearbyMerchantContact) {
		this.nearbyMerchantContact = nearbyMerchantContact;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getNearbyMerchantName() {
		return nearbyMerchantName;
	}

	public void setNearbyMerchantName(String nearbyMerchantName) {
		this.nearbyMerchantName = nearbyMerchantName;
	}


	public String getNearbyMerchantID() {
		return nearbyMerchantID;
	}

	public void setNearbyMerchantID(String nearbyMerchantID) {
		this.nearbyMerchantID = nearbyMerchantID;
	}


}
