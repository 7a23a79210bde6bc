/*
 * Holds a voice message's title, audio url and duration, built either from a JSON string or
 * directly from a url and a time.
 */
package com.zenvirix.huachat.module.moment.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音信息
 */
public class MomentsVoiceObject extends MomentsContentObject {
	private String title;
	private String voiceUrl;
	private String voiceTime;

	/**
	 * This constructor reads only title and voice_url, so voiceTime stays "". If the JSON fails to
	 * parse, title stays null.
	 */
	public MomentsVoiceObject(String jsonInfo) {
		voiceUrl = "";
		voiceTime = "";
		try {
			JSONObject jsonObject = new JSONObject(jsonInfo);
			title = jsonObject.optString("title");
			voiceUrl = jsonObject.optString("voice_url");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Here title is never set and reads null.
	 */
	public MomentsVoiceObject(String url, String time) {
		voiceUrl = url;
		voiceTime = time;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}
	public String getVoiceTime() {
		return voiceTime;
	}
	
	public void setVoiceTime(String voiceTime) {
		this.voiceTime = voiceTime;
	}
	


}
