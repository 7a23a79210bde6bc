/*
 * Serializable holder for one folder of short replies: its name, its ID, and how many entries it
 * holds, all as Strings; folderID has the same name as the field in ChatShortcutWordsInfo.
 */
package com.zenvirix.huachat.module.user.model;

import java.io.Serializable;

public class ShortcutWordsFolderInfo implements Serializable{
    /**
     * 文件夹名字
     */
    private String folderName;
    /**
     * 文件夹ID
     */
    private String folderID;

    /**
     * 此处文件夹下快捷回复的数量
     */
    private String wordsCount;

    /**
     * The entry count is text, so it must be parsed before any arithmetic.
     */
    public String getWordsCount() {
        return wordsCount;
    }

    public void setWordsCount(String wordsCount) {
        this.wordsCount = wordsCount;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderID() {
        return folderID;
    }

    public void setFolderID(String folderID) {
        this.folderID = folderID;
    }
}
