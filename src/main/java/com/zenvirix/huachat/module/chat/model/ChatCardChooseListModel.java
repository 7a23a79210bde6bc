/*
 * Wraps a friend or a group as one entry of an indexed choose list. Each constructor copies the
 * fields it needs and derives shorthand from the name, so a group entry has no user fields and a
 * friend entry has no group fields. isGroup decides which id and name getID and getIndexName
 * return. getIndex and compareTo sort entries by their index letter.
 */
package com.zenvirix.huachat.module.chat.model;

import android.text.TextUtils;

import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.proxy.Indexables;
import com.zenvirix.huachat.utils.GetFirstLetterUtils;

import java.io.Serializable;

/**
 * One user or group to choose as a card or share target. A group has group_id set; a model with
 * neither a user nor a group (the "new chat" row) has the empty index and sorts first.
 */
public class ChatCardChooseListModel implements Indexables, Serializable {
    private String user_id;
    private String nick_name;
    private String login_name;
    private String sex;
    private String group_id;
    private String group_name;
    //名称拼音首字母
    private String shorthand;

    public ChatCardChooseListModel() {
    }

    public ChatCardChooseListModel(GroupInfo info) {
        group_id = info.getGroupID();
        group_name = info.getGroupName();
        // Only the group fields and shorthand are filled, so isGroup becomes true as soon as
        // getGroupID gives non-empty text.
        shorthand = GetFirstLetterUtils.getFirstPinYinHeadChar(info.getGroupName());
    }

    public ChatCardChooseListModel(FriendInfo info) {
        user_id = info.getUserID();
        nick_name = info.getUserName();
        login_name = info.getLoginName();
        sex = info.getSex();
        // group_id stays null here, so isGroup is false and getID returns user_id.
        shorthand = GetFirstLetterUtils.getFirstPinYinHeadChar(info.getUserName());
    }

    public boolean isGroup() {
        // A non-empty group_id decides the entry is a group, even if user_id is also set.
        return !TextUtils.isEmpty(group_id);
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getShorthand() {
        return shorthand;
    }

    public void setShorthand(String shorthand) {
        this.shorthand = shorthand;
    }

    /**
     * The upper-case first letter of the shorthand, "#" for any other first character, "" for
     * the row without user or group.
     */
    @Override
    public String getIndex() {
        if (!isGroup() && TextUtils.isEmpty(user_id)) {
            return "";
        }
        // For example, shorthand "zs" gives "Z"; "3d" gives "3", which fails [A-Z] and becomes
        // "#"; a null or empty shorthand gives "#" at once.
        String letter = TextUtils.isEmpty(shorthand) ? "#" : shorthand.substring(0, 1).toUpperCase();
        return letter.matches("[A-Z]") ? letter : "#";
    }

    @Override
    public String getIndexName() {
        return isGroup() ? group_name : nick_name;
    }

    @Override
    public String getCityCode() {
        // These entries carry no city, but Indexables declares the method.
        return null;
    }

    @Override
    public String getID() {
        return isGroup() ? group_id : user_id;
    }

    @Override
    public int compareTo(Indexables another) {
        // Plain string order gives "" < "#" < "A", since '#' is code 35 and 'A' is 65, so #
        // entries come before the letters; entries with the same letter compare as equal.
        return getIndex().compareTo(another.getIndex());
    }
}
