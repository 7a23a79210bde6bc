/*
 * Holds the four identifiers of a shortcut-word download request and turns them into a string map
 * of form parameters through initParamMap.
 */
package com.zenvirix.huachat.module.user.param;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MomentShortcutWordDownloadParam implements Serializable {
    private String folderName;
    private String userID;
    private String shareID;
    private String wordsID;

    /**
     * Builds a fresh HashMap on each call under the snake_case keys user_id, words_id, share_id
     * and folder_name; there is no constructor default, so any field never set goes in as a null
     * value.
     */
    public Map<String, String> initParamMap() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("words_id", wordsID);
        params.put("share_id", shareID);
        params.put("folder_name", folderName);
        return params;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getShareID() {
        return shareID;
    }

    public void setShareID(String shareID) {
        this.shareID = shareID;
    }

    public String getWordsID() {
        return wordsID;
    }

    public void setWordsID(String wordsID) {
        this.wordsID = wordsID;
    }
}
