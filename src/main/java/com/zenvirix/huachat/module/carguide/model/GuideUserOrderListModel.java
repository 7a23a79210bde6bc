/*
 * Wraps one order entry: its scheduledId and sourceType text plus four nested detail objects of
 * different model types. The class never checks sourceType against the nested objects, so any of
 * them may be null and callers should test one before using it.
 */
package com.zenvirix.huachat.module.carguide.model;

public class GuideUserOrderListModel {

	private String scheduledId;
	/**
	 * Plain text; nothing here maps it to one of the nested info fields.
	 */
	private String sourceType;
	private GuideOrderCharteredCarInfoModel charteredCarInfo;
	private GuideOrderTransferInfoModel transferInfo;
	private GuideOrderGuideInfoModel guideInfo;
	private GuideOrderTranslateInfoModel translateInfo;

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

	public GuideOrderCharteredCarInfoModel getCharteredCarInfo() {
		return charteredCarInfo;
	}

	public void setCharteredCarInfo(
			GuideOrderCharteredCarInfoModel charteredCarInfo) {
		this.charteredCarInfo = charteredCarInfo;
	}

	public GuideOrderTransferInfoModel getTransferInfo() {
		return transferInfo;
	}

	public void setTransferInfo(GuideOrderTransferInfoModel transferInfo) {
		this.transferInfo = transferInfo;
	}

	public GuideOrderGuideInfoModel getGuideInfo() {
		return guideInfo;
	}

	public void setGuideInfo(GuideOrderGuideInfoModel guideInfo) {
		this.guideInfo = guideInfo;
	}

	public GuideOrderTranslateInfoModel getTranslateInfo() {
		return translateInfo;
	}

	public void setTranslateInfo(GuideOrderTranslateInfoModel translateInfo) {
		this.translateInfo = translateInfo;
	}

}
