/*
 * Models a two-level choice tree with one serializable class. An area node lists its attractions
 * in attractionList, and each attraction refers back to its area through parentId. The tree is
 * held only by references, so marking an area checked does not change its attractions' flags.
 */
package com.zenvirix.huachat.module.carguide.model;

import java.io.Serializable;
import java.util.List;

/**
 * One service area, or one attraction in it; an area holds its attractions in attractionList.
 * checked is the user's choice on the apply screens and starts false.
 */
public class GuideServiceAreaAttractionInfoModel implements Serializable {
    private String id;
    private String name;
    private String parentId;
    private boolean checked;
    /**
     * Same type as the parent; null until set, and returned as the stored reference.
     */
    private List<GuideServiceAreaAttractionInfoModel> attractionList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<GuideServiceAreaAttractionInfoModel> getAttractionList() {
        return attractionList;
    }

    public void setAttractionList(List<GuideServiceAreaAttractionInfoModel> attractionList) {
        this.attractionList = attractionList;
    }
}
