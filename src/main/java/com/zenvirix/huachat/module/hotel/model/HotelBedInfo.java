/*
 * Holds one bed's name and description as plain strings, set and read only through the paired
 * accessors, with no checks or defaults.
 */
package com.zenvirix.huachat.module.hotel.model;

/**
 * 酒店 床位信息
 */
public class HotelBedInfo {
    private String bedName;
    private String bedDesc;

    public String getBedName() {
        return bedName;
    }

    public void setBedName(String bedName) {
        this.bedName = bedName;
    }

    public String getBedDesc() {
        return bedDesc;
    }

    public void setBedDesc(String bedDesc) {
        this.bedDesc = bedDesc;
    }
}
