/*
 * Holds string values for a currency (image, name and unit), fees, a region ID and income and
 * extend totals, all set and read through plain accessors. getCurrencyInfo is the one derived
 * value, built from the name and the unit.
 */
package com.zenvirix.huachat.module.user.model;

public class UserReceiptInfo {

	private String currencyImg;
	private String currencyName;
	private String currencyUnit;
	private String userFees;
	private String regionId;
	private String totalIncome;
	private String totalExtend;

	/**
	 * Joins the name and unit as name(unit): a name of "Coin" and a unit of "C" give "Coin(C)".
	 * String concatenation writes a null field as the text "null".
	 */
	public String getCurrencyInfo() {
		return getCurrencyName() + "(" + getCurrencyUnit() + ")";
	}

	public String getCurrencyImg() {
		return currencyImg;
	}

	public void setCurrencyImg(String currencyImg) {
		this.currencyImg = currencyImg;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public String getCurrencyUnit() {
		return currencyUnit;
	}

	public void setCurrencyUnit(String currencyUnit) {
		this.currencyUnit = currencyUnit;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getUserFees() {
		return userFees;
	}

	public void setUserFees(String userFees) {
		this.userFees = userFees;
	}

	public String getTotalIncome() {
		return totalIncome;
	}

	public void setTotalIncome(String totalIncome) {
		this.totalIncome = totalIncome;
	}

	public String getTotalExtend() {
		return totalExtend;
	}

	public void setTotalExtend(String totalExtend) {
		this.totalExtend = totalExtend;
	}

}
