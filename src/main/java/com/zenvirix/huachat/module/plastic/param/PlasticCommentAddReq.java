/*
 * Holds the fields of a review being added for a booking and turns them into request data. Setters
 * fill the fields. `initParamMap` flattens text, overall score, per-item scores and checked labels
 * into string form fields. `initParamFileMap` and `getImageList` derive upload entries from the
 * gallery. `initUploadParamReq` bundles the images with the video and cover paths, and
 * `isNeedUploadFile` decides whether that upload step applies. `filesJson` is sent as-is, so a
 * caller that uploads files sets it before building the form map.
 */
package com.zenvirix.huachat.module.plastic.param;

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

public class PlasticCommentAddReq {
    private Context context;
    private String userId;
    private String reserveId;

    private String content;

    /**
     * Sent as the overall `score` when `setScore` is never called; stays a string because every
     * form value in the map is a string.
     */
    private String score = "5";

    private List<ScoreInfo> scoreList;
    private String scoreJoint;

    private List<LableInfo> lableList;
    private String labelJoint;

    private List<BaseUploadImageVideoModel> galleryList;

    /**
     * 要上传的视频路径
     */
    private String videoPath;
    /**
     * 视频封面图路径
     */
    private String videoImagePath;

    /**
     * 所有上传文件信息，json格式
     */
    private String filesJson = "";

    /**
     * 初始化参数
     *
     * @return HashMap<>
     */
    public Map<String, String> initParamMap() {
        // Keys map field names to the server's names (`reserveId` goes out as `scheduled_id`).
        // `HashMap` accepts null, so unset ids or content are put as null values rather than left
        // out. `filesJson` starts as "" so `files_json` is still present when nothing was
        // uploaded.
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("scheduled_id", reserveId);
        map.put("content", content);
        map.put("score", score);
        map.put("files_json", filesJson);
        // Joins every score as id^score with "|" between entries: ids 1 and 2 scored 5 and 4 give
        // "1^5|2^4". The field is cleared first, so a repeated call builds the same string.
        scoreJoint = "";
        if (null != scoreList && scoreList.size() > 0) {
            for (ScoreInfo scoreInfo : scoreList) {
                if (TextUtils.isEmpty(scoreJoint)) {
                    scoreJoint = scoreInfo.getScoreId() + "^" + scoreInfo.getScore();
                } else {
                    scoreJoint += ("|" + scoreInfo.getScoreId() + "^" + scoreInfo.getScore());
                }
            }
            if (TextUtils.isEmpty(scoreJoint)) {
                setScoreJoint("");
            }
        } else {
            setScoreJoint("");
        }
        map.put("score_joint", scoreJoint);
        // Only checked labels are joined, separated by "^", in list order. For example, labels A,
        // B and C with A and C checked give "A^C", and none checked gives "". Like the score
        // string, it is rebuilt from "" on each call.
        labelJoint = "";
        if (null != lableList && lableList.size() > 0) {
            for (LableInfo lableInfo : lableList) {
                if (lableInfo.isChecked()) {
                    if (TextUtils.isEmpty(labelJoint)) {
                        labelJoint = lableInfo.getLableName();
                    } else {
                        labelJoint += ("^" + lableInfo.getLableName());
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
     * 初始化上传文件参数
     *
     * @return LinkedHashMap<>
     */
    public Map<String, String> initParamFileMap() {
        // Keys are "image0", "image1", … taken from gallery positions, and `LinkedHashMap` keeps
        // them in that order. Unlike `getImageList`, no entry is skipped here. A null or empty
        // gallery returns an empty map.
        Map<String, String> fileList = new LinkedHashMap<>();
        if (null != galleryList && galleryList.size() > 0) {
            for (int i = 0; i < galleryList.size(); i++) {
                BaseUploadImageVideoModel model = galleryList.get(i);
                fileList.put("image" + i, model.getThumbImage());
            }
        }
        return fileList;
    }

    /**
     * 根据参数，初始化文件上传参数对象
     *
     * @return 评价评论模块通用上传文件参数对象
     */
    public FileUploadParamReq initUploadParamReq() {
        // Images come from `getImageList`, so the "add" entries are already filtered out. The
        // video and cover paths are passed through even when null.
        FileUploadParamReq fileUploadParamReq = new FileUploadParamReq("9");
        fileUploadParamReq.setImageList(getImageList());
        fileUploadParamReq.setVideoPath(getVideoPath());
        fileUploadParamReq.setVideoImagePath(getVideoImagePath());
        return fileUploadParamReq;
    }

    /**
     * 是否需要上传文件
     *
     * @return true 需要上传文件 false 不需要上传文件
     */
    public boolean isNeedUploadFile() {
        // `&&` binds tighter than `||`, so this is true for a non-empty gallery. It is also true
        // when both the video path and the cover path are non-empty. A video without a cover alone
        // returns false.
        return null != galleryList && galleryList.size() > 0
                || !TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(videoImagePath);
    }

    /**
     * 获取图片list
     *
     * @return List<BaseFileInfoModel>
     */
    public List<BaseFileInfoModel> getImageList() {
        List<BaseFileInfoModel> imageList = new ArrayList<>();
        if (null != galleryList && galleryList.size() > 0) {
            for (int i = 0; i < galleryList.size(); i++) {
                // Entries whose thumbnail path is the literal "add" are skipped; every other entry
                // becomes one `BaseFileInfoModel`.
                if (!"add".equals(galleryList.get(i).getThumbImage())) {
                    BaseFileInfoModel imageInfo = new BaseFileInfoModel(galleryList.get(i).getThumbImage());
                    // The watermark flag maps to a string code: `isWaterMake()` true gives "2",
                    // false gives "1".
                    imageInfo.setWaterMark(galleryList.get(i).isWaterMake() ? "2" : "1");
                    imageList.add(imageInfo);
                }
            }
        }
        return imageList;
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
