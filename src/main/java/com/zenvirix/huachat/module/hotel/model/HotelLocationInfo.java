/*
 * A plain data holder for one place: every field is set and read only through its getter and
 * setter, with no checks, parsing or defaults beyond Java's own. Fields stay null, and selected
 * stays false, until a caller sets them.
 */
package com.zenvirix.huachat.module.hotel.model;

/**
 * One place near which hotels can be searched (a landmark, an area, a hotel or a brand), with its position
 * and, for search results, its group's type id, name and icon. selected is the user's choice in a list.
 */
public class HotelLocationInfo {
    private String keyId;
    private String name;
    /**
     * Latitude and longitude are kept as text, so nothing here checks that they are numbers or in
     * range; readers must parse them.
     */
    private String lat;
    private String lng;
    private String typeSource;
    private String typeID;
    private String typeName;
    private String typeIcon;
    /**
     * selected is list state only and is never worked out from the other fields.
     */
    private boolean selected;

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getTypeSource() {
        return typeSource;
    }

    public void setTypeSource(String typeSource) {
        this.typeSource = typeSource;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
