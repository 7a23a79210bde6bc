/*
 * Holds one goods record as the list, edit and shelf-update flows read it. Every scalar is stored
 * as a string, including prices, counts and flags, so callers must parse or compare the text
 * themselves. The five lists (colors, sizes, size attributes, classes and gallery) are never
 * created here, so each getter returns null until its setter has been called. The class has no
 * logic beyond getters and setters.
 */
package com.zenvirix.huachat.module.ddm.model;

import com.zenvirix.huachat.model.DdmShopColorInfoModel;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.SizeInfo;

import java.util.List;

public class DdmShopGoodsInfo {
    /**
     * Used with dbIndex to identify the item, both when opening the edit screen and when changing
     * its shelf state.
     */
    private String goodsId;
    /**
     * A second id kept beside goodsId; nothing here links or converts the two.
     */
    private String huachatGoodsId;
    private String goodsName;
    private String goodsDesc;
    private String goodsThumbImg;
    /**
     * A price held as text; no numeric format is enforced here.
     */
    private String shopPrice;
    private String extraRate;
    /**
     * A flag held as a string, like isSell, isInterDirectMail and isFreeShipping; nothing here
     * restricts its values.
     */
    private String isSchedule;
    /**
     * 是否上架  0:下架；1:上架
     */
    private String isSell;
    private String isInterDirectMail;
    private String isFreeShipping;
    /**
     * leastBuyNum and goodsStockNum are quantities stored as text, so they must be parsed before
     * any comparison.
     */
    private String leastBuyNum;
    private String goodsStockNum;
    private String shipmentDate;
    /**
     * goodsSizes and goodsColors are single strings kept separately from sizeList and colorList,
     * and the class does not keep them in sync.
     */
    private String goodsSizes;
    private String goodsSizeDetail;
    private String goodsWeight;
    private String goodsColors;
    private String markAddressID;
    /**
     * Sent together with goodsId to the edit screen and to the shelf update, so it must be kept
     * whenever a record is copied or rebuilt.
     */
    private String dbIndex;

    /**
     * These lists are only referenced here, never copied, so changes made through a getter's
     * result are seen by every holder of the same list.
     */
    private List<DdmShopColorInfoModel> colorList;
    private List<SizeInfo> sizeList;
    /**
     * Uses the same element type as sizeList but is a separate list with its own getter and
     * setter.
     */
    private List<SizeInfo> sizeAttrInfos;
    private List<DdmShopGoodsClassInfo> classList;
    private List<GalleryInfo> galleryList;

    public String getDbIndex() {
        return dbIndex;
    }

    public void setDbIndex(String dbIndex) {
        this.dbIndex = dbIndex;
    }

    public String getMarkAddressID() {
        return markAddressID;
    }

    public void setMarkAddressID(String markAddressID) {
        this.markAddressID = markAddressID;
    }

    public String getGoodsSizeDetail() {
        return goodsSizeDetail;
    }

    public void setGoodsSizeDetail(String goodsSizeDetail) {
        this.goodsSizeDetail = goodsSizeDetail;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public List<SizeInfo> getSizeAttrInfos() {
        return sizeAttrInfos;
    }

    public void setSizeAttrInfos(List<SizeInfo> sizeAttrInfos) {
        this.sizeAttrInfos = sizeAttrInfos;
    }

    public String getGoodsThumbImg() {
        return goodsThumbImg;
    }

    public void setGoodsThumbImg(String goodsThumbImg) {
        this.goodsThumbImg = goodsThumbImg;
    }

    public String getGoodsSizes() {
        return goodsSizes;
    }

    public void setGoodsSizes(String goodsSizes) {
        this.goodsSizes = goodsSizes;
    }

    public String getGoodsColors() {
        return goodsColors;
    }

    public void setGoodsColors(String goodsColors) {
        this.goodsColors = goodsColors;
    }

    public List<SizeInfo> getSizeList() {
        return sizeList;
    }

    public void setSizeList(List<SizeInfo> sizeList) {
        this.sizeList = sizeList;
    }

    public List<DdmShopColorInfoModel> getColorList() {
        return colorList;
    }

    public void setColorList(List<DdmShopColorInfoModel> colorList) {
        this.colorList = colorList;
    }

    public String getIsFreeShipping() {
        return isFreeShipping;
    }

    public void setIsFreeShipping(String isFreeShipping) {
        this.isFreeShipping = isFreeShipping;
    }

    public String getIsInterDirectMail() {
        return isInterDirectMail;
    }

    public void setIsInterDirectMail(String isInterDirectMail) {
        this.isInterDirectMail = isInterDirectMail;
    }

    public String getIsSell() {
        return isSell;
    }

    public void setIsSell(String isSell) {
        this.isSell = isSell;
    }

    public String getLeastBuyNum() {
        return leastBuyNum;
    }

    public void setLeastBuyNum(String leastBuyNum) {
        this.leastBuyNum = leastBuyNum;
    }

    public String getGoodsStockNum() {
        return goodsStockNum;
    }

    public void setGoodsStockNum(String goodsStockNum) {
        this.goodsStockNum = goodsStockNum;
    }

    public String getShipmentDate() {
        return shipmentDate;
    }

    public void setShipmentDate(String shipmentDate) {
        this.shipmentDate = shipmentDate;
    }

    public String getIsSchedule() {
        return isSchedule;
    }

    public void setIsSchedule(String isSchedule) {
        this.isSchedule = isSchedule;
    }

    public String getExtraRate() {
        return extraRate;
    }

    public void setExtraRate(String extraRate) {
        this.extraRate = extraRate;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getHuachatGoodsId() {
        return huachatGoodsId;
    }

    public void setHuachatGoodsId(String huachatGoodsId) {
        this.huachatGoodsId = huachatGoodsId;
    }

    public List<DdmShopGoodsClassInfo> getClassList() {
        return classList;
    }

    public void setClassList(List<DdmShopGoodsClassInfo> classList) {
        this.classList = classList;
    }

    public List<GalleryInfo> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<GalleryInfo> galleryList) {
        this.galleryList = galleryList;
    }
}
