/*
 * Serves three roles through one bean. It is a FilterCondition keyed by regionID and named by
 * regionName, and an Indexables entry grouped by initialLetter whose getCityCode returns
 * countryCode. It also holds the hotel city and country lists. Sorting goes through compareTo,
 * which compares initial letters as plain strings.
 */
package com.zenvirix.huachat.model;

import com.zenvirix.huachat.module.hotel.model.HotelCityInfo;
import com.zenvirix.huachat.proxy.FilterCondition;
import com.zenvirix.huachat.proxy.Indexables;
import java.io.Serializable;
import java.util.List;

/**
 * A region: in the region code list an entry with its phone country code and initial letter\n(indexed by that letter, shown with the code); in the address lists an area of one layer; for\nhotels the holder of the recommended cities and the countries.
 */
public class RegionInfo implements Serializable, FilterCondition, Indexables {

    private String regionID;
    private String regionName;
    /**
     * countryCode is the value getCityCode hands to Indexables callers; the method's name does not
     * change what the field holds.
     */
    private String countryCode;
    private String initialLetter;
    private List<HotelCityInfo> recommendCityList;
    /**
     * countryList and recommendCityList are null until set and are returned as the stored
     * references.
     */
    private List<CountryInfo> countryList;

    public String getRegionID() {
        return regionID;
    }

    public void setRegionID(String regionID) {
        this.regionID = regionID;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public List<HotelCityInfo> getRecommendCityList() {
        return recommendCityList;
    }

    public void setRecommendCityList(List<HotelCityInfo> recommendCityList) {
        this.recommendCityList = recommendCityList;
    }

    public List<CountryInfo> getCountryList() {
        return countryList;
    }

    public void setCountryList(List<CountryInfo> countryList) {
        this.countryList = countryList;
    }

    @Override
    public String filterName() {
        return regionName;
    }

    @Override
    public String filterID() {
        return regionID;
    }

    @Override
    public String getIndex() {
        return initialLetter;
    }

    @Override
    public String getIndexName() {
        return regionName;
    }

    @Override
    public String getCityCode() {
        return countryCode;
    }

    @Override
    public String getID() {
        return regionID;
    }

    /**
     * Orders by initial letter, as the index shows them.
     */
    @Override
    public int compareTo(Indexables another) {
        // String.compareTo orders by UTF-16 code units and is case sensitive, so "A" sorts before
        // "B" and also before "a". A null initialLetter here, or a null index on the other entry,
        // throws NullPointerException.
        return initialLetter.compareTo(another.getIndex());
    }
}
