/*
 * Builds the JSON request body for an offline message query from a last time and a page size.
 */
package com.zenvirix.netty.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineMessageReq {
    private String lastTime;
    private String pageSize;

    public OfflineMessageReq() {
        // Defaults to the string "10", which is sent as a JSON string, not a number.
        pageSize = "10";
    }

    public String toReqJsonStr() {
        // Stays empty if building fails, so a JSONException returns "" instead of propagating.
        String s = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // putOpt skips null values, so last_time is left out until setLastTime gives it a
            // value.
            jsonObject.putOpt("last_time", lastTime);
            jsonObject.putOpt("page_size", pageSize);
            s = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

}
