/*
 * Holds the data for one project: its identity, name, image, price, counts, category, hospital and
 * location, favourite flag, notice, gallery, average score, reservation price, links, and related
 * customer and comment objects. Every field is mutable through a plain getter and setter, and
 * nothing is validated or converted here. PlasticProjectListAdapter reads the image, name,
 * hospital name, price, reservation count and score to fill one list row.
 */
package com.zenvirix.huachat.module.plastic.model;

import com.zenvirix.huachat.model.CommentInfo;
import com.zenvirix.huachat.model.CustomerInfo;
import com.zenvirix.huachat.model.GalleryInfo;

import java.util.List;

public class PlasticProjectInfo {
	private String projectId;
	private String projectName;
	private String projectMainImg;
	/**
	 * Counts, prices, coordinates and the score are all kept as Strings, so callers that compare
	 * or calculate must parse them first.
	 */
	private String commentCount;
	/**
	 * The list row shows this value followed by a reservation hint string.
	 */
	private String scheduledCount;
	/**
	 * The list row shows this after the currency-unit string.
	 */
	private String projectPrice;
	private String projectClassId;
	private String projectClassName;
	private String hospitalId;
	private String hospitalName;
	/**
	 * Latitude and longitude are held as text together with hospitalAddress; no range is checked.
	 */
	private String lat;
	private String lng;
	private String hospitalAddress;
	// 是否收藏
	private String isCollect;
	private String buyNotice;
	/**
	 * The setter stores the given list reference itself, so later changes to that list show
	 * through the getter.
	 */
	private List<GalleryInfo> galleryInfos;
	/**
	 * The list row shows this followed by a suffix string.
	 */
	private String avScore;
	/**
	 * A second price stored separately from projectPrice.
	 */
	private String scheduledPrice;
	//项目详情
	private String detailUrl;
	//就诊医院
	private String hospitalUrl;
	/**
	 * Set and read as a whole object; the class does not look into it.
	 */
	private CustomerInfo customerInfo;
	/**
	 * Like galleryInfos, this keeps the caller's list reference rather than a copy made here.
	 */
	private List<CommentInfo> commentInfos;
	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectMainImg() {
		return projectMainImg;
	}

	public void setProjectMainImg(String projectMainImg) {
		this.projectMainImg = projectMainImg;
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

	public String getProjectPrice() {
		return projectPrice;
	}

	public void setProjectPrice(String projectPrice) {
		this.projectPrice = projectPrice;
	}

	public String getProjectClassId() {
		return projectClassId;
	}

	public void setProjectClassId(String projectClassId) {
		this.projectClassId = projectClassId;
	}

	public String getProjectClassName() {
		return projectClassName;
	}

	public void setProjectClassName(String projectClassName) {
		this.projectClassName = projectClassName;
	}

	public String getHospitalId() {
		return hospitalId;
	}

	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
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

	public String getHospitalAddress() {
		return hospitalAddress;
	}

	public void setHospitalAddress(String hospitalAddress) {
		this.hospitalAddress = hospitalAddress;
	}

	public String getIsCollect() {
		return isCollect;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getBuyNotice() {
		return buyNotice;
	}

	public void setBuyNotice(String buyNotice) {
		this.buyNotice = buyNotice;
	}

	public String getAvScore() {
		return avScore;
	}

	public void setAvScore(String avScore) {
		this.avScore = avScore;
	}

	public String getScheduledPrice() {
		return scheduledPrice;
	}

	public void setScheduledPrice(String scheduledPrice) {
		this.scheduledPrice = scheduledPrice;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getHospitalUrl() {
		return hospitalUrl;
	}

	public void setHospitalUrl(String hospitalUrl) {
		this.hospitalUrl = hospitalUrl;
	}

	public CustomerInfo getCustomerInfo() {
		return customerInfo;
	}

	public void setCustomerInfo(CustomerInfo customerInfo) {
		this.customerInfo = customerInfo;
	}

	public List<CommentInfo> getCommentInfos() {
		return commentInfos;
	}

	public void setCommentInfos(List<CommentInfo> commentInfos) {
		this.commentInfos = commentInfos;
	}

	public List<GalleryInfo> getGalleryInfos() {
		return galleryInfos;
	}

	public void setGalleryInfos(List<GalleryInfo> galleryInfos) {
		this.galleryInfos = galleryInfos;
	}
}
