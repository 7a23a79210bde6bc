/*
 * Built with its type, filled through setters, then written out by toJsonStr under the keys
 * msg_type, msg_body, msg_time and user_name.
 */
package com.zenvirix.huachat.module.domain.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发给领域服务的一条提问: msgType "1" goes to the auto service, "2" to a person. The whole model
 * is the body of the request.
 */
public class DomainQuestionInfoModel {
	private String msgType;
	private String msgBody;
	private String msgTime;
	private String userName;

	public DomainQuestionInfoModel(String msgType) {
		this.msgType = msgType;
	}

	public String toJsonStr() {
		String s = "";
		try {
			JSONObject jsonObject = new JSONObject();
			// putOpt skips a null value, so an unset field is left out: type "1" with body "hi"
			// gives {"msg_type":"1","msg_body":"hi"}.
			jsonObject.putOpt("msg_type", msgType);
			jsonObject.putOpt("msg_body", msgBody);
			jsonObject.putOpt("msg_time", msgTime);
			jsonObject.putOpt("user_name", userName);
			s = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Gives "" if building the JSON fails.
		return s;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
