/*
 * Holds one reservation's data as String fields with plain getters and setters.
 * PlasticReserveListAdapter reads every field except projectId and scheduledId to fill a row.
 * Nothing is parsed or checked here, so the values reach the row as given.
 */
package com.zenvirix.huachat.module.plastic.model;

public class PlasticReserveInfo {
	private String projectImg;
	private String hospitalName;
	private String projectPrice;
	private String projectName;
	private String projectId;
	/**
	 * Shown as the deposit line, after the deposit hint and the currency unit.
	 */
	private String scheduledPrice;
	private String scheduledTime;
	/**
	 * The list adapter switches on this directly and handles only "1" to "6". It must not be null
	 * when a row is bound.
	 */
	private String scheduledState;
	private String scheduledId;
	/**
	 * When this is null or empty, the explanation line in the row is hidden.
	 */
	private String explain;

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getProjectImg() {
		return projectImg;
	}

	public void setProjectImg(String projectImg) {
		this.projectImg = projectImg;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public String getProjectPrice() {
		return projectPrice;
	}

	public void setProjectPrice(String projectPrice) {
		this.projectPrice = projectPrice;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getScheduledPrice() {
		return scheduledPrice;
	}

	public void setScheduledPrice(String scheduledPrice) {
		this.scheduledPrice = scheduledPrice;
	}

	public String getScheduledTime() {
		return scheduledTime;
	}

	public void setScheduledTime(String scheduledTime) {
		this.scheduledTime = scheduledTime;
	}

	public String getScheduledState() {
		return scheduledState;
	}

	public void setScheduledState(String scheduledState) {
		this.scheduledState = scheduledState;
	}

	public String getScheduledId() {
		return scheduledId;
	}

	public void setScheduledId(String scheduledId) {
		this.scheduledId = scheduledId;
	}
}
