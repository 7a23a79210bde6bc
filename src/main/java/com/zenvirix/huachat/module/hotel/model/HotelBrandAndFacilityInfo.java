/*
 * Bundles two lists, brand entries and facility entries, so both travel in one object. The getters
 * hand back the stored list references, not copies.
 */
package com.zenvirix.huachat.module.hotel.model;

import java.util.List;

/**
 * 酒店品牌设施信息
 */

public class HotelBrandAndFacilityInfo {
    /**
     * Both lists stay null until their setters run, so a caller must check before iterating.
     */
    private List<HotelBrandInfo> hotelBrandInfos;
    private List<HotelFacInfo> hotelFacInfos;

    public List<HotelBrandInfo> getHotelBrandInfos() {
        return hotelBrandInfos;
    }

    public void setHotelBrandInfos(List<HotelBrandInfo> hotelBrandInfos) {
        this.hotelBrandInfos = hotelBrandInfos;
    }

    public List<HotelFacInfo> getHotelFacInfos() {
        return hotelFacInfos;
    }

    public void setHotelFacInfos(List<HotelFacInfo> hotelFacInfos) {
        this.hotelFacInfos = hotelFacInfos;
    }
}
