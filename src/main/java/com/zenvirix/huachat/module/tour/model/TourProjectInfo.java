/*
 * Holds one tour project's display and booking data as a plain mutable bean. It carries
 * identifiers, name, prices, several image and page URL strings, and the reservation id and state,
 * plus a linked CustomerInfo and a list of GalleryInfo. Every scalar value, including prices,
 * score, times and the is-prefixed flags, is a String. The accessors store and return values
 * exactly as given, with no parsing, defaulting or validation, so callers convert or compare the
 * raw text themselves. No field has an initialiser, so anything read before its setter runs is
 * null.
 */
package com.zenvirix.huachat.module.tour.model;

import com.zenvirix.huachat.model.CustomerInfo;
import com.zenvirix.huachat.model.GalleryInfo;

import java.util.List;

public class TourProjectInfo {
    /**
     * Kept as text like the price fields, so any numeric formatting, rounding or ordering is left
     * to whoever reads it.
     */
    private String avgScore;
    private String chargeExplainUrl;
    private String characteristicUrl;
    private String bigImg;
    private String sourceImg;
    /**
     * A single String that lives alongside the galleryInfos list; the class keeps the two
     * independent and never derives one from the other.
     */
    private String gallery;
    /**
     * This flag and isSchedule are Strings rather than booleans, so a check must compare against
     * the exact text that was supplied. An unset flag is null, not false.
     */
    private String isCollect;
    private String isSchedule;
    private String projectImg;
    private String projectIntro;
    /**
     * Stored unconverted; no unit or format is imposed here, so the reader must know how the value
     * was filled in.
     */
    private String startTime;
    /**
     * Held separately from projectPrice; nothing here computes one from the other or keeps them
     * consistent.
     */
    private String totalPrice;
    private String tripExplainUrl;
    private String scheduledNoticeUrl;
    private String shareUrl;
    private String projectID;
    private String projectName;
    private String projectPrice;
    private String travelAgencyName;
    private String imgType;
    private String reserveId;
    private String reserveExplain;
    private String reserveState;
    /**
     * Nested object held by reference; it stays null until setCustomerInfo is called.
     */
    private CustomerInfo customerInfo;
    private List<GalleryInfo> galleryInfos;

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

    public String getProjectPrice() {
        return projectPrice;
    }

    public void setProjectPrice(String projectPrice) {
        this.projectPrice = projectPrice;
    }

    public String getTravelAgencyName() {
        return travelAgencyName;
    }

    public void setTravelAgencyName(String travelAgencyName) {
        this.travelAgencyName = travelAgencyName;
    }
    public String getProjectImg() {
        return projectImg;
    }
    public void setProjectImg(String projectImg) {
        this.projectImg = projectImg;
    }
    public String getAvgScore() {
        return avgScore;
    }
    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }
    public String getShareUrl() {
        return shareUrl;
    }
    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    public String getProjectIntro() {
        return projectIntro;
    }
    public void setProjectIntro(String projectIntro) {
        this.projectIntro = projectIntro;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getGallery() {
        return gallery;
    }

    public void setGallery(String gallery) {
        this.gallery = gallery;
    }

    public String getScheduledNoticeUrl() {
        return scheduledNoticeUrl;
    }

    public void setScheduledNoticeUrl(String scheduledNoticeUrl) {
        this.scheduledNoticeUrl = scheduledNoticeUrl;
    }

    public String getChargeExplainUrl() {
        return chargeExplainUrl;
    }

    public void setChargeExplainUrl(String chargeExplainUrl) {
        this.chargeExplainUrl = chargeExplainUrl;
    }
    public String getTripExplainUrl() {
        return tripExplainUrl;
    }

    public void setTripExplainUrl(String tripExplainUrl) {
        this.tripExplainUrl = tripExplainUrl;
    }

    public String getCharacteristicUrl() {
        return characteristicUrl;
    }

    public void setCharacteristicUrl(String characteristicUrl) {
        this.characteristicUrl = characteristicUrl;
    }

    public String getIsSchedule() {
        return isSchedule;
    }

    public void setIsSchedule(String isSchedule) {
        this.isSchedule = isSchedule;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    /**
     * Keeps the caller's object itself, so later changes made through that reference show up here
     * too.
     */
    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public List<GalleryInfo> getGalleryInfos() {
        return galleryInfos;
    }

    /**
     * Stores the caller's list reference directly. Edits made through that reference, or through
     * the list returned by getGalleryInfos, change what this object holds.
     */
    public void setGalleryInfos(List<GalleryInfo> galleryInfos) {
        this.galleryInfos = galleryInfos;
    }

    public String getReserveExplain() {
        return reserveExplain;
    }

    public void setReserveExplain(String reserveExplain) {
        this.reserveExplain = reserveExplain;
    }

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
