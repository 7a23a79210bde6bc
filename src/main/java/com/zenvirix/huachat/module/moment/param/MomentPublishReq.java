/*
 * Holds the fields of a new moment post and turns them into request data: initParamMap flattens
 * the text, location, file JSON and remind list into a string map, getImageList turns the gallery
 * entries into BaseFileInfoModel objects, and isNeedUploadFile reports whether a gallery, voice
 * path or video path is set. The constructor fills every string field except msgId with "" or "0",
 * so a map built straight after construction holds no null values unless a setter later stores
 * one. The remind and gallery lists start as null and are read only when these methods run, so set
 * them before building the map or the file list.
 */
package com.zenvirix.huachat.module.moment.param;

import android.text.TextUtils;

import com.zenvirix.huachat.model.BaseFileInfoModel;
import com.zenvirix.huachat.module.moment.model.MomentsRemindInfo;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MomentPublishReq {
    /**
     * 登录名称
     */
    private String loginName;
    /**
     * 消息ID
     */
    private String msgId;

    /**
     * 用户ID
     */
    private String userId;
    /**
     * 发表内容文字
     */
    private String content;
    /**
     * 纬度
     */
    private String la;
    /**
     * 经度
     */
    private String lo;
    /**
     * 地址信息
     */
    private String address;
    /**
     * 位置ID
     */
    private String locationKeyId;
    /**
     * 地址来源
     */
    private String locationSource;
    /**
     * 文件信息JSON
     */
    private String filesJson;
    /**
     * 语音路径
     */
    private String voicePath;
    /**
     * 语音时长
     */
    private String voiceDuration;
    /**
     * 视频路径
     */
    private String videoPath;
    /**
     * 视频截图
     */
    private String videoImagePath;
    /**
     * 提醒谁看
     */
    private List<MomentsRemindInfo> remindList;
    /**
     * 图片地址
     */
    private List<BaseUploadImageVideoModel> galleryList;

    /**
     * la, lo, locationKeyId and locationSource start as "0" and the other strings as ""; msgId,
     * remindList and galleryList stay null, and the methods below test the lists for null before
     * using them.
     */
    public MomentPublishReq() {
        this.loginName = "";
        this.userId = "";
        this.content = "";
        this.la = "0";
        this.lo = "0";
        this.address = "";
        this.locationKeyId = "0";
        this.locationSource = "0";
        this.filesJson = "";
        this.voicePath = "";
        this.voiceDuration = "";
        this.videoPath = "";
        this.videoImagePath = "";

    }

    /**
     * Builds a new HashMap on each call, so editing the returned map does not change this object;
     * remind_user_ids is computed here from remindList, and loginName, msgId and the voice and
     * video fields are not written into the map.
     */
    public Map<String, String> initParamMap() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("content", content);
        params.put("la", la);
        params.put("lo", lo);
        params.put("address", address);
        params.put("location_key_id", locationKeyId);
        params.put("location_source", locationSource);
        params.put("remind_user_ids", getRemindUserIds());
        params.put("files_json", filesJson);
        return params;
    }

    public Map<String, String> initParamFileMap() {
        return null;
    }

    /**
     * Walks galleryList in order and keeps each entry whose thumb image is not "add", building one
     * BaseFileInfoModel from that thumb path; a null or empty gallery gives an empty list, never
     * null.
     */
    public List<BaseFileInfoModel> getImageList() {
        List<BaseFileInfoModel> paramsFile = new ArrayList<>();
        if (galleryList != null && galleryList.size() > 0) {
            for (int i = 0; i < galleryList.size(); i++) {
                // 跳过"添加"占位项
                if (!"add".equals(galleryList.get(i).getThumbImage())) {
                    BaseFileInfoModel fileInfoModel = new BaseFileInfoModel(galleryList.get(i).getThumbImage());
                    // isWaterMake() true stores watermark "2" and false stores "1", e.g. two kept
                    // images flagged true then false give "2" then "1".
                    fileInfoModel.setWaterMark(galleryList.get(i).isWaterMake() ? "2" : "1");
                    paramsFile.add(fileInfoModel);
                }
            }
        }

        return paramsFile;
    }

    /**
     * Joins the remind user IDs with "^" in list order, e.g. IDs "12", "34", "56" give "12^34^56";
     * a null or empty list gives "".
     */
    public String getRemindUserIds() {
        String ids = "";
        if (remindList != null && remindList.size() > 0) {
            for (MomentsRemindInfo item : remindList) {
                // The test is on the text built so far, not on the item's position, so if the
                // first ID is empty the next one starts the string without a leading "^".
                if (TextUtils.isEmpty(ids)) {
                    ids = item.getUserID();
                } else {
                    ids += "^" + item.getUserID();
                }
            }
        }
        return ids;
    }

    /**
     * True when galleryList has at least one entry or voicePath or videoPath is non-empty;
     * TextUtils.isEmpty treats a null path as empty too.
     */
    public boolean isNeedUploadFile() {
        return (galleryList != null && galleryList.size() > 0) || !TextUtils.isEmpty(voicePath) || !TextUtils.isEmpty(videoPath);
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLa() {
        return la;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocationKeyId() {
        return locationKeyId;
    }

    public void setLocationKeyId(String locationKeyId) {
        this.locationKeyId = locationKeyId;
    }

    public String getLocationSource() {
        return locationSource;
    }

    public void setLocationSource(String locationSource) {
        this.locationSource = locationSource;
    }

    public String getFilesJson() {
        return filesJson;
    }

    public void setFilesJson(String filesJson) {
        this.filesJson = filesJson;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public String getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(String voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoImagePath() {
        return videoImagePath;
    }

    public void setVideoImagePath(String videoImagePath) {
        this.videoImagePath = videoImagePath;
    }

    public List<MomentsRemindInfo> getRemindList() {
        return remindList;
    }

    public void setRemindList(List<MomentsRemindInfo> remindList) {
        this.remindList = remindList;
    }

    public List<BaseUploadImageVideoModel> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<BaseUploadImageVideoModel> galleryList) {
        this.galleryList = galleryList;
    }
}
