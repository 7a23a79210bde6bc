/*
 * Builds the JSON request body for a receipt message request, carrying only last_time.
 */
package com.zenvirix.netty.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptMessageReq {
    private String lastTime;

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String toReqJsonStr() {
        String s = "";
        try {
            JSONObject jsonObject = new JSONObject();
            // putOpt skips null, so an unset lastTime yields "{}". A JSONException yields the
            // empty string.
            jsonObject.putOpt("last_time", lastTime);
            s = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }
}
