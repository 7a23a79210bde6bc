/*
 * Holds the text details of a bank remittance for an order: account number, account holder,
 * opening bank, a remittance memo, a general memo and a confirm code. All six are plain Strings
 * with no checks or formatting, and each stays null until it is set.
 */
package com.zenvirix.huachat.module.mallluxury.model;

public class LuxuryOrderAccountInfo {
	private String bankAccount;
	private String accountHolder;
	private String openingBank;
	private String remittanceMemo;
	private String memo;
	private String confirmCode;

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public String getAccountHolder() {
		return accountHolder;
	}

	public void setAccountHolder(String accountHolder) {
		this.accountHolder = accountHolder;
	}

	public String getOpeningBank() {
		return openingBank;
	}

	public void setOpeningBank(String openingBank) {
		this.openingBank = openingBank;
	}

	public String getRemittanceMemo() {
		return remittanceMemo;
	}

	public void setRemittanceMemo(String remittanceMemo) {
		this.remittanceMemo = remittanceMemo;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getConfirmCode() {
		return confirmCode;
	}

	public void setConfirmCode(String confirmCode) {
		this.confirmCode = confirmCode;
	}
}
