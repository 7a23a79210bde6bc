/*
 * Holds one fee band for translation: an ID, a start count, an end count and a fee, all as strings
 * that are set and read through plain accessors with no parsing or checks.
 */
package com.zenvirix.huachat.module.mall.model;

import java.io.Serializable;

/**
 * 商城翻译费用信息 (one price band of the translate fees)
 */
public class MallFeesTranslateInfo implements Serializable {
    /**
     * 主键
     */
    private String translateID;
    /**
     * 起始字数
     */
    private String startNum;
    /**
     * 结束字数
     */
    private String endNum;
    /**
     * 翻译费用
     */
    private String translateFees;

    public String getTranslateID() {
        return translateID;
    }

    public void setTranslateID(String translateID) {
        this.translateID = translateID;
    }

    public String getStartNum() {
        return startNum;
    }

    /**
     * The value is stored as given, null or empty included, and nothing here compares it with
     * endNum, so a band whose start exceeds its end is kept.
     */
    public void setStartNum(String startNum) {
        this.startNum = startNum;
    }

    public String getEndNum() {
        return endNum;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    public String getTranslateFees() {
        return translateFees;
    }

    public void setTranslateFees(String translateFees) {
        this.translateFees = translateFees;
    }
}
