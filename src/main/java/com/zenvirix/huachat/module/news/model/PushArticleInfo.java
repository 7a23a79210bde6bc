/*
 * Groups one push event: its push time, the articles it delivered, and a JSON string kept beside
 * the parsed list. The list activity treats the first article as the headline.
 */
package com.zenvirix.huachat.module.news.model;

import java.util.List;

public class PushArticleInfo {
    private String pushTime;
    private List<NewsInfo> articleList;
    private String articleJson;

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public List<NewsInfo> getArticleList() {
        return articleList;
    }

    public void setArticleList(List<NewsInfo> articleList) {
        this.articleList = articleList;
    }

    public String getArticleJson() {
        return articleJson;
    }

    public void setArticleJson(String articleJson) {
        this.articleJson = articleJson;
    }
}
