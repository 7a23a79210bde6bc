/*
 * Holds one transfer booking as String fields filled through setters: booking id, price and state,
 * pickup and drop-off coordinates and places, a passenger count field, an add time, and the
 * driver's identity and contact details. Nothing is parsed or checked, so each getter returns its
 * field exactly as set, or null if its setter never ran. The one derived value is
 * getFormatBoardingTime, which reads boardingTime as a count of seconds and turns it into a short
 * display date.
 */
package com.zenvirix.huachat.module.carguide.model;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.Date;

public class GuideOrderTransferInfoModel {
	private String scheduledId;
	private String scheduledPrice;
	private String scheduledState;
	/**
	 * Both coordinate pairs are kept as text exactly as set, so callers must parse them into
	 * numbers themselves.
	 */
	private String boardingLat;
	private String boardingLng;
	private String drofOffLat;
	private String drofOffLng;

	/**
	 * A count of seconds held as text; getBoardingTime returns it raw and only
	 * getFormatBoardingTime converts it.
	 */
	private String boardingTime;
	private String boardingLocation;
	private String dropOffArea;
	private String peersNum;
	private String addTime;

	private String driverUserId;
	private String driverUserName;
	private String driverLoginName;
	private String driverUserSex;
	private String driverUserTel;

	public String getBoardingLat() {
		return boardingLat;
	}

	public void setBoardingLat(String boardingLat) {
		this.boardingLat = boardingLat;
	}

	public String getBoardingLng() {
		return boardingLng;
	}

	public void setBoardingLng(String boardingLng) {
		this.boardingLng = boardingLng;
	}

	public String getDrofOffLat() {
		return drofOffLat;
	}

	public void setDrofOffLat(String drofOffLat) {
		this.drofOffLat = drofOffLat;
	}

	public String getDrofOffLng() {
		return drofOffLng;
	}

	public void setDrofOffLng(String drofOffLng) {
		this.drofOffLng = drofOffLng;
	}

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
	 * Parses boardingTime with TurnsUtils.getLong, passing 0L as the fallback. It then multiplies
	 * by 1000 because Date takes milliseconds, so "90" gives 90000 ms. The MM-dd HH:mm pattern
	 * leaves out the year, so two boardings a year apart format to the same text.
	 */
	public String getFormatBoardingTime() {
		long time = TurnsUtils.getLong(boardingTime, 0L) * 1000L;
		return HHSoftDateUtils.convertDateToString(new Date(time),
				"MM-dd HH:mm");
	}

	public String getBoardingTime() {
		return boardingTime;
	}

	public void setBoardingTime(String boardingTime) {
		this.boardingTime = boardingTime;
	}

	public String getBoardingLocation() {
		return boardingLocation;
	}

	public void setBoardingLocation(String boardingLocation) {
		this.boardingLocation = boardingLocation;
	}

	public String getDropOffArea() {
		return dropOffArea;
	}

	public void setDropOffArea(String dropOffArea) {
		this.dropOffArea = dropOffArea;
	}

	public String getPeersNum() {
		return peersNum;
	}

	public void setPeersNum(String peersNum) {
		this.peersNum = peersNum;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getDriverUserId() {
		return driverUserId;
	}

	public void setDriverUserId(String driverUserId) {
		this.driverUserId = driverUserId;
	}

	public String getDriverUserName() {
		return driverUserName;
	}

	public void setDriverUserName(String driverUserName) {
		this.driverUserName = driverUserName;
	}

	public String getDriverLoginName() {
		return driverLoginName;
	}

	public void setDriverLoginName(String driverLoginName) {
		this.driverLoginName = driverLoginName;
	}

	public String getDriverUserSex() {
		return driverUserSex;
	}

	public void setDriverUserSex(String driverUserSex) {
		this.driverUserSex = driverUserSex;
	}

	public String getDriverUserTel() {
		return driverUserTel;
	}

	public void setDriverUserTel(String driverUserTel) {
		this.driverUserTel = driverUserTel;
	}
}
