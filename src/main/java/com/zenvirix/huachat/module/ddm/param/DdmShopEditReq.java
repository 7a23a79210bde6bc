/*
 * Holds the fields of a shop profile edit and turns them into two request pieces: a string map of
 * form fields and a file-upload request for one image. Callers fill it through the setters, then
 * call initParamMap and initFileUploadParam. Both read the fields at call time and build new
 * objects on each call, so later setter calls do not change a map or request already returned.
 * Fields left unset go into the map as null, except galleryJson, which starts empty.
 */
package com.zenvirix.huachat.module.ddm.param;

import android.content.Context;

import com.zenvirix.huachat.model.BaseFileInfoModel;
import com.zenvirix.huachat.param.FileUploadParamReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DdmShopEditReq {
    private String userID;
    private String ddmMerchantID;
    private String brandEnglish;
    private String brandKorean;
    private String weChat;
    private String instagram;
    private String line;
    private String kaKaoTalk;
    private String kaKaoStory;
    /**
     * Starts as an empty string so that gallery_json is sent empty rather than null when no
     * gallery was ever set.
     */
    private String galleryJson = "";
    private String source;
    private String iamgePath;

    /**
     * Maps each field to its snake-case key, with merchant_id taken from ddmMerchantID. Values are
     * not checked, so a null field becomes a null map value, which HashMap accepts. iamgePath is
     * left out here and is sent only through initFileUploadParam.
     */
    public Map<String, String> initParamMap() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("user_id", userID);
        paramMap.put("source", source);
        paramMap.put("merchant_id", ddmMerchantID);
        paramMap.put("brand_english", brandEnglish);
        paramMap.put("brand_korean", brandKorean);
        paramMap.put("we_chat", weChat);
        paramMap.put("instagram", instagram);
        paramMap.put("line", line);
        paramMap.put("ka_kao_talk", kaKaoTalk);
        paramMap.put("ka_kao_story", kaKaoStory);
        paramMap.put("gallery_json", galleryJson);
        return paramMap;
    }

    public FileUploadParamReq initFileUploadParam(Context context) {
        // Wraps iamgePath as the single entry of the image list in a FileUploadParamReq created
        // with "30". This happens even when iamgePath was never set, in which case the entry is
        // built on null. Each call returns a new request holding a new list.
        FileUploadParamReq fileUploadParamReq = new FileUploadParamReq("30");
        List<BaseFileInfoModel> imageList = new ArrayList<>();
        imageList.add(new BaseFileInfoModel(iamgePath));
        fileUploadParamReq.setImageList(imageList);
        return fileUploadParamReq;
    }

    public String getIamgePath() {
        return iamgePath;
    }

    public void setIamgePath(String iamgePath) {
        this.iamgePath = iamgePath;
    }

    public String getKaKaoStory() {
        return kaKaoStory;
    }

    public void setKaKaoStory(String kaKaoStory) {
        this.kaKaoStory = kaKaoStory;
    }

    public String getKaKaoTalk() {
        return kaKaoTalk;
    }

    public void setKaKaoTalk(String kaKaoTalk) {
        this.kaKaoTalk = kaKaoTalk;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public String getBrandKorean() {
        return brandKorean;
    }

    public void setBrandKorean(String brandKorean) {
        this.brandKorean = brandKorean;
    }

    public String getBrandEnglish() {
        return brandEnglish;
    }

    public void setBrandEnglish(String brandEnglish) {
        this.brandEnglish = brandEnglish;
    }

    public String getDdmMerchantID() {
        return ddmMerchantID;
    }

    public void setDdmMerchantID(String ddmMerchantID) {
        this.ddmMerchantID = ddmMerchantID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getGalleryJson() {
        return galleryJson;
    }

    public void setGalleryJson(String galleryJson) {
        this.galleryJson = galleryJson;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Map<String, String> initParamFileMap() {
        return null;
    }
}
