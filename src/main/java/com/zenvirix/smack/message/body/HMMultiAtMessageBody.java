/*
 * Carries a group text that @-mentions several users, as JSON with the text under "content" and
 * the users under a "userList" array, under type code 6. jsonParse reads received JSON into the
 * text and list, and toMsgBody writes them back out. toLocalBody stores the same JSON as
 * toMsgBody.
 */
package com.zenvirix.smack.message.body;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊,@多人功能
 */

public class HMMultiAtMessageBody extends HMMessageBody {
	private String text;

	private ArrayList<String> userList;

	private String jsonContent;

	/** 接收到的消息，需要解析完成后再转换为显示消息 */
	public HMMultiAtMessageBody(String jsonContent) {
		this.jsonContent = jsonContent;
	}

	/** 准备发送的消息 */
	public HMMultiAtMessageBody(String text, ArrayList<String> userList) {
		this.text = text;
		this.userList = userList;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ArrayList<String> getUserList() {
		return userList;
	}

	public void setUserList(ArrayList<String> userList) {
		this.userList = userList;
	}

	@Override
	public String getJsonContent() {
		return jsonContent;
	}

	@Override
	public void jsonParse() {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			// The text is kept under the key "content", not "text".
			text = jsonObject.optString("content");
			JSONArray array = jsonObject.optJSONArray("userList");
			// After any parse, successful or not, userList is a new non-null list, empty when no
			// array is present.
			userList = new ArrayList<>();
			// toMsgBody omits "userList" when the list is empty
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					userList.add(array.optString(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			text = "";
			// Malformed JSON leaves an empty text and an empty list.
			userList = new ArrayList<>();
		}
	}

	@Override
	public String toMsgBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("content", text);
			// For text "hi" and users ["a","b"], the output is
			// {"content":"hi","userList":["a","b"]}.
			if (userList != null && userList.size() > 0) {
				JSONArray array = new JSONArray();
				for (int i = 0; i < userList.size(); i++) {
					array.put(i, userList.get(i));
				}
				jsonObject.put("userList", array);
			}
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
		return 6;
	}
}
