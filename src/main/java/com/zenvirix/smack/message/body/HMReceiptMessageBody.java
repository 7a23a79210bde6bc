/*
 * Carries a receipt for a message, parsed from incoming JSON into sender_id, msg_id and type. It
 * only goes one way: jsonParse fills the fields and clears the raw string, while toMsgBody and
 * toLocalBody return null, so this class cannot turn it back into JSON. toLoginName is not read
 * from the JSON and changes only through its setter.
 */
package com.zenvirix.smack.message.body;

import com.zenvirix.huachat.utils.TurnsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HMReceiptMessageBody extends HMMessageBody {
    //接收消息的人
    private String sender_id;
    //消息id
    private String msg_id;
    private int type;
    //被回执的人的登录名
    private String toLoginName;
    //json格式
    private String jsonContent;

    public HMReceiptMessageBody(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getToLoginName() {
        return toLoginName;
    }

    public void setToLoginName(String toLoginName) {
        this.toLoginName = toLoginName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    @Override
    public String getJsonContent() {
        return jsonContent;
    }

    @Override
    public void jsonParse() {
        try {
            JSONObject jsonObject = new JSONObject(jsonContent);
            //接收消息的人
            sender_id = jsonObject.optString("sender_id");
            msg_id = jsonObject.optString("msg_id");
            // The type string is handed to TurnsUtils.getInt with 0, the same read used by the
            // other bodies.
            type = TurnsUtils.getInt(jsonObject.optString("type"), 0);
            jsonContent = "";

        } catch (JSONException e) {
            e.printStackTrace();
            // On failure sender_id is left as it was, which is null for a body built from a
            // string.
            msg_id = "";
            type = 0;
        }
    }

    @Override
    public int getMsgType() {
        // Fixed code 100 for receipt bodies.
        return 100;
    }

    @Override
    public String toLocalBody() {
        // Returns null, so callers that store bodies through toLocalBody get no text for a
        // receipt.
        return null;
    }

    @Override
    public String toMsgBody() {
        return null;
    }

}
