/*
 * Holds one chat record parsed from server JSON: an id, a time, two type codes, a key id with its
 * image and name, and a body. obtain fills the current instance from a single JSON object and
 * returns it, while obtainOfflineList builds a fresh Message for each element of a JSON array.
 * Both decode key_img and key_name through HHSoftEncodeUtils.decodeUnicode, and decode the body
 * the same way only when the message type is "3".
 */
package com.zenvirix.netty.message;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Message {
	private String messageId;
	private String messageTime;
	private String messageType;
	private String respType;
	private String keyId;
	private String keyImg;
	private String keyName;

	private String body;

	/**
	 * The two type codes come from the caller rather than the JSON, and every other field is
	 * overwritten on this instance, so reusing one Message discards its earlier contents. Missing
	 * keys become empty strings through optString, and malformed JSON prints the stack trace and
	 * returns null.
	 */
	public Message obtain(String respType, String messageType, String respJson) {
		try {
			this.respType = respType;
			this.messageType = messageType;
			JSONObject obj = new JSONObject(respJson);
			messageId = obj.optString("msg_id");
			messageTime = obj.optString("msg_time");
			keyId = obj.optString("key_id");
			keyImg = HHSoftEncodeUtils.decodeUnicode(obj.optString("key_img"));
			keyName = HHSoftEncodeUtils.decodeUnicode(obj.optString("key_name"));
			// Only type "3" bodies go through decodeUnicode; every other type keeps the body
			// string exactly as received.
			if ("3".equals(messageType)) {
				body = HHSoftEncodeUtils.decodeUnicode(obj.optString("body"));
			} else {
				body = obj.optString("body");
			}
			return this;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Unlike obtain, the type codes are read from each element's response_type and msg_type keys,
	 * and the receiver's own fields are left untouched. An empty array returns null rather than an
	 * empty list, as does malformed JSON, so callers must check for null.
	 */
	public List<Message> obtainOfflineList(String json) {
		try {
			List<Message> messageList = new ArrayList<>();
			JSONArray aryObj = new JSONArray(json);
			if (aryObj.length() > 0) {
				for (int i = 0; i < aryObj.length(); i++) {
					JSONObject obj = aryObj.optJSONObject(i);
					Message message = new Message();
					message.respType = obj.optString("response_type");
					message.messageType = obj.optString("msg_type");
					message.messageId = obj.optString("msg_id");
					message.messageTime = obj.optString("msg_time");
					message.keyId = obj.optString("key_id");
					message.keyImg = HHSoftEncodeUtils.decodeUnicode(obj.optString("key_img"));
					message.keyName = HHSoftEncodeUtils.decodeUnicode(obj.optString("key_name"));
					if ("3".equals(message.messageType)) {
						message.body = HHSoftEncodeUtils.decodeUnicode(obj.optString("body"));
					} else {
						message.body = obj.optString("body");
					}
					messageList.add(message);
				}
				return messageList;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getRespType() {
		return respType;
	}

	public void setRespType(String respType) {
		this.respType = respType;
	}

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getKeyImg() {
		return keyImg;
	}

	public void setKeyImg(String keyImg) {
		this.keyImg = keyImg;
	}

	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
