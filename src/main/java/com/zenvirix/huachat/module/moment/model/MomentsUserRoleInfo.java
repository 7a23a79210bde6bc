/*
 * Plain holder for a user's role: platform type, merchant id and bind state, each set and read
 * through accessors.
 */
package com.zenvirix.huachat.module.moment.model;

/**
 * 赫畅用户信息
 */
public class MomentsUserRoleInfo {
	/**
	 * (int)平台类型
	 */
	private int platformType;
	/**
	 * (string)商户ID，0为普通用户
	 */
	private String merchantID;
	/**
	 * (string)绑定状态(0未验证/1已验证)
	 */
	private String bindState;
	
	/**
	 * Unlike the string ids in the other models, platformType is an int here, so it reads 0 until
	 * it is set.
	 */
	public int getPlatformType() {
		return platformType;
	}
	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}
	public String getMerchantID() {
		return merchantID;
	}
	public void setMerchantID(String merchantID) {
		this.merchantID = merchantID;
	}
	public String getBindState() {
		return bindState;
	}
	public void setBindState(String bindState) {
		this.bindState = bindState;
	}
	
	

}
