/*
 * Groups a MomentsUserInfo, a MomentsUnreadInfo and a list of MomentsDynamicInfo posts into one
 * object. Each is null until its setter runs, and nothing here links them to one another.
 */
package com.zenvirix.huachat.module.moment.model;

import java.util.List;

/**
 * <p>朋友圈信息</p>
 */
public class MomentsInfo {
    private MomentsUserInfo userInfo;
    private MomentsUnreadInfo unreadInfo;
    private List<MomentsDynamicInfo> dynamicInfos;

    public MomentsUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MomentsUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MomentsUnreadInfo getUnreadInfo() {
        return unreadInfo;
    }

    public void setUnreadInfo(MomentsUnreadInfo unreadInfo) {
        this.unreadInfo = unreadInfo;
    }

    public List<MomentsDynamicInfo> getDynamicInfos() {
        return dynamicInfos;
    }

    public void setDynamicInfos(List<MomentsDynamicInfo> dynamicInfos) {
        this.dynamicInfos = dynamicInfos;
    }
}
