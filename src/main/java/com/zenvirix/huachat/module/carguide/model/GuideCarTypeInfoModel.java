/*
 * Pairs a vehicle type id with its display name and exposes both through FilterCondition, so the
 * same object serves as a choosable filter entry.
 */
package com.zenvirix.huachat.module.carguide.model;

import com.zenvirix.huachat.proxy.FilterCondition;

/**
 * One vehicle type that a car owner can choose when applying.
 */
public class GuideCarTypeInfoModel implements FilterCondition {
    private String typeId;
    private String typeName;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public String filterName() {
        // filterName gives the stored name as the label and filterID gives the stored id; both are
        // null until set.
        return typeName;
    }

    @Override
    public String filterID() {
        return typeId;
    }
}
