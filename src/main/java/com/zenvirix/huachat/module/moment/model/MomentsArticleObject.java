/*
 * Parses the JSON payload of an article-type moment into ID, title and URL, and can repackage them
 * as a NewsInfo for the news module.
 */
package com.zenvirix.huachat.module.moment.model;

import com.zenvirix.huachat.module.news.model.NewsInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>文章对象</p>
 */
public class MomentsArticleObject extends MomentsContentObject {
    private String articleID = "0";//文章ID
    private String articleTitle = "";//文章标题
    private String articleUrl = "";//文章url

    /**
     * If txtJson is malformed, the JSONException is printed and the defaults remain. If it parses,
     * each missing key becomes an empty string through optString, so articleID can end up ""
     * rather than "0".
     */
    public MomentsArticleObject(String txtJson) {
        try {
            JSONObject object = new JSONObject(txtJson);
            articleID = object.optString("article_id");
            articleTitle = object.optString("article_title");
            articleUrl = object.optString("article_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public NewsInfo obtainNewsInfo() {
        NewsInfo newsInfo = new NewsInfo();
        newsInfo.setNewsId(articleID);
        newsInfo.setNewsUrl(articleUrl);
        newsInfo.setNewsTitle(articleTitle);
        return newsInfo;
    }

    public String getArticleID() {
        return articleID;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleUrl() {
        return articleUrl;
    }
}
