/*
 * Holds one tour reservation as string fields plus a list of travellers, with accessors for each.
 * Prices, dates and the traveller count are all text, and nothing in the class ties these values
 * to one another.
 */
package com.zenvirix.huachat.module.tour.model;

import java.util.List;

/**
 * A tour reservation: the project, the agency, dates, prices, state, the contact and the travellers.
 */
public class TourReserveInfo {
    /**
     * reserveId identifies the reservation, and projectID identifies the project it is for.
     */
    private String reserveId;
    /**
     * reserveState is a state code kept as text; its values come from the data.
     */
    private String reserveState;
    private String reserveExplain;
    private String projectID;
    private String projectName;
    private String projectImg;
    private String projectPrice;
    /**
     * totalPrice is set on its own and is not computed from projectPrice here. A project price of
     * 100 with 3 travellers does not make totalPrice 300 unless a caller sets it that way.
     */
    private String totalPrice;
    private String travelAgencyName;
    /**
     * startTime and endTime are text, so comparing or formatting them needs parsing in the
     * caller's format.
     */
    private String startTime;
    private String endTime;
    /**
     * travellerNUm is a count kept as text, and it is never checked against the size of
     * travellerInfos.
     */
    private String travellerNUm;
    private String contact;
    private String contactPhone;
    private String contactEmail;
    private String shareUrl;
    /**
     * The list reference given to the setter is kept as is. It is null until set, so a caller that
     * iterates over it must check for null.
     */
    private List<TourTravellerInfo> travellerInfos;

    public String getReserveId() {
        return reserveId;
    }

    public void setReserveId(String reserveId) {
        this.reserveId = reserveId;
    }

    public String getReserveState() {
        return reserveState;
    }

    public void setReserveState(String reserveState) {
        this.reserveState = reserveState;
    }

    /**
     * Setter only; reserveExplain cannot be read back through this class.
     */
    public void setReserveExplain(String reserveExplain) {
        this.reserveExplain = reserveExplain;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectImg() {
        return projectImg;
    }

    public void setProjectImg(String projectImg) {
        this.projectImg = projectImg;
    }

    public String getProjectPrice() {
        return projectPrice;
    }

    public void setProjectPrice(String projectPrice) {
        this.projectPrice = projectPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTravelAgencyName() {
        return travelAgencyName;
    }

    public void setTravelAgencyName(String travelAgencyName) {
        this.travelAgencyName = travelAgencyName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTravellerNUm() {
        return travellerNUm;
    }

    public void setTravellerNUm(String travellerNUm) {
        this.travellerNUm = travellerNUm;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    /**
     * Setter only; shareUrl has no getter here.
     */
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<TourTravellerInfo> getTravellerInfos() {
        return travellerInfos;
    }

    public void setTravellerInfos(List<TourTravellerInfo> travellerInfos) {
        this.travellerInfos = travellerInfos;
    }
}
