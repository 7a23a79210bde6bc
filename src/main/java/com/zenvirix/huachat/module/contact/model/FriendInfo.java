/*
 * Holds one user's profile as strings and lets the contact list index and sort it. getIndex files
 * the user under the first letter of shorthand, and getIndexName and getUserName show the remark
 * or else the nickname. getID gives userID, and compareTo orders users by index letter alone. Only
 * String fields are declared, so Java serialization can write the whole object.
 */
package com.zenvirix.huachat.module.contact.model;

import android.text.TextUtils;
import com.zenvirix.huachat.proxy.Indexables;
import java.io.Serializable;

/**
 * A friend or other user in the relation list, with the profile fields the friend screens show.
 */
public class FriendInfo implements Indexables, Serializable {
    private String age;
    private String attentionCount;
    private String birthday;
    /**
     * Starts as "1" instead of null; every other field stays null until its setter runs.
     */
    private String clickable = "1";
    private String company;
    /**
     * Kept apart from remarks and nickName; getUserName never uses it.
     */
    private String contactsName;
    private String distanceUser;
    private String dontLookHim;
    private String fansCount;
    private String gradeID;
    private String isCertificate;
    private String isFollow;
    /**
     * The selection state as a string rather than a boolean, so callers compare text.
     */
    private String isSelected;
    private String lastLoginTime;
    /**
     * Latitude and longitude are kept as strings, as is distanceUser; none of them is parsed here.
     */
    private String lat;
    private String letHimDontSee;
    private String lng;
    private String loginName;
    private String momentsAuthority;
    private String msgWordsCount;
    private String nickName;
    private String profession;
    private String projectName;
    private String publishGoodsCount;
    /**
     * An empty remark counts as none, so getUserName and the list name fall back to nickName.
     */
    private String remarks;
    private String school;
    private String sex;
    /**
     * Only its first character matters, and only through getIndex; a null or empty shorthand files
     * the user under "#".
     */
    private String shorthand;
    private String signature;
    private String userID;
    private String userPhone;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount(String attentionCount) {
        this.attentionCount = attentionCount;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getClickable() {
        return clickable;
    }

    public void setClickable(String clickable) {
        this.clickable = clickable;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getDistanceUser() {
        return distanceUser;
    }

    public void setDistanceUser(String distanceUser) {
        this.distanceUser = distanceUser;
    }

    public String getDontLookHim() {
        return dontLookHim;
    }

    public void setDontLookHim(String dontLookHim) {
        this.dontLookHim = dontLookHim;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

    public String getGradeID() {
        return gradeID;
    }

    public void setGradeID(String gradeID) {
        this.gradeID = gradeID;
    }

    public String getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLetHimDontSee() {
        return letHimDontSee;
    }

    public void setLetHimDontSee(String letHimDontSee) {
        this.letHimDontSee = letHimDontSee;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getMomentsAuthority() {
        return momentsAuthority;
    }

    public void setMomentsAuthority(String momentsAuthority) {
        this.momentsAuthority = momentsAuthority;
    }

    public String getMsgWordsCount() {
        return msgWordsCount;
    }

    public void setMsgWordsCount(String msgWordsCount) {
        this.msgWordsCount = msgWordsCount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPublishGoodsCount() {
        return publishGoodsCount;
    }

    public void setPublishGoodsCount(String publishGoodsCount) {
        this.publishGoodsCount = publishGoodsCount;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getShorthand() {
        return shorthand;
    }

    public void setShorthand(String shorthand) {
        this.shorthand = shorthand;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    /**
     * The remark when one is set, else the nickname.
     */
    public String getUserName() {
        // TextUtils.isEmpty is true for null and "", so remarks "" with nickName "Li" gives "Li";
        // with both null the result is null.
        return TextUtils.isEmpty(remarks) ? nickName : remarks;
    }

    /**
     * The upper-case first letter of the shorthand, "#" when it is no letter.
     */
    @Override
    public String getIndex() {
        // Upper-cases only the first character: shorthand "zhang" gives "Z", "3d" gives "3", and
        // null or "" gives "#" without reaching substring.
        String letter = TextUtils.isEmpty(shorthand) ? "#" : shorthand.substring(0, 1).toUpperCase();
        // Anything but a plain A to Z letter, such as a digit, a symbol or a non-Latin letter,
        // becomes "#", so "3d" ends under "#" and the index has 27 buckets at most.
        return letter.matches("[A-Z]") ? letter : "#";
    }

    @Override
    public String getIndexName() {
        // The indexed list shows the same remark-or-nickname as getUserName.
        return getUserName();
    }

    @Override
    public String getCityCode() {
        // A friend carries no city code here; always null.
        return null;
    }

    @Override
    public String getID() {
        // The list identifies the row by userID, which is null until set.
        return userID;
    }

    @Override
    public int compareTo(Indexables another) {
        // Compares index letters only, as Java strings: "#" is char 35 and "A" char 65, so "#"
        // users sort first; two users under the same letter compare 0 whatever their names.
        return getIndex().compareTo(another.getIndex());
    }
}
