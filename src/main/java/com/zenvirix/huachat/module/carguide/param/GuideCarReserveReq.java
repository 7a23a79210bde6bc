/*
 * Holds the values of a booking submission and flattens them into a string map with initParamMap,
 * hashing the payment password on the way. The class is Serializable and all its fields are
 * Strings, so an instance can be serialized whole. The constructor pre-fills the optional text and
 * coordinate fields, so their map entries carry "" or "0" instead of null.
 */
package com.zenvirix.huachat.module.carguide.param;

import com.zenvirix.huachat.utils.MD5;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 提交预约
 * 
 */
public class GuideCarReserveReq implements Serializable {
	private String charterDays,peersNum,driverType,boardingTime;
	/**
	 * payPwd stays in clear form in this object. Only the map built by initParamMap holds the
	 * hashed value.
	 */
	private String boardingLocation,dropOffArea,driverUserId,userId,payPwd;
	/**
	 * mail goes out under the key email. price can be set and read, but initParamMap never puts it
	 * in the map.
	 */
	private String userName,userTel,mail,price;
	/**
	 * The coordinates are kept as strings and default to "0" when no point was chosen.
	 */
	private String boardingLat,boardingLng,dropOffLat,dropOffLng;
	

	public Map<String, String> initParamMap() {
		Map<String, String> map = new HashMap<>();
		map.put("user_id", userId);
		// MD5.getMD5 is applied twice, first to the password and then to the string returned for
		// it. The map therefore holds the digest of the digest, never the raw value.
		map.put("pay_pwd", MD5.getMD5(MD5.getMD5(payPwd)));
		map.put("driver_user_id", driverUserId);
		map.put("boarding_time", boardingTime);
		map.put("boarding_location", boardingLocation);
		map.put("drop_off_area", dropOffArea);
		map.put("peers_num", peersNum);
		map.put("driver_type", driverType);
		map.put("charter_days", charterDays);
		map.put("user_name", userName);
		map.put("user_tel", userTel);
		map.put("email", mail);
		map.put("boarding_lat", boardingLat);
		map.put("boarding_lng", boardingLng);
		map.put("drop_off_lat", dropOffLat);
		map.put("drop_off_lng", dropOffLng);
		return map;
	}

	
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


	public String getDropOffLat() {
		return dropOffLat;
	}


	public void setDropOffLat(String dropOffLat) {
		this.dropOffLat = dropOffLat;
	}


	public String getDropOffLng() {
		return dropOffLng;
	}


	public void setDropOffLng(String dropOffLng) {
		this.dropOffLng = dropOffLng;
	}


	public String getPrice() {
		return price;
	}


	public void setPrice(String price) {
		this.price = price;
	}


	public String getMail() {
		return mail;
	}


	public void setMail(String mail) {
		this.mail = mail;
	}


	public String getUserTel() {
		return userTel;
	}


	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	/**
	 * driverType, boardingTime, driverUserId, userId, payPwd, userName, userTel and price get no
	 * default. They stay null until set, and all but price then appear as null entries in the map.
	 */
	public GuideCarReserveReq() {
		mail="";
		dropOffArea = "";
		charterDays = "0";
		peersNum = "0";
		boardingLocation = "";
		boardingLat="0";
		boardingLng="0";
		dropOffLat="0";
		dropOffLng="0";
	}

	public String getDropOffArea() {
		return dropOffArea;
	}

	public void setDropOffArea(String dropOffArea) {
		this.dropOffArea = dropOffArea;
	}

	public String getCharterDays() {
		return charterDays;
	}

	public void setCharterDays(String charterDays) {
		this.charterDays = charterDays;
	}

	public String getDriverType() {
		return driverType;
	}

	public void setDriverType(String driverType) {
		this.driverType = driverType;
	}

	public String getPeersNum() {
		return peersNum;
	}

	public void setPeersNum(String peersNum) {
		this.peersNum = peersNum;
	}

	public String getBoardingLocation() {
		return boardingLocation;
	}

	public void setBoardingLocation(String boardingLocation) {
		this.boardingLocation = boardingLocation;
	}

	public String getBoardingTime() {
		return boardingTime;
	}

	public void setBoardingTime(String boardingTime) {
		this.boardingTime = boardingTime;
	}

	public String getDriverUserId() {
		return driverUserId;
	}

	public void setDriverUserId(String driverUserId) {
		this.driverUserId = driverUserId;
	}

	public String getPayPwd() {
		return payPwd;
	}

	public void setPayPwd(String payPwd) {
		this.payPwd = payPwd;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Map<String, String> initParamFileMap() {
		return null;
	}

}
