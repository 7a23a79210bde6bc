/*
 * Represents one moment post as received: author, counters, location, and a raw txtJson payload
 * whose meaning depends on msgType. getObject lazily parses txtJson into the matching
 * MomentsContentObject subtype and caches it. getDynamicContent builds display text from content
 * or, for shared posts, from that parsed object. isRemindMe and isPublishUser compare against
 * currentUserID, which has to be set with setCurrentUserID before they are called. Upload
 * progress, the isLocal flag and localGalleryInfos are kept on the object alongside the server
 * fields.
 */
package com.zenvirix.huachat.module.moment.model;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.io.Serializable;
import java.util.List;

/**
 * <p>动态信息</p>
 */
public class MomentsDynamicInfo implements Serializable {
    private String wordsId;//动态的Id
    private String content;//文字内容
    private String praiseNum;//点赞数量
    private String commentNum;//评论数量
    private String publishTime;//发表时间
    private String msgType;//文字类型: 文字：0,商品：1，文章：2，语音：3，快捷链接：4，购物盒：5，嗒嗒：6,自助服务管理:7,优惠券:8
    private String userID;//用户ID
    private String userName;//用户名字
    private String loginName;//好店帐号
    private String sex;//性别：0：保密；1：男；2：女
    private String userCertState;//认证状态：0未认领，1已认领，2已超过认证期限
    private String remarks;//用户签名

    private String isFollow;//当前用户是否可以关注：可以：1，不可以：0
    private String isPraise;//当前用户是否点赞：0：否，1：是
    private String shareID;//如果是第一次转发原动态主键ID，否则该主键ID是最近一次转发记录主键ID
    private String authorUserID;
    private String authorName;

    private String locationKeyID;//位置主键ID
    private String locationSource;//位置来源：0:百度地图获取的位置，1:好店位置，2:自定义位置
    private String address;//详细地址
    private String distance;//距离
    private String lat;//纬度
    private String lng;//经度

    /**
     * Read only when getObject first builds contentObject; changing it afterwards does not affect
     * the cached object.
     */
    private String txtJson;

    private List<MomentsPraiseInfo> praiseInfos;//点赞数据
    private List<MomentsRemindInfo> remindInfos;//提醒数据
    private List<MomentsCommentInfo> commentInfos;//评论数据
    private List<GalleryInfo> galleryInfos;//图片数据
    /**
     * Lazily filled cache of txtJson parsed according to msgType; it can also be set directly with
     * setContentObject.
     */
    private MomentsContentObject contentObject;

    /**
     * Needed by isRemindMe and isPublishUser, and null until setCurrentUserID is called.
     */
    private String currentUserID;
    private int uploadProgress = 0;//上传进度
    /**
     * contentState and contentLineCount start at -1; this class only stores and returns them.
     */
    private int contentState = -1;
    private int contentLineCount = -1;
    private boolean isLocal = false;//是否是本地数据
    /**
     * Separate from galleryInfos; this class never moves items between the two lists.
     */
    private List<GalleryInfo> localGalleryInfos;

    public List<GalleryInfo> getLocalGalleryInfos() {
        return localGalleryInfos;
    }

    public void setLocalGalleryInfos(List<GalleryInfo> localGalleryInfos) {
        this.localGalleryInfos = localGalleryInfos;
    }

    /**
     * Builds the content object once and reuses it. "0" and any unknown type give a text object,
     * and "1" to "4", "7" and "8" give their own subtypes. Both "5" and "6" give a
     * MomentsSDKObject constructed with msgType itself, e.g. new MomentsSDKObject("6", txtJson).
     * msgType must be non-null before the first call, because a switch on a null String throws
     * NullPointerException. Later changes to msgType or txtJson are ignored unless
     * setContentObject replaces the cache.
     */
    public MomentsContentObject getObject() {
        if (contentObject == null) {
            switch (msgType) {
                case "0":
                    contentObject = new MomentsTextObject(txtJson);
                    break;
                case "1":
                    contentObject = new MomentsGoodsObject(txtJson);
                    break;
                case "2":
                    contentObject = new MomentsArticleObject(txtJson);
                    break;
                case "3":
                    contentObject = new MomentsVoiceObject(txtJson);
                    break;
                case "4":
                    contentObject = new MomentsShortcutObject(txtJson);
                    break;
                case "5":
                case "6":
                    contentObject = new MomentsSDKObject(msgType, txtJson);
                    break;
                case "7":
                    contentObject = new MomentsSelfHelpObject(txtJson);
                    break;
                case "8":
                    contentObject = new MomentsCouponObject(txtJson);
                    break;
                default:
                    contentObject = new MomentsTextObject(txtJson);
                    break;
            }
        }
        return contentObject;
    }

    /**
     * Replaces the cached object; passing null makes the next getObject rebuild from the current
     * msgType and txtJson. getDynamicContent casts this object according to msgType, so a
     * replacement must match that type.
     */
    public void setContentObject(MomentsContentObject contentObject) {
        this.contentObject = contentObject;
    }

    /**
     * Joins the reminded users' names with "、" in list order, so A, B, C gives "A、B、C", and a null
     * or empty list gives "". While the result is still empty, each name replaces it instead of
     * being appended. So "" followed by B gives "B", while A followed by "" gives "A、".
     */
    public String getRemindNames() {
        String names = "";
        if (remindInfos != null && remindInfos.size() > 0) {
            String temp;
            for (MomentsRemindInfo remindInfo : remindInfos) {
                temp = remindInfo.getUserName();
                if (TextUtils.isEmpty(names)) {
                    names = temp;
                } else {
                    names = names + "、" + temp;
                }
            }
        }
        return names;
    }

    /**
     * Returns true as soon as any reminded user's ID equals currentUserID, and false for a null or
     * empty list. For a non-empty list, currentUserID must be set first, because equals is called
     * on it.
     */
    public boolean isRemindMe() {
        if (remindInfos != null && remindInfos.size() > 0) {
            for (MomentsRemindInfo remindInfo : remindInfos) {
                if (currentUserID.equals(remindInfo.getUserID())) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getContentState() {
        return contentState;
    }

    public void setContentState(int contentState) {
        this.contentState = contentState;
    }

    public int getContentLineCount() {
        return contentLineCount;
    }

    public void setContentLineCount(int contentLineCount) {
        this.contentLineCount = contentLineCount;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    /**
     * Compares the post's userID with currentUserID. userID must be non-null, and an unset
     * currentUserID simply yields false.
     */
    public boolean isPublishUser() {
        return userID.equals(currentUserID);
    }

    public void setCurrentUserID(String currentUserID) {
        this.currentUserID = currentUserID;
    }

    //是否是转发（文章类型除外）
    public boolean isShare() {
        // shareID is read with TurnsUtils.getInt, using 0 as the fallback argument. For example,
        // shareID "15" with msgType "0" counts as a share, while the same ID with msgType "2" does
        // not.
        return TurnsUtils.getInt(shareID, 0) > 0 && !"2".equals(msgType);
    }

    /**
     * Returns the raw content field unchanged, which for shared posts may differ from
     * getDynamicContent's result.
     */
    public String getShareReason() {
        return content;
    }

    //是否是本地数据
    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getWordsId() {
        return wordsId;
    }

    public void setWordsId(String wordsId) {
        this.wordsId = wordsId;
    }

    public String getContent() {
        return content;
    }

    /**
     * <p>动态的文本信息</p>
     * <p>转换成对应的文本</p>
     */
    private String dynamicContent;

    /**
     * Computed on first use and cached. It starts from content, and only when shareID is above 0
     * does it swap in text from the parsed content object: unicode-decoded text for type "0", and
     * the title for "3", "5", "7" and "8". Every other type, including "6", yields "". An empty
     * result counts as not cached, so it is recomputed on each call. The casts assume getObject's
     * object matches msgType.
     */
    public String getDynamicContent() {
        if (TextUtils.isEmpty(dynamicContent)) {
            dynamicContent = getContent();
            if (TurnsUtils.getInt(shareID, 0) > 0) {
                switch (msgType) {
                    case "0":
                        // 文本，全文替换表情
                        dynamicContent = HHSoftEncodeUtils.decodeUnicode(((MomentsTextObject) getObject()).getTitle());
                        break;
                    case "3":
                        dynamicContent = ((MomentsVoiceObject) getObject()).getTitle();
                        break;
                    case "5":
                        dynamicContent = ((MomentsSDKObject) getObject()).getTitle();
                        break;
                    case "7":
                        dynamicContent = ((MomentsSelfHelpObject) getObject()).getTitle();
                        break;
                    case "8":
                        dynamicContent = ((MomentsCouponObject) getObject()).getTitle();
                        break;
                    default:
                        dynamicContent = "";
                        break;
                }
            }
        }
        return dynamicContent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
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

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getUserCertState() {
        return userCertState;
    }

    public void setUserCertState(String userCertState) {
        this.userCertState = userCertState;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getShareID() {
        return shareID;
    }

    public void setShareID(String shareID) {
        this.shareID = shareID;
    }

    public String getAuthorUserID() {
        return authorUserID;
    }

    public void setAuthorUserID(String authorUserID) {
        this.authorUserID = authorUserID;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getLocationKeyID() {
        return locationKeyID;
    }

    public void setLocationKeyID(String locationKeyID) {
        this.locationKeyID = locationKeyID;
    }

    public String getLocationSource() {
        return locationSource;
    }

    public void setLocationSource(String locationSource) {
        this.locationSource = locationSource;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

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

    public String getTxtJson() {
        return txtJson;
    }

    public void setTxtJson(String txtJson) {
        this.txtJson = txtJson;
    }

    public List<MomentsPraiseInfo> getPraiseInfos() {
        return praiseInfos;
    }

    public void setPraiseInfos(List<MomentsPraiseInfo> praiseInfos) {
        this.praiseInfos = praiseInfos;
    }

    public List<MomentsRemindInfo> getRemindInfos() {
        return remindInfos;
    }

    public void setRemindInfos(List<MomentsRemindInfo> remindInfos) {
        this.remindInfos = remindInfos;
    }

    public List<MomentsCommentInfo> getCommentInfos() {
        return commentInfos;
    }

    public void setCommentInfos(List<MomentsCommentInfo> commentInfos) {
        this.commentInfos = commentInfos;
    }

    public List<GalleryInfo> getGalleryInfos() {
        return galleryInfos;
    }

    public void setGalleryInfos(List<GalleryInfo> galleryInfos) {
        this.galleryInfos = galleryInfos;
    }
}
