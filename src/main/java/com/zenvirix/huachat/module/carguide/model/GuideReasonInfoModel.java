/*
 * Pairs a reason id with its text and exposes both through FilterCondition, so the reason list can
 * be handled like any other filter choice.
 */
package com.zenvirix.huachat.module.carguide.model;

import com.zenvirix.huachat.proxy.FilterCondition;

/**
 * One reason that can be given when an order is cancelled or refused.
 */
public class GuideReasonInfoModel implements FilterCondition {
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

    @Override
    public String filterName() {
        // The reason text serves as the filter label, and filterID returns reasonId; both are null
        // until set.
        return reasonContent;
    }

    @Override
    public String filterID() {
        return reasonId;
    }
}
