/*
 * A top-level category used as a filter condition, with ID, name, image, remark, a selected flag,
 * a child count and a list of ClazzChildInfo children. childCount is stored as given and never
 * derived from the list, so the two can disagree. The list starts as an empty ArrayList, so
 * getClazzChildInfos returns non-null unless a caller sets null.
 */
package com.zenvirix.huachat.model;

import com.zenvirix.huachat.proxy.FilterCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClazzInfo implements FilterCondition, Serializable {

    private String remark;
    private String clazzImg;
    private String clazzID;
    private String clazzName;
    //子分类数量
    private int childCount;
    //是否被选中
    private boolean isSelected = false;
    //子分类
    private List<ClazzChildInfo> clazzChildInfos = new ArrayList<>();

    /**
     * Leaves ID and name null and isSelected false, with the empty child list.
     */
    public ClazzInfo() {

    }

    /**
     * Sets only ID, name and selection; childCount stays 0 and the child list stays empty.
     */
    public ClazzInfo(String clazzID, String clazzName, boolean isSelected) {
        this.clazzID = clazzID;
        this.clazzName = clazzName;
        this.isSelected = isSelected;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getClazzImg() {
        return clazzImg;
    }

    public void setClazzImg(String clazzImg) {
        this.clazzImg = clazzImg;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getClazzID() {
        return clazzID;
    }

    public void setClazzID(String clazzID) {
        this.clazzID = clazzID;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    /**
     * Returns the list itself, not a copy, so adding to it changes this category's children
     * directly.
     */
    public List<ClazzChildInfo> getClazzChildInfos() {
        return clazzChildInfos;
    }

    public void setClazzChildInfos(List<ClazzChildInfo> clazzChildInfos) {
        this.clazzChildInfos = clazzChildInfos;
    }

    @Override
    public String filterID() {
        return getClazzID();
    }

    @Override
    public String filterName() {
        return getClazzName();
    }
}
