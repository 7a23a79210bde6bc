/*
 * Represents one unit of a virtual item, the element type of the goods virtual list: its ID, its
 * key, its serial number and whether it has been sold. All four are stored as strings and returned
 * unchanged.
 */
package com.zenvirix.huachat.module.mall.model;

import java.io.Serializable;

/**
 * 虚拟商品信息
 */
public class MallGoodsVirtualInfo implements Serializable {
    /**
     * 是否卖出；0否，1是
     */
    private String isSold;
    /**
     * 该虚拟商品ID
     */
    private String virtualID;
    /**
     * key
     */
    private String virtualKey;
    /**
     * 序列号
     */
    private String virtualSn;

    public String getIsSold() {
        return isSold;
    }

    /**
     * The sold flag is text, so a sold check compares it with "1", and an unset value is null
     * rather than "0".
     */
    public void setIsSold(String isSold) {
        this.isSold = isSold;
    }

    public String getVirtualID() {
        return virtualID;
    }

    public void setVirtualID(String virtualID) {
        this.virtualID = virtualID;
    }

    public String getVirtualKey() {
        return virtualKey;
    }

    public void setVirtualKey(String virtualKey) {
        this.virtualKey = virtualKey;
    }

    public String getVirtualSn() {
        return virtualSn;
    }

    public void setVirtualSn(String virtualSn) {
        this.virtualSn = virtualSn;
    }
}
