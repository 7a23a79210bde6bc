/*
 * Holds one ranking row as strings, each null until set; nothing here computes the rank or the
 * goods total.
 */
package com.zenvirix.huachat.module.ddm.model;

/**
 * A shop's place in the top list.
 */
public class DdmShopTopInfo {
    private String goodsTotalNum;
    private String merchantName;
    /**
     * The ranking number is text; sorted as strings "10" comes before "2", so parse it before
     * ordering.
     */
    private String rankingNo;
    private String merchantID;

    public String getGoodsTotalNum() {
        return goodsTotalNum;
    }

    public void setGoodsTotalNum(String goodsTotalNum) {
        this.goodsTotalNum = goodsTotalNum;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getRankingNo() {
        return rankingNo;
    }

    public void setRankingNo(String rankingNo) {
        this.rankingNo = rankingNo;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }
}
