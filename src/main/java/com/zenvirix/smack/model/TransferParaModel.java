/*
 * Holds the parameters another screen or app passes when it opens a chat. The target is identified
 * by an id and a name, with optional user details alongside. Fields start as empty strings (sex
 * starts as "0"), and each constructor overwrites only the fields it receives. obtainChatUserInfo
 * fills four fields from JSON, and toChatUserInfoJson writes those same four keys back.
 * toChatGroupInfoJson writes id and name under group keys instead, so one instance can describe
 * either a single chat or a group chat.
 */
package com.zenvirix.smack.model;

import android.text.TextUtils;

import com.zenvirix.smack.message.HMToInfo;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他应用或页面跳转到聊天应用中传递的参数。
 */
public class TransferParaModel extends HMToInfo implements Serializable {
    /**
     * Which JSON key this value ends up under, "userID" or "groupID", depends only on which
     * serializer is called.
     */
    private String id = "";//单聊-userId,群聊-groupId
    private String name = "";//单聊-userName,群聊-groupName
    private String remarks = "";//备注
    private String hxCode = "";//用户的环信code
    private String sex = "0";//用户性别
    private String avatar = "";//用户头像

    public TransferParaModel() {
    }

    /**
     * Fields not passed keep their defaults: remarks, hxCode and avatar stay "" and sex stays "0".
     */
    public TransferParaModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public TransferParaModel(String id, String name, String hxCode, String sex) {
        this.id = id;
        this.name = name;
        this.hxCode = hxCode;
        this.sex = sex;

    }

    public TransferParaModel(String id, String name, String remarks, String hxCode, String sex) {
        this.id = id;
        this.name = name;
        this.remarks = remarks;
        this.hxCode = hxCode;
        this.sex = sex;
    }

    /**
     * Mutates this instance and returns it for chaining. optString yields "" for an absent key, so
     * a missing key blanks that field, and sex loses its "0". Malformed JSON throws in the
     * JSONObject constructor before any field changes, so the object comes back unchanged. Remarks
     * and avatar are not touched here.
     */
    public TransferParaModel obtainChatUserInfo(String string) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(string);
            id = jsonObject.optString("userID");
            name = jsonObject.optString("userName");
            hxCode = jsonObject.optString("hxCode");
            sex = jsonObject.optString("sex");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Example: id "12", name "Li", hxCode "", sex "0" gives
     * {"userID":"12","userName":"Li","hxCode":"","sex":"0"}. A field set to null is left out,
     * because org.json's put with a null value removes the key.
     */
    public String toChatUserInfoJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", id);
            jsonObject.put("userName", name);
            jsonObject.put("hxCode", hxCode);
            jsonObject.put("sex", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(jsonObject.toString()) ? "" : jsonObject.toString();
    }

    /**
     * Only id and name are written, so hxCode, sex, remarks and avatar never reach the group
     * payload.
     */
    public String toChatGroupInfoJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupID", id);
            jsonObject.put("groupName", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(jsonObject.toString()) ? "" : jsonObject.toString();
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHxCode() {
        return hxCode;
    }

    public void setHxCode(String hxCode) {
        this.hxCode = hxCode;
    }

}
