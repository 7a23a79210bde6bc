/*
 * Holds the shop's home data as strings set and read one by one, with no parsing or checks. Only
 * String fields are declared, so Java serialization writes the whole object.
 */
package com.zenvirix.huachat.module.ddm.model;

import java.io.Serializable;

/**
 * The shop's home: its name, phone, address (building, layer, door) and goods counts.
 */
public class DdmShopIndexInfo implements Serializable {
    /**
     * Building and layer each come as an id and a name, while the door has only a name; keep id
     * and name in step when setting either.
     */
    private String buildingId;
    private String buildingName;
    private String doorName;
    /**
     * Both goods counts are text as received; parse them before adding or comparing, as "10" sorts
     * before "9" as strings.
     */
    private String goodsCount;
    private String goodsSaleCount;
    private String layerId;
    private String layerName;
    /**
     * The merchant id, name and phone describe the same shop; the phone is a string, so a leading
     * zero or plus sign is kept.
     */
    private String merchantId;
    private String merchantName;
    private String merchantTel;

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getDoorName() {
        return doorName;
    }

    public void setDoorName(String doorName) {
        this.doorName = doorName;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getGoodsSaleCount() {
        return goodsSaleCount;
    }

    public void setGoodsSaleCount(String goodsSaleCount) {
        this.goodsSaleCount = goodsSaleCount;
    }

    public String getLayerId() {
        return layerId;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public String getLayerName() {
        return layerName;
    }

    public void setLayerName(String layerName) {
        this.layerName = layerName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantTel() {
        return merchantTel;
    }

    public void setMerchantTel(String merchantTel) {
        this.merchantTel = merchantTel;
    }
}
