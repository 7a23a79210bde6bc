/*
 * Carries one splash advert record as plain strings: its ids, link, show and expire times, image
 * type, fetch time and two file references, each with a getter and setter. Nothing here parses,
 * validates or compares the values, so callers must convert the time strings themselves before
 * using them.
 */
package com.zenvirix.huachat.model;

public class SplashAdvertInfo {

	private String advertID;
	private String advertType;
	private String keyID;
	private String linkUrl;
	/**
	 * 显示时间
	 */
	private String showTime;
	/**
	 * 过期时间
	 */
	private String expireTime;
	private String imgType;
	private String getTime;
	private String advertFile;
	/**
	 * Set on its own, independently of advertFile; no code in this class derives one from the
	 * other.
	 */
	private String localFile;

	public String getLocalFile() {
		return localFile;
	}

	public void setLocalFile(String localFile) {
		this.localFile = localFile;
	}

	public String getGetTime() {
		return getTime;
	}

	public void setGetTime(String getTime) {
		this.getTime = getTime;
	}

	public String getAdvertFile() {
		return advertFile;
	}

	public void setAdvertFile(String advertFile) {
		this.advertFile = advertFile;
	}
	/**
	 * 图片类型
     */
	public String getImgType() {
		return imgType;
	}

	public void setImgType(String imgType) {
		this.imgType = imgType;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getKeyID() {
		return keyID;
	}

	public void setKeyID(String keyID) {
		this.keyID = keyID;
	}

	public String getAdvertType() {
		return advertType;
	}

	public void setAdvertType(String advertType) {
		this.advertType = advertType;
	}

	public String getAdvertID() {
		return advertID;
	}

	public void setAdvertID(String advertID) {
		this.advertID = advertID;
	}

}
