/*
 * Holds one car-list row as text fields with getters and setters, and decides whether its average
 * score is shown. It carries the driver, the vehicle, the price, a peerNum value and labels, but
 * no notes, score items or comments. isShowScore reads only avgScore, so it follows whatever the
 * last setAvgScore call stored.
 */
package com.zenvirix.huachat.module.carguide.model;

import android.text.TextUtils;
import com.zenvirix.huachat.model.LableInfo;
import java.util.List;

/**
 * One row of the car list. The score and the price are text, and lableList is null until it is set.
 */
public class GuideCarListModel {
    private String userId;
    private String loginName;
    private String sex;
    private String driverName;
    private String avgScore;
    private String vehicleTypeName;
    private String licensePlate;
    private String vehiclePrice;
    /**
     * Passed through as text; nothing here parses or checks it.
     */
    private String peerNum;
    private List<LableInfo> lableList;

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

    public String getPeerNum() {
        return peerNum;
    }

    public void setPeerNum(String peerNum) {
        this.peerNum = peerNum;
    }

    /**
     * Returns the stored list itself; it is null while setLableList has not run, so callers check
     * for null before iterating.
     */
    public List<LableInfo> getLableList() {
        return lableList;
    }

    public void setLableList(List<LableInfo> lableList) {
        this.lableList = lableList;
    }

    /**
     * Null, "", "0" and "0.0" hide the score.
     */
    public boolean isShowScore() {
        // Same test as GuideCarInfoModel.isShowScoreGrade. Null and "" fail TextUtils.isEmpty
        // after both equals checks return false, and "0" and "0.0" match exactly. Anything else,
        // for example "4.8" or "0.00", returns true.
        return !"0".equals(avgScore) && !"0.0".equals(avgScore) && !TextUtils.isEmpty(avgScore);
    }
}
