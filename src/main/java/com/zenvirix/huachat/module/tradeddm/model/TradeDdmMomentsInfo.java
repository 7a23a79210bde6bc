/*
 * Holds one entry's id, text, text JSON, line count and gallery, and turns it into a
 * MomentsDynamicInfo through obtainDynamicInfo. The string fields default to "0" or "", while
 * galleryList stays null until it is set.
 */
package com.zenvirix.huachat.module.tradeddm.model;

import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TradeDdmMomentsInfo implements Serializable{
    private String wordsId = "0";
    private String content = "";
    private String txtJson = "";
    /**
     * Kept only on this object: obtainDynamicInfo does not copy it into the MomentsDynamicInfo it
     * builds.
     */
    private int contentLine = 0;
    private List<GalleryInfo> galleryList;

    /**
     * 将动态存储成需要的格式
     *
     */
    public MomentsDynamicInfo obtainDynamicInfo() {
        // Builds a new MomentsDynamicInfo on each call, copying the id, content and text JSON as
        // they are, so later setter calls do not change an info object that was already returned.
        MomentsDynamicInfo info = new MomentsDynamicInfo();
        info.setWordsId(wordsId);
        info.setContent(content);
        info.setTxtJson(txtJson);
        //等多猫的内容是 7
        info.setMsgType("7");
        // Always hands the info a fresh list, so a null or empty galleryList becomes an empty list
        // rather than null. Copying into a new ArrayList also means adding to or removing from
        // galleryList afterwards leaves this list unchanged.
        List<GalleryInfo> list = new ArrayList<>();
        if (galleryList != null&&galleryList.size()>0) {
            list.addAll(galleryList);
        }
        info.setGalleryInfos(list);
        return info;
    }

    public String getWordsId() {
        return wordsId;
    }

    public String getContent() {
        return content;
    }

    public String getTxtJson() {
        return txtJson;
    }

    public List<GalleryInfo> getGalleryList() {
        return galleryList;
    }

    public int getContentLine() {
        return contentLine;
    }

    public void setContentLine(int contentLine) {
        this.contentLine = contentLine;
    }

    public void setWordsId(String wordsId) {
        this.wordsId = wordsId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTxtJson(String txtJson) {
        this.txtJson = txtJson;
    }

    public void setGalleryList(List<GalleryInfo> galleryList) {
        this.galleryList = galleryList;
    }
}
