/*
 * Collects the inputs of a tour review and turns them into request data. initParamMap builds the
 * form fields, folding the score list and the checked labels into delimited strings.
 * isNeedUploadFile tells whether any images or a video with its cover are present.
 * initUploadParamReq and getImageList prepare the file upload, and setFilesJson then supplies the
 * value that a later initParamMap call sends as files_json. initParamFileMap keys each gallery
 * thumbnail by its position.
 */
package com.zenvirix.huachat.module.tour.param;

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

public class TourCommentAddReq {
    private String userId;//用户Id
    private String reserveId;//行程预定id
    private List<ScoreInfo> scoreList;//评分
    private List<LableInfo> lableList;//标签
    private List<BaseUploadImageVideoModel> galleryList;//图片,视频
    /**
     * Rebuilt on every initParamMap call, so a value set through setScoreJoint is always replaced
     * before it is sent; labelJoint works the same way.
     */
    private String scoreJoint = null;//评分拼接
    private String labelJoint = null;//标签拼接
    /**
     * Defaults to "5", so the score field is sent with that value unless setScore changes it.
     */
    private String score = "5";// 评分
    private String content;//评论内容
    /**
     * Starts as "" so files_json is sent as an empty string, not null, when nothing has been
     * uploaded.
     */
    private String filesJson = "";//图片文件json
    private Context context;

    private String videoPath;//视频路径
    private String videoImagePath;//视频封面图路径

    /**
     * Uses a plain HashMap, so key order is not kept. userId, reserveId and content go in as they
     * are and may be null if never set.
     */
    public Map<String, String> initParamMap() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("scheduled_id", reserveId);
        map.put("content", content);
        map.put("score", score);
        //上传文件
        map.put("files_json", filesJson);

        //评分列表
        if (scoreList != null && scoreList.size() > 0) {
            // Reset before the loop so a previous call's result is not appended to. For example,
            // scores (id 1, score 5) and (id 2, score 4) give "1^5|2^4".
            scoreJoint = null;
            for (ScoreInfo scoreInfo : scoreList) {
                if (TextUtils.isEmpty(scoreJoint)) {
                    scoreJoint = scoreInfo.getScoreId() + "^" + scoreInfo.getScore();
                } else {
                    scoreJoint = scoreJoint + "|" + scoreInfo.getScoreId() + "^" + scoreInfo.getScore();
                }
            }
            if (TextUtils.isEmpty(scoreJoint)) {
                setScoreJoint("");
            }
        } else {
            setScoreJoint("");
        }
        // Holds "" when the list is null or empty, so the key is always present.
        map.put("score_joint", scoreJoint);

        //标签
        if (lableList != null && lableList.size() > 0) {
            // Only labels with isChecked() true are joined, with "^" between them. For example,
            // checked "A" and "B" with an unchecked "C" give "A^B". If none are checked, the
            // result becomes "".
            labelJoint = null;
            for (LableInfo lableInfo : lableList) {
                if (lableInfo.isChecked()) {
                    if (TextUtils.isEmpty(labelJoint)) {
                        labelJoint = lableInfo.getLableName();
                    } else {
                        labelJoint = labelJoint + "^" + lableInfo.getLableName();
                    }
                }
            }
            if (TextUtils.isEmpty(labelJoint)) {
                setLabelJoint("");
            }
        } else {
            setLabelJoint("");
        }
        map.put("label_joint", labelJoint);
        return map;
    }

    /**
     * A LinkedHashMap keeps insertion order, so the keys run image0, image1, … in gallery order.
     * Unlike getImageList, entries whose thumbnail is "add" are not skipped here.
     */
    public Map<String, String> initParamFileMap() {
        Map<String, String> map = new LinkedHashMap<>();
        if (galleryList != null && galleryList.size() > 0) {
            for (int i = 0; i < galleryList.size(); i++) {
                BaseUploadImageVideoModel model = galleryList.get(i);
                map.put("image" + i, model.getThumbImage());
            }

        }
        return map;
    }

    public FileUploadParamReq initUploadParamReq() {
        // The image list comes from getImageList, so "add" entries are already filtered out. The
        // video paths are passed as set and may be null.
        FileUploadParamReq req = new FileUploadParamReq("9");
        req.setImageList(getImageList());
        req.setVideoPath(getVideoPath());
        req.setVideoImagePath(getVideoImagePath());
        return req;
    }

    public boolean isNeedUploadFile() {
        // True when the gallery holds any entry, or when a video path and its cover path are both
        // non-empty. A video without a cover does not count. The gallery is checked by raw size,
        // so a list holding only an "add" entry also yields true.
        if ((galleryList != null && galleryList.size() > 0) || (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(videoImagePath))) {
            return true;
        }
        return false;
    }

    /**
     * Builds a new list on every call, skipping entries whose thumbnail equals "add". The
     * watermark is "2" when isWaterMake() is true and "1" otherwise. For example, [a.jpg with
     * watermark, "add", b.jpg] gives two models, marked "2" and "1".
     */
    public List<BaseFileInfoModel> getImageList() {
        List<BaseFileInfoModel> list = new ArrayList<>();
        if (galleryList != null && galleryList.size() > 0) {
            for (int i = 0; i < galleryList.size(); i++) {
                if ("add".equals(galleryList.get(i).getThumbImage())) {
                    continue;
                }
                BaseFileInfoModel model = new BaseFileInfoModel(galleryList.get(i).getThumbImage());
                model.setWaterMark(galleryList.get(i).isWaterMake() ? "2" : "1");
                list.add(model);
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

    public String getReserveId() {
        return reserveId;
    }

    public void setReserveId(String reserveId) {
        this.reserveId = reserveId;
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
