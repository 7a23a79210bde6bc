package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.zenvirix.stub.api.SearchReplies;

import java.util.List;

/**
 * Stand-in for the Baidu search SDK's GeoCoder. The search service can't be had here, so the places
 * around any position are the reply file /geocoder/reverse.json of the API stand-in (see
 * SearchReplies). Every reverse geocode with a position is sent (returns true), fetched off the main
 * thread and answered on it with the asked page of those places; with no file, or when the fetch
 * fails, with a result whose error is RESULT_NOT_FOUND and which holds no points. After destroy()
 * nothing is answered.
 */
public class GeoCoder {
    private static final String PLACES = "/geocoder/reverse.json";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        new Thread(() -> {
            // The option's position and radius go unused here, and every call gets the same
            // places. The SDK's search returns the places within that radius of the position.
            List<PoiInfo> places = SearchReplies.places(PLACES);
            ReverseGeoCodeResult result = new ReverseGeoCodeResult();
            if (places == null) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                result.poiList = SearchReplies.page(places, option.pageNum, option.pageSize);
            }
            handler.post(() -> {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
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
