/*
 * Holds one row of a guide listing: id, name, birthday, image, score and count fields, the latest
 * comment text, an advantage text and a label list. Every value except the list is text kept as
 * set. isShowScore is the only derived value, deciding from avgScore whether a score should be
 * displayed.
 */
package com.zenvirix.huachat.module.carguide.model;

import android.text.TextUtils;

import com.zenvirix.huachat.model.LableInfo;

import java.util.List;

public class GuidePeopleListModel {
    private String userId;
    private String userName;
    private String birthday;
    private String serviceImg;
    private String avgScore;
    private String commentCount;
    private String scheduledCount;
    private String lastCommentContent;
    private String advantage;
    /**
     * Stored and returned by reference; null until setLableList runs.
     */
    private List<LableInfo> lableList;

    public List<LableInfo> getLableList() {
        return lableList;
    }

    public void setLableList(List<LableInfo> lableList) {
        this.lableList = lableList;
    }

    public String getAdvantage() {
        return advantage;
    }

    public void setAdvantage(String advantage) {
        this.advantage = advantage;
    }

    public String getLastCommentContent() {
        return lastCommentContent;
    }

    public void setLastCommentContent(String lastCommentContent) {
        this.lastCommentContent = lastCommentContent;
    }

    public String getScheduledCount() {
        return scheduledCount;
    }

    public void setScheduledCount(String scheduledCount) {
        this.scheduledCount = scheduledCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public String getServiceImg() {
        return serviceImg;
    }

    public void setServiceImg(String serviceImg) {
        this.serviceImg = serviceImg;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * True only when avgScore is non-empty and is neither "0" nor "0.0". Null, "", "0" and "0.0"
     * give false, while "4.5" gives true. Calling equals on the literals keeps a null avgScore
     * from throwing, and TextUtils.isEmpty treats null as empty. Any other text, such as "0.00",
     * counts as a score to show.
     */
    public boolean isShowScore() {
        return !"0".equals(avgScore) && !"0.0".equals(avgScore) && !TextUtils.isEmpty(avgScore);
    }
}
