/*
 * Collects search, filter, sort and paging values for a car list query and flattens them into a
 * string map. Paging is kept as ints and becomes text only when initParamMap builds the map.
 * Everything else is kept as strings, with defaults set by the constructor.
 */
package com.zenvirix.huachat.module.carguide.param;

import java.util.HashMap;
import java.util.Map;

public class GuideCarListReq {
	 
	/**
	 * The sort flags start at "0". sortPeer goes out under the key sort_peers.
	 */
	private String sortPeer,sortPrice,sortScore,driverType;
	
	private String dropOffArea,charterDays,peersNum,boardingTime,boardingLocation;
	// 分页
	private int pageSize, page;

	/**
	 * Every key is always present. driverType, boardingTime and boardingLocation have no default,
	 * so their entries hold null until set, which HashMap accepts.
	 */
	public Map<String, String> initParamMap() {
		Map<String, String> map = new HashMap<>();
		// The ints are turned into decimal text by concatenation. With the defaults, page becomes
		// "1" and page_size becomes "20".
		map.put("page", page + "");
		map.put("page_size", pageSize + "");
		map.put("driver_type", driverType);
		map.put("boarding_location", boardingLocation);
		map.put("boarding_time", boardingTime);
		map.put("peers_num", peersNum);
		map.put("charter_days", charterDays);
		map.put("drop_off_area", dropOffArea);
		map.put("sort_score", sortScore);
		map.put("sort_price", sortPrice);
		map.put("sort_peers", sortPeer);
		return map;
	}

	
	public String getSortPeer() {
		return sortPeer;
	}


	public void setSortPeer(String sortPeer) {
		this.sortPeer = sortPeer;
	}


	public String getSortPrice() {
		return sortPrice;
	}


	public void setSortPrice(String sortPrice) {
		this.sortPrice = sortPrice;
	}


	public String getSortScore() {
		return sortScore;
	}


	public void setSortScore(String sortScore) {
		this.sortScore = sortScore;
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


	public String getPeersNum() {
		return peersNum;
	}


	public void setPeersNum(String peersNum) {
		this.peersNum = peersNum;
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


	public String getDriverType() {
		return driverType;
	}


	public void setDriverType(String driverType) {
		this.driverType = driverType;
	}


	public int getPageSize() {
		return pageSize;
	}


	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}


	public int getPage() {
		return page;
	}


	public void setPage(int page) {
		this.page = page;
	}

	public Map<String, String> initParamFileMap() {
		return null;

	}

	/**
	 * Defaults to the first page with 20 items per page. dropOffArea starts as "", and charterDays
	 * and peersNum as "0", so those entries are never null.
	 */
	public GuideCarListReq() {
		sortPeer="0";
		sortPrice="0";
		sortScore="0";
		dropOffArea="";
		charterDays="0";
		peersNum="0";
		pageSize=20;
		page=1;
	}

}
