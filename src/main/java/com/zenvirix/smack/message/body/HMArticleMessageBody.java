/*
 * Carries a shared news article in a chat message as JSON holding an id, title, image, category
 * name and link. A body is built in one of two ways: from received JSON, whose fields stay null
 * until jsonParse fills them, or from the five field values for sending, which toMsgBody writes
 * out as JSON. toLocalBody stores the same JSON as toMsgBody. toArticleModel copies the fields
 * into a NewsInfo so the article can be handled as a news item.
 */
package com.zenvirix.smack.message.body;

import com.zenvirix.huachat.module.news.model.NewsInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HMArticleMessageBody extends HMMessageBody implements Serializable{

	private String article_id;// 文章id
	private String article_title;// 文章标题
	private String article_img;// 文章图片地址
	private String article_class_name;// 文章分类名称
	private String article_link_url;// 文章链接
	/**
	 * Raw JSON given to the receiving constructor; it stays null for a body built from field
	 * values.
	 */
	private String jsonContent;

	/** 接收到的消息，需要解析完成后再转换为显示消息 */
	public HMArticleMessageBody(String jsonContent) {
		this.jsonContent = jsonContent;
	}

	/** 准备发送的消息 */
	public HMArticleMessageBody(String article_id, String article_title, String article_img,
			String article_class_name, String article_link_url) {
		this.article_id = article_id;
		this.article_title = article_title;
		this.article_img = article_img;
		this.article_class_name = article_class_name;
		this.article_link_url = article_link_url;
	}

	/**
	 * Copies the five fields one-to-one into a new NewsInfo, for example article_img into the
	 * thumbnail image; on a received body this yields null values unless jsonParse has run first.
	 */
	public NewsInfo toArticleModel() {
		NewsInfo item = new NewsInfo();
		item.setNewsId(article_id);
		item.setNewsTitle(article_title);
		item.setNewsClazzName(article_class_name);
		item.setThumbImg(article_img);
		item.setNewsUrl(article_link_url);
		return item;
	}

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getArticle_title() {
		return article_title;
	}

	public void setArticle_title(String article_title) {
		this.article_title = article_title;
	}

	public String getArticle_img() {
		return article_img;
	}

	public void setArticle_img(String article_img) {
		this.article_img = article_img;
	}

	public String getArticle_class_name() {
		return article_class_name;
	}

	public void setArticle_class_name(String article_class_name) {
		this.article_class_name = article_class_name;
	}

	public String getArticle_link_url() {
		return article_link_url;
	}

	public void setArticle_link_url(String article_link_url) {
		this.article_link_url = article_link_url;
	}

	@Override
	public int getMsgType() {
		// Type code 5 matches the case in HMMessageBody.createJsonBody that builds this class.
		return 5;
	}

	@Override
	public String getJsonContent() {
		return jsonContent;
	}

	@Override
	public void jsonParse() {
		// A missing key becomes an empty string through optString. Unlike some other bodies,
		// jsonContent is kept after a successful parse, so getJsonContent still returns the
		// received text.
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			article_id = jsonObject.optString("article_id");
			article_title = jsonObject.optString("article_title");
			article_img = jsonObject.optString("article_img");
			article_class_name = jsonObject.optString("article_class_name");
			article_link_url = jsonObject.optString("article_link_url");
		} catch (JSONException e) {
			// Malformed JSON leaves every field as an empty string instead of null.
			e.printStackTrace();
			article_id = "";
			article_title = "";
			article_img = "";
			article_class_name = "";
			article_link_url = "";
		}
	}

	@Override
	public String toMsgBody() {
		// A field that is null has its key left out of the output, since org.json drops a mapping
		// put with a null value.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("article_id", article_id);
			jsonObject.put("article_title", article_title);
			jsonObject.put("article_img", article_img);
			jsonObject.put("article_class_name", article_class_name);
			jsonObject.put("article_link_url", article_link_url);
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String toLocalBody() {
		
		return toMsgBody();
	}

}
