/*
 * Holds one news article as string fields plus an int mark, and can build a list of articles from
 * JSON array text. It is Serializable, so a whole instance can travel in an Intent or Bundle.
 */
package com.zenvirix.huachat.module.news.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A news article: title, class, picture, page address and counts.
 */
public class NewsInfo implements Serializable {
    /**
     * Where the article was opened from: 0 the news list, 1 a subscription, 2 sign-in or a push.
     */
    private int mark;
    private String newsClazzName;
    private String newsId;
    private String newsTitle;
    private String newsUrl;
    private String publishTime;
    private String thumbImg;
    /**
     * The visit count is kept as text, not as a number.
     */
    private String visitCount;

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getNewsClazzName() {
        return newsClazzName;
    }

    public void setNewsClazzName(String newsClazzName) {
        this.newsClazzName = newsClazzName;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public void setNewsUrl(String newsUrl) {
        this.newsUrl = newsUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(String visitCount) {
        this.visitCount = visitCount;
    }

    /**
     * Reads a pushed "article_list" JSON array, with the keys a push carries.
     */
    public List<NewsInfo> obtainPushArticleList(String json) {
        List<NewsInfo> list = new ArrayList<>();
        try {
            // Null or malformed text throws here, before the loop starts, so the catch returns an
            // empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // If an element is not an object, object is null and the next call throws. The
                // catch then ends the loop, and the result holds only the articles before that
                // element.
                JSONObject object = array.optJSONObject(i);
                NewsInfo newsInfo = new NewsInfo();
                // A missing key gives an empty string rather than null. Only five fields are set,
                // so mark stays 0 and publishTime and visitCount stay null. Example:
                // [{"article_id":"7","article_title":"A"}] gives one article with id 7 and title
                // A, and an empty picture, class and link.
                newsInfo.setNewsId(object.optString("article_id"));
                newsInfo.setNewsTitle(object.optString("article_title"));
                newsInfo.setThumbImg(object.optString("article_img"));
                newsInfo.setNewsClazzName(object.optString("article_class_name"));
                newsInfo.setNewsUrl(object.optString("article_link_url"));
                list.add(newsInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
