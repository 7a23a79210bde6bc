package com.zenvirix.huachat.module.carguide.model;

/**
 * One reason that can be given when an order is cancelled or refused.
 */
public class GuideReasonInfoModel {
    private String reasonId;
    private String reasonContent;

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonContent() {
        return reasonContent;
    }

    public void setReasonContent(String reasonContent) {
        this.reasonContent = reasonContent;
    }
}
