/*
 * Holds a short system notice in a chat, tagged with an integer kind from PromptType, and converts
 * it to and from JSON. A body built from a JSON string stays empty until jsonParse fills the
 * fields and then clears the stored string. toMsgBody rebuilds JSON from the fields, and
 * toLocalBody returns the same text. Which extra field travels beside type and content depends on
 * the kind: msg_id for TYPE_REVOKE, redPacket_id and user_id for TYPE_PACKET, and is_gag for
 * TYPE_BANNED.
 */
package com.zenvirix.smack.message.body;

import com.zenvirix.huachat.utils.TurnsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HMPromptMessageBody extends HMMessageBody {
    //消息类型
    private int type;
    //消息内容
    private String content = "";
    //消息ID
    private String msg_id = "";
    //红包ID
    private String redPacket_id;
    //抢红包用户ID
    private String user_id;
    //账号被禁言
    private String is_gag;
    //json格式
    private String jsonContent = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public String getRedPacket_id() {
        return redPacket_id;
    }

    public void setRedPacket_id(String redPacket_id) {
        this.redPacket_id = redPacket_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_gag() {
        return is_gag;
    }

    public void setIs_gag(String is_gag) {
        this.is_gag = is_gag;
    }

    @Override
    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    @Override
    public void jsonParse() {
        try {
            // An empty jsonContent, as left by the int and no-arg constructors, is rejected by the
            // JSON parser, so parsing such a body lands in the catch branch.
            JSONObject jsonObject = new JSONObject(jsonContent);
            // The kind arrives as a string and is passed to TurnsUtils.getInt together with 0;
            // toMsgBody writes it the same way, as a string such as "1".
            type = TurnsUtils.getInt(jsonObject.optString("type"), 0);
            content = jsonObject.optString("content");
            // Only the field that belongs to the kind is read; any other value of type, including
            // 0, keeps just type and content.
            if (PromptType.TYPE_REVOKE == type) {
                msg_id = jsonObject.optString("msg_id");
            } else if (PromptType.TYPE_PACKET == type) {
                redPacket_id = jsonObject.optString("redPacket_id");
                user_id = jsonObject.optString("user_id");
            } else if (PromptType.TYPE_BANNED == type) {
                is_gag = jsonObject.optString("is_gag");
            }
            // After a successful parse the raw string is cleared, so getJsonContent returns ""
            // from then on; a failed parse keeps it.
            jsonContent = "";
        } catch (JSONException e) {
            e.printStackTrace();
            // On bad JSON the body ends up as TYPE_GROUP_CERATE with empty content and msg_id.
            type = PromptType.TYPE_GROUP_CERATE;
            content = "";
            msg_id = "";
        }
    }

    @Override
    public String toMsgBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type + "");
            if (PromptType.TYPE_REVOKE == type) {
                jsonObject.put("msg_id", msg_id);
            } else if (PromptType.TYPE_PACKET == type) {
                // In org.json, put with a null value removes the key, so a TYPE_PACKET body whose
                // redPacket_id or user_id was never set is sent without that key.
                jsonObject.put("redPacket_id", redPacket_id);
                jsonObject.put("user_id", user_id);
            } else if (PromptType.TYPE_BANNED == type) {
                jsonObject.put("is_gag", is_gag);
            }
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
            // A serialization error yields "" rather than half-built JSON.
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public String toLocalBody() {
        return toMsgBody();
    }

    /**
     * Sets only the kind; content and msg_id start as "" while the other strings stay null until
     * set.
     */
    public HMPromptMessageBody(int type) {
        this.type = type;
    }

    /**
     * Fields keep their defaults until jsonParse is called on this string.
     */
    public HMPromptMessageBody(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public HMPromptMessageBody() {

    }

    /**
     * These kinds are compared against type in jsonParse and toMsgBody; TYPE_GROUP_CERATE doubles
     * as the fallback after a failed parse.
     */
    public class PromptType {
        //建群
        public static final int TYPE_GROUP_CERATE = 0;
        //撤回
        public static final int TYPE_REVOKE = 1;
        //领取红包
        public static final int TYPE_PACKET = 2;
        //禁言
        public static final int TYPE_BANNED = 3;

    }

    @Override
    public int getMsgType() {
        // Fixed code for this body class; the other bodies here return 100, 10, 12, 7, 4 and 16,
        // while the text body returns a caller-chosen value.
        return 11;
    }
}
