/*
 * Carries a user card in a chat message as JSON with a user id, nickname, hx_code and sex, under
 * type code 8. Received JSON is read into the fields by jsonParse, and toMsgBody writes the fields
 * back out in the same keys. toLocalBody stores the same JSON as toMsgBody.
 */
package com.zenvirix.smack.message.body;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名片消息
 */
public class HMCardBusinessMessageBody extends HMMessageBody {

	private String user_id = "";
	private String nick_name = "";
	private String hx_code = "";
	/**
	 * The "0" default holds for a received body until jsonParse runs; if the key is then absent,
	 * optString sets "" rather than "0".
	 */
	private String sex = "0";
	private String jsonContent;

	/** 接收到的消息，需要解析完成后再转换为显示消息 */
	public HMCardBusinessMessageBody(String jsonContent) {
		this.jsonContent = jsonContent;
	}

	/** 准备发送的消息 */
	public HMCardBusinessMessageBody(String user_id, String nick_name, String hx_code, String sex) {
		this.user_id = user_id;
		this.nick_name = nick_name;
		this.hx_code = hx_code;
		this.sex = sex;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	/**
	 * The getter and setter names differ from the field name hx_code, while the JSON key stays
	 * "hx_code".
	 */
	public String getHxCode() {
		return hx_code;
	}

	public void setHxCode(String hx_code) {
		this.hx_code = hx_code;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	@Override
	public String getJsonContent() {
		return jsonContent;
	}

	@Override
	public void jsonParse() {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			user_id = jsonObject.optString("user_id");
			nick_name = jsonObject.optString("nick_name");
			hx_code = jsonObject.optString("hx_code");
			sex = jsonObject.optString("sex");
		} catch (JSONException e) {
			e.printStackTrace();
			user_id = "";
			nick_name = "";
			hx_code = "";
			// A malformed body falls back to the same values as the field initializers, with sex
			// back at "0".
			sex = "0";
		}
	}

	@Override
	public String toMsgBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("user_id", user_id);
			jsonObject.put("nick_name", nick_name);
			jsonObject.put("hx_code", hx_code);
			jsonObject.put("sex", sex);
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
		return 8;
	}

}
