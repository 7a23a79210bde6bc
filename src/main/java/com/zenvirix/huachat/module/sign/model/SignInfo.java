/*
 * Holds one sign-in status result: whether the user has signed in, how many days they have signed
 * in, an attached article and the list of days already signed. The list feeds the calendar marks
 * in MyVagueAdapter, which compare each day against signTime.
 */
package com.zenvirix.huachat.module.sign.model;

import com.zenvirix.huachat.module.news.model.NewsInfo;

import java.util.List;

public class SignInfo {
    /**
     * Kept as a String, so callers must compare text values rather than a boolean.
     */
    private String isSign;
    private String fewDays;//已经签到的天数
    private NewsInfo articleInfo;
    private List<SignTimeInfo> signTimeList;

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    public String getFewDays() {
        return fewDays;
    }

    public void setFewDays(String fewDays) {
        this.fewDays = fewDays;
    }

    public NewsInfo getArticleInfo() {
        return articleInfo;
    }

    public void setArticleInfo(NewsInfo articleInfo) {
        this.articleInfo = articleInfo;
    }

    public List<SignTimeInfo> getSignTimeList() {
        return signTimeList;
    }

    public void setSignTimeList(List<SignTimeInfo> signTimeList) {
        this.signTimeList = signTimeList;
    }
}
