/*
 * Carries an image in a chat message, holding thumbnail, large and source URLs plus a local file
 * path kept in HMFileMessageBody. Two JSON forms exist: toMsgBody sends only the three URLs, while
 * toLocalBody also stores the local path, and jsonParse reads either form back. The body counts as
 * local until a large-image URL is set.
 */
package com.zenvirix.smack.message.body;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片消息
 */
public class HMImageMessageBody extends HMFileMessageBody {

	private String thumb_img_url = "";
	private String big_img_url = "";
	private String source_img_url = "";
	private String jsonContent = "";

	/** 接收到的消息，需要解析完成后再转换为显示消息 */
	public HMImageMessageBody(String jsonContent) {
		this.jsonContent = jsonContent;
	}

	/** 准备发送的消息 */
	public HMImageMessageBody(String localPath, boolean isOrigin) {
		if (isOrigin) {
			this.localPath = localPath;
		}
	}

	@Override
	public boolean isLocal() {
		return TextUtils.isEmpty(big_img_url);
	}

	public String getThumb_img_url() {
		return thumb_img_url;
	}

	public void setThumb_img_url(String thumb_img_url) {
		this.thumb_img_url = thumb_img_url;
	}

	public String getBig_img_url() {
		return big_img_url;
	}

	public void setBig_img_url(String big_img_url) {
		this.big_img_url = big_img_url;
	}

	public String getSource_img_url() {
		return source_img_url;
	}

	public void setSource_img_url(String source_img_url) {
		this.source_img_url = source_img_url;
	}

	@Override
	public String getLocalPath() {
		return localPath;
	}

	@Override
	public String getJsonContent() {
		return jsonContent;
	}

	public void setJsonContent(String jsonContent) {
		this.jsonContent = jsonContent;
	}

	@Override
	public void jsonParse() {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			thumb_img_url = jsonObject.optString("thumb_img_url");
			big_img_url = jsonObject.optString("big_img_url");
			source_img_url = jsonObject.optString("source_img_url");
			// The "localPath" key is written only by toLocalBody, so parsing toMsgBody output sets
			// an empty path.
			localPath = jsonObject.optString("localPath");
			jsonContent = "";
		} catch (JSONException e) {
			// On failure the three URLs reset to "" but localPath and jsonContent keep their
			// previous values.
			e.printStackTrace();
			thumb_img_url = "";
			big_img_url = "";
			source_img_url = "";
		}
	}

	@Override
	public String toMsgBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("thumb_img_url", thumb_img_url);
			jsonObject.put("big_img_url", big_img_url);
			jsonObject.put("source_img_url", source_img_url);
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public String toLocalBody() {
		// Writes the keys thumb_img_url, big_img_url, source_img_url and localPath, the four that
		// jsonParse reads back.
		StringBuilder builder = new StringBuilder("{");
		builder.append("\"thumb_img_url\":\"").append(thumb_img_url).append("\",");
		builder.append("\"big_img_url\":\"").append(big_img_url).append("\",");
		builder.append("\"source_img_url\":\"").append(source_img_url).append("\",");
		builder.append("\"localPath\":\"").append(localPath).append("\"");
		builder.append("}");
		return builder.toString();
	}

	@Override
	public int getMsgType() {
		return 1;
	}

}
