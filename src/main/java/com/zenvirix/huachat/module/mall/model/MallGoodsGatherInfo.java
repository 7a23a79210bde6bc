/*
 * Bundles four lists for one goods listing: countries, languages, categories and the goods
 * themselves, so a single object carries both the filter choices and the results. Each list is
 * held by reference and stays null until its setter runs.
 */
package com.zenvirix.huachat.module.mall.model;

import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.model.CountryInfo;
import com.zenvirix.huachat.model.LangInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 商品列表集合信息 (goods list with its filters)
 */
public class MallGoodsGatherInfo implements Serializable {
    /**
     * 国家
     */
    private List<CountryInfo> countryList;
    /**
     * 语言
     */
    private List<LangInfo> langList;
    /**
     * 分类
     */
    private List<ClazzInfo> clazzList;
    /**
     * 商品
     */
    private List<MallGoodsInfo> goodsList;

    public List<CountryInfo> getCountryList() {
        return countryList;
    }

    public void setCountryList(List<CountryInfo> countryList) {
        this.countryList = countryList;
    }

    public List<LangInfo> getLangList() {
        return langList;
    }

    public void setLangList(List<LangInfo> langList) {
        this.langList = langList;
    }

    public List<ClazzInfo> getClazzList() {
        return clazzList;
    }

    public void setClazzList(List<ClazzInfo> clazzList) {
        this.clazzList = clazzList;
    }

    public List<MallGoodsInfo> getGoodsList() {
        return goodsList;
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes to that list show through
     * getGoodsList.
     */
    public void setGoodsList(List<MallGoodsInfo> goodsList) {
        this.goodsList = goodsList;
    }
}
