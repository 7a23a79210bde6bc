/*
 * Holds location data for one entry: a country, a city and a region, each with an id or code and
 * Chinese and English names, plus two recommendation fields. Every value is a String with no
 * validation or defaults, so each getter returns null until its setter has run.
 */
package com.zenvirix.huachat.module.hotel.model;

/**
 * 酒店首页实体类
 */
public class HotelIndexInfo {
    private String countryId;
    private String countryNameChn;
    private String countryNameEng;
    private String cityId;
    private String cityNameChn;
    private String cityNameEng;
    /**
     * A String, not a boolean, so callers must compare its text themselves. Nothing here ties its
     * value to whether imgRecommend is set.
     */
    private String isHaveRecommend;
    /**
     * Stored exactly as given, with no check against isHaveRecommend.
     */
    private String imgRecommend;
    /**
     * The region's Chinese name carries no suffix, unlike countryNameChn and cityNameChn, but all
     * three follow the same Chinese/English pairing.
     */
    private String regionName;
    /**
     * Independent of countryId and cityId; nothing checks that the three codes agree.
     */
    private String regionCode;
    private String regionNameEng;

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryNameChn() {
        return countryNameChn;
    }

    public void setCountryNameChn(String countryNameChn) {
        this.countryNameChn = countryNameChn;
    }

    public String getCountryNameEng() {
        return countryNameEng;
    }

    public void setCountryNameEng(String countryNameEng) {
        this.countryNameEng = countryNameEng;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityNameChn() {
        return cityNameChn;
    }

    public void setCityNameChn(String cityNameChn) {
        this.cityNameChn = cityNameChn;
    }

    public String getCityNameEng() {
        return cityNameEng;
    }

    public void setCityNameEng(String cityNameEng) {
        this.cityNameEng = cityNameEng;
    }

    public String getIsHaveRecommend() {
        return isHaveRecommend;
    }

    public void setIsHaveRecommend(String isHaveRecommend) {
        this.isHaveRecommend = isHaveRecommend;
    }

    public String getImgRecommend() {
        return imgRecommend;
    }

    public void setImgRecommend(String imgRecommend) {
        this.imgRecommend = imgRecommend;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionNameEng() {
        return regionNameEng;
    }

    public void setRegionNameEng(String regionNameEng) {
        this.regionNameEng = regionNameEng;
    }
}
