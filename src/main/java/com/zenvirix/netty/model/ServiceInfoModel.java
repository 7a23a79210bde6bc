/*
 * Holds one reply of a service account and fills it from one JSON element of a service message,
 * decoding the text fields. The fields start as "", so a caller reading an unfilled or null-filled
 * instance never sees null.
 */
package com.zenvirix.netty.model;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 服务号的一条回复: a question title, its reply and the reply type ("1": the reply offers a
 * person service).
 */
public class ServiceInfoModel implements Serializable {
	private String title = "";
	private String replyContent = "";
	private String replyType = "";

	/**
	 * Fills this instance from one element of a service message and returns it. A null object
	 * leaves every field at its "" default.
	 */
	public ServiceInfoModel obtainServiceInfo(JSONObject jsonObject) {
		if (jsonObject != null) {
			// Title and reply content pass through HHSoftEncodeUtils.decodeUnicode; replyType is
			// read as is. optString gives "" for a missing key.
			title = HHSoftEncodeUtils.decodeUnicode(jsonObject.optString("title"));
			replyContent = HHSoftEncodeUtils.decodeUnicode(jsonObject.optString("reply_content"));
			replyType = jsonObject.optString("reply_type");
		}
		return this;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyType() {
		return replyType;
	}
}
