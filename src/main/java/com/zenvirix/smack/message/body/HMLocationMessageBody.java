/*
 * Carries a shared location in a chat message: title, description, latitude, longitude, an
 * uploaded image URL and a local image path kept in HMFileMessageBody. toMsgBody sends the five
 * location fields only, while toLocalBody also stores the local path under "location_img_local",
 * which jsonParse reads back into localPath. The body counts as local until location_img holds a
 * value.
 */
package com.zenvirix.smack.message.body;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置信息
 */
public class HMLocationMessageBody extends HMFileMessageBody {

	private String location_title;
	private String location_desc;
	private String location_img = "";
	/**
	 * Latitude and longitude stay strings; nothing here parses them as numbers.
	 */
	private String location_lat;
	private String location_lng;
	private String jsonContent;

	/** 接收到的消息，需要解析完成后再转换为显示消息 */
	public HMLocationMessageBody(String jsonContent) {
		this.jsonContent = jsonContent;
	}

	/** 准备发送的消息 */
	public HMLocationMessageBody(String location_title, String location_desc, String localPath, String location_lat,
			String location_lng) {
		this.location_title = location_title;
		this.location_desc = location_desc;
		this.localPath = localPath;
		this.location_lat = location_lat;
		this.location_lng = location_lng;
		this.location_img = "";
	}

	public String getLocation_img() {
		return location_img;
	}

	public void setLocation_img(String location_img) {
		this.location_img = location_img;
	}

	public String getLocation_title() {
		return location_title;
	}

	public void setLocation_title(String location_title) {
		this.location_title = location_title;
	}

	public String getLocation_desc() {
		return location_desc;
	}

	public void setLocation_desc(String location_desc) {
		this.location_desc = location_desc;
	}

	public String getLocation_lat() {
		return location_lat;
	}

	public void setLocation_lat(String location_lat) {
		this.location_lat = location_lat;
	}

	public String getLocation_lng() {
		return location_lng;
	}

	public void setLocation_lng(String location_lng) {
		this.location_lng = location_lng;
	}

	@Override
	public boolean isLocal() {
		return TextUtils.isEmpty(location_img);
	}

	@Override
	public String getJsonContent() {
		return jsonContent;
	}

	@Override
	public void jsonParse() {
		try {
			// A missing key becomes an empty string through optString.
			JSONObject jsonObject = new JSONObject(jsonContent);
			location_title = jsonObject.optString("location_title");
			location_desc = jsonObject.optString("location_desc");
			location_img = jsonObject.optString("location_img");
			location_lat = jsonObject.optString("location_lat");
			location_lng = jsonObject.optString("location_lng");
			// "location_img_local" is written only by toLocalBody, so parsing toMsgBody output
			// leaves localPath empty.
			localPath = jsonObject.optString("location_img_local");
			jsonContent = "";
		} catch (JSONException e) {
			e.printStackTrace();
			// On failure the five location fields reset to "", while localPath and jsonContent
			// keep their previous values.
			location_title = "";
			location_desc = "";
			location_img = "";
			location_lat = "";
			location_lng = "";
		}
	}

	@Override
	public String toMsgBody() {
		// Leaves out the local path, which toLocalBody adds; a null field has its key dropped by
		// org.json.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("location_title", location_title);
			jsonObject.put("location_desc", location_desc);
			jsonObject.put("location_img", location_img);
			jsonObject.put("location_lat", location_lat);
			jsonObject.put("location_lng", location_lng);
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String toLocalBody() {
		// Same keys as toMsgBody plus location_img_local, so a stored record keeps its local image
		// path when parsed again.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("location_title", location_title);
			jsonObject.put("location_desc", location_desc);
			jsonObject.put("location_img", location_img);
			jsonObject.put("location_img_local", localPath);
			jsonObject.put("location_lat", location_lat);
			jsonObject.put("location_lng", location_lng);
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public int getMsgType() {
		return 14;
	}

}
