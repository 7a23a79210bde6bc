/*
 * Holds one push notification and fills itself from one of four JSON layouts: each obtain method
 * maps that layout's key names onto the same fields and returns this, so a parse can be chained
 * after construction. A parser only writes the fields its layout carries, so fields it skips keep
 * whatever an earlier call or setter left. Missing keys become "" through optString, and JSON that
 * fails to parse is printed and leaves the fields unchanged.
 */
package com.zenvirix.huachat.model;

import com.zenvirix.huachat.module.news.model.NewsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushInfo implements Serializable {
	private String title;// 标题
	private String content;// 内容
	private String id;
	private String type;// 消息类型
	private String logid;
	private String logName;
	private String logImg;
	private List<NewsInfo> articleList;// 推送的图文

	private String push_time;// 推送的时间

	/**
	 * Layout keyed by notice_id, notice_title and notice_content; logid comes from "logo_id" and
	 * push_time from "add_time", while logName, logImg and articleList are left untouched.
	 */
	public PushInfo obtainPushServiceRemainInfo(String json) {
		try {
			JSONObject object = new JSONObject(json);
			id = object.optString("notice_id");
			title = object.optString("notice_title");
			content = object.optString("notice_content");
			type = object.optString("type");
			logid = object.optString("logo_id");
			push_time = object.optString("add_time");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Layout keyed by msg_id; the only parser besides obtainPushArticleInfo that fills logName and
	 * logImg, and it always blanks push_time to "" because this layout carries no time.
	 */
	public PushInfo obtainPushDomainRemainInfo(String json) {
		try {
			JSONObject object = new JSONObject(json);
			id = object.optString("msg_id");
			title = object.optString("title");
			content = object.optString("content");
			type = object.optString("type");
			logid = object.optString("key_id");
			logName = object.optString("key_name");
			logImg = object.optString("key_img");
			push_time = "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Keys here match the field names, so this parser can read back an object written in this same
	 * shape, plus an article_list array turned into NewsInfo items. An empty array assigns an
	 * empty list. When article_list is absent, optJSONArray gives null, the length call throws
	 * into the catch, and articleList keeps its old value while the scalar fields set above stay
	 * set.
	 */
	public PushInfo obtainPushArticleInfo(String json) {
		try {
			JSONObject object = new JSONObject(json);
			id = object.optString("id");
			title = object.optString("title");
			content = object.optString("content");
			type = object.optString("type");
			logid = object.optString("logid");
			logName = object.optString("logName");
			logImg = object.optString("logImg");
			push_time = object.optString("push_time");
			List<NewsInfo> list = new ArrayList<NewsInfo>();
			JSONArray array = object.optJSONArray("article_list");
			if (array.length() > 0) {
				for (int i = 0; i < array.length(); i++) {
					// Reuses the outer variable for each element; an element that is not an object
					// yields null and ends the parse through the catch, with articleList
					// unassigned.
					object = array.optJSONObject(i);
					NewsInfo newsInfo = new NewsInfo();
					newsInfo.setNewsId(object.optString("article_id"));
					newsInfo.setNewsTitle(object.optString("article_title"));
					newsInfo.setThumbImg(object.optString("article_img"));
					newsInfo.setNewsClazzName(object
							.optString("article_class_name"));
					newsInfo.setNewsUrl(object.optString("article_link_url"));
					list.add(newsInfo);
				}
			}
			articleList = list;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * Layout keyed by info_id with logid from "logoid"; push_time, logName, logImg and articleList
	 * are not touched.
	 */
	public PushInfo obtainPushInfo(String json) {
		try {
			JSONObject object = new JSONObject(json);
			id = object.optString("info_id");
			title = object.optString("title");
			content = object.optString("content");
			type = object.optString("type");
			logid = object.optString("logoid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public List<NewsInfo> getArticleList() {
		return articleList;
	}

	public void setArticleList(List<NewsInfo> articleList) {
		this.articleList = articleList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}

	public String getLogName() {
		return logName;
	}

	public void setLogName(String logName) {
		this.logName = logName;
	}

	public String getLogImg() {
		return logImg;
	}

	public void setLogImg(String logImg) {
		this.logImg = logImg;
	}

	public String getPush_time() {
		return push_time;
	}

	public void setPush_time(String push_time) {
		this.push_time = push_time;
	}

}
