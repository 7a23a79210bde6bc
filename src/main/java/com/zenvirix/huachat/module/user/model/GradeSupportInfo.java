/*
 * Holds one privilege entry of GradeIndexInfo's list. The held flag is the string "1" or "0", so
 * callers compare text rather than a boolean.
 */
package com.zenvirix.huachat.module.user.model;

/**
 * One privilege of a grade and whether the grade holds it.
 */
public class GradeSupportInfo {
    // privilege ID
    private String gradePrivilegeID;
    // 1: the grade holds it, 0: not
    private String isPrivilege;

    public String getGradePrivilegeID() {
        return gradePrivilegeID;
    }

    public void setGradePrivilegeID(String gradePrivilegeID) {
        this.gradePrivilegeID = gradePrivilegeID;
    }

    public String getIsPrivilege() {
        return isPrivilege;
    }

    public void setIsPrivilege(String isPrivilege) {
        this.isPrivilege = isPrivilege;
    }
}
