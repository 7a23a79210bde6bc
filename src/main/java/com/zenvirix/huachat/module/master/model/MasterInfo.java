/*
 * Holds one master user's profile together with the list of their moment posts. The getters return
 * the stored references as they are, without copying.
 */
package com.zenvirix.huachat.module.master.model;

import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;

import java.util.List;

/**
 * 大咖详情
 * 
 */
public class MasterInfo {

	private MasterUserInfo userInfo;
	private List<MomentsDynamicInfo> dynamicInfos;

	public MasterUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(MasterUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public List<MomentsDynamicInfo> getDynamicInfos() {
		return dynamicInfos;
	}

	public void setDynamicInfos(List<MomentsDynamicInfo> dynamicInfos) {
		this.dynamicInfos = dynamicInfos;
	}

}
