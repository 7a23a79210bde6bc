/*
 * Pairs one logistics method with its fee, both as strings with no parsing or check.
 */
package com.zenvirix.huachat.module.mallluxury.model;

import java.io.Serializable;

/**
 * 物流方式及其费用
 */
public class LuxuryLogisticsInfo implements Serializable {
    /**
     * 物流方式
     */
    private String logisticsType;
    /**
     * 物流费用
     */
    private String logisticsFees;

    public String getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(String logisticsType) {
        this.logisticsType = logisticsType;
    }

    public String getLogisticsFees() {
        return logisticsFees;
    }

    /**
     * The fee is text, so adding it to an order total needs a parse first.
     */
    public void setLogisticsFees(String logisticsFees) {
        this.logisticsFees = logisticsFees;
    }
}
