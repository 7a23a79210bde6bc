/*
 * Describes one room by its name, a single bed name and description, and a list of
 * HotelEveryRoomCheckInInfo entries.
 */
package com.zenvirix.huachat.module.hotel.model;

import java.util.List;

/**
 * 酒店 每间房间信息
 */
public class HotelEveryRoomInfo {
    private String roomName;
    /**
     * Bed data sits here as two flat strings rather than as a HotelBedInfo object.
     */
    private String bedName;
    private String bedDesc;
    /**
     * Null until set; the getter returns this same list, so changes a caller makes to it show up
     * here.
     */
    private List<HotelEveryRoomCheckInInfo> checkInInfos;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<HotelEveryRoomCheckInInfo> getCheckInInfos() {
        return checkInInfos;
    }

    public void setCheckInInfos(List<HotelEveryRoomCheckInInfo> checkInInfos) {
        this.checkInInfos = checkInInfos;
    }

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
