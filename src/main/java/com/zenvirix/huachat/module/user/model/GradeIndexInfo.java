/*
 * Holds one user's grade exactly as it was set: who the user is, which grade level and grade name
 * they have, and a list of privilege entries, each marked as held or not. Every value is a string
 * passed through unchanged. The only logic is isEmpty, which lets callers treat a result with no
 * user ID as no data.
 */
package com.zenvirix.huachat.module.user.model;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * The user's grade and the privileges that grade holds.
 */
public class GradeIndexInfo {
    // user ID
    private String userID;
    // login name
    private String loginName;
    // sex
    private String sex;
    // grade level ID
    private String userScopeID;
    // grade name
    private String gradeName;
    // privileges, with whether this grade holds each
    private ArrayList<GradeSupportInfo> gradePrivilegeList;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserScopeID() {
        return userScopeID;
    }

    public void setUserScopeID(String userScopeID) {
        this.userScopeID = userScopeID;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public ArrayList<GradeSupportInfo> getGradePrivilegeList() {
        return gradePrivilegeList;
    }

    public void setGradePrivilegeList(ArrayList<GradeSupportInfo> gradePrivilegeList) {
        // The list is stored by reference, so later changes to the caller's list show through
        // getGradePrivilegeList, and a null list stays null.
        this.gradePrivilegeList = gradePrivilegeList;
    }

    /**
     * A model without a user ID counts as empty.
     */
    public boolean isEmpty() {
        // TextUtils.isEmpty is true for null and for "" but false for " ", so a user ID made only
        // of spaces counts as present.
        return TextUtils.isEmpty(userID);
    }
}
