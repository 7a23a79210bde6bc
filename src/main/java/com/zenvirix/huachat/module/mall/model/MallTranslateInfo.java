/*
 * Holds a goods name and description in their source form, a word count, and the same goods in
 * other languages as MallLangGoodsInfo entries.
 */
package com.zenvirix.huachat.module.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品翻译信息
 */
public class MallTranslateInfo implements Serializable {
    /**
     * 名称
     */
    private String goodsName;
    /**
     * 描述
     */
    private String goodsDesc;
    /**
     * 字数
     */
    private String wordsCount;
    /**
     * 翻译的语言描述和名字
     */
    private List<MallLangGoodsInfo> langGoodsInfos;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getWordsCount() {
        return wordsCount;
    }

    /**
     * The count is stored as text and is never recomputed from goodsName or goodsDesc, so it can
     * drift from them if those change.
     */
    public void setWordsCount(String wordsCount) {
        this.wordsCount = wordsCount;
    }

    public List<MallLangGoodsInfo> getLangGoodsInfos() {
        return langGoodsInfos;
    }

    public void setLangGoodsInfos(List<MallLangGoodsInfo> langGoodsInfos) {
        this.langGoodsInfos = langGoodsInfos;
    }
}
