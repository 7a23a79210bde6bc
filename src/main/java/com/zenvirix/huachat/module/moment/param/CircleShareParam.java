/*
 * Collects the fields for sharing a post and turns them into request maps keyed by wire names. The
 * constructor fixes the user, key type and key id, and setters fill the rest. initParamMap covers
 * a keyed share. initUrlParamMap covers a link share and uses the title, url and gallery fields
 * instead of the key. setRemind keeps remind_user_ids in step with a list of people to remind, so
 * the maps see the joined ids.
 */
package com.zenvirix.huachat.module.moment.param;

import android.text.TextUtils;

import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleShareParam {
	/**
	 * 分享标题
	 */
	private String share_title = "";
	/**
	 * 分享链接
	 */
	private String share_url = "";
	/**
	 * 分享图片
	 */
	private String share_gallery = "";
	/**
	 * 用户领取优惠券时限制
	 */
	private String couponLimitNum = "1";
	
	private List<MomentsRemindInfo> remind;
	/**
	 * (string)提醒人用户ID
	 */
	private String remind_user_ids = "";
	/**
	 * (float)需要积分
	 */
	private String need_price = "0";
	/**
	 * (string)商户key类型
	 */
	private String key_type = "1";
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
	/**
	 * (string)分享理由
	 */
	private String share_reason = "";
	/**
	 * (float)经度
	 */
	private String lng = "0";
	/**
	 * (float)纬度
	 */
	private String lat = "0";
	/**
	 * (int)用户ID
	 */
	private String user_id = "0";
	/**
	 * (int)keyID
	 */
	private String key_id = "0";
	

	/**
	 * Every other field keeps its default, e.g. lat and lng "0", until a setter is called.
	 */
	public CircleShareParam(String user_id, String key_type, String key_id) {
		super();
		this.user_id = user_id;
		this.key_type = key_type;
		this.key_id = key_id;
	}
	
	/**
	 * Some wire keys differ from the field names: nearby_merchant_id goes out as location_key_id
	 * and key_type as share_type. The share title, url and gallery are not sent here.
	 */
	public Map<String, String> initParamMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("key_id", key_id);
		map.put("user_id", user_id);
		map.put("lat", lat);
		map.put("lng", lng);
		map.put("share_reason", share_reason);
		map.put("address", address);
		map.put("location_key_id", nearby_merchant_id);
		map.put("location_source", location_source);
		map.put("share_type", key_type);
		map.put("need_price", need_price);
		map.put("remind_user_ids", remind_user_ids);
		// The coupon limit is added only for key type "4". For any other type the map has no limit
		// entry.
		if ("4".equals(key_type)) {
			map.put("limit", couponLimitNum);
		}
		return map;
	}
	/**
	 * 链接分享参数，如网页，商品等
	 */
	public Map<String, String> initUrlParamMap() {
		// Unlike initParamMap, this map has no key_id, share_type or need_price. from_source is
		// always sent as "".
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_id", user_id);
		map.put("share_title", share_title);
		map.put("share_url", share_url);
		map.put("share_reason", share_reason);
		map.put("from_source", "");
		map.put("lat", lat);
		map.put("lng", lng);
		map.put("address", address);
		map.put("location_key_id", nearby_merchant_id);
		map.put("location_source", location_source);
		map.put("remind_user_ids", remind_user_ids);
		map.put("share_gallery", share_gallery);
		return map;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getShare_gallery() {
		return share_gallery;
	}

	public void setShare_gallery(String share_gallery) {
		this.share_gallery = share_gallery;
	}

	public String getCouponLimitNum() {
		return couponLimitNum;
	}

	public void setCouponLimitNum(String couponLimitNum) {
		this.couponLimitNum = couponLimitNum;
	}

	public List<MomentsRemindInfo> getRemind() {
		return remind;
	}

	/**
	 * The user ids are joined with "^". For example, users 12 and 34 give "12^34", and a null or
	 * empty list gives "". An empty id in first place is dropped, because the next id replaces the
	 * empty result.
	 */
	public void setRemind(List<MomentsRemindInfo> remind) {
		this.remind = remind;
		String tempIDs = "";
		if (remind != null) {
			if (remind.size() > 0) {
				for (MomentsRemindInfo remindInfo : remind) {
					if (TextUtils.isEmpty(tempIDs)) {
						tempIDs = remindInfo.getUserID();
					} else {
						tempIDs = tempIDs + "^" + remindInfo.getUserID();
					}
				}
			}
		}
		remind_user_ids = tempIDs;
	}

	public String getLocation_source() {
		return location_source;
	}

	public void setLocation_source(String location_source) {
		this.location_source = location_source;
	}

	public String getRemind_user_ids() {
		return remind_user_ids;
	}

	/**
	 * Setting the id string directly does not change the remind list, so the two can differ until
	 * setRemind is called again.
	 */
	public void setRemind_user_ids(String remind_user_ids) {
		this.remind_user_ids = remind_user_ids;
	}

	public String getNeed_price() {
		return need_price;
	}

	public void setNeed_price(String need_price) {
		this.need_price = need_price;
	}

	public String getKey_type() {
		return key_type;
	}

	public void setKey_type(String key_type) {
		this.key_type = key_type;
	}

	public String getNearby_merchant_id() {
		return nearby_merchant_id;
	}

	public void setNearby_merchant_id(String nearby_merchant_id) {
		this.nearby_merchant_id = nearby_merchant_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getShare_reason() {
		return share_reason;
	}

	public void setShare_reason(String share_reason) {
		this.share_reason = share_reason;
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

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getKey_id() {
		return key_id;
	}

	public void setKey_id(String key_id) {
		this.key_id = key_id;
	}

}
