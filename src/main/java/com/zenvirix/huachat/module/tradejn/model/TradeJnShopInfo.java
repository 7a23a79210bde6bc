/*
 * Holds one trade square item as string fields, a latitude and longitude pair and a list of
 * comments, with a getter and setter for each. Nothing is parsed or checked.
 */
package com.zenvirix.huachat.module.tradejn.model;

import com.zenvirix.huachat.model.CommentInfo;
import java.util.List;

/**
 * A trade square item: its name, class, picture, address, page and comments.
 */
public class TradeJnShopInfo {
    /**
     * commentCount is set apart from commentInfos, so it can differ from the list's size. For
     * example, the count can be 20 while the list holds 3 comments.
     */
    private String commentCount;
    /**
     * The setter keeps the list reference it is given, so later changes to that list show here
     * too. It is null until set.
     */
    private List<CommentInfo> commentInfos;
    /**
     * isCollect is a flag held as text, not as a boolean.
     */
    private String isCollect;
    /**
     * lat and lng are coordinates stored as strings. A map or distance call must parse them first,
     * and both are null until set.
     */
    private String lat;
    private String lng;
    private String tradeAddress;
    private String tradeClassName;
    private String tradeId;
    private String tradeName;
    private String tradeThumbImg;
    private String tradeUrl;
    /**
     * visitCount is text, like commentCount.
     */
    private String visitCount;

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public List<CommentInfo> getCommentInfos() {
        return commentInfos;
    }

    public void setCommentInfos(List<CommentInfo> commentInfos) {
        this.commentInfos = commentInfos;
    }

    public String getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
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

    public String getTradeAddress() {
        return tradeAddress;
    }

    public void setTradeAddress(String tradeAddress) {
        this.tradeAddress = tradeAddress;
    }

    public String getTradeClassName() {
        return tradeClassName;
    }

    public void setTradeClassName(String tradeClassName) {
        this.tradeClassName = tradeClassName;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getTradeThumbImg() {
        return tradeThumbImg;
    }

    public void setTradeThumbImg(String tradeThumbImg) {
        this.tradeThumbImg = tradeThumbImg;
    }

    public String getTradeUrl() {
        return tradeUrl;
    }

    public void setTradeUrl(String tradeUrl) {
        this.tradeUrl = tradeUrl;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }
}
