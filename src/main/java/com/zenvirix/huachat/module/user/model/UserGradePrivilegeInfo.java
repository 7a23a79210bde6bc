/*
 * Groups a privilege ID, a user scope ID and a description with a list of
 * UserGradePrivilegeDescriptionInfo entries. Every accessor stores or returns its value exactly as
 * given.
 */
package com.zenvirix.huachat.module.user.model;

import java.util.ArrayList;

public class UserGradePrivilegeInfo {
	private String gradePrivilegeID;
	private String userScopeID;
	private String gradePrivilegeDesc;
	private ArrayList<UserGradePrivilegeDescriptionInfo> gradeList;

	public String getGradePrivilegeDesc() {
		return gradePrivilegeDesc;
	}

	public void setGradePrivilegeDesc(String gradePrivilegeDesc) {
		this.gradePrivilegeDesc = gradePrivilegeDesc;
	}

	public String getGradePrivilegeID() {
		return gradePrivilegeID;
	}

	public void setGradePrivilegeID(String gradePrivilegeID) {
		this.gradePrivilegeID = gradePrivilegeID;
	}

	public String getUserScopeID() {
		return userScopeID;
	}

	public void setUserScopeID(String userScopeID) {
		this.userScopeID = userScopeID;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes to it show up here.
	 * It stays null until setGradeList is called.
	 */
	public ArrayList<UserGradePrivilegeDescriptionInfo> getGradeList() {
		return gradeList;
	}

	public void setGradeList(ArrayList<UserGradePrivilegeDescriptionInfo> gradeList) {
		this.gradeList = gradeList;
	}
}
