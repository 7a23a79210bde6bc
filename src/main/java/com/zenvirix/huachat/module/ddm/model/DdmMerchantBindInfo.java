/*
 * Holds a merchant's bind record as three strings: ddmMerchantID, bindState and platformType. Each
 * field is null until its setter runs, and nothing here interprets or checks the values.
 */
package com.zenvirix.huachat.module.ddm.model;

public class DdmMerchantBindInfo {
    private String ddmMerchantID;
    private String bindState;
    private String platformType;

    public String getBindState() {
        return bindState;
    }

    public void setBindState(String bindState) {
        this.bindState = bindState;
    }

    public String getDdmMerchantID() {
        return ddmMerchantID;
    }

    public void setDdmMerchantID(String ddmMerchantID) {
        this.ddmMerchantID = ddmMerchantID;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }
}
