/*
 * Holds one entry of a red packet record list as kept in PacketRecordInfo: ID, nickname, counts,
 * time, amount, and a type code with its display text, all as plain Strings. Being Serializable
 * lets it be put into an Intent or Bundle along with its parent record. It does no parsing or
 * checking of its own.
 */
package com.zenvirix.huachat.module.packet.model;

import java.io.Serializable;

public class PacketRecordDetailInfo implements Serializable {
	/** 红包ID **/
	private String redPacketsID;
	/** 昵称 **/
	private String nickName;
	/** 领取个数 **/
	private String finishPacketsSize;
	/** 总个数 **/
	private String packageSize;
	/** 时间 **/
	private String addTime;
	/** 金额 **/
	private String redPacketsAmount;
	/** 红包种类 **/
	private String redPacketStypeStr;
	/** 红包状态 **/
	private String redPacketStype;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getFinishPacketsSize() {
		return finishPacketsSize;
	}

	public void setFinishPacketsSize(String finishPacketsSize) {
		this.finishPacketsSize = finishPacketsSize;
	}

	public String getPackageSize() {
		return packageSize;
	}

	public void setPackageSize(String packageSize) {
		this.packageSize = packageSize;
	}

	public String getAddTime() {
		return addTime;
	}

	/**
	 * The value arrives as timeStamp and is stored unchanged as addTime.
	 */
	public void setAddTime(String timeStamp) {
		this.addTime = timeStamp;
	}

	public String getRedPacketsAmount() {
		return redPacketsAmount;
	}

	public void setRedPacketsAmount(String redPacketsAmount) {
		this.redPacketsAmount = redPacketsAmount;
	}

	public String getRedPacketStypeStr() {
		return redPacketStypeStr;
	}

	public void setRedPacketStypeStr(String redPacketStypeStr) {
		this.redPacketStypeStr = redPacketStypeStr;
	}

	/**
	 * Returns the raw code. Its display text is held separately in redPacketStypeStr, and nothing
	 * here keeps the two in step.
	 */
	public String getRedPacketStype() {
		return redPacketStype;
	}

	public void setRedPacketStype(String redPacketStype) {
		this.redPacketStype = redPacketStype;
	}

	public String getRedPacketsID() {
		return redPacketsID;
	}

	public void setRedPacketsID(String redPacketsID) {
		this.redPacketsID = redPacketsID;
	}
}
