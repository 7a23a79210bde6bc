/*
 * Carries the detail of one car as parsed fields with getters and setters, and decides from the
 * average score whether a grade is shown. Every scalar, including the score and the comment count,
 * is held as text. The four lists stay null until their setters run. isShowScoreGrade is the only
 * logic; it reads avgScore alone, so a new setAvgScore call changes its answer at once.
 */
package com.zenvirix.huachat.module.carguide.model;

import android.text.TextUtils;
import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.LableInfo;
import java.util.List;

/**
 * A car's detail: its driver, vehicle, price, score, labels, notes, score items and latest comments.
 */
public class GuideCarInfoModel {
    private String userId;
    private String loginName;
    private String sex;
    private String driverName;
    /**
     * Kept as text, so isShowScoreGrade compares exact strings: "4.5" shows a grade, "0" hides it,
     * and "0.00" or " " still show.
     */
    private String avgScore;
    /**
     * Set on its own; nothing here ties it to the size of commentList.
     */
    private String commentCount;
    private String vehicleTypeName;
    private String licensePlate;
    private String vehiclePrice;
    private List<LableInfo> lableList;
    private List<GuideCarNoteInfoModel> noteList;
    private List<GuideCarScoreInfoModel> scoreList;
    private List<CommentInfo> commentList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        this.vehicleTypeName = vehicleTypeName;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getVehiclePrice() {
        return vehiclePrice;
    }

    public void setVehiclePrice(String vehiclePrice) {
        this.vehiclePrice = vehiclePrice;
    }

    /**
     * Returns the stored reference rather than a copy, so changes made through it reach this
     * model.
     */
    public List<LableInfo> getLableList() {
        return lableList;
    }

    public void setLableList(List<LableInfo> lableList) {
        this.lableList = lableList;
    }

    public List<GuideCarNoteInfoModel> getNoteList() {
        return noteList;
    }

    public void setNoteList(List<GuideCarNoteInfoModel> noteList) {
        this.noteList = noteList;
    }

    public List<GuideCarScoreInfoModel> getScoreList() {
        return scoreList;
    }

    public void setScoreList(List<GuideCarScoreInfoModel> scoreList) {
        this.scoreList = scoreList;
    }

    public List<CommentInfo> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentInfo> commentList) {
        this.commentList = commentList;
    }

    /**
     * Null, "", "0" and "0.0" hide the score.
     */
    public boolean isShowScoreGrade() {
        // String.equals with a null avgScore yields false, so null passes the first two tests and
        // is caught by TextUtils.isEmpty, which also catches ""; any other text, such as "3",
        // returns true.
        return !"0".equals(avgScore) && !"0.0".equals(avgScore) && !TextUtils.isEmpty(avgScore);
    }
}
