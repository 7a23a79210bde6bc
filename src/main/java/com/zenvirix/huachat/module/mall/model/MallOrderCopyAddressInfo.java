/*
 * Groups one consignee's contact and identity details with the orders sent to that consignee.
 * MallOrderCopyInfo holds a list of these, which gives a tree of user, then address, then orders.
 * Every field is a string or a list stored as passed, with no format check.
 */
package com.zenvirix.huachat.module.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单复制：一个收货地址及其订单
 */
public class MallOrderCopyAddressInfo implements Serializable {
    /**
     * 收货人
     */
    private String consignee;
    /**
     * 电话
     */
    private String consigneePhone;
    /**
     * 地址
     */
    private String consigneeAddress;
    /**
     * 实名
     */
    private String consigneeRealName;
    /**
     * 身份证号
     */
    private String consigneeIdcard;
    /**
     * 订单
     */
    private List<MallOrderInfo> orderInfos;

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    public String getConsigneeAddress() {
        return consigneeAddress;
    }

    public void setConsigneeAddress(String consigneeAddress) {
        this.consigneeAddress = consigneeAddress;
    }

    public String getConsigneeRealName() {
        return consigneeRealName;
    }

    public void setConsigneeRealName(String consigneeRealName) {
        this.consigneeRealName = consigneeRealName;
    }

    public String getConsigneeIdcard() {
        return consigneeIdcard;
    }

    /**
     * The ID number is kept and returned as plain text. Nothing here masks or validates it, so it
     * travels with any serialized copy of this object.
     */
    public void setConsigneeIdcard(String consigneeIdcard) {
        this.consigneeIdcard = consigneeIdcard;
    }

    public List<MallOrderInfo> getOrderInfos() {
        return orderInfos;
    }

    /**
     * The list is kept by reference, not copied, and may be null or empty.
     */
    public void setOrderInfos(List<MallOrderInfo> orderInfos) {
        this.orderInfos = orderInfos;
    }
}
