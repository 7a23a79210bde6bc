/*
 * Carries a red packet in a chat message as JSON with an id, memo and state, under type code 15.
 * Received JSON is read into the fields by jsonParse, while a body built from field values is
 * written out by toMsgBody. toLocalBody stores the same JSON as toMsgBody, so a stored red packet
 * keeps its state string.
 */
package com.zenvirix.smack.message.body;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包消息
 */
public class HMPacketMessageBody extends HMMessageBody {
	private String redPacket_id;// 红包id
	private String redPacket_memo;// 红包备注
	/**
	 * State stays a string as given or received; nothing here checks its values.
	 */
	private String redPacket_state;// 红包状态
	private String jsonContent;

	/** 接收到的消息，需要解析完成后再转换为显示消息 */
	public HMPacketMessageBody(String jsonContent) {
		this.jsonContent = jsonContent;
	}

	/** 准备发送的消息 */
	public HMPacketMessageBody(String redPacket_id, String redPacket_memo, String redPacket_state) {
		this.redPacket_id = redPacket_id;
		this.redPacket_memo = redPacket_memo;
		this.redPacket_state = redPacket_state;
	}

	public String getRedPacket_id() {
		return redPacket_id;
	}

	public void setRedPacket_id(String redPacket_id) {
		this.redPacket_id = redPacket_id;
	}

	public String getRedPacket_memo() {
		return redPacket_memo;
	}

	public void setRedPacket_memo(String redPacket_memo) {
		this.redPacket_memo = redPacket_memo;
	}

	public String getRedPacket_state() {
		return redPacket_state;
	}

	public void setRedPacket_state(String redPacket_state) {
		this.redPacket_state = redPacket_state;
	}

	@Override
	public String getJsonContent() {
		return jsonContent;
	}

	@Override
	public void jsonParse() {
		try {
			JSONObject jsonObject = new JSONObject(jsonContent);
			// A missing key becomes an empty string through optString.
			redPacket_id = jsonObject.optString("redPacket_id");
			redPacket_memo = jsonObject.optString("redPacket_memo");
			redPacket_state = jsonObject.optString("redPacket_state");
			// Clearing the raw text after a successful parse makes getJsonContent return an empty
			// string from then on; a failed parse keeps it.
			jsonContent = "";
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON leaves all three fields empty instead of null.
			redPacket_id = "";
			redPacket_memo = "";
			redPacket_state = "";
		}

	}

	@Override
	public String toMsgBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			// A null field has its key left out, since org.json drops a mapping put with a null
			// value.
			jsonObject.put("redPacket_id", redPacket_id);
			jsonObject.put("redPacket_memo", redPacket_memo);
			jsonObject.put("redPacket_state", redPacket_state);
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
		return 15;
	}
}
