/*
 * Plain holder of one hotel, filled field by field through setters. Every scalar, star rating,
 * score, price and distance included, is a string, so callers parse them before doing arithmetic
 * or sorting by number. The list getters hand back the stored list itself, not a copy, so adding
 * to a returned list changes this hotel, and a list never set is null.
 */
package com.zenvirix.huachat.module.hotel.model;

import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.LableInfo;
import java.util.List;

/**
 * One hotel: its names, address, position, stars, score, price and pictures; its detail adds its facilities,
 * and its intro adds the labels and the children and extra beds policy.
 */
public class HotelInfo {
    private String hotelID;
    /**
     * hotelNameChn and hotelNameEng are two separate name fields; neither is filled from the
     * other, so either may be null.
     */
    private String hotelNameChn;
    private String hotelNameEng;
    /**
     * hotelAddress and hotelAddressEng pair up the same way as the names.
     */
    private String hotelAddress;
    private String hotelAddressEng;
    /**
     * hotelLa and hotelLo are a pair of position strings; this class does no parsing or range
     * check, so a caller converts both before use.
     */
    private String hotelLa;
    private String hotelLo;
    private String hotelImg;
    private String hotelIntro;
    /**
     * star and commentScore are text; compare them as numbers only after parsing, since as strings
     * "10" sorts below "9".
     */
    private String star;
    private String commentScore;
    /**
     * price goes with currency: the amount alone does not say which money it is in, so the two are
     * read together.
     */
    private String price;
    private String currency;
    /**
     * distance is text with no unit fixed here.
     */
    private String distance;
    /**
     * haveVideo is a text flag; its accepted values are not checked in this class.
     */
    private String haveVideo;
    private String totalCount;
    /**
     * checkInDate and checkOutDate are text; this class checks neither their format nor that
     * check-out follows check-in.
     */
    private String checkInDate;
    private String checkOutDate;
    /**
     * childrenAndExtraBeds is a single text block, not split into separate rules.
     */
    private String childrenAndExtraBeds;
    /**
     * galleryInfos holds the pictures and stays null until set.
     */
    private List<GalleryInfo> galleryInfos;
    /**
     * hotelFacInfos is a list of HotelFacInfo objects, separate from the label lists that follow.
     */
    private List<HotelFacInfo> hotelFacInfos;
    /**
     * The three LableInfo lists are kept apart by purpose: attention, facility and service labels.
     */
    private List<LableInfo> attentionLabelInfos;
    private List<LableInfo> hotelFacLabelInfos;
    private List<LableInfo> hotelServiceLabelInfos;

    public String getHotelID() {
        return hotelID;
    }

    public void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }

    public String getHotelNameChn() {
        return hotelNameChn;
    }

    public void setHotelNameChn(String hotelNameChn) {
        this.hotelNameChn = hotelNameChn;
    }

    public String getHotelNameEng() {
        return hotelNameEng;
    }

    public void setHotelNameEng(String hotelNameEng) {
        this.hotelNameEng = hotelNameEng;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public String getHotelAddressEng() {
        return hotelAddressEng;
    }

    public void setHotelAddressEng(String hotelAddressEng) {
        this.hotelAddressEng = hotelAddressEng;
    }

    public String getHotelLa() {
        return hotelLa;
    }

    public void setHotelLa(String hotelLa) {
        this.hotelLa = hotelLa;
    }

    public String getHotelLo() {
        return hotelLo;
    }

    public void setHotelLo(String hotelLo) {
        this.hotelLo = hotelLo;
    }

    public String getHotelImg() {
        return hotelImg;
    }

    public void setHotelImg(String hotelImg) {
        this.hotelImg = hotelImg;
    }

    public String getHotelIntro() {
        return hotelIntro;
    }

    public void setHotelIntro(String hotelIntro) {
        this.hotelIntro = hotelIntro;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getCommentScore() {
        return commentScore;
    }

    public void setCommentScore(String commentScore) {
        this.commentScore = commentScore;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getHaveVideo() {
        return haveVideo;
    }

    public void setHaveVideo(String haveVideo) {
        this.haveVideo = haveVideo;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public void setCheckOutDate(String checkOutDate) {
        this.checkOutDate = checkOutDate;
    }

    public String getChildrenAndExtraBeds() {
        return childrenAndExtraBeds;
    }

    public void setChildrenAndExtraBeds(String childrenAndExtraBeds) {
        this.childrenAndExtraBeds = childrenAndExtraBeds;
    }

    public List<GalleryInfo> getGalleryInfos() {
        return galleryInfos;
    }

    public void setGalleryInfos(List<GalleryInfo> galleryInfos) {
        this.galleryInfos = galleryInfos;
    }

    public List<HotelFacInfo> getHotelFacInfos() {
        return hotelFacInfos;
    }

    public void setHotelFacInfos(List<HotelFacInfo> hotelFacInfos) {
        this.hotelFacInfos = hotelFacInfos;
    }

    public List<LableInfo> getAttentionLabelInfos() {
        return attentionLabelInfos;
    }

    public void setAttentionLabelInfos(List<LableInfo> attentionLabelInfos) {
        this.attentionLabelInfos = attentionLabelInfos;
    }

    public List<LableInfo> getHotelFacLabelInfos() {
        return hotelFacLabelInfos;
    }

    public void setHotelFacLabelInfos(List<LableInfo> hotelFacLabelInfos) {
        this.hotelFacLabelInfos = hotelFacLabelInfos;
    }

    public List<LableInfo> getHotelServiceLabelInfos() {
        return hotelServiceLabelInfos;
    }

    public void setHotelServiceLabelInfos(List<LableInfo> hotelServiceLabelInfos) {
        this.hotelServiceLabelInfos = hotelServiceLabelInfos;
    }
}
