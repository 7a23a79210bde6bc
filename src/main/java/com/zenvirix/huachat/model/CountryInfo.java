/*
 * Models a country as a serializable bean that also serves as a FilterCondition. Filter lists show
 * it by countryName and key it by countryID, and isSelected holds local selection state that
 * starts false.
 */
package com.zenvirix.huachat.model;

import com.zenvirix.huachat.module.hotel.model.HotelCityInfo;
import com.zenvirix.huachat.proxy.FilterCondition;
import java.io.Serializable;
import java.util.List;

/**
 * A country with its currency (unit and the percent used to convert prices) and, for hotels,\nits cities. As a filter option its id is countryID and its name countryName.
 */
public class CountryInfo implements Serializable, FilterCondition {

    private String countryID;
    private String countryName;
    private String countryEnglishName;
    private String countryImg;
    /**
     * Both currency fields are plain strings, and this class does no conversion. Whoever converts
     * a price must parse currencyPercent, and nothing here checks that it is numeric.
     */
    private String currencyUnit;
    private String currencyPercent;
    /**
     * cityList is null until set, and the getter returns the same list reference that was stored.
     */
    private List<HotelCityInfo> cityList;
    /**
     * isSelected is tied to no list, so clearing the other options when one is picked is up to the
     * caller.
     */
    private boolean isSelected = false;

    public String getCountryID() {
        return countryID;
    }

    public void setCountryID(String countryID) {
        this.countryID = countryID;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryEnglishName() {
        return countryEnglishName;
    }

    public void setCountryEnglishName(String countryEnglishName) {
        this.countryEnglishName = countryEnglishName;
    }

    public String getCountryImg() {
        return countryImg;
    }

    public void setCountryImg(String countryImg) {
        this.countryImg = countryImg;
    }

    public String getCurrencyUnit() {
        return currencyUnit;
    }

    public void setCurrencyUnit(String currencyUnit) {
        this.currencyUnit = currencyUnit;
    }

    public String getCurrencyPercent() {
        return currencyPercent;
    }

    public void setCurrencyPercent(String currencyPercent) {
        this.currencyPercent = currencyPercent;
    }

    public List<HotelCityInfo> getCityList() {
        return cityList;
    }

    public void setCityList(List<HotelCityInfo> cityList) {
        this.cityList = cityList;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Returns countryName, which is null if the name was never set.
     */
    @Override
    public String filterName() {
        return countryName;
    }

    @Override
    public String filterID() {
        return countryID;
    }
}
