/*
 * Carries one city's code with Chinese and English names, plus the code and both names of its
 * country and a mutable selected flag. Every getter returns the stored value with no fallback, so
 * a missing English name stays null and is not replaced by the Chinese one.
 */
package com.zenvirix.huachat.module.hotel.model;

/**
 * 酒店城市信息
 */
public class HotelCityInfo {
    /**
     * 城市编码
     */
    private String cityId;
    /**
     * 城市名称-中文
     */
    private String cityChineseName;
    /**
     * 城市名称-英文
     */
    private String cityEnglishName;
    /**
     * 国家编码
     */
    private String countryId;
    /**
     * 国家名称-中文
     */
    private String countryChineseName;
    /**
     * 国家名称-英文
     */
    private String countryEnglishName;
    /**
     * Not part of the city data: it starts false and changes only through setSelected. Nothing
     * here clears other instances, so code that marks one city as chosen must reset the rest
     * itself.
     */
    private boolean selected;

    public String getCityId() {
        return cityId;
    }

    /**
     * Stored as given; no check ties cityId to countryId.
     */
    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityChineseName() {
        return cityChineseName;
    }

    public void setCityChineseName(String cityChineseName) {
        this.cityChineseName = cityChineseName;
    }

    public String getCityEnglishName() {
        return cityEnglishName;
    }

    public void setCityEnglishName(String cityEnglishName) {
        this.cityEnglishName = cityEnglishName;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getCountryChineseName() {
        return countryChineseName;
    }

    public void setCountryChineseName(String countryChineseName) {
        this.countryChineseName = countryChineseName;
    }

    public String getCountryEnglishName() {
        return countryEnglishName;
    }

    public void setCountryEnglishName(String countryEnglishName) {
        this.countryEnglishName = countryEnglishName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
