/*
 * Three public entry points build the query for a first page, a next page or a keyword search, and
 * all go through request. request adds the key, creates the service through the shared Retrofit
 * manager and enqueues the call. A successful reply body is parsed by GoogleNearbySearchResponse
 * and given to callback; an HTTP error status or a transport failure goes to errorCallback. The
 * returned Call lets the caller cancel.
 */
package com.zenvirix.googlemap;

import com.zenvirix.googlemap.model.GoogleNearbySearchResponse;
import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitManager;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 谷歌地图周边搜索
 * <p>
 * Asks the map place service for the places around a position, one page at a time, and hands the
 * parsed reply (code 100 when its status is "OK") to the callback.
 */
public class GoogleMapDataManager {
    private static final String BASE_URL = "https://maps.googleapis.com/";
    private static final String NEARBY_SEARCH = "maps/api/place/nearbysearch/json";
    private static final String KEY = "YOUR_MAP_KEY";
    /**
     * 搜索半径(米)
     */
    private static final String RADIUS = "1000";

    /**
     * 周边地点
     */
    public static Call<String> nearbySearch(String lat, String lng,
                                            BiConsumer<Call<String>, GoogleNearbySearchResponse> callback,
                                            BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> map = new HashMap<>();
        // The service takes the position as one "lat,lng" value.
        map.put("location", lat + "," + lng);
        map.put("radius", RADIUS);
        return request(map, callback, errorCallback);
    }

    /**
     * 周边地点的下一页
     */
    public static Call<String> nearbySearchNextPage(String pageToken,
                                                    BiConsumer<Call<String>, GoogleNearbySearchResponse> callback,
                                                    BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> map = new HashMap<>();
        // A next page sends only the token, plus the key added in request, with no position or
        // radius.
        map.put("pagetoken", pageToken);
        return request(map, callback, errorCallback);
    }

    /**
     * 按关键字搜索周边地点
     */
    public static Call<String> nearbySearchWithKeyword(String lat, String lng, String keyword,
                                                       BiConsumer<Call<String>, GoogleNearbySearchResponse> callback,
                                                       BiConsumer<Call<String>, Throwable> errorCallback) {
        Map<String, String> map = new HashMap<>();
        map.put("location", lat + "," + lng);
        map.put("radius", RADIUS);
        map.put("keyword", keyword);
        return request(map, callback, errorCallback);
    }

    private static Call<String> request(Map<String, String> map,
                                        BiConsumer<Call<String>, GoogleNearbySearchResponse> callback,
                                        BiConsumer<Call<String>, Throwable> errorCallback) {
        // The key is added to the caller's map, which each entry point creates fresh.
        map.put("key", KEY);
        // The path is relative and resolves against BASE_URL through @Url; the map entries become
        // query parameters.
        Call<String> call = HHSoftRetrofitManager.getInstance().create(BASE_URL, PlaceService.class)
                .get(NEARBY_SEARCH, map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // BiConsumer.accept may throw, so each callback runs inside a try; an exception
                // from callback is printed and dropped and does not reach errorCallback.
                try {
                    if (response.isSuccessful()) {
                        callback.accept(call, new GoogleNearbySearchResponse()
                                .obtainNearbySearchResponse(response.body()));
                    } else {
                        // A status outside 2xx becomes an HttpException that carries the response.
                        errorCallback.accept(call, new retrofit2.HttpException(response));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                try {
                    // Network errors and cancellation of the returned call arrive here.
                    errorCallback.accept(call, t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return call;
    }

    /**
     * 地点服务的请求
     */
    interface PlaceService {
        /**
         * There is no fixed path; each call passes one, so this single method serves any endpoint
         * under BASE_URL.
         */
        @GET
        Call<String> get(@Url String url, @QueryMap Map<String, String> query);
    }
}
