/*
 * Converts a service message's text into entries and back. obtainServiceList turns a JSON array of
 * title/reply_content objects into models, and toJsonList wraps one model as a one-element array
 * in the same shape, so either method can read the other's output. obtainServiceList is an
 * instance method that never touches its own object's fields.
 */
package com.zenvirix.smack.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a service reply. A service message's text is a JSON array of
 * {"title", "reply_content"} objects; text that is not such an array is a plain question.
 */
public class ServiceObjectsModel {
    private String title;
    private String reply_content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    /**
     * Parses a service message's text. Returns null when the text is not a JSON array.
     */
    public List<ServiceObjectsModel> obtainServiceList(String json) {
        try {
            // Text that is malformed or not an array throws here, and the catch returns null; an
            // empty array "[]" gives an empty list instead.
            JSONArray array = new JSONArray(json);
            List<ServiceObjectsModel> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ServiceObjectsModel model = new ServiceObjectsModel();
                // optString gives "" for a missing key, so an entry without a title still becomes
                // a model with an empty title.
                model.setTitle(object.optString("title"));
                model.setReply_content(object.optString("reply_content"));
                list.add(model);
            }
            return list;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /**
     * This entry as a one-item service list text.
     */
    public String toJsonList() {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so a null field is left out of
            // the text and reads back as "".
            object.put("title", title);
            object.put("reply_content", reply_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(object);
        return array.toString();
    }
}
