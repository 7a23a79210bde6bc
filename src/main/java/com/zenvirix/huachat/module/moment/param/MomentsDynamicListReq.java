/*
 * Holds the query settings for a moments list (keyword, coordinates, user IDs, page, first-fetch
 * timestamp and filter type) and turns them into one of two parameter maps: initParamMap for the
 * general list and initNearbyParamMap for the nearby list. The constructor reads the current user
 * ID and coordinates from the given Context, so an instance reflects them as of its creation.
 * Setters change the fields afterwards, and both map methods read them each time they run.
 */
package com.zenvirix.huachat.module.moment.param;

import android.content.Context;

import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 说明:朋友圈动态列表参数
 */
public class MomentsDynamicListReq {

    /**
     * 搜索关键字
     */
    private String keyWords;
    /**
     * 纬度
     */
    private String la;
    /**
     * 经度
     */
    private String lo;
    /**
     * 父用户ID
     */
    private String puserID;
    /**
     * 当前用户ID
     */
    private String auserID;
    /**
     * 当前页数
     */
    private String page;
    /**
     * 每页条数
     */
    private String pageSize;
    /**
     * 首次获取数据时间戳
     */
    private String firstGetDataTime;

    /**
     * 筛选类型
     */
    private String filterType;

    /**
     * The literal defaults are written first and then auserID, la and lo are overwritten from
     * UserInfoUtils and LocationUtils, so those three end up holding whatever the helpers return
     * for this context, not "0".
     */
    public MomentsDynamicListReq(Context context) {
        this.keyWords = "";
        this.la = "0";
        this.lo = "0";
        this.puserID = "0";
        this.auserID = "0";
        this.page = "1";
        this.pageSize = "10";
        this.firstGetDataTime = "0";
        this.filterType = "0";
        auserID = UserInfoUtils.getUserID(context);
        la = LocationUtils.getLa(context);
        lo = LocationUtils.getLo(context);
    }

    /**
     * 动态列表请求参数
     */
    public Map<String, String> initParamMap() {
        // Each call builds a new map from the current fields, so a caller can change page or
        // firstGetDataTime through the setters and call again for the next page.
        Map<String, String> params = new HashMap<String, String>();
        params.put("key_word", keyWords);
        params.put("lo", lo);
        params.put("la", la);
        params.put("puser_id", puserID);
        params.put("auser_id", auserID);
        // page + "" turns a null page into the text "null" instead of throwing.
        params.put("page", page + "");
        params.put("page_size", "10");
        params.put("first_get_data_time", firstGetDataTime);
        params.put("filter_type", filterType);
        return params;
    }

    /**
     * 附近动态列表请求参数
     */
    public Map<String, String> initNearbyParamMap() {
        Map<String, String> params = new HashMap<String, String>();
        // The nearby map sends the current user under "user_id" rather than "auser_id" and leaves
        // out key_word, puser_id and filter_type, so the setters for those three do not affect
        // this map.
        params.put("user_id", auserID);
        params.put("lo", lo);
        params.put("la", la);
        params.put("first_get_data_time", firstGetDataTime);
        params.put("page", page + "");
        params.put("page_size", "10");
        return params;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public String getLa() {
        return la;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public String getPuserID() {
        return puserID;
    }

    public void setPuserID(String puserID) {
        this.puserID = puserID;
    }

    public String getAuserID() {
        return auserID;
    }

    public void setAuserID(String auserID) {
        this.auserID = auserID;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getFirstGetDataTime() {
        return firstGetDataTime;
    }

    public void setFirstGetDataTime(String firstGetDataTime) {
        this.firstGetDataTime = firstGetDataTime;
    }
}
