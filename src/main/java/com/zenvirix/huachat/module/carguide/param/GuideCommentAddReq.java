/*
 * Gathers a review (text, overall score, per-item scores, checked labels, and gallery or video
 * files) and builds the request parts from it. initParamMap flattens scoreList and lableList into
 * delimited strings and stores them back into scoreJoint and labelJoint. isNeedUploadFile reports
 * whether there is anything to upload. initUploadParamReq packs the images from getImageList and
 * the video paths into a FileUploadParamReq. filesJson is read at map-building time, so a value
 * reaches files_json only if it is set before initParamMap runs.
 */
package com.zenvirix.huachat.module.carguide.param;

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

/**
 * 评论的请求
 * 
 */
public class GuideCommentAddReq {

	private String score,labelJoint,scoreJoint,content,userId,scheduledId,sourceType,videoPath,videoImagePath,filesJson;
	private List<ScoreInfo> scoreList;
	private List<LableInfo> lableList;
	private List<BaseUploadImageVideoModel> galleryList;
	private Context context;
	

	/**
	 * Overwrites scoreJoint and labelJoint on each call, so values set earlier through their
	 * setters are replaced by what the lists hold.
	 */
	public Map<String, String> initParamMap() {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		map.put("scheduled_id", scheduledId);
		map.put("content", content);
		map.put("score", score);
		map.put("files_json", filesJson);
		map.put("source_type", sourceType);
		if (scoreList != null && scoreList.size() > 0) {
			// The value is reset to null before joining, so a second call rebuilds the string
			// instead of appending to the previous result.
			scoreJoint = null;
			for (ScoreInfo info : scoreList) {
				if (TextUtils.isEmpty(scoreJoint)) {
					// Pairs are written as id^score and separated by "|". Example: (id 1, score 5)
					// and (id 2, score 4) give "1^5|2^4".
					scoreJoint = info.getScoreId() + "^" + info.getScore();
				} else {
					scoreJoint = scoreJoint + "|" + info.getScoreId() + "^" + info.getScore();
				}
			}
			if (TextUtils.isEmpty(scoreJoint)) {
				setScoreJoint("");
			}
		} else {
			// With no score list, score_joint is sent as "" rather than null.
			setScoreJoint("");
		}
		map.put("score_joint", scoreJoint);
		if(lableList!=null && lableList.size()>0) {
			// Only checked labels are joined, with "^" between them. Example: labels A and B
			// checked and C unchecked give "A^B".
			labelJoint = null;
			for(LableInfo info:lableList) {
				if(!info.isChecked()) {
					continue;
				}
				if (TextUtils.isEmpty(labelJoint)) {
					labelJoint=info.getLableName();
				}else {
					labelJoint=labelJoint+"^"+info.getLableName();
				}
			}
			// This covers a list where no label is checked. labelJoint is then still null and is
			// sent as "" instead.
			if(TextUtils.isEmpty(labelJoint)) {
				setLabelJoint("");
			}
		}else {
			setLabelJoint("");
		}
		map.put("label_joint", labelJoint);
		
		
		return map;
	}

	public Map<String, String> initParamFileMap() {
		Map<String, String> fileMap = new LinkedHashMap<>();
		if (galleryList != null && galleryList.size() > 0) {
			for (int i = 0; i < galleryList.size(); i++) {
				BaseUploadImageVideoModel model = galleryList.get(i);
			}
		}
		return fileMap;

	}
	
	/**
	 * Passes the fixed string "9" to the constructor. The video and cover paths go in as stored,
	 * so they are null when unset.
	 */
	public FileUploadParamReq initUploadParamReq() {
		FileUploadParamReq req= new FileUploadParamReq("9");
		req.setImageList(getImageList());
		req.setVideoPath(getVideoPath());
		req.setVideoImagePath(getVideoImagePath());
		return req;
	}
	
	public boolean isNeedUploadFile() {
		// A video counts only when both its path and its cover image path are set. One of them
		// alone, with an empty gallery, means nothing is uploaded.
		if((galleryList!=null && galleryList.size()>0) || (!TextUtils.isEmpty(videoPath)&&!TextUtils.isEmpty(videoImagePath))){
			return true;
		}else {
			return false;
		}
	}

	public List<BaseFileInfoModel> getImageList() {
		List<BaseFileInfoModel> imageList=new ArrayList<BaseFileInfoModel>();
		if (galleryList != null && galleryList.size() > 0) {
			for (int i = 0; i < galleryList.size(); i++) {
				// Entries whose thumbnail is the literal "add" are skipped and never reach the
				// upload list.
				if ("add".equals(galleryList.get(i).getThumbImage())) {
					continue;
				}
				BaseFileInfoModel model = new BaseFileInfoModel(galleryList.get(i).getThumbImage());
				// isWaterMake true maps to "2", and false maps to "1".
				model.setWaterMark(galleryList.get(i).isWaterMake()?"2":"1");
				imageList.add(model);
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

	/**
	 * The overall score starts at "5" and filesJson at "", so score and files_json are never null
	 * in the map. The other text fields stay null until set.
	 */
	public GuideCommentAddReq() {
		score = "5";
		filesJson = "";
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

	public void setLabelJoint(String lableJoint) {
		this.labelJoint = lableJoint;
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

	public String getScheduledId() {
		return scheduledId;
	}

	public void setScheduledId(String scheduledId) {
		this.scheduledId = scheduledId;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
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
