/*
 * Represents one nationality entry for an indexed list. Through the Indexables contract it reports
 * regionCode as its ID, initialLetter as its index key and the Chinese name as its display name.
 * It sorts itself by that index key.
 */
package com.zenvirix.huachat.module.hotel.model;

import com.zenvirix.huachat.proxy.Indexables;

/**
 * 酒店国籍
 */
public class HotelNationalityInfo implements Indexables {
    private String regionCode;
    private String regionNameChn;
    private String regionNameEng;
    /**
     * The sort and grouping key returned by getIndex, so it must be set before instances are
     * sorted.
     */
    private String initialLetter;

    @Override
    public String getCityCode() {
        return null;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionNameChn() {
        return regionNameChn;
    }

    public void setRegionNameChn(String regionNameChn) {
        this.regionNameChn = regionNameChn;
    }

    public String getRegionNameEng() {
        return regionNameEng;
    }

    public void setRegionNameEng(String regionNameEng) {
        this.regionNameEng = regionNameEng;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    @Override
    public String getID() {
        return regionCode;
    }

    @Override
    public String getIndex() {
        return initialLetter;
    }

    @Override
    public String getIndexName() {
        return regionNameChn;
    }

    /**
     * Calls initialLetter.compareTo directly, so a null initialLetter throws NullPointerException.
     * String order is lexicographic by UTF-16 code unit: "A" against "B" gives -1, and any
     * uppercase letter sorts before any lowercase one.
     */
    @Override
    public int compareTo(Indexables indexables) {
        return initialLetter.compareTo(indexables.getIndex());
    }
}
