/*
 * Plain holder for one child in a person selection; all three values, the age included, are text,
 * so whoever needs the age as a number parses it.
 */
package com.zenvirix.huachat.module.hotel.model;

/**
 * One child of the person selection: its row id, name and chosen age.
 */
public class ChildInfo {
    private String childId;
    private String childName;
    private String childAge;

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public String getChildAge() {
        return childAge;
    }

    public void setChildAge(String childAge) {
        this.childAge = childAge;
    }
}
