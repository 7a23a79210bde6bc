/*
 * Holds a guide service record as String fields (prices, service area and attractions,
 * recommendations, notes and service dates) plus three lists of notes and gallery items. Most
 * getters return the stored value untouched, and four derived getters shape values for display.
 * getFormatServiceStartTime and getFormatServiceEndTime read their fields as seconds and format
 * them as year.month.day. getFormatGuidePrice and getFormatTranslatePrice cut a trailing
 * three-character decimal part from the price text. The lists are stored and returned by
 * reference, so a caller changing a list changes what this object returns.
 */
package com.zenvirix.huachat.module.carguide.model;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.Date;
import java.util.List;

public class GuidePeopleApplyInfoModel {

	private String userId;
	private String guidePrice;
	private String translatePrice;
	private String serviceAttraction;
	/**
	 * Kept apart from serviceAttraction; this class never links the two, so setting one leaves the
	 * other unchanged.
	 */
	private String serviceAttractionIds;
	private String seiviceArea;
	private String guideType;
	private String serviceName;
	private String recTrip;
	private String recAttraction;
	private String producefeatures;
	private String dealMemo;
	/**
	 * Both service times are counts of seconds held as text; the raw getters return them unchanged
	 * and only the getFormat variants convert them.
	 */
	private String serviceStartTime;
	private String serviceEndTime;
	private List<GuideNoteInfoModel> advantageList;
	private List<GuideNoteInfoModel> attentionList;
	private List<GalleryInfo> galleryList;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getServiceEndTime() {
		return serviceEndTime;
	}

	public void setServiceEndTime(String serviceEndTime) {
		this.serviceEndTime = serviceEndTime;
	}

	/**
	 * Parses serviceEndTime with fallback 0L and multiplies by 1000 for Date's milliseconds, then
	 * formats as yyyy.MM.dd.
	 */
	public String getFormatServiceEndTime() {
		long date = TurnsUtils.getLong(serviceEndTime, 0L) * 1000L;
		return HHSoftDateUtils.convertDateToString(new Date(date), "yyyy.MM.dd");
	}

	public String getServiceStartTime() {
		return serviceStartTime;
	}

	public void setServiceStartTime(String serviceStartTime) {
		this.serviceStartTime = serviceStartTime;
	}

	/**
	 * Example: "86400" becomes 86400000 ms before formatting; unlike the order models, this
	 * pattern keeps the year.
	 */
	public String getFormatServiceStartTime() {
		long date = TurnsUtils.getLong(serviceStartTime, 0L) * 1000L;
		return HHSoftDateUtils.convertDateToString(new Date(date),
				"yyyy.MM.dd");
	}

	public String getRecAttraction() {
		return recAttraction;
	}

	public void setRecAttraction(String recAttraction) {
		this.recAttraction = recAttraction;
	}

	public String getRecTrip() {
		return recTrip;
	}

	public void setRecTrip(String recTrip) {
		this.recTrip = recTrip;
	}

	public String getProducefeatures() {
		return producefeatures;
	}

	public void setProducefeatures(String producefeatures) {
		this.producefeatures = producefeatures;
	}

	public String getServiceAttraction() {
		return serviceAttraction;
	}

	public void setServiceAttraction(String serviceAttraction) {
		this.serviceAttraction = serviceAttraction;
	}

	public String getSeiviceArea() {
		return seiviceArea;
	}

	public void setSeiviceArea(String seiviceArea) {
		this.seiviceArea = seiviceArea;
	}

	public String getServiceAttractionIds() {
		return serviceAttractionIds;
	}

	public void setServiceAttractionIds(String serviceAttractionIds) {
		this.serviceAttractionIds = serviceAttractionIds;
	}

	public String getDealMemo() {
		return dealMemo;
	}

	public void setDealMemo(String dealMemo) {
		this.dealMemo = dealMemo;
	}

	public String getTranslatePrice() {
		return translatePrice;
	}

	/**
	 * Null or empty input comes back as it is. Otherwise, when the text is longer than three
	 * characters and contains a dot, the last three characters are dropped, so "200.00" becomes
	 * "200". Inputs like "200" or "9.5" come back unchanged. The cut counts characters, not digits
	 * after the dot.
	 */
	public String getFormatTranslatePrice() {
		if (TextUtils.isEmpty(translatePrice)) {
			return translatePrice;
		}
		if (translatePrice.length() > 3 && translatePrice.contains(".")) {
			return translatePrice
					.substring(0, translatePrice.length() - 3);
		} else {
			return translatePrice;
		}
	}

	public void setTranslatePrice(String translatePrice) {
		this.translatePrice = translatePrice;
	}

	public String getGuidePrice() {
		return guidePrice;
	}

	public void setGuidePrice(String guidePrice) {
		this.guidePrice = guidePrice;
	}

	/**
	 * Same rule as getFormatTranslatePrice, applied to guidePrice: "80.00" gives "80", and null
	 * stays null.
	 */
	public String getFormatGuidePrice() {
		if (TextUtils.isEmpty(guidePrice)) {
			return guidePrice;
		}
		if (guidePrice.length() > 3 && guidePrice.contains(".")) {
			return guidePrice
					.substring(0, guidePrice.length() - 3);
		} else {
			return guidePrice;
		}
	}

	public String getGuideType() {
		return guideType;
	}

	public void setGuideType(String guideType) {
		this.guideType = guideType;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public List<GalleryInfo> getGalleryList() {
		return galleryList;
	}

	public void setGalleryList(List<GalleryInfo> galleryList) {
		this.galleryList = galleryList;
	}

	public List<GuideNoteInfoModel> getAttentionList() {
		return attentionList;
	}

	public void setAttentionList(List<GuideNoteInfoModel> attentionList) {
		this.attentionList = attentionList;
	}

	public List<GuideNoteInfoModel> getAdvantageList() {
		return advantageList;
	}

	public void setAdvantageList(List<GuideNoteInfoModel> advantageList) {
		this.advantageList = advantageList;
	}

}
