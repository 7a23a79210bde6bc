/*
 * A second-level category usable as a filter condition, with ID, name, image, remark and a checked
 * flag. It also holds a list of further ClazzChildInfo nodes, so entries can nest. filterID and
 * filterName go through the getters.
 */
package com.zenvirix.huachat.model;

import com.zenvirix.huachat.proxy.FilterCondition;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also writes every nested child, so the list that is set must itself be a
 * Serializable type such as ArrayList.
 */
public class ClazzChildInfo implements FilterCondition, Serializable {

    private String remark;
    private String childClazzID;
    private String childClazzName;
    private String childClazzImg;
    //另外的放在List中
    private List<ClazzChildInfo> clazzChildInfos;
    /**
     * Starts unchecked.
     */
    private boolean isChecked = false;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getChildClazzImg() {
        return childClazzImg;
    }

    public void setChildClazzImg(String childClazzImg) {
        this.childClazzImg = childClazzImg;
    }

    /**
     * Returns the stored list itself, which is null until set; unlike ClazzInfo there is no
     * default empty list.
     */
    public List<ClazzChildInfo> getClazzChildInfos() {
        return clazzChildInfos;
    }

    public void setClazzChildInfos(List<ClazzChildInfo> clazzChildInfos) {
        this.clazzChildInfos = clazzChildInfos;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getChildClazzID() {
        return childClazzID;
    }

    public void setChildClazzID(String childClazzID) {
        this.childClazzID = childClazzID;
    }

    public String getChildClazzName() {
        return childClazzName;
    }

    public void setChildClazzName(String childClazzName) {
        this.childClazzName = childClazzName;
    }

    @Override
    public String filterID() {
        return getChildClazzID();
    }

    @Override
    public String filterName() {
        return getChildClazzName();
    }
}
