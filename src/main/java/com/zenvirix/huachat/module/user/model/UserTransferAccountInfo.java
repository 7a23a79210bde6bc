/*
 * Holds string details of a user for a transfer, set and read through plain accessors with no
 * checks. isEmpty decides emptiness from userID alone. The class is Serializable, so the whole
 * object can be written with Java serialization.
 */
package com.zenvirix.huachat.module.user.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Serialization works because every field is a String. No serialVersionUID is declared, so the
 * runtime computes one from the shape of the class, and adding or removing fields changes it and
 * stops older serialized copies from being read back.
 */
public class UserTransferAccountInfo implements Serializable {
	private String userID;
	//转账说明
	private String transferDesc;
	//固定未提出金额
	private String noTakeOutFees;
	private String trueName;
	private String fees;
	private String loginName;
	private String userCertificateState;
	private String nickName;
	private String sex;

	public String getTransferDesc() {
		return transferDesc;
	}

	public void setTransferDesc(String transferDesc) {
		this.transferDesc = transferDesc;
	}

	public String getNoTakeOutFees() {
		return noTakeOutFees;
	}

	public void setNoTakeOutFees(String noTakeOutFees) {
		this.noTakeOutFees = noTakeOutFees;
	}

	public String getTrueName() {
		return trueName;
	}

	public void setTrueName(String trueName) {
		this.trueName = trueName;
	}

	public String getFees() {
		return fees;
	}

	public void setFees(String fees) {
		this.fees = fees;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getUserCertificateState() {
		return userCertificateState;
	}

	public void setUserCertificateState(String userCertificateState) {
		this.userCertificateState = userCertificateState;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * Returns true when userID is null or "", even if the names or fees are set.
	 */
	public boolean isEmpty() {
		if (TextUtils.isEmpty(userID)) {
			return true;
		}
		return false;
	}

}
