/*
 * Mutable bean: both values start null until set, so a reader must allow for a missing remark or
 * job.
 */
package com.zenvirix.smack.model;

/**
 * The current user's remark name and job in one group, as stored in t_group_member.
 */
public class GroupMemberInfoModel {
    private String remarks;
    private String job;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
