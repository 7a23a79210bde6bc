/*
 * Prepares a file upload request in two parts. initParamMap gives the text fields as OkHttp
 * RequestBody values, and initParamFileMap gives an ordered map from form keys to local file paths
 * for images, one video with its cover and one voice clip. The upload type is fixed at
 * construction, and media paths are supplied through setters before either map is built.
 */
package com.zenvirix.huachat.param;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftNetworkUtils;
import com.zenvirix.huachat.model.BaseFileInfoModel;
import com.zenvirix.huachat.module.index.HuaChatApplication;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class FileUploadParamReq implements Serializable {

    private String type;
    private String waterText;
    private List<BaseFileInfoModel> imageList;
    private String voicePath;
    private String voiceDuration;
    private String videoPath;
    private String videoImagePath;

    /**
     * Starts waterText as an empty string, which makes initParamMap use the login-name fallback
     * unless setWaterText supplies non-empty text.
     */
    public FileUploadParamReq(String type) {
        this.type = type;
        this.waterText = "";
    }

    public Map<String, RequestBody> initParamMap() {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("type", HHSoftNetworkUtils.toRequestBody(type));
        // TextUtils.isEmpty treats null and "" alike, so setting waterText to null also triggers
        // the fallback of "hchat:" followed by the login name read through the application
        // context.
        if (!TextUtils.isEmpty(waterText)) {
            params.put("waterText", HHSoftNetworkUtils.toRequestBody(waterText));
        } else {
            params.put("waterText", HHSoftNetworkUtils.toRequestBody("hchat:" + UserInfoUtils.getUserLoginName(HuaChatApplication.getInstance().getApplicationContext())));
        }
        return params;
    }

    public Map<String, String> initParamFileMap() {
        // LinkedHashMap keeps insertion order: images come first in list order, then the video
        // cover before the video, then the voice clip. Each image key carries its list index and
        // the item's watermark, e.g. index 2 with watermark "1" becomes "img_2_1", and the index
        // keeps keys unique across the list.
        Map<String, String> params = new LinkedHashMap<>();
        if (imageList != null && imageList.size() > 0) {
            for (int i = 0; i < imageList.size(); i++) {
                BaseFileInfoModel model = imageList.get(i);
                if (model.isGif()) {
                    params.put("img_" + i + "_" + model.getWaterMark(), model.getImagePath());
                }
                params.put("img_" + i + "_" + model.getWaterMark(), model.getImagePath());
            }
        }
        // The video pair is added only when both the cover and video paths are non-empty. The
        // voice entry likewise needs both a path and a duration, and it embeds the duration in its
        // key, e.g. "voice_0_15".
        if (!TextUtils.isEmpty(videoImagePath) && !TextUtils.isEmpty(videoPath)) {
            params.put("video_0_cover", videoImagePath);
            params.put("video_0", videoPath);
        }
        if (!TextUtils.isEmpty(voicePath) && !TextUtils.isEmpty(voiceDuration)) {
            params.put("voice_0_" + voiceDuration, voicePath);
        }
        return params;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWaterText() {
        return waterText;
    }

    public void setWaterText(String waterText) {
        this.waterText = waterText;
    }

    public List<BaseFileInfoModel> getImageList() {
        return imageList;
    }

    public void setImageList(List<BaseFileInfoModel> imageList) {
        this.imageList = imageList;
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
}
