package com.zenvirix.huachat.module.moment.model;

import java.util.List;

/**
 * 朋友圈人信息: the owner shown at the top of the moments list (cover, head, roles).
 */
public class MomentsUserInfo {
    private String thumbImg;
    private String bigImg;
    private String loginName;
    private String sex;
    private String roleType;
    private String ddmMerchantId;
    private String firstGetDataTime;
    private List<MomentsUserRoleInfo> roleList;

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setDdmMerchantId(String ddmMerchantId) {
        this.ddmMerchantId = ddmMerchantId;
    }

    public void setFirstGetDataTime(String firstGetDataTime) {
        this.firstGetDataTime = firstGetDataTime;
    }

    public List<MomentsUserRoleInfo> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<MomentsUserRoleInfo> roleList) {
        this.roleList = roleList;
    }
}
