package com.zenvirix.huachat.module.moment.param;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the request maps for a share that another app hands in (text, image or web page): the
 * token request (app id and secret), the share fields and the shared image as a file part.
 */
public class FCHXShareParam {
	private String appId = "";
	private String appSecret = "";
	/**
	 * 分享标题
	 */
	private String share_title = "";
	/**
	 * 分享链接
	 */
	private String share_url = "";
	/**
	 * (string)分享理由
	 */
	private String share_reason = "";
	/**
	 * 来源应用名称
	 */
	private String from_source = "";
	/**
	 * 分享图片的本地路径
	 */
	private String imagePath = "";
	/**
	 * (string)提醒人用户ID
	 */
	private String remind_user_ids = "";
	/**
	 * (int)商户定位标签ID，0为普通动态
	 */
	private String nearby_merchant_id = "0";
	/**
	 * (int)位置来源(0取当前位置/1取商家)
	 */
	private String location_source = "0";
	/**
	 * (string)地址
	 */
	private String address = "";
	private String lng = "0";
	private String lat = "0";
	private String user_id = "0";

	/**
	 * The keys BaseTokenDataManager reads as the client id and secret.
	 */
	public Map<String, String> initTokenParamMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("app_id", appId);
		map.put("app_secret", appSecret);
		return map;
	}

	/**
	 * Same fields as a link share (CircleShareParam.initUrlParamMap), with the sending app as
	 * from_source.
	 */
	public Map<String, String> initParamMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("share_title", share_title);
		map.put("share_url", share_url);
		map.put("share_reason", share_reason);
		map.put("from_source", from_source);
		map.put("lat", lat);
		map.put("lng", lng);
		map.put("address", address);
		map.put("location_key_id", nearby_merchant_id);
		map.put("location_source", location_source);
		map.put("remind_user_ids", remind_user_ids);
		return map;
	}

	/**
	 * The shared image, when there is one, as the part "share_gallery".
	 */
	public Map<String, String> initFileParamMap() {
		Map<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(imagePath)) {
			map.put("share_gallery", imagePath);
		}
		return map;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public void setShare_reason(String share_reason) {
		this.share_reason = share_reason;
	}

	public void setFrom_source(String from_source) {
		this.from_source = from_source;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setRemind_user_ids(String remind_user_ids) {
		this.remind_user_ids = remind_user_ids;
	}

	public void setNearby_merchant_id(String nearby_merchant_id) {
		this.nearby_merchant_id = nearby_merchant_id;
	}

	public void setLocation_source(String location_source) {
		this.location_source = location_source;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
