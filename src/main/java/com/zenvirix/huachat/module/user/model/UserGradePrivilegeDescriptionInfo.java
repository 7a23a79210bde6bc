/*
 * Carries four string values, scopeID, scopeName, authDesc and authNumber, through getters and
 * setters that store and return them unchanged. The gradeList in UserGradePrivilegeInfo is typed
 * to hold instances of this class.
 */
package com.zenvirix.huachat.module.user.model;

public class UserGradePrivilegeDescriptionInfo {
	private String scopeID;
	private String scopeName;
	private String authDesc;
	private String authNumber;

	public String getAuthNumber() {
		return authNumber;
	}

	public void setAuthNumber(String authNumber) {
		this.authNumber = authNumber;
	}

	public String getScopeName() {
		return scopeName;
	}

	public void setScopeName(String scopeName) {
		this.scopeName = scopeName;
	}

	public String getScopeID() {
		return scopeID;
	}

	public void setScopeID(String scopeID) {
		this.scopeID = scopeID;
	}

	public String getAuthDesc() {
		return authDesc;
	}

	public void setAuthDesc(String authDesc) {
		this.authDesc = authDesc;
	}
}
