/*
 * Plain holder for one friend's unread-notice data: a count, login name, sex code, user id and the
 * notice ids. All values are strings, including the numeric codes. Any field that is never set
 * stays null.
 */
package com.zenvirix.huachat.module.moment.model;

/**
 * 赫畅未读人员信息
 */
public class MomentsUnreadInfo {
	/**
	 * (int)总消息数
	 */
	private String unreadCount;
	private String friendLoginName;
	/**
	 * (int)0未知/1男/2女
	 */
	private String friendSex;
	/**
	 * (int)用户ID
	 */
	private String friendUserID;
	/**
	 * (int)未读通知ID
	 */
	private String noticeIDs;
	/**
	 * The getters return whatever the setters stored, unchecked and unconverted.
	 */
	public String getUnreadCount() {
		return unreadCount;
	}
	public void setUnreadCount(String unreadCount) {
		this.unreadCount = unreadCount;
	}
	public String getFriendLoginName() {
		return friendLoginName;
	}
	public void setFriendLoginName(String friendLoginName) {
		this.friendLoginName = friendLoginName;
	}
	public String getFriendSex() {
		return friendSex;
	}
	public void setFriendSex(String friendSex) {
		this.friendSex = friendSex;
	}
	public String getFriendUserID() {
		return friendUserID;
	}
	public void setFriendUserID(String friendUserID) {
		this.friendUserID = friendUserID;
	}
	public String getNoticeIDs() {
		return noticeIDs;
	}
	public void setNoticeIDs(String noticeIDs) {
		this.noticeIDs = noticeIDs;
	}

}
