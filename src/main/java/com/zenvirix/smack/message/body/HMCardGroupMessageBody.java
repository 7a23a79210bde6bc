/*
 * Carries a group card in a chat message as JSON with a group id and name, under type code 9.
 * Received JSON is read into the two fields by jsonParse, and toMsgBody writes them back out in
 * the same keys. toLocalBody stores the same JSON as toMsgBody.
 */
package com.zenvirix.smack.message.body;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群名片
 */
public class HMCardGroupMessageBody extends HMMessageBody {

	/**
	 * The empty-string initializers mean a received body returns "" from its getters, not null,
	 * before jsonParse runs.
	 */
	private String group_id = "";
	private String group_name = "";
	private String jsonContent;

	/** 接收到的消息，需要解析完成后再转换为显示消息 */
	public HMCardGroupMessageBody(String jsonContent) {
		this.jsonContent = jsonContent;
	}

	/** 准备发送的消息 */
	public HMCardGroupMessageBody(String group_id, String group_name) {
		this.group_id = group_id;
		this.group_name = group_name;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	@Override
	public String getJsonContent() {
		return jsonContent;
	}

	@Override
	public void jsonParse() {
		try {
			// The raw text is kept after a successful parse, so getJsonContent still returns it.
			JSONObject jsonObject = new JSONObject(jsonContent);
			group_id = jsonObject.optString("group_id");
			group_name = jsonObject.optString("group_name");
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON resets both fields to empty strings.
			group_id = "";
			group_name = "";
		}
	}

	@Override
	public String toMsgBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("group_id", group_id);
			jsonObject.put("group_name", group_name);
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

	@Override
	public int getMsgType() {
		return 9;
	}

}
