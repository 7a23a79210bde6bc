/*
 * Holds one red packet with every value kept as a String, so state, source, amounts, counts and
 * times are neither parsed nor checked here. The state and source codes in the field comments are
 * the values PacketListAdapter and BasePacketListener switch on. Besides the packet fields, it
 * carries isClick, a local flag those two classes share to block repeated grab requests. isEmpty()
 * treats a packet without an ID as absent.
 */
package com.zenvirix.huachat.module.packet.model;

import android.text.TextUtils;

import java.util.List;

public class PacketInfo {
	/** 赛制 1-抢红包 2-拼手气 **/
	private String redPacketsType;
	/** 0-已发出 1-领取中 2-已领完 3-已过期 **/
	private String redPacketsState;
	/** 领取人员列表 **/
	private List<PacketUserInfo> receiveList;
	/** 是否已领完 **/
	private String isFinish;
	/** 领完时间 **/
	private String finishTime;
	/** 已领取金额 **/
	private String finishRedPacketsAmount;
	/** 已领取个数 **/
	private String finishPacketsSize;
	/** 总个数 **/
	private String packageSize;
	/** 总金额 **/
	private String redPacketsAmount;
	/** 登陆名称 **/
	private String loginName;
	/** 收款金额 **/
	private String receiveAmount;
	/** 性别 **/
	private String sex;
	/** 昵称 **/
	private String nickName;
	/** 发送时间 **/
	private String addTime;
	/** 备注 **/
	private String redPacketsDesc;
	/** 红包来源 1-好友 2-附近 3-群组 **/
	private String redPacketsSource;
	/** 红包来源文字 **/
	private String redPacketsSourceStr;
	/** 红包ID **/
	private String redPacketsID;
	/**
	 * Defaults to false and is not filled from any other field here. PacketListAdapter and
	 * BasePacketListener set and clear it.
	 */
	private boolean isClick = false;

	/**
	 * Returns the held list itself, so a caller's changes show up here. It is null until set.
	 */
	public List<PacketUserInfo> getReceiveList() {
		return receiveList;
	}

	public void setReceiveList(List<PacketUserInfo> receiveList) {
		this.receiveList = receiveList;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(String isFinish) {
		this.isFinish = isFinish;
	}

	public String getFinishRedPacketsAmount() {
		return finishRedPacketsAmount;
	}

	public void setFinishRedPacketsAmount(String finishRedPacketsAmount) {
		this.finishRedPacketsAmount = finishRedPacketsAmount;
	}

	public String getFinishPacketsSize() {
		return finishPacketsSize;
	}

	public void setFinishPacketsSize(String finishPacketsSize) {
		this.finishPacketsSize = finishPacketsSize;
	}

	/**
	 * Kept as a String like every count and amount here, so a comparison with
	 * getFinishPacketsSize() must parse both values first.
	 */
	public String getPackageSize() {
		return packageSize;
	}

	public void setPackageSize(String packageSize) {
		this.packageSize = packageSize;
	}

	public String getRedPacketsAmount() {
		return redPacketsAmount;
	}

	public void setRedPacketsAmount(String redPacketsAmount) {
		this.redPacketsAmount = redPacketsAmount;
	}

	public String getReceiveAmount() {
		return receiveAmount;
	}

	public void setReceiveAmount(String receiveAmount) {
		this.receiveAmount = receiveAmount;
	}

	public String getRedPacketsType() {
		return redPacketsType;
	}

	public void setRedPacketsType(String redPacketsType) {
		this.redPacketsType = redPacketsType;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	public String getRedPacketsState() {
		return redPacketsState;
	}

	/**
	 * BasePacketListener sets "1" here after a successful grab, so the list redraws the row in
	 * that state without a reload.
	 */
	public void setRedPacketsState(String redPacketsState) {
		this.redPacketsState = redPacketsState;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getRedPacketsDesc() {
		return redPacketsDesc;
	}

	public void setRedPacketsDesc(String redPacketsDesc) {
		this.redPacketsDesc = redPacketsDesc;
	}

	public String getAddTime() {
		return addTime;
	}

	/**
	 * Stored unchanged, and the adapter shows it as text, so any formatting must already be done.
	 */
	public void setAddTime(String timeStamp) {
		this.addTime = timeStamp;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getRedPacketsSource() {
		return redPacketsSource;
	}

	public void setRedPacketsSource(String redPacketsSource) {
		this.redPacketsSource = redPacketsSource;
	}

	public String getRedPacketsSourceStr() {
		return redPacketsSourceStr;
	}

	public void setRedPacketsSourceStr(String redPacketsSourceStr) {
		this.redPacketsSourceStr = redPacketsSourceStr;
	}

	public String getRedPacketsID() {
		return redPacketsID;
	}

	public void setRedPacketsID(String redPacketsID) {
		this.redPacketsID = redPacketsID;
	}

	/**
	 * True when redPacketsID is null or empty, whatever else is set. A packet that has only an ID
	 * therefore counts as present.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(redPacketsID);
	}
}
