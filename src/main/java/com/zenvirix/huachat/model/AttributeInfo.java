/*
 * Serializable holder for one attribute entry: ID, number, name, explanation, current value and
 * default value, all Strings with plain getters and setters and no checks.
 */
package com.zenvirix.huachat.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or removing
 * fields changes it and breaks reading previously serialized instances.
 */
public class AttributeInfo implements Serializable {
    private String attributesExplain;
    private String attributesValue;
    /**
     * defaultValue is kept apart from attributesValue; nothing here copies one into the other, so
     * an unset attributesValue stays null.
     */
    private String defaultValue;
    private String attributesNo;
    private String attributesID;
    private String attributesName;

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getAttributesExplain() {
        return attributesExplain;
    }

    public void setAttributesExplain(String attributesExplain) {
        this.attributesExplain = attributesExplain;
    }

    public String getAttributesNo() {
        return attributesNo;
    }

    public void setAttributesNo(String attributesNo) {
        this.attributesNo = attributesNo;
    }

    public String getAttributesID() {
        return attributesID;
    }

    public void setAttributesID(String attributesID) {
        this.attributesID = attributesID;
    }

    public String getAttributesValue() {
        return attributesValue;
    }

    public void setAttributesValue(String attributesValue) {
        this.attributesValue = attributesValue;
    }

    public String getAttributesName() {
        return attributesName;
    }

    public void setAttributesName(String attributesName) {
        this.attributesName = attributesName;
    }
}
