/*
 * A selectable tag built either from a brand or from a second-level category. type tells the two
 * apart: "1" for a brand and "2" for a category. The category form also records first- and
 * second-level category IDs, which the brand form leaves null.
 */
package com.zenvirix.huachat.model;

import java.io.Serializable;

public class LableInfo implements Serializable {

    private String lableID;
    //(1,2)
    private String type;
    private String lableName;
    private boolean checked = false;
    private String firstClazzID;
    private String secondClazzID;

    /**
     * Leaves type null, so the tag matches neither "1" nor "2" until it is set.
     */
    public LableInfo() {
    }

    /**
     * Copies ID and name once, so later changes to the brand are not reflected here. checked
     * starts false whatever brandInfo.isChecked says.
     */
    public LableInfo(BrandInfo brandInfo) {
        this.lableID = brandInfo.getBrandId();
        this.lableName = brandInfo.getBrandName();
        this.type = "1";
    }

    /**
     * lableID and lableName come from the child category, while the two parent IDs come from the
     * caller. The child's checked state is not copied.
     */
    public LableInfo(String firstClazzID, String secondClazzID, ClazzChildInfo model) {
        this.firstClazzID = firstClazzID;
        this.secondClazzID = secondClazzID;
        this.lableID = model.getChildClazzID();
        this.lableName = model.getChildClazzName();
        this.type = "2";
    }

    public String getFirstClazzID() {
        return firstClazzID;
    }

    public void setFirstClazzID(String firstClazzID) {
        this.firstClazzID = firstClazzID;
    }

    public String getSecondClazzID() {
        return secondClazzID;
    }

    public void setSecondClazzID(String secondClazzID) {
        this.secondClazzID = secondClazzID;
    }

    public String getLableID() {
        return lableID;
    }

    public void setLableID(String lableID) {
        this.lableID = lableID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLableName() {
        return lableName;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
