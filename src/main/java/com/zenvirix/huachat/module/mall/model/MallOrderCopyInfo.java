/*
 * Top level of the order-copy tree: one user's login name, nickname and sex, plus that user's
 * delivery addresses, each a MallOrderCopyAddressInfo with its own orders.
 */
package com.zenvirix.huachat.module.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单复制：一个用户及其收货地址
 */
public class MallOrderCopyInfo implements Serializable {
    /**
     * 登录名
     */
    private String loginName;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 性别
     */
    private String sex;
    /**
     * 收货地址
     */
    private List<MallOrderCopyAddressInfo> addressInfos;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    /**
     * sex is free text, and no set of allowed values is enforced here.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public List<MallOrderCopyAddressInfo> getAddressInfos() {
        return addressInfos;
    }

    /**
     * Stores the caller's list itself, so adding to it later changes what getAddressInfos returns.
     */
    public void setAddressInfos(List<MallOrderCopyAddressInfo> addressInfos) {
        this.addressInfos = addressInfos;
    }
}
