/*
 * Carries two BrandInfo lists for the luxury mall, the hot brands and the full set. Nothing ties
 * them together, so a hot brand need not appear in brandInfos.
 */
package com.zenvirix.huachat.module.mallluxury.model;

import com.zenvirix.huachat.model.BrandInfo;
import java.io.Serializable;
import java.util.List;

/**
 * 奢侈品品牌集合：热门品牌和全部品牌
 */
public class LuxuryBrandGatherInfo implements Serializable {
    /**
     * 热门品牌
     */
    private List<BrandInfo> hotBrandList;
    /**
     * 全部品牌
     */
    private List<BrandInfo> brandInfos;

    public List<BrandInfo> getHotBrandList() {
        return hotBrandList;
    }

    public void setHotBrandList(List<BrandInfo> hotBrandList) {
        this.hotBrandList = hotBrandList;
    }

    public List<BrandInfo> getBrandInfos() {
        return brandInfos;
    }

    public void setBrandInfos(List<BrandInfo> brandInfos) {
        this.brandInfos = brandInfos;
    }
}
