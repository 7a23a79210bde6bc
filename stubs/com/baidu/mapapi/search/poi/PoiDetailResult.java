package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's PoiDetailResult; the stand-in search never sends one.
 */
public class PoiDetailResult extends SearchResult {
}
