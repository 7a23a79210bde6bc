/*
 * Records one like on a moment as the liking user's ID and name.
 */
package com.zenvirix.huachat.module.moment.model;

/**
 * <p>点赞信息</p>
 */
public class MomentsPraiseInfo {
    private String praiseUserName;
    private String praiseUserID;

    public MomentsPraiseInfo() {
    }

    /**
     * Takes the ID first and the name second, the reverse of the field declaration order, so
     * argument order matters.
     */
    public MomentsPraiseInfo(String userID, String userName) {
        praiseUserID = userID;
        praiseUserName = userName;
    }

    public String getPraiseUserName() {
        return praiseUserName;
    }

    public void setPraiseUserName(String praiseUserName) {
        this.praiseUserName = praiseUserName;
    }

    public String getPraiseUserID() {
        return praiseUserID;
    }

    public void setPraiseUserID(String praiseUserID) {
        this.praiseUserID = praiseUserID;
    }
}
