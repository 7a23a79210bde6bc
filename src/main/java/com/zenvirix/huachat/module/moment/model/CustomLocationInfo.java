/*
 * Holds one selectable place for a moment post, with name, address, coordinates and city all kept
 * as strings, and builds it from several sources: a Baidu PoiInfo, a GooglePoiInfo with or without
 * a city name, another instance whose coordinates pass through LocationUtils.convertBaiduToGPS, or
 * a custom marker request. sourceType records where the place came from: "0" for the Baidu and
 * Google constructors and "2" for the marker one. keyID carries a real ID only in the marker case.
 * isShow is list-selection state that starts false, and the Baidu and Google constructors set it
 * to false again.
 */
package com.zenvirix.huachat.module.moment.model;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.zenvirix.googlemap.model.GooglePoiInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.moment.param.CustomLocationCreatePeq;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.io.Serializable;
import java.util.List;

public class CustomLocationInfo implements Serializable {

    /**
     * These string fields start as "0" or "", so a default-constructed instance returns readable
     * values; the Google, thumbnail, contact and gallery fields start null instead.
     */
    private String distance = "0";//距离
    private String sourceType = "0";//来源：0:地图，2:自定义
    private String address = "";//地址
    private String lng = "0";//经度
    private String lat = "0";//纬度
    private String name = "";//地点名称
    private String keyID = "0";//地点的主键ID
    private String city = "";//所在的城市
    private String googleLocationDesc;
    private String googlePlaceId;
    private String thumbImg;
    private String contactTel;
    private List<GalleryInfo> galleryInfos;

    public String getGoogleLocationDesc() {
        return googleLocationDesc;
    }

    public void setGoogleLocationDesc(String googleLocationDesc) {
        this.googleLocationDesc = googleLocationDesc;
    }

    public String getGooglePlaceId() {
        return googlePlaceId;
    }

    public void setGooglePlaceId(String googlePlaceId) {
        this.googlePlaceId = googlePlaceId;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public List<GalleryInfo> getGalleryInfos() {
        return galleryInfos;
    }

    public void setGalleryInfos(List<GalleryInfo> galleryInfos) {
        this.galleryInfos = galleryInfos;
    }

    private boolean isShow = false;//是否展示打勾

    public CustomLocationInfo() {

    }

    /**
     * Coordinates become strings by concatenation, so a latitude of 31.23 becomes "31.23".
     * poiInfo.location is dereferenced directly, so it must be non-null.
     */
    public CustomLocationInfo(PoiInfo poiInfo) {
        name = poiInfo.name;
        address = poiInfo.address;
        lat = poiInfo.location.latitude + "";
        lng = poiInfo.location.longitude + "";
        city = poiInfo.city;
        sourceType = "0";
        keyID = "0";
        isShow = false;
    }

    /**
     * Uses the vicinity as the address and leaves city empty. This is the only constructor that
     * stores the Google place ID and description.
     */
    public CustomLocationInfo(GooglePoiInfo googlePoiInfo) {
        name = googlePoiInfo.getName();
        address = googlePoiInfo.getVicinity();
        lat = googlePoiInfo.getLat();
        lng = googlePoiInfo.getLng();
        city = "";
        sourceType = "0";
        keyID = "0";
        googlePlaceId = googlePoiInfo.getPlaceId();
        googleLocationDesc = googlePoiInfo.getDescription();
        isShow = false;
    }

    /**
     * Builds the same values as the single-argument Google constructor but fills city with the
     * given name; googlePlaceId and googleLocationDesc stay null here.
     */
    public CustomLocationInfo(GooglePoiInfo delegate, String currentCityName) {
        name = delegate.getName();
        address = delegate.getVicinity();
        lat = delegate.getLat();
        lng = delegate.getLng();
        city = currentCityName;
        sourceType = "0";
        keyID = "0";
        isShow = false;
    }

    /**
     * Copies only name, address and thumbnail. It then parses the source's lat and lng with
     * TurnsUtils.getDouble, whose last argument is 0.0, and passes the pair through
     * LocationUtils.convertBaiduToGPS. Every other field, including city, keyID, sourceType and
     * the Google fields, keeps its default.
     */
    public CustomLocationInfo(CustomLocationInfo customLocationInfo) {
        name = customLocationInfo.getName();
        address = customLocationInfo.getAddress();
        thumbImg = customLocationInfo.getThumbImg();
        LatLng latLng = LocationUtils.convertBaiduToGPS(new LatLng(TurnsUtils.getDouble(customLocationInfo.getLat(), -1, (double) 0),
                TurnsUtils.getDouble(customLocationInfo.getLng(), -1, (double) 0)));
        lat = latLng.latitude + "";
        lng = latLng.longitude + "";
    }

    /**
     * The marker ID becomes keyID and sourceType is "2", which sets this entry apart from the
     * map-derived ones. Name, address and coordinates come straight from the request object.
     */
    public CustomLocationInfo(String markerId, CustomLocationCreatePeq peq) {
        keyID = markerId;
        sourceType = "2";
        name = peq.getMarkerLocationName();
        address = peq.getMarkerLocationAddress();
        lat = peq.getLat();
        lng = peq.getLng();
        distance = "0";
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

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }
}
