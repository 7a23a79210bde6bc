package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.zenvirix.stub.api.SearchReplies;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu search SDK's PoiSearch. The search service can't be had here, so the places
 * near any position are the reply file /poi/nearby.json of the API stand-in (see SearchReplies). A
 * nearby search with a centre and a keyword is sent (returns true), fetched off the main thread and
 * answered on it with the asked page of the places whose name or address holds the keyword; when none
 * does, with no file, or when the fetch fails, with a result whose error is RESULT_NOT_FOUND and
 * which holds no points. One without centre or keyword is not sent (returns false). After destroy()
 * nothing is answered.
 */
public class PoiSearch {
    private static final String PLACES = "/poi/nearby.json";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * The option's radius is never read here, so every matching place in the reply file counts as
     * nearby, whereas the Baidu service keeps results within the radius around the centre.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option == null || option.location == null || option.keyword == null) {
            return false;
        }
        new Thread(() -> {
            List<PoiInfo> found = new ArrayList<>();
            List<PoiInfo> places = SearchReplies.places(PLACES);
            for (PoiInfo place : places == null ? new ArrayList<PoiInfo>() : places) {
                if (place.name.contains(option.keyword) || place.address.contains(option.keyword)) {
                    found.add(place);
                }
            }
            PoiResult result = new PoiResult();
            if (found.isEmpty()) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                result.allPoi = SearchReplies.page(found, option.pageNum, option.pageCapacity);
            }
            handler.post(() -> {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            });
        }).start();
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
