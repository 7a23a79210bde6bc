/*
 * Holds the string values of an account and its withdrawal charges and limits. Plain setters fill
 * them and getters read them back, with no checks or conversion. Only isEmpty looks at a value: it
 * reports the record as empty when accountID is missing, whatever the other fields hold.
 */
package com.zenvirix.huachat.module.user.model;

import android.text.TextUtils;

public class UserExtractInfo {

	/**
	 * Every field is a String and starts as null. Amounts and limits such as
	 * cashWithdrawalMinAmount are kept as text, so any arithmetic needs parsing by the caller.
	 */
	private String arrivalTime;
	private String userFees;
	private String userAccount;
	private String accountType;
	private String lastFourDigit;
	private String accountID;
	private String cashWithdrawalFee;
	private String cashWithdrawalDesc;
	private String cashWithdrawalMultiple;
	private String cashWithdrawalMinAmount;
	private String noTakeOutFees;

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public String getUserFees() {
		return userFees;
	}

	public void setUserFees(String userFees) {
		this.userFees = userFees;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getAccountType() {
		return accountType;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public String getLastFourDigit() {
		return lastFourDigit;
	}

	public void setLastFourDigit(String lastFourDigit) {
		this.lastFourDigit = lastFourDigit;
	}

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public String getCashWithdrawalFee() {
		return cashWithdrawalFee;
	}

	public void setCashWithdrawalFee(String cashWithdrawalFee) {
		this.cashWithdrawalFee = cashWithdrawalFee;
	}

	public String getCashWithdrawalDesc() {
		return cashWithdrawalDesc;
	}

	public void setCashWithdrawalDesc(String cashWithdrawalDesc) {
		this.cashWithdrawalDesc = cashWithdrawalDesc;
	}

	public String getCashWithdrawalMultiple() {
		return cashWithdrawalMultiple;
	}

	public void setCashWithdrawalMultiple(String cashWithdrawalMultiple) {
		this.cashWithdrawalMultiple = cashWithdrawalMultiple;
	}

	public String getCashWithdrawalMinAmount() {
		return cashWithdrawalMinAmount;
	}

	public void setCashWithdrawalMinAmount(String cashWithdrawalMinAmount) {
		this.cashWithdrawalMinAmount = cashWithdrawalMinAmount;
	}

	public String getNoTakeOutFees() {
		return noTakeOutFees;
	}

	public void setNoTakeOutFees(String noTakeOutFees) {
		this.noTakeOutFees = noTakeOutFees;
	}

	/**
	 * Depends on accountID alone. TextUtils.isEmpty is true for null or a zero-length string, so
	 * null or "" gives true, while " " or "0" gives false because each has a length of one.
	 */
	public boolean isEmpty() {
		if (TextUtils.isEmpty(accountID)) {
			return true;
		}
		return false;
	}

}
