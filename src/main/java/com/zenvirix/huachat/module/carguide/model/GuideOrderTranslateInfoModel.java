/*
 * Holds one translator booking as String fields: booking id, price, state, scheduled time and add
 * time, plus the translator's id, names, sex and phone. Only getFormatScheduledTime computes
 * anything. It turns the seconds value in scheduledTime into a short display date. Every other
 * getter returns its field as set, or null until its setter runs.
 */
package com.zenvirix.huachat.module.carguide.model;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.Date;

public class GuideOrderTranslateInfoModel {

	private String scheduledId;
	private String scheduledPrice;
	private String scheduledState;
	/**
	 * A count of seconds held as text; getScheduledTime returns it unchanged.
	 */
	private String scheduledTime;
	private String addTime;

	private String translateUserId;
	private String translateUserName;
	private String translateLoginName;
	private String translateUserSex;
	private String translateUserTel;

	public String getScheduledId() {
		return scheduledId;
	}

	public void setScheduledId(String scheduledId) {
		this.scheduledId = scheduledId;
	}

	public String getScheduledPrice() {
		return scheduledPrice;
	}

	public void setScheduledPrice(String scheduledPrice) {
		this.scheduledPrice = scheduledPrice;
	}

	public String getScheduledState() {
		return scheduledState;
	}

	public void setScheduledState(String scheduledState) {
		this.scheduledState = scheduledState;
	}

	/**
	 * Parses scheduledTime with 0L as the fallback passed to TurnsUtils.getLong, then multiplies
	 * by 1000 because Date expects milliseconds, so "60" becomes 60000. The MM-dd HH:mm pattern
	 * carries no year.
	 */
	public String getFormatScheduledTime() {
		long time = TurnsUtils.getLong(scheduledTime, 0L) * 1000L;
		return HHSoftDateUtils.convertDateToString(new Date(time),
				"MM-dd HH:mm");
	}

	public String getScheduledTime() {
		return scheduledTime;
	}

	public void setScheduledTime(String scheduledTime) {
		this.scheduledTime = scheduledTime;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getTranslateUserId() {
		return translateUserId;
	}

	public void setTranslateUserId(String translateUserId) {
		this.translateUserId = translateUserId;
	}

	public String getTranslateUserName() {
		return translateUserName;
	}

	public void setTranslateUserName(String translateUserName) {
		this.translateUserName = translateUserName;
	}

	public String getTranslateLoginName() {
		return translateLoginName;
	}

	public void setTranslateLoginName(String translateLoginName) {
		this.translateLoginName = translateLoginName;
	}

	public String getTranslateUserSex() {
		return translateUserSex;
	}

	public void setTranslateUserSex(String translateUserSex) {
		this.translateUserSex = translateUserSex;
	}

	public String getTranslateUserTel() {
		return translateUserTel;
	}

	public void setTranslateUserTel(String translateUserTel) {
		this.translateUserTel = translateUserTel;
	}

}
