/*
 * Pairs one UserCoinBasicInfo with a list of UserCoinDetailInfo records and reports whether both
 * are absent.
 */
package com.zenvirix.huachat.module.user.model;

import java.util.List;

/**
 * @Intro 金币系统
 */

public class UserCoinInfo {

    private UserCoinBasicInfo userInfo;

    private List<UserCoinDetailInfo> accountChangeRecordList;

    public UserCoinBasicInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserCoinBasicInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<UserCoinDetailInfo> getAccountChangeRecordList() {
        return accountChangeRecordList;
    }

    public void setAccountChangeRecordList(List<UserCoinDetailInfo> accountChangeRecordList) {
        this.accountChangeRecordList = accountChangeRecordList;
    }

    /**
     * True only when both parts are null; an empty but non-null list, or basic info on its own,
     * makes it false, so a response with records but no basic info is not empty.
     */
    public boolean isEmpty() {
        return userInfo == null && accountChangeRecordList == null;
    }
}
