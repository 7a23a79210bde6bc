/*
 * Holds one appointment record with add time, reserve state, record id, reserve date and time
 * slot. All five values are plain strings with no parsing or validation here.
 */
package com.zenvirix.huachat.module.ddm.model;

public class DdmShopAppointmentRecordInfo {
    /**
     * Every field starts null, so callers get null from a getter until the matching setter has
     * been called.
     */
    private String addTime, reserveState, recordID, reserveTimeSlot, reserveDate;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getReserveState() {
        return reserveState;
    }

    public void setReserveState(String reserveState) {
        this.reserveState = reserveState;
    }

    public String getReserveTimeSlot() {
        return reserveTimeSlot;
    }

    public void setReserveTimeSlot(String reserveTimeSlot) {
        this.reserveTimeSlot = reserveTimeSlot;
    }

    public String getReserveDate() {
        return reserveDate;
    }

    public void setReserveDate(String reserveDate) {
        this.reserveDate = reserveDate;
    }

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }
}
