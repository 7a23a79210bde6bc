/*
 * Holds one withdrawal application as seven strings: an amount, an account type, a deal state, a
 * description, two forms of the apply time and an application ID. Unlike the other models here it
 * has no isEmpty check, so any test for emptiness, such as on userApplyID, is left to callers.
 */
package com.zenvirix.huachat.module.user.model;

public class WithdrawalInfo {

	private String takeMoney;
	private String accountType;
	private String dealState;
	private String takeDesc;
	/**
	 * applyTimeStr and applyTime are stored separately, and neither is ever derived from the
	 * other.
	 */
	private String applyTimeStr;
	private String applyTime;
	private String userApplyID;

	public String getTakeDesc() {
		return takeDesc;
	}

	public void setTakeDesc(String takeDesc) {
		this.takeDesc = takeDesc;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getDealState() {
		return dealState;
	}

	public void setDealState(String dealState) {
		this.dealState = dealState;
	}

	public String getApplyTimeStr() {
		return applyTimeStr;
	}

	public void setApplyTimeStr(String applyTimeStr) {
		this.applyTimeStr = applyTimeStr;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getTakeMoney() {
		return takeMoney;
	}

	public void setTakeMoney(String takeMoney) {
		this.takeMoney = takeMoney;
	}

	public String getUserApplyID() {
		return userApplyID;
	}

	public void setUserApplyID(String userApplyID) {
		this.userApplyID = userApplyID;
	}
}
