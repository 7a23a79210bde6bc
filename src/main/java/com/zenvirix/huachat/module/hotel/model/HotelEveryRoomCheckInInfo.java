/*
 * Plain holder of one guest line of a room's check-in; a new object has show false and all text
 * fields null until set.
 */
package com.zenvirix.huachat.module.hotel.model;

/**
 * One guest checking in to a room: the kind of guest (adult or child) with its name, and the guest's name.
 * show tells whether the row is shown.
 */
public class HotelEveryRoomCheckInInfo {
    /**
     * checkInType and checkInTypeName are kept separately and neither is derived from the other,
     * so a caller sets both together.
     */
    private String checkInType;
    private String checkInTypeName;
    /**
     * firstName and lastName are stored apart; the class never joins them.
     */
    private String firstName;
    private String lastName;
    private boolean show;

    public String getCheckInType() {
        return checkInType;
    }

    public void setCheckInType(String checkInType) {
        this.checkInType = checkInType;
    }

    public String getCheckInTypeName() {
        return checkInTypeName;
    }

    public void setCheckInTypeName(String checkInTypeName) {
        this.checkInTypeName = checkInTypeName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
