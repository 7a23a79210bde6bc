/*
 * Collects the fields of a new trade comment and turns them into request data: a form map of text
 * fields with score and label joint strings, an ordered map of image paths, and a
 * FileUploadParamReq for images and video. isNeedUploadFile tells the caller whether an upload
 * step is needed. initParamMap reads filesJson as it stands at call time, so any value stored with
 * setFilesJson has to be set before the map is built.
 */
package com.zenvirix.huachat.module.tradejn.param;

import android.content.Context;
import android.text.TextUtils;

import com.zenvirix.huachat.model.BaseFileInfoModel;
import com.zenvirix.huachat.model.LableInfo;
import com.zenvirix.huachat.model.ScoreInfo;
import com.zenvirix.huachat.param.FileUploadParamReq;
import com.zenvirix.huachat.view.upload.BaseUploadImageVideoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TradeCommentAddReq {

    private Context context;

    private String userId;
    private String tradeId;
    private String content;
    /**
     * Overall score sent when the caller never sets one.
     */
    private String score = "5";
    private String labelJoint;
    private String scoreJoint;
    /**
     * Empty by default, so files_json is present in the map even without an upload.
     */
    private String filesJson = "";

    private List<ScoreInfo> scoreList;
    private List<LableInfo> lableList;
    private List<BaseUploadImageVideoModel> galleryList;
    private String videoPath;
    private String videoImagePath;

    /**
     * The joint strings are built anew on each call, so a second call on the same instance
     * gives the same result. Example: scores (1,4),(2,5) give "1^4|2^5". Checked labels A
     * and B give "A^B".
     */
    public Map<String, String> initParamMap() {
        // A HashMap gives no fixed field order; a null userId or content is stored as a null
        // value.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("business_district_id", tradeId);
        map.put("content", content);
        map.put("score",score);
        map.put("files_json",filesJson);
        // A null or empty score list yields "" rather than null for score_joint.
        if (scoreList != null && scoreList.size() > 0) {
            scoreJoint = null;
            for (ScoreInfo info : scoreList) {
                // TextUtils.isEmpty treats the null reset above as empty, so the first item starts
                // the string without a leading separator.
                if (TextUtils.isEmpty(scoreJoint)) {
                    scoreJoint = info.getScoreId() + "^" + info.getScore();
                } else {
                    scoreJoint += "|" + info.getScoreId() + "^" + info.getScore();
                }
            }
            if (TextUtils.isEmpty(scoreJoint)) {
                setScoreJoint("");
            }
        } else {
            setScoreJoint("");
        }
        map.put("score_joint", scoreJoint);

        if (lableList != null && lableList.size() > 0) {
            labelJoint = null;
            for (LableInfo info : lableList) {
                // Unchecked labels are left out; if none is checked, the joint falls back to ""
                // below.
                if (info.isChecked()) {
                    if (TextUtils.isEmpty(labelJoint)) {
                        labelJoint = info.getLableName();
                    } else {
                        labelJoint = labelJoint + "^" + info.getLableName();
                    }
                }
            }
            if (TextUtils.isEmpty(labelJoint)) {
                setLabelJoint("");
            }
        } else {
            setLabelJoint("");
        }
        map.put("label_joint",labelJoint);
        return map;
    }

    public Map<String, String> initParamFileMap() {
        // LinkedHashMap keeps keys in insertion order, image0, image1 and so on, matching the
        // gallery order.
        Map<String, String> map = new LinkedHashMap<>();
        if (galleryList != null && galleryList.size() > 0) {
            for (int i = 0; i < galleryList.size(); i++) {
                BaseUploadImageVideoModel model = galleryList.get(i);
                // Every entry gets a key, including any "add" placeholder, which getImageList
                // skips.
                map.put("image" + i, model.getThumbImage());
            }
        }
        return map;
    }

    public FileUploadParamReq initUploadParamReq() {
        FileUploadParamReq paramReq = new FileUploadParamReq("9");
        // getImageList and the two video getters are read at call time, so the gallery and the
        // video paths must be set first.
        paramReq.setImageList(getImageList());
        paramReq.setVideoPath(getVideoPath());
        paramReq.setVideoImagePath(getVideoImagePath());
        return paramReq;
    }

    public boolean isNeedUploadFile() {
        // Images alone are enough, and a gallery holding only the "add" placeholder still counts.
        // A video needs both its path and its cover image path.
        return ((galleryList != null && galleryList.size() > 0) || (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(videoImagePath)));
    }

    public List<BaseFileInfoModel> getImageList() {
        // Returns a new list on each call; with a null or empty gallery it is empty, never null.
        List<BaseFileInfoModel> list = new ArrayList<>();
        if (galleryList != null && galleryList.size() > 0) {
            for (int i = 0; i < galleryList.size(); i++) {
                //跳过"add"占位项
                if (!"add".equals(galleryList.get(i).getThumbImage())) {
                    BaseFileInfoModel info = new BaseFileInfoModel(galleryList.get(i).getThumbImage());
                    // isWaterMake true is sent as watermark "2", and false as "1".
                    info.setWaterMark(galleryList.get(i).isWaterMake() ? "2" : "1");
                    list.add(info);
                }
            }
        }
        return list;
    }

    public String getVideoImagePath() {
        return videoImagePath;
    }

    public void setVideoImagePath(String videoImagePath) {
        this.videoImagePath = videoImagePath;
    }

    public String getFilesJson() {
        return filesJson;
    }

    public void setFilesJson(String filesJson) {
        this.filesJson = filesJson;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getLabelJoint() {
        return labelJoint;
    }

    public void setLabelJoint(String labelJoint) {
        this.labelJoint = labelJoint;
    }

    public String getScoreJoint() {
        return scoreJoint;
    }

    public void setScoreJoint(String scoreJoint) {
        this.scoreJoint = scoreJoint;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public List<ScoreInfo> getScoreList() {
        return scoreList;
    }

    public void setScoreList(List<ScoreInfo> scoreList) {
        this.scoreList = scoreList;
    }

    public List<LableInfo> getLableList() {
        return lableList;
    }

    public void setLableList(List<LableInfo> lableList) {
        this.lableList = lableList;
    }

    public List<BaseUploadImageVideoModel> getGalleryList() {
        return galleryList;
    }

    public void setGalleryList(List<BaseUploadImageVideoModel> galleryList) {
        this.galleryList = galleryList;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
