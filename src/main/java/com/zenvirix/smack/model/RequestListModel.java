package com.zenvirix.smack.model;

import android.text.TextUtils;

import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.utils.MessageUtils;

import org.jivesoftware.smackx.jiveproperties.packet.JivePropertiesExtension;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestListModel {

	//请求类型
	private int requestType;
	//群id
	private String groupID;
	//消息id
	private String msgID;
	//群名称
	private String groupName;
	//用户id
	private String userID;
	//昵称
	private String userName;
	//环信账号
	private String hxCode;
	//类型
	private int msgType;
	//请求时间
	private String msgTime;
	//消息内容
	private String msgContent;
	//群请求响应状态
	private int dealState;
	//阅读状态
	private int readState;
	//拒绝原因
	private String refuseReason;

	private String userSex;
	//间隔时间
	private String gapTime;

	/**
	 * A null sex is sent as "0", but an empty string is sent unchanged. Null userID, userName or
	 * hxCode keys are left out.
	 */
	public String toUserInfoJson(){
		JSONObject object = new JSONObject();
		try {
			object.put("userID", userID);
			object.put("userName", userName);
			object.put("hxCode", hxCode);
			object.put("sex", userSex == null ? "0" : userSex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty(object.toString())){
			return "";
		}
		return object.toString();
	}

	/**
	 * Each property read here must be absent or a String, or the cast fails. The sender's nickname
	 * goes into userName. hxCode, msgTime and msgContent stay unset.
	 */
	public static RequestListModel createReceiveModel(JivePropertiesExtension properties){
		RequestListModel model = new RequestListModel();
		model.setRequestType(1);
		model.setMsgID((String) properties.getProperty("msgID"));
		model.setGroupID((String) properties.getProperty("groupID"));
		model.setGroupName((String) properties.getProperty("groupName"));
		model.setUserID((String) properties.getProperty("userID"));
		model.setUserName((String) properties.getProperty("userNickName"));
		String userSex = (String) properties.getProperty("senderSex");
		// Unlike toUserInfoJson, an empty sex also falls back to "0".
		model.setUserSex(TextUtils.isEmpty(userSex)?"0":userSex);
		// A received request starts with requestType 1 and dealState 2, and is already marked
		// read.
		model.setDealState(2);
		model.setReadState(HMMessage.ReadStatus.READ_YES.getValue());
		return model;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	/**
	 * 获取阅读状态
	 * @return 阅读状态
	 */
	public int getReadState() {
		return readState;
	}

	/**
	 * 设置阅读状态
	 * @param readState 阅读状态
	 */
	public void setReadState(int readState) {
		this.readState = readState;
	}

	/**
	 * 获取拒绝原因
	 * @return 拒绝原因
	 */
	public String getRefuseReason() {
		return refuseReason;
	}

	/**
	 * 设置拒绝原因
	 * @param refuseReason 拒绝原因
	 */
	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	/**
	 * 获取间隔时间
	 * @return 时间
	 */
	public String getGapTime() {
		return gapTime;
	}

	/**
	 * 设置间隔时间
	 * @param gapTime 时间
	 */
	public void setGapTime(String gapTime) {
		this.gapTime = gapTime;
	}

	/**
	 * 获取消息id
	 * @return 消息id
	 */
	public String getMsgID() {
		return msgID;
	}

	/**
	 * 设置消息id
	 * @param msgID 消息id
	 */
	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	/**
	 * 获取请求类型
	 * @return 请求类型
	 */
	public int getRequestType() {
		return requestType;
	}

	/**
	 * 设置请求类型
	 * @param requestType 类型
	 */
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	/**
	 * 获取群id
	 * @return 群id
	 */
	public String getGroupID() {
		return groupID;
	}

	/**
	 * 设置群id
	 * @param groupID 群id
	 */
	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	/**
	 * 获取群名称
	 * @return 名称
	 */
	public String getGroupName() {
		return groupName;
	}

	/**
	 * 设置群名称
	 * @param groupName 名称
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * 获取用户id
	 * @return 用户id
	 */
	public String getUserID() {
		return userID;
	}

	/**
	 * 设置用户id
	 * @param userID 用户id
	 */
	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * 获取用户名称
	 * @return 名称
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 设置用户名称
	 * @param userName 用户名称
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 获取环信账号
	 * @return 账号
	 */
	public String getHxCode() {
		return hxCode;
	}

	/**
	 * 设置环信账号
	 * @param hxCode 账号
	 */
	public void setHxCode(String hxCode) {
		this.hxCode = hxCode;
	}

	/**
	 * 获取消息类型
	 * @return 类型
	 */
	public int getMsgType() {
		return msgType;
	}

	/**
	 * 设置消息类型
	 * @param msgType 类型
	 */
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	/**
	 * 获取通知时间
	 * @return 时间
	 */
	public String getMsgTime() {
		return msgTime;
	}

	/**
	 * 设置消息时间
	 * @param msgTime 时间
	 */
	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	/**
	 * 获取消息时间
	 * @return 时间
	 */
	public long getLongTime() {
		// Conversion of the text time is left to MessageUtils.
		return MessageUtils.getMessageLongTime(msgTime);
	}

	/**
	 * 获取通知内容
	 * @return 内容
	 */
	public String getMsgContent() {
		return msgContent;
	}

	/**
	 * 设置通知内容
	 * @param msgContent 内容
	 */
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	/**
	 * 获取处理状态
	 * @return 状态
	 */
	public int getDealState() {
		return dealState;
	}

	/**
	 * 设置处理状态
	 * @param dealState 处理状态
	 */
	public void setDealState(int dealState) {
		this.dealState = dealState;
	}

}
