/*
 * Holds the extra goods details used when publishing a goods moment: price and minimum purchase
 * quantity as strings, size and colour lists, and the sizes and colours again as flat strings.
 */
package com.zenvirix.huachat.module.moment.model;

import com.zenvirix.huachat.model.DdmShopColorInfoModel;
import com.zenvirix.huachat.model.SizeInfo;

import java.util.List;

/**
 * <p>朋友圈商品好店嗒嗒发布实体类</p>
 */
public class MomentsDdmGoodsExtendInfo {

    /**
     * Every field is null until set. No setter derives goodsColors or goodsSizes from the lists,
     * so the list and string forms must be filled separately.
     */
    private String price;
    private String leastBuyNum;// 商品最小限购数量
    private List<SizeInfo> sizeList;
    private List<DdmShopColorInfoModel> colorList;
    private String goodsColors; //商品颜色集合，逗号分隔，颜色存储中文。
    private String goodsSizes; //商品尺码集合。

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLeastBuyNum() {
        return leastBuyNum;
    }

    public void setLeastBuyNum(String leastBuyNum) {
        this.leastBuyNum = leastBuyNum;
    }

    public List<SizeInfo> getSizeList() {
        return sizeList;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through here.
     */
    public void setSizeList(List<SizeInfo> sizeList) {
        this.sizeList = sizeList;
    }

    public List<DdmShopColorInfoModel> getColorList() {
        return colorList;
    }

    public void setColorList(List<DdmShopColorInfoModel> colorList) {
        this.colorList = colorList;
    }

    public String getGoodsColors() {
        return goodsColors;
    }

    public void setGoodsColors(String goodsColors) {
        this.goodsColors = goodsColors;
    }

    public String getGoodsSizes() {
        return goodsSizes;
    }

    public void setGoodsSizes(String goodsSizes) {
        this.goodsSizes = goodsSizes;
    }
    
}
