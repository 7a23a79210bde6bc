/*
 * Carries one passport's details as eight Strings, with a getter and setter for each and no checks
 * on any value. These are three image values, the passport serial, holder name, id, validity
 * period and birthday. Implementing Serializable lets default Java serialization write all eight
 * fields. Since no serialVersionUID is declared, the JVM derives one from the class shape, so
 * adding or renaming a field makes older serialized forms unreadable.
 */
package com.zenvirix.huachat.module.freeshop.model;

import java.io.Serializable;

public class FreeShopPassportInfo implements Serializable {
    private String thumbImg, bigImg, sourceImg, passportSn, userName, passportID,
            periodValidity, birthday;

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public String getPassportSn() {
        return passportSn;
    }

    public void setPassportSn(String passportSn) {
        this.passportSn = passportSn;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassportID() {
        return passportID;
    }

    public void setPassportID(String passportID) {
        this.passportID = passportID;
    }

    public String getPeriodValidity() {
        return periodValidity;
    }

    public void setPeriodValidity(String periodValidity) {
        this.periodValidity = periodValidity;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
