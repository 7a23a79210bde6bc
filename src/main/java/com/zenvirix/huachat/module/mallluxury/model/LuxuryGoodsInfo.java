/*
 * Holds the full detail of one luxury goods item: identity, brand and shop, prices and discount,
 * counters, the current user's praise and cart state, text notes, links, and lists of gallery
 * images, attributes and sizes. Every scalar is a String and every list a reference, each set
 * through its own setter with no cross-field logic. Whoever fills the object therefore decides how
 * the values relate.
 */
package com.zenvirix.huachat.module.mallluxury.model;

import com.zenvirix.huachat.model.AttributeInfo;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.model.SizeInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 奢侈品商品详情
 */
public class LuxuryGoodsInfo implements Serializable {
    /**
     * 商品id
     */
    private String goodsID;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 商品类型
     */
    private String goodsType;
    /**
     * 品牌
     */
    private String brandName;
    /**
     * 缩略图
     */
    private String thumbImage;
    /**
     * 市场价
     */
    private String marketPrice;
    /**
     * 售价
     */
    private String salePrice;
    /**
     * 折扣
     */
    private String discount;
    /**
     * 总销量
     */
    private String totalSaleNum;
    /**
     * 点赞数
     */
    private String praiseNum;
    /**
     * 是否点赞
     */
    private String isPraise;
    /**
     * 购物车数量
     */
    private String cartNum;
    /**
     * 是否批发
     */
    private String isWholesale;
    /**
     * 角色类型
     */
    private String roleType;
    /**
     * 店铺id
     */
    private String domainID;
    /**
     * 店铺名称
     */
    private String domainName;
    /**
     * 店铺logo
     */
    private String domainLogo;
    /**
     * 商品说明
     */
    private String goodsMemo;
    /**
     * 特别说明
     */
    private String specialMemo;
    /**
     * 物流说明
     */
    private String logisticsMemo;
    /**
     * 链接
     */
    private String ggctUrl;
    /**
     * 售后政策链接
     */
    private String salePolicyUrl;
    /**
     * 尺码对照链接
     */
    private String sizeComparisonUrl;
    /**
     * 相册
     */
    private List<GalleryInfo> galleryInfos;
    /**
     * 属性
     */
    private List<AttributeInfo> attrInfos;
    /**
     * 尺码
     */
    private List<SizeInfo> sizeInfos;

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsType() {
        return goodsType;
    }

    /**
     * goodsType is text, with no enumerated values enforced here.
     */
    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    /**
     * salePrice, marketPrice and discount are set independently. Changing one does not update the
     * others, so the discount is not derived from the two prices here.
     */
    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getDiscount() {
        return discount;
    }

    /**
     * discount is free text with no stated scale, and nothing here checks that it falls in any
     * range.
     */
    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTotalSaleNum() {
        return totalSaleNum;
    }

    public void setTotalSaleNum(String totalSaleNum) {
        this.totalSaleNum = totalSaleNum;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    /**
     * praiseNum and isPraise are separate fields, and setting isPraise does not add to or subtract
     * from praiseNum.
     */
    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getIsPraise() {
        return isPraise;
    }

    /**
     * isPraise is a String, not a boolean, so any flag value is stored as given and has to be
     * compared as text.
     */
    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getCartNum() {
        return cartNum;
    }

    /**
     * cartNum is stored as text and is not tied to totalSaleNum or any other count in this class.
     */
    public void setCartNum(String cartNum) {
        this.cartNum = cartNum;
    }

    public String getIsWholesale() {
        return isWholesale;
    }

    /**
     * isWholesale, like isPraise, is a text flag with no fixed set of values enforced.
     */
    public void setIsWholesale(String isWholesale) {
        this.isWholesale = isWholesale;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getDomainID() {
        return domainID;
    }

    /**
     * domainID, domainName and domainLogo describe the shop and are set one by one, so they can
     * disagree if only some are updated.
     */
    public void setDomainID(String domainID) {
        this.domainID = domainID;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getDomainLogo() {
        return domainLogo;
    }

    public void setDomainLogo(String domainLogo) {
        this.domainLogo = domainLogo;
    }

    public String getGoodsMemo() {
        return goodsMemo;
    }

    public void setGoodsMemo(String goodsMemo) {
        this.goodsMemo = goodsMemo;
    }

    public String getSpecialMemo() {
        return specialMemo;
    }

    /**
     * goodsMemo, specialMemo and logisticsMemo are three separate free-text notes, and any of them
     * may be null.
     */
    public void setSpecialMemo(String specialMemo) {
        this.specialMemo = specialMemo;
    }

    public String getLogisticsMemo() {
        return logisticsMemo;
    }

    public void setLogisticsMemo(String logisticsMemo) {
        this.logisticsMemo = logisticsMemo;
    }

    public String getGgctUrl() {
        return ggctUrl;
    }

    /**
     * The link fields ggctUrl, salePolicyUrl and sizeComparisonUrl are plain strings, with no URL
     * parsing or format check here.
     */
    public void setGgctUrl(String ggctUrl) {
        this.ggctUrl = ggctUrl;
    }

    public String getSalePolicyUrl() {
        return salePolicyUrl;
    }

    public void setSalePolicyUrl(String salePolicyUrl) {
        this.salePolicyUrl = salePolicyUrl;
    }

    public String getSizeComparisonUrl() {
        return sizeComparisonUrl;
    }

    public void setSizeComparisonUrl(String sizeComparisonUrl) {
        this.sizeComparisonUrl = sizeComparisonUrl;
    }

    public List<GalleryInfo> getGalleryInfos() {
        return galleryInfos;
    }

    /**
     * The gallery, attribute and size lists are stored by reference. The getters return the same
     * list objects, so edits made through them change this item.
     */
    public void setGalleryInfos(List<GalleryInfo> galleryInfos) {
        this.galleryInfos = galleryInfos;
    }

    public List<AttributeInfo> getAttrInfos() {
        return attrInfos;
    }

    public void setAttrInfos(List<AttributeInfo> attrInfos) {
        this.attrInfos = attrInfos;
    }

    public List<SizeInfo> getSizeInfos() {
        return sizeInfos;
    }

    /**
     * sizeInfos may be null or empty, and nothing here requires at least one size.
     */
    public void setSizeInfos(List<SizeInfo> sizeInfos) {
        this.sizeInfos = sizeInfos;
    }
}
