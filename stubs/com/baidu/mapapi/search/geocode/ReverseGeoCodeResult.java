package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the points found near a position (one page).
 */
public class ReverseGeoCodeResult extends SearchResult {
    /**
     * Only the point list is held. The SDK's result also gives the address and location found.
     */
    List<PoiInfo> poiList;

    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
