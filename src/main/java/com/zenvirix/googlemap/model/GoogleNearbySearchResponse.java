/*
 * Parses a nearby-place search reply from JSON into a status, a next-page token, a list of place
 * records and a result code. obtainNearbySearchResponse fills this same object and returns it, so
 * the call can be chained. code is 100 only when status is "OK". Any other status, or an exception
 * while parsing, sets it to -1.
 */
package com.zenvirix.googlemap.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleNearbySearchResponse {

	private String next_page_token;
	private String status;
	private List<GooglePoiInfo> googlePoiInfos;
	/**
	 * Stays 0 until obtainNearbySearchResponse runs.
	 */
	private int code;

	public GoogleNearbySearchResponse obtainNearbySearchResponse(String json) {
		try {
			JSONObject poiObject = new JSONObject(json);
			status = poiObject.optString("status");
			next_page_token = poiObject.optString("next_page_token");
			if ("OK".equals(status)) {
				code = 100;
				JSONArray jsonArray = poiObject.optJSONArray(
						"results");
				// The list is made only for an OK status. For other statuses googlePoiInfos keeps
				// its earlier value, which is null on a new object.
				googlePoiInfos = new ArrayList<>();
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						GooglePoiInfo info = new GooglePoiInfo();
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						info.setId(jsonObject.optString("id"));
						info.setName(jsonObject.optString("name"));
						info.setPlaceId(jsonObject.optString("place_id"));
						info.setVicinity(jsonObject.optString("vicinity"));
						JSONObject locationObject = jsonObject.optJSONObject(
								"geometry");
						// Lat and lng are copied as strings only when geometry and its nested
						// location each hold at least one key. Otherwise they stay unset, but the
						// place is still added.
						if (locationObject.length() > 0) {
							locationObject = locationObject.optJSONObject(
									"location");
							if (locationObject.length() > 0) {
								info.setLat(locationObject.optString("lat"));
								info.setLng(locationObject.optString("lng"));
							}
						}
						googlePoiInfos.add(info);
					}
				}
			} else {
				code = -1;
			}
		} catch (Exception e) {
			// An exception while reading results sets code to -1 even if status reads "OK" and
			// some places were already added to the list.
			code = -1;
			e.printStackTrace();

		}
		return this;
	}


	public String getNext_page_token() {
		return next_page_token;
	}

	public void setNext_page_token(String next_page_token) {
		this.next_page_token = next_page_token;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<GooglePoiInfo> getGooglePoiInfos() {
		return googlePoiInfos;
	}

	public void setGooglePoiInfos(List<GooglePoiInfo> googlePoiInfos) {
		this.googlePoiInfos = googlePoiInfos;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
