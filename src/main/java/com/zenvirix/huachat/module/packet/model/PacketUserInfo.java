/*
 * Describes one person's take from a red packet, as held in PacketInfo's receive list: receiver,
 * record ID, amount, time and best-luck mark, all as Strings.
 */
package com.zenvirix.huachat.module.packet.model;

public class PacketUserInfo {
	/** 领取人ID **/
	private String receiveUserID;
	/** 领取记录ID **/
	private String receiveID;
	/** 领取性别 **/
	private String receiveSex;
	/** 领取登陆名 **/
	private String receiveLoginName;
	/** 领取昵称 **/
	private String receiveNickName;
	/** 领取金额 **/
	private String receiveAmount;
	/** 领取时间 **/
	private String receiveTime;
	/** 是否是手气最佳时 1-是 **/
	private String isBestLuck;

	/**
	 * Only "1" marks best luck. Testing with "1".equals(getIsBestLuck()) reads a null value as no.
	 */
	public String getIsBestLuck() {
		return isBestLuck;
	}

	public void setIsBestLuck(String isBestLuck) {
		this.isBestLuck = isBestLuck;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	/**
	 * Raw String amount, so parse it before summing entries, since no numeric form is stored.
	 */
	public String getReceiveAmount() {
		return receiveAmount;
	}

	public void setReceiveAmount(String receiveAmount) {
		this.receiveAmount = receiveAmount;
	}

	public String getReceiveNickName() {
		return receiveNickName;
	}

	public void setReceiveNickName(String receiveNickName) {
		this.receiveNickName = receiveNickName;
	}

	public String getReceiveLoginName() {
		return receiveLoginName;
	}

	public void setReceiveLoginName(String receiveLoginName) {
		this.receiveLoginName = receiveLoginName;
	}

	public String getReceiveSex() {
		return receiveSex;
	}

	public void setReceiveSex(String receiveSex) {
		this.receiveSex = receiveSex;
	}

	public String getReceiveUserID() {
		return receiveUserID;
	}

	public void setReceiveUserID(String receiveUserID) {
		this.receiveUserID = receiveUserID;
	}

	public String getReceiveID() {
		return receiveID;
	}

	public void setReceiveID(String receiveID) {
		this.receiveID = receiveID;
	}

}
