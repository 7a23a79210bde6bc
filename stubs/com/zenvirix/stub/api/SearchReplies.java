package com.zenvirix.stub.api;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * How the Baidu search stand-ins (GeoCoder, PoiSearch) get their answers: a GET of a reply file from the API
 * stand-in on the search service's host, which app/hosts points at 127.0.0.1, e.g.
 * https://api.map.baidu.com/geocoder/reverse.json. The file is a JSON array of places
 * [{"name":"Park Cafe","address":"1 Park Road","city":"Beijing","lat":39.915,"lng":116.404}] (bd09ll),
 * read into PoiInfo. Null when there is no file (404) or the fetch or reading fails.
 */
public final class SearchReplies {
    public static final String HOST = "https://api.map.baidu.com";

    private SearchReplies() {
    }

    /**
     * The places of the reply file at the path, or null. Blocks: call it off the main thread.
     */
    public static List<PoiInfo> places(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(HOST + path).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                String text;
                try (InputStream in = connection.getInputStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                // Baidu's web search service answers an object with a status and a list of
                // results, but the reply file here is a bare array, which is what this parse
                // expects.
                JSONArray array = new JSONArray(text);
                List<PoiInfo> places = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    PoiInfo place = new PoiInfo();
                    place.name = item.optString("name");
                    place.address = item.optString("address");
                    place.city = item.optString("city");
                    place.location = new LatLng(item.getDouble("lat"), item.getDouble("lng"));
                    places.add(place);
                }
                return places;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * The page of the places (page numbers from 0), empty past the end.
     */
    public static List<PoiInfo> page(List<PoiInfo> places, int pageNum, int pageSize) {
        int from = (int) Math.min(places.size(), (long) pageNum * pageSize);
        int to = (int) Math.min(places.size(), (long) from + pageSize);
        return new ArrayList<>(places.subList(from, to));
    }
}
