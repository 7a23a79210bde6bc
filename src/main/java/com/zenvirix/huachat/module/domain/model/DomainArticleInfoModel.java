/*
 * Parses domain article data from server JSON into article models, and converts one article into a
 * NewsInfo for display as news. The list parsers build new instances from a JSONArray, while
 * obtainArticleInfo(JSONObject) fills the current instance. The no-argument list method reads the
 * inherited response code and result string, so it must run on an instance that holds a response;
 * the others take their JSON as an argument. Fields start as empty strings, so any field a parser
 * does not write reads as empty.
 */
package com.zenvirix.huachat.module.domain.model;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.model.base.BaseJsonModel;
import com.zenvirix.huachat.module.news.model.NewsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领域文章model类
 */

public class DomainArticleInfoModel extends BaseJsonModel implements Serializable {
	/**
	 * Empty-string defaults mean a model built without parsing returns "" from every getter rather
	 * than null.
	 */
	private String articleId = "";
	private String articleTitle = "";
	private String articleImg = "";
	private String articleUrl = "";
	/**
	 * Only the no-argument list parser fills this; the other parsers leave it empty.
	 */
	private String addTime = "";

	/**
	 * 解析文章列表
	 *
	 * @param jsonArray
	 * @return
	 */
	public List<DomainArticleInfoModel> obtainArticleList(JSONArray jsonArray) {
		// Always returns a list; a null or empty array yields an empty one. Each value is decoded
		// with the inherited decodeField, and add_time is not read here.
		List<DomainArticleInfoModel> list = new ArrayList<DomainArticleInfoModel>();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				DomainArticleInfoModel model = new DomainArticleInfoModel();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				model.articleId = decodeField(jsonObject.optString("article_id"));
				model.articleTitle = decodeField(jsonObject.optString("article_title"));
				model.articleImg = decodeField(jsonObject.optString("article_img"));
				model.articleUrl = decodeField(jsonObject.optString("article_url"));
				list.add(model);
			}
		}
		return list;
	}

	/**
	 * 文章列表
	 *
	 * @return
	 */
	public List<DomainArticleInfoModel> obtainArticleList() {
		// Code 100 parses the result string as an array of articles; code 101 yields an empty
		// list; any other code returns null.
		if (100 == getCode()) {
			try {
				JSONArray jsonArray = new JSONArray(result);
				// A code-100 result holding an empty array skips this block and falls through to
				// return null, as does a JSONException.
				if (jsonArray.length() > 0) {
					List<DomainArticleInfoModel> list = new ArrayList<DomainArticleInfoModel>();
					for (int i = 0; i < jsonArray.length(); i++) {
						DomainArticleInfoModel model = new DomainArticleInfoModel();
						JSONObject jsonObject = jsonArray.optJSONObject(i);
						model.articleId = decodeField(jsonObject.optString("article_id"));
						model.articleTitle = decodeField(jsonObject.optString("article_title"));
						model.articleImg = decodeField(jsonObject.optString("article_img"));
						model.articleUrl = decodeField(jsonObject.optString("article_url"));
						model.addTime = decodeField(jsonObject.optString("add_time"));
						list.add(model);
					}
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (101 == getCode()) {
			return new ArrayList<DomainArticleInfoModel>();
		}
		return null;
	}

	/**
	 * 消息里面的文章
	 *
	 * @param jsonObject
	 * @return
	 */
	public DomainArticleInfoModel obtainArticleInfo(JSONObject jsonObject) {
		// Writes into this instance and returns it for chaining; a null or empty object leaves the
		// current field values as they were.
		if (jsonObject != null && jsonObject.length() > 0) {
			articleId = HHSoftEncodeUtils.decodeUnicode(jsonObject.optString("article_id"));
			articleTitle = HHSoftEncodeUtils.decodeUnicode(jsonObject.optString("article_title"));
			articleImg = HHSoftEncodeUtils.decodeUnicode(jsonObject.optString("article_img"));
			articleUrl = HHSoftEncodeUtils.decodeUnicode(jsonObject.optString("article_url"));
		}
		return this;
	}

	/**
	 * 初始化文章
	 *
	 * @param jsonArray
	 * @return
	 */
	public List<DomainArticleInfoModel> obtainDomainInitArticleList(JSONArray jsonArray) {
		// Same shape as the argument-taking list parser, but decodes with
		// HHSoftEncodeUtils.decodeUnicode instead of decodeField.
		List<DomainArticleInfoModel> list = new ArrayList<>();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				DomainArticleInfoModel model = new DomainArticleInfoModel();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				model.articleId = HHSoftEncodeUtils.decodeUnicode(jsonObject.optString("article_id"));
				model.articleTitle = HHSoftEncodeUtils.decodeUnicode(jsonObject.optString("article_title"));
				model.articleImg = HHSoftEncodeUtils.decodeUnicode(jsonObject.optString("article_img"));
				model.articleUrl = HHSoftEncodeUtils.decodeUnicode(jsonObject.optString("article_url"));
				list.add(model);
			}
		}
		return list;
	}

	/**
	 * Maps the id, image, URL and title onto a new NewsInfo and tags it with mark 1.
	 */
	public NewsInfo obtainArticleInfo() {
		NewsInfo model = new NewsInfo();
		model.setNewsId(articleId);
		model.setThumbImg(articleImg);
		model.setNewsUrl(articleUrl);
		model.setNewsTitle(articleTitle);
		model.setNewsTitle(articleTitle);
		model.setMark(1);
		return model;
	}

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleImg() {
		return articleImg;
	}

	public void setArticleImg(String articleImg) {
		this.articleImg = articleImg;
	}

	public String getArticleUrl() {
		return articleUrl;
	}

	public void setArticleUrl(String articleUrl) {
		this.articleUrl = articleUrl;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
}
