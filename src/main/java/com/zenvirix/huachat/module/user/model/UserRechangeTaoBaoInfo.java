/*
 * Stores a shop title, a url, and an explanation title and content as strings. Each getter returns
 * exactly what its setter last stored, or null if it was never set, and the url is not validated.
 */
package com.zenvirix.huachat.module.user.model;

public class UserRechangeTaoBaoInfo {
	private String shopTitle;
	private String url;
	private String explainTitle;
	private String explainContent;

	public String getExplainContent() {
		return explainContent;
	}

	public void setExplainContent(String explainContent) {
		this.explainContent = explainContent;
	}

	public String getExplainTitle() {
		return explainTitle;
	}

	public void setExplainTitle(String explainTitle) {
		this.explainTitle = explainTitle;
	}

	public String getShopTitle() {
		return shopTitle;
	}

	public void setShopTitle(String shopTitle) {
		this.shopTitle = shopTitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
