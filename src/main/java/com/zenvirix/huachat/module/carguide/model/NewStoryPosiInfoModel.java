/*
 * Describes a place: name, address text, latitude and longitude as strings, city, image, a
 * location source code, a nearby merchant id and a display flag. Constructors build it from a
 * Baidu PoiInfo, from a CustomLocationInfo, from plain values, or from another instance whose
 * Baidu coordinates are converted. It implements Serializable, so every field type it holds must
 * stay serializable.
 */
package com.zenvirix.huachat.module.carguide.model;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.io.Serializable;

public class NewStoryPosiInfoModel implements Serializable {
	private String name;
	private String info;
	private String la;
	private String lo;
	private String city;
	/**
	 * These "0" defaults stay in place whenever a constructor leaves them alone, as the
	 * no-argument, copy and six-argument constructors do.
	 */
	private String location_source = "0";
	private String img;
	private String nearby_merchant_id = "0";
	private boolean isShow = false;

	public NewStoryPosiInfoModel() {

	}

	/**
	 * Needs info and info.location to be non-null, since both are dereferenced. The doubles become
	 * text by concatenation with an empty string, so 31.2 becomes "31.2".
	 */
	public NewStoryPosiInfoModel(PoiInfo info, boolean isShow) {
		this.name = info.name;
		this.info = info.address;
		this.la = info.location.latitude + "";
		this.lo = info.location.longitude + "";
		this.city = info.city;
		this.isShow = isShow;
		this.location_source = "0";
		this.nearby_merchant_id = "0";
	}

	// Copies name, address and image, converting the Baidu coordinates to GPS
	public NewStoryPosiInfoModel(NewStoryPosiInfoModel info) {
		this.name = info.getName();
		this.info = info.getInfo();
		this.img = info.getImg();
		// city, isShow, location_source and nearby_merchant_id are not copied, so they keep null,
		// false, "0" and "0".
		LatLng gpsLatLng = LocationUtils.convertBaiduToGPS(
				new LatLng(TurnsUtils.getDouble(info.getLa(), -1, 0.0), TurnsUtils.getDouble(
						info.getLo(), -1, 0.0)));
		this.la = gpsLatLng.latitude + "";
		this.lo = gpsLatLng.longitude + "";
	}

	public NewStoryPosiInfoModel(CustomLocationInfo info, boolean isShow) {
		this.name = info.getName();
		this.info = info.getAddress();
		this.la = info.getLat();
		this.lo = info.getLng();
		// City is set to empty text here, whereas the other constructors store a given city or
		// leave it null.
		this.city = "";
		this.isShow = isShow;
		this.location_source = info.getSourceType();
		this.nearby_merchant_id = info.getKeyID();
	}

	public NewStoryPosiInfoModel(String name, String info, String la,
			String lo, String city, boolean isShow) {
		super();
		this.name = name;
		this.info = info;
		this.la = la;
		this.lo = lo;
		this.city = city;
		this.isShow = isShow;
	}

	public String getLocation_source() {
		return location_source;
	}

	public void setLocation_source(String location_source) {
		this.location_source = location_source;
	}

	public String getNearby_merchant_id() {
		return nearby_merchant_id;
	}

	public void setNearby_merchant_id(String nearby_merchant_id) {
		this.nearby_merchant_id = nearby_merchant_id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getLa() {
		return la;
	}

	public void setLa(String la) {
		this.la = la;
	}

	public String getLo() {
		return lo;
	}

	public void setLo(String lo) {
		this.lo = lo;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}
}
