/*
 * Collects the filters and paging state for a goods list query and turns them into string
 * parameters with initParamMap. Defaults (page 1, 20 per page, ids "0", empty keyword) let a new
 * instance be sent without any setter call. The display flags (vertical, chat, loading) and the
 * class name are kept on the object but never go into the parameter map, so they only carry list
 * state between callers.
 */
package com.zenvirix.huachat.module.mall.param;

import java.util.HashMap;
import java.util.Map;

public class GoodsListReq {

    /**
     * Ids default to the string "0" rather than null, so a fresh request puts no null values into
     * the map.
     */
    private String userId = "0";
    /**
     * 发布者id
     */
    private String publishUserId = "0";
    /**
     * Page numbering starts at 1; callers move through pages by calling setPageIndex, and the
     * value is sent under the key page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * 排序方式
     */
    private int order = 0;
    /**
     * 国家id
     */
    private String countryId = "0";
    /**
     * 国家语言id
     */
    private String langId = "0";
    /**
     * 搜索关键词
     */
    private String keyWord = "";
    /**
     * 店铺分类id
     */
    private String clazzId = "0";

    /**
     * 是否以竖型显示
     */
    private boolean isVertical = false;

    /**
     * 是否加载会话的商品
     */
    private boolean isChat = false;

    /**
     * 是否正在加载
     */
    private boolean isLoading = false;

    /**
     * 店铺分类名称
     */
    private String clazzName;

    /**
     * Builds a new map on each call, turning int fields into text by string concatenation. With
     * defaults it yields page=1, page_size=20, reorder=0, every id "0" and key_word empty. A
     * String field set to null is put into the map as null, since no check is made here.
     */
    public Map<String, String> initParamMap() {
        Map<String, String> map = new HashMap<>();
        map.put("page", pageIndex + "");
        map.put("page_size", pageSize + "");
        map.put("user_id", userId);
        map.put("publish_user_id", publishUserId);
        map.put("goods_class_id", clazzId);
        map.put("country_id", countryId);
        map.put("reorder", order + "");
        map.put("lang_id", langId);
        map.put("key_word", keyWord);
        return map;
    }

    /**
     * Returns null, so this request carries no file parameters and callers must handle a null map.
     */
    public Map<String, String> initParamFileMap() {
        return null;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    /**
     * Loading state is only stored here; nothing in this class sets or reads it by itself.
     */
    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isVertical() {
        return isVertical;
    }

    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    public boolean isChat() {
        return isChat;
    }

    public void setChat(boolean chat) {
        isChat = chat;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPublishUserId() {
        return publishUserId;
    }

    public void setPublishUserId(String publishUserId) {
        this.publishUserId = publishUserId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getLangId() {
        return langId;
    }

    public void setLangId(String langId) {
        this.langId = langId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }
}
