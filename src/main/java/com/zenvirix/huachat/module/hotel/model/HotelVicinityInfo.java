/*
 * Holds one group of searchable places and its list state, using only getters and setters with no
 * checks. The group's places are HotelLocationInfo objects.
 */
package com.zenvirix.huachat.module.hotel.model;

import java.util.List;

/**
 * One group of places near which hotels can be searched, with its type and its places. selected and expend
 * are the group's state in the lists that show it.
 */
public class HotelVicinityInfo {
    private String typeId;
    private String typeName;
    private String typeIcon;
    /**
     * The setter stores the list reference and the getter returns that same reference, so changes
     * made through the getter change the group. It stays null until set.
     */
    private List<HotelLocationInfo> locationList;
    private boolean selected;
    /**
     * expend and selected are independent flags that start false.
     */
    private boolean expend;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeIcon() {
        return typeIcon;
    }

    public void setTypeIcon(String typeIcon) {
        this.typeIcon = typeIcon;
    }

    public List<HotelLocationInfo> getLocationList() {
        return locationList;
    }

    public void setLocationList(List<HotelLocationInfo> locationList) {
        this.locationList = locationList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpend() {
        return expend;
    }

    public void setExpend(boolean expend) {
        this.expend = expend;
    }
}
