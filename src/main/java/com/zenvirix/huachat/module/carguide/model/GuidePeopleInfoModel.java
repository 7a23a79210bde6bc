/*
 * Holds a guide's profile as received: identity fields, a score and counts, service text, a price
 * and an image link, plus lists of notes, score entries, comments and gallery items. It does no
 * parsing or checking, and each getter returns the field as set, or null if its setter never ran.
 * Lists are kept by reference, so whoever passed a list in can still change what this object
 * returns.
 */
package com.zenvirix.huachat.module.carguide.model;

import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.GalleryInfo;

import java.util.List;

public class GuidePeopleInfoModel {

	private String userId;
	/**
	 * avgScore, commentCount and scheduledCount are numbers held as text. Nothing here parses
	 * them, so callers must handle null or non-numeric values before doing arithmetic.
	 */
	private String avgScore;
	private String commentCount;
	private String scheduledCount;
	private String loginName;
	private String userName;
	private String sex;
	private String serviceAttraction;
	private String serviceArea;
	private String guideUrl;
	/**
	 * A single price string returned as set; this class has no getter that trims decimals from it.
	 */
	private String price;
	private String serviceName;
	/**
	 * Both note lists use GuideNoteInfoModel as element type, so only the field that holds a list
	 * tells the two apart.
	 */
	private List<GuideNoteInfoModel> advantageList;
	private List<GuideNoteInfoModel> attentionList;
	private List<GuideScoreInfoModel> scoreList;
	/**
	 * Comment entries use the shared CommentInfo type rather than a carguide model type.
	 */
	private List<CommentInfo> commentList;
	private List<GalleryInfo> galleryList;

	public List<GalleryInfo> getGalleryList() {
		return galleryList;
	}

	public void setGalleryList(List<GalleryInfo> galleryList) {
		this.galleryList = galleryList;
	}

	public String getGuideUrl() {
		return guideUrl;
	}

	public void setGuideUrl(String guideUrl) {
		this.guideUrl = guideUrl;
	}

	public String getServiceAttraction() {
		return serviceAttraction;
	}

	public void setServiceAttraction(String serviceAttraction) {
		this.serviceAttraction = serviceAttraction;
	}

	public String getServiceArea() {
		return serviceArea;
	}

	public void setServiceArea(String serviceArea) {
		this.serviceArea = serviceArea;
	}

	public String getAvgScore() {
		return avgScore;
	}

	public void setAvgScore(String avgScore) {
		this.avgScore = avgScore;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getScheduledCount() {
		return scheduledCount;
	}

	public void setScheduledCount(String scheduledCount) {
		this.scheduledCount = scheduledCount;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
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

	public List<GuideNoteInfoModel> getAdvantageList() {
		return advantageList;
	}

	public void setAdvantageList(List<GuideNoteInfoModel> advantageList) {
		this.advantageList = advantageList;
	}

	public List<GuideNoteInfoModel> getAttentionList() {
		return attentionList;
	}

	public void setAttentionList(List<GuideNoteInfoModel> attentionList) {
		this.attentionList = attentionList;
	}

	public List<GuideScoreInfoModel> getScoreList() {
		return scoreList;
	}

	public void setScoreList(List<GuideScoreInfoModel> scoreList) {
		this.scoreList = scoreList;
	}

	public List<CommentInfo> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentInfo> commentList) {
		this.commentList = commentList;
	}

}
