/*
 * Serializable record of one group as a flat set of String fields plus three lists: album and
 * merchant entries as GalleryInfo, and members as GroupMemberInfo. Every accessor only reads or
 * writes its field, with no parsing, defaults or checks, so numbers, flags and coordinates stay
 * text and any field never set is null. Java serialization of an instance also writes the lists'
 * elements, so those element types must be Serializable or writeObject throws
 * NotSerializableException.
 */
package com.zenvirix.huachat.module.group.model;

import com.zenvirix.huachat.model.GalleryInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Description：群组信息
 */
public class GroupInfo implements Serializable {

    /**
     * Kept as text exactly as received; no date parsing happens in this class.
     */
    private String addTime;
    /**
     * A count held as a String, so callers must parse it, for example Integer.parseInt("12") gives
     * 12, and must handle text that is not a number.
     */
    private String memberNum;
    /**
     * This and the other is-prefixed fields are Strings, not booleans, so the values meaning on or
     * off are set by the code that fills them.
     */
    private String isNoDisturb;
    private String isSpecial;
    private String positionName;
    private String isAllGag;
    private String isShowUserPhone;
    private String isNeedRealNameAuth;
    /**
     * The class ID and class name are separate fields; setting one does not update the other.
     */
    private String groupClassID;
    private String groupClassName;
    private String groupDesc;
    private String groupID;
    private String groupName;
    /**
     * groupHost, groupHostID and groupHostNickName are independent fields and are not kept
     * consistent with each other here.
     */
    private String groupHost;
    private String groupHostID;
    private String groupHostNickName;
    private String sex;
    private String isPublish;
    private String isSetJoinPrice;
    private String isCertificate;
    /**
     * lat, lng and distance are Strings; nothing here converts them to numbers or computes
     * distance from the coordinates.
     */
    private String lat;
    private String lng;
    private String distance;
    private String memberDuty;
    private String operHuaxinCode;
    /**
     * joinType and joinPrice are stored apart from isSetJoinPrice, and this class does not check
     * that they agree.
     */
    private String joinType;
    private String joinPrice;
    private String address;
    private String remarks;
    /**
     * Unlike GroupFileAndFolderInfo, no list here is created up front, so each list getter returns
     * null until its setter runs.
     */
    private List<GalleryInfo> albumInfos;
    private List<GalleryInfo> merchantInfos;
    private List<GroupMemberInfo> memberInfos;

    /**
     * Returns the stored list itself, so a caller that adds or removes members changes this
     * object's state too.
     */
    public List<GroupMemberInfo> getMemberInfos() {
        return memberInfos;
    }

    /**
     * Keeps the caller's list reference rather than copying it; later changes to that list show up
     * here.
     */
    public void setMemberInfos(List<GroupMemberInfo> memberInfos) {
        this.memberInfos = memberInfos;
    }

    public List<GalleryInfo> getAlbumInfos() {
        return albumInfos;
    }

    public void setAlbumInfos(List<GalleryInfo> albumInfos) {
        this.albumInfos = albumInfos;
    }

    public List<GalleryInfo> getMerchantInfos() {
        return merchantInfos;
    }

    public void setMerchantInfos(List<GalleryInfo> merchantInfos) {
        this.merchantInfos = merchantInfos;
    }

    public String getGroupClassID() {
        return groupClassID;
    }

    public void setGroupClassID(String groupClassID) {
        this.groupClassID = groupClassID;
    }

    public String getGroupClassName() {
        return groupClassName;
    }

    public void setGroupClassName(String groupClassName) {
        this.groupClassName = groupClassName;
    }

    public String getIsNoDisturb() {
        return isNoDisturb;
    }

    public void setIsNoDisturb(String isNoDisturb) {
        this.isNoDisturb = isNoDisturb;
    }

    public String getGroupHostNickName() {
        return groupHostNickName;
    }

    public void setGroupHostNickName(String groupHostNickName) {
        this.groupHostNickName = groupHostNickName;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getGroupHostID() {
        return groupHostID;
    }

    public void setGroupHostID(String groupHostID) {
        this.groupHostID = groupHostID;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getOperHuaxinCode() {
        return operHuaxinCode;
    }

    public void setOperHuaxinCode(String operHuaxinCode) {
        this.operHuaxinCode = operHuaxinCode;
    }

    public String getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }

    public String getIsAllGag() {
        return isAllGag;
    }

    public void setIsAllGag(String isAllGag) {
        this.isAllGag = isAllGag;
    }

    public String getIsShowUserPhone() {
        return isShowUserPhone;
    }

    public void setIsShowUserPhone(String isShowUserPhone) {
        this.isShowUserPhone = isShowUserPhone;
    }

    public String getIsNeedRealNameAuth() {
        return isNeedRealNameAuth;
    }

    public void setIsNeedRealNameAuth(String isNeedRealNameAuth) {
        this.isNeedRealNameAuth = isNeedRealNameAuth;
    }

    public String getJoinPrice() {
        return joinPrice;
    }

    public void setJoinPrice(String joinPrice) {
        this.joinPrice = joinPrice;
    }

    public String getJoinType() {
        return joinType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public String getGroupHost() {
        return groupHost;
    }

    public void setGroupHost(String groupHost) {
        this.groupHost = groupHost;
    }

    public String getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }

    public String getIsSetJoinPrice() {
        return isSetJoinPrice;
    }

    public void setIsSetJoinPrice(String isSetJoinPrice) {
        this.isSetJoinPrice = isSetJoinPrice;
    }

    public String getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(String isCertificate) {
        this.isCertificate = isCertificate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returned as stored; no unit or rounding is applied.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * memberDuty and positionName are separate String fields; neither is derived from the other.
     */
    public String getMemberDuty() {
        return memberDuty;
    }

    public void setMemberDuty(String memberDuty) {
        this.memberDuty = memberDuty;
    }

    /**
     * Free text with no length limit or trimming applied here.
     */
    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }
}
