package com.zenvirix.huachat.module.moment.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本信息: the text of a plain moment, read from the "title" of its txt_json.
 */
public class MomentsTextObject extends MomentsContentObject {
    private String title;

    public MomentsTextObject(String jsonInfo) {
        try {
            JSONObject jsonObject = new JSONObject(jsonInfo);
            title = jsonObject.optString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getTitle() {
        return title;
    }
}
