/*
 * Serializable holder for one domain's list data: id, name, intro, logo, follow flag, last update
 * time, updated article count and its articles. Its default id "0" is the value
 * DomainMainListAdapter treats as the "more" tile, so a freshly built instance renders as that
 * tile until an id is set.
 */
package com.zenvirix.huachat.module.domain.model;

import java.io.Serializable;
import java.util.List;

/**
 * 领域信息
 */

public class DomainInfo implements Serializable {
	/**
	 * 领域id
	 */
	private String territoryId = "0";
	/**
	 * 领域名称
	 */
	private String territoryName = "";
	/**
	 * 领域简介信息
	 */
	private String territoryInfo = "";
	/**
	 * 领域logo
	 */
	private String territoryLogo = "";
	/**
	 * 是否关注.1:已关注
	 */
	private String isFollow = "0";
	/**
	 * 最后更新时间
	 */
	private String lastTime = "";
	/**
	 * 更新文章数
	 */
	private String articleCount = "";
	/**
	 * 文章列表
	 */
	private List<DomainArticleInfoModel> articelList;

	public String getArticleCount() {
		return articleCount;
	}

	public void setArticleCount(String articleCount) {
		this.articleCount = articleCount;
	}

	/**
	 * Null until set; no default list is created.
	 */
	public List<DomainArticleInfoModel> getArticelList() {
		return articelList;
	}

	public void setArticelList(List<DomainArticleInfoModel> articelList) {
		this.articelList = articelList;
	}

	/**
	 * Returns "0" until set; the main list adapter compares against that value to choose the
	 * "more" tile.
	 */
	public String getTerritoryId() {
		return territoryId;
	}

	public void setTerritoryId(String territoryId) {
		this.territoryId = territoryId;
	}

	public String getTerritoryName() {
		return territoryName;
	}

	public void setTerritoryName(String territoryName) {
		this.territoryName = territoryName;
	}

	public String getTerritoryInfo() {
		return territoryInfo;
	}

	public void setTerritoryInfo(String territoryInfo) {
		this.territoryInfo = territoryInfo;
	}

	public String getTerritoryLogo() {
		return territoryLogo;
	}

	public void setTerritoryLogo(String territoryLogo) {
		this.territoryLogo = territoryLogo;
	}

	/**
	 * The main list adapter treats only "1" as followed; the default "0" shows the follow button.
	 */
	public String getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(String isFollow) {
		this.isFollow = isFollow;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}
}
