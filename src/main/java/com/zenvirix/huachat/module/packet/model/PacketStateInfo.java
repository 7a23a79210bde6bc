/*
 * Carries the reply BasePacketListener reads before offering a grab. There, only isFollow values
 * "0" and "3" lead to the grab dialog, isFinish "1" marks the packet as finished, and
 * publishUserID is compared with the local user.
 */
package com.zenvirix.huachat.module.packet.model;

public class PacketStateInfo {
	/** 发布人ID **/
	private String publishUserID;
	/** 与发布人的关系状态 **/
	private String isFollow;
	/** 是否已领完 **/
	private String isFinish;
	/** 红包状态 0-已发出 1-领取中 2-已领完 3-已过期 **/
	private String redPacketsState;

	public String getRedPacketsState() {
		return redPacketsState;
	}

	public void setRedPacketsState(String redPacketsState) {
		this.redPacketsState = redPacketsState;
	}

	public String getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public String getPublishUserID() {
		return publishUserID;
	}

	public void setPublishUserID(String publishUserID) {
		this.publishUserID = publishUserID;
	}

	public String getIsFinish() {
		return isFinish;
	}

	public void setIsFinish(String isFinish) {
		this.isFinish = isFinish;
	}

}
