/*
 * Holds the guide-list filters and page number and turns them into a string map of request
 * parameters. The constructor fills defaults and setters change single filters. initParamMap reads
 * the current values on every call, so a caller can raise page and call it again for the next
 * page.
 */
package com.zenvirix.huachat.module.carguide.param;

import java.util.HashMap;
import java.util.Map;

/**
 * Filters and page of the guide (people) list. guideType is 1 for guides and 2 for translators; sortType,
 * sexType and ageType are the chosen options' positions, "0" when none is chosen.
 */
public class GuidePeopleListReq {
    private String guideType;
    private String areaId;
    private String sortType;
    private String sexType;
    private String ageType;
    private int page;

    public String getGuideType() {
        return guideType;
    }

    public void setGuideType(String guideType) {
        this.guideType = guideType;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        this.sexType = sexType;
    }

    public String getAgeType() {
        return ageType;
    }

    public void setAgeType(String ageType) {
        this.ageType = ageType;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Defaults are sort and age "0", sex "-1" and page 1; guideType and areaId stay null until
     * set.
     */
    public GuidePeopleListReq() {
        sortType = "0";
        sexType = "-1";
        ageType = "0";
        page = 1;
    }

    public Map<String, String> initParamMap() {
        Map<String, String> map = new HashMap<>();
        // page is turned into text, so 3 becomes "3"; page_size is always 20, whatever the caller
        // sets.
        map.put("page", page + "");
        map.put("page_size", "20");
        // HashMap accepts null values, so an unset guideType or areaId goes in as a null entry.
        map.put("guide_type", guideType);
        map.put("area_id", areaId);
        map.put("sort_type", sortType);
        map.put("sex_type", sexType);
        map.put("age_type", ageType);
        return map;
    }
}
