/*
 * Gathers the data for creating a custom location: user, class id, name, address, phone,
 * coordinates and a list of upload items. The data is sent as two maps. initParamMap holds the
 * text fields and changes the stored GPS coordinates to Baidu coordinates on the way out.
 * initParamFileMap lists the image paths. areaInfo is stored but goes into neither map.
 */
package com.zenvirix.huachat.module.moment.param;

import com.baidu.mapapi.model.LatLng;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomLocationCreatePeq implements Serializable{
	private String userID = "0";
	private String nearbyMerchantClassID = "0";
	private String markerLocationName = "";
	private String markerLocationAddress = "";
	private String contactTel = "";
	private String lat = "0";
	private String lng = "0";
	private String areaInfo;
	/**
	 * 相册列表
	 */
	private List<BaseUploadImageVideoModel> galleryList;

	public CustomLocationCreatePeq() {
	}
	
	public CustomLocationCreatePeq(String lat, String lng) {
		super();
		this.lat = lat;
		this.lng = lng;
	}
	
	/**
	 * The lat and lng strings are parsed as doubles with 0 as the fallback argument and converted
	 * together. The stored values stay in GPS form, so calling this again converts from the same
	 * source.
	 */
	public Map<String, String> initParamMap(){
		Map<String, String> map  = new HashMap<String, String>();
		map.put("user_id", userID);
		map.put("nearby_merchant_class_id", nearbyMerchantClassID);
		map.put("marker_location_name", markerLocationName);
		map.put("marker_location_address", markerLocationAddress);
		map.put("contact_tel", contactTel);
		//GPS坐标转百度坐标系
		LatLng baidu = LocationUtils.convertGPSToBaidu(new LatLng(TurnsUtils.getDouble(lat, 0), TurnsUtils.getDouble(lng, 0)));
		// Adding "" turns the double into Java's default decimal text.
		map.put("lat", baidu.latitude+"");
		map.put("lng", baidu.longitude+"");
		return map;
	}
	
	/**
	 * galleryList starts null, so it must be set before this call. Keys use the list index, so
	 * skipped entries leave gaps. For example, items [a, "add", b] give image0 and image2.
	 */
	public Map<String, String> initParamFileMap(){
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < galleryList.size(); i++) {
			// An entry whose thumb image is the literal "add" is not sent as a file.
			if (!"add".equals(galleryList.get(i).getThumbImage())) {
				map.put("image" + i, galleryList.get(i).getThumbImage());
			}
		}
		return map;
	}

	public String getAreaInfo() {
		return areaInfo;
	}

	public void setAreaInfo(String areaInfo) {
		this.areaInfo = areaInfo;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getNearbyMerchantClassID() {
		return nearbyMerchantClassID;
	}

	public void setNearbyMerchantClassID(String nearbyMerchantClassID) {
		this.nearbyMerchantClassID = nearbyMerchantClassID;
	}

	public String getMarkerLocationName() {
		return markerLocationName;
	}

	public void setMarkerLocationName(String markerLocationName) {
		this.markerLocationName = markerLocationName;
	}

	public String getMarkerLocationAddress() {
		return markerLocationAddress;
	}

	public void setMarkerLocationAddress(String markerLocationAddress) {
		this.markerLocationAddress = markerLocationAddress;
	}

	public String getContactTel() {
		return contactTel;
	}

	public void setContactTel(String contactTel) {
		this.contactTel = contactTel;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public List<BaseUploadImageVideoModel> getGalleryList() {
		return galleryList;
	}

	public void setGalleryList(List<BaseUploadImageVideoModel> galleryList) {
		this.galleryList = galleryList;
	}
	

}
