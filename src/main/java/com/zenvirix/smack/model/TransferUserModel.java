/*
 * Carries one chat account's identity between parts of the app, either as a Serializable object or
 * as a JSON string. toJson writes six fields under keys named after the fields. obtainUserInfo
 * reads the same six keys back into this instance, so the two methods round-trip. isEmpty treats a
 * blank id or the id "0" as meaning there is no user.
 */
package com.zenvirix.smack.model;

import android.text.TextUtils;

import com.zenvirix.smack.message.HMFromUserInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户环信EM账号信息
 */
public class TransferUserModel extends HMFromUserInfo implements Serializable {
    private String userID;//用户id
    private String userName;//用户名
    private String hxCode;//用户的环信code
    private String sex;//用户性别
    private String groupRemark;//用户在群中的用户名
    private String jobName;//职位名称


    /**
     * Every field starts as "", so toJson emits all six keys even for a fresh instance.
     */
    public TransferUserModel() {
        userID = "";
        userName = "";
        hxCode = "";
        sex = "";
        groupRemark = "";
        jobName = "";
    }

    /**
     * The argument order differs from the field order: groupRemark and jobName come before sex.
     * The values are stored as given, and any null field is later dropped from toJson's output.
     */
    public TransferUserModel(String userID, String userName, String hxCode,
                             String groupRemark, String jobName, String sex) {
        this.userID = userID;
        this.userName = userName;
        this.hxCode = hxCode;
        this.groupRemark = groupRemark;
        this.jobName = jobName;
        this.sex = sex;

    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHxCode() {
        return hxCode;
    }

    public void setHxCode(String hxCode) {
        this.hxCode = hxCode;
    }

    public String getGroupRemark() {
        return groupRemark;
    }

    public void setGroupRemark(String groupRemark) {
        this.groupRemark = groupRemark;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("userID", userID);
            object.put("userName", userName);
            object.put("hxCode", hxCode);
            object.put("sex", sex);
            object.put("groupRemark", groupRemark);
            object.put("jobName", jobName);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return object.toString();
    }

    /**
     * Overwrites all six fields. A key absent from the JSON becomes "". Malformed JSON throws
     * before any assignment, so the instance is returned unchanged.
     */
    public TransferUserModel obtainUserInfo(String string) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(string);
            userID = jsonObject.optString("userID");
            userName = jsonObject.optString("userName");
            hxCode = jsonObject.optString("hxCode");
            sex = jsonObject.optString("sex");
            groupRemark = jsonObject.optString("groupRemark");
            jobName = jsonObject.optString("jobName");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Example: userID null, "" or "0" gives true; "15" gives false. TextUtils.isEmpty treats null
     * as empty.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(userID) || "0".equals(userID);
    }
}
