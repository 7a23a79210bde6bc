/*
 * Holds a share item parsed from a JSON string, keeping its title and source, plus a link when the
 * key type is "6". obtainNewsInfo turns it into a NewsInfo with id "0", this link and title.
 */
package com.zenvirix.huachat.module.moment.model;

import com.zenvirix.huachat.module.news.model.NewsInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享到赫畅
 */
public class MomentsSDKObject extends MomentsContentObject {
	/**
	 * 分享源
	 */
	private String fromSource = "";
	private String linkUrl = "";
	private String title = "";

	public MomentsSDKObject(String keyType, String jsonInfo) {
		try {
			JSONObject object = new JSONObject(jsonInfo);
			// Only key type "6" reads link_url; for any other type linkUrl keeps its empty
			// default.
			if ("6".equals(keyType)) {
				linkUrl = object.optString("link_url");
			}
			title = object.optString("title");
			fromSource = object.optString("from_source");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public NewsInfo obtainNewsInfo(){
		NewsInfo info = new NewsInfo();
		// The id is always "0" because a shared item carries no news id of its own.
		info.setNewsId("0");
		info.setNewsUrl(linkUrl);
		info.setNewsTitle(title);
		return info;
	}

	public String getFromSource() {
		return fromSource;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getTitle() {
		return title;
	}

}
