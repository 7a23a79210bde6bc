/*
 * Holds the traveller and trip details for a duty-free shopping publish request and flattens them
 * into a string map for the server. The constructor gives every field a non-null start value: "0"
 * for the ids, the passport number and the companion count, and "" for the rest. initParamMap
 * therefore only puts a null when a setter has stored one. An optional local image goes through a
 * separate upload step. isNeedUploadFile reports whether imagePath is set, and initFileParam wraps
 * that single path in an upload request. sourceImg, bigImg and thumbImg are sent exactly as set,
 * independent of imagePath.
 */
package com.zenvirix.huachat.module.freeshop.param;

import android.content.Context;
import android.text.TextUtils;

import com.zenvirix.huachat.model.BaseFileInfoModel;
import com.zenvirix.huachat.param.FileUploadParamReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeShopPublishReq {

    /**
     * Kept for callers through getContext; none of the payload methods here read it.
     */
    private Context context;
    // 用户ID
    private String userId;
    // 所属国家id
    private String countryId;

    /**
     * Sent as passport_id, separate from the passport number held in passportSn.
     */
    private String passportId;
    // 护照号
    private String passportSn;
    // 姓名
    private String realName;
    // 有效期限
    private String validityPeriod;
    // 出生日期
    private String birthday;
    // 开始时间
    private String startTime;
    // 结束时间
    private String endTime;
    // 回国时间
    private String backTime;
    // 随行人数
    private String peerNum;
    // 进境航班信息
    private String entryFlight;
    // 回国航班信息
    private String exitFlight;
    // 缩略图
    private String thumbImg;
    // 大图
    private String bigImg;
    // 原图
    private String sourceImg;

    /**
     * Local file path of an image to upload; an empty value means no upload, as decided in
     * isNeedUploadFile.
     */
    private String imagePath;

    /**
     * Sent unchanged as a single shop_ids value; nothing here splits or validates it.
     */
    private String shopIds;

    public FreeShopPublishReq() {
        userId = "0";
        countryId = "0";
        passportId = "0";
        passportSn = "0";
        realName = "";
        validityPeriod = "";
        birthday = "";
        startTime = "";
        endTime = "";
        backTime = "";
        peerNum = "0";
        entryFlight = "";
        exitFlight = "";
        thumbImg = "";
        bigImg = "";
        sourceImg = "";
        imagePath = "";
        shopIds = "";
    }

    public Map<String, String> initParamFileMap() {
        return null;
    }

    /**
     * Builds a new map on each call, with one entry per field under server key names that differ
     * from the field names, so peerNum goes out as peers_num and realName as user_name.
     */
    public Map<String, String> initParamMap() {
        Map<String, String> params = new HashMap<>();
        params.put("source_img", sourceImg);
        params.put("big_img", bigImg);
        params.put("thumb_img", thumbImg);
        params.put("return_flight_infomation", entryFlight);
        params.put("entry_flight_infomation", exitFlight);
        params.put("peers_num", peerNum);
        params.put("back_home_time", backTime);
        params.put("shopping_end_time", endTime);
        params.put("shopping_begin_time", startTime);
        params.put("user_id", userId);
        params.put("country_id", countryId);
        params.put("passport_id", passportId);
        params.put("passport_sn", passportSn);
        params.put("user_name", realName);
        params.put("period_validity", validityPeriod);
        params.put("birthday", birthday);
        // service_ids is always present, with an empty value that does not depend on any field.
        params.put("service_ids", "");
        params.put("shop_ids", shopIds);
        return params;
    }

    /**
     * Adds imagePath as the sole entry even when it is empty, so checking isNeedUploadFile first
     * avoids queuing an empty path.
     */
    public FileUploadParamReq initFileParam() {
        FileUploadParamReq paramReq = new FileUploadParamReq("2");
        List<BaseFileInfoModel> mImageList = new ArrayList<>();
        mImageList.add(new BaseFileInfoModel(imagePath));
        paramReq.setImageList(mImageList);
        return paramReq;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one means no upload is needed.
     */
    public boolean isNeedUploadFile() {
        boolean isNeedUpload = true;
        if (TextUtils.isEmpty(imagePath)) {
            isNeedUpload = false;
        }
        return isNeedUpload;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getShopIds() {
        return shopIds;
    }

    public void setShopIds(String shopIds) {
        this.shopIds = shopIds;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getPassportId() {
        return passportId;
    }

    public void setPassportId(String passportId) {
        this.passportId = passportId;
    }

    public String getPassportSn() {
        return passportSn;
    }

    public void setPassportSn(String passportSn) {
        this.passportSn = passportSn;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getValidityPeriod() {
        return validityPeriod;
    }

    public void setValidityPeriod(String validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getPeerNum() {
        return peerNum;
    }

    public void setPeerNum(String peerNum) {
        this.peerNum = peerNum;
    }

    public String getEntryFlight() {
        return entryFlight;
    }

    public void setEntryFlight(String entryFlight) {
        this.entryFlight = entryFlight;
    }

    public String getExitFlight() {
        return exitFlight;
    }

    public void setExitFlight(String exitFlight) {
        this.exitFlight = exitFlight;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }
}
