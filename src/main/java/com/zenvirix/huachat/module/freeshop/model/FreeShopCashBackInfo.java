/*
 * Plain holder for one cash-back result: four String values plus a list of FreeShopInvoiceInfo and
 * a list of FreeShopInfo, each behind a getter and setter. Setters store the given reference as
 * is, so a list passed in is the same object later returned, and any field never set reads as
 * null.
 */
package com.zenvirix.huachat.module.freeshop.model;

import java.util.List;

public class FreeShopCashBackInfo {
    private String dealState, teamNumber, noCashBackReason, userName;
    /**
     * Null until setInvoiceInfos is called, so code that iterates it must check first.
     */
    private List<FreeShopInvoiceInfo> invoiceInfos;
    private List<FreeShopInfo> shopInfos;

    public String getDealState() {
        return dealState;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }

    public String getTeamNumber() {
        return teamNumber;
    }

    public void setTeamNumber(String teamNumber) {
        this.teamNumber = teamNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNoCashBackReason() {
        return noCashBackReason;
    }

    public void setNoCashBackReason(String noCashBackReason) {
        this.noCashBackReason = noCashBackReason;
    }

    public List<FreeShopInvoiceInfo> getInvoiceInfos() {
        return invoiceInfos;
    }

    public void setInvoiceInfos(List<FreeShopInvoiceInfo> invoiceInfos) {
        this.invoiceInfos = invoiceInfos;
    }

    public List<FreeShopInfo> getShopInfos() {
        return shopInfos;
    }

    public void setShopInfos(List<FreeShopInfo> shopInfos) {
        this.shopInfos = shopInfos;
    }
}
