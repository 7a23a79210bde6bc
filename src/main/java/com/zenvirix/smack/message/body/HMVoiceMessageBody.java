/*
 * Carries a voice recording through three JSON forms: the wire form from toMsgBody with filePath
 * and duration, the stored form from toLocalBody that adds localPath, and jsonParse, which reads
 * either one back into the fields. The first constructor starts a send with only the device path
 * and duration. The second holds raw JSON plus the play status, and jsonParse must run before the
 * other fields hold anything.
 */
package com.zenvirix.smack.message.body;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息: localPath, inherited, is the recording on this side, filePath the uploaded file that the
 * other party downloads, duration the length in seconds, playStatus a HMMessage.PlayStatus value.
 */
public class HMVoiceMessageBody extends HMFileMessageBody {
    //对方文件路径
    private String filePath;
    //时长
    private String duration;
    //播放状态
    private int playStatus;
    //json格式
    private String jsonContent;

    /** 准备发送的消息 */
    public HMVoiceMessageBody(String localPath, String duration) {
        // filePath stays null here, so isLocal reports true until the upload result is set with
        // setFilePath.
        this.localPath = localPath;
        this.duration = duration;
    }

    /** 接收到或读出的消息，需要解析完成后再转换为显示消息 */
    public HMVoiceMessageBody(int playStatus, String jsonContent) {
        // localPath, filePath and duration stay null until jsonParse fills them in.
        this.playStatus = playStatus;
        this.jsonContent = jsonContent;
    }

    @Override
    public boolean isLocal() {
        // The body counts as local until the upload has given filePath.
        return TextUtils.isEmpty(filePath);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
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
            JSONObject jsonObject = new JSONObject(jsonContent);
            // localPath is written only by toLocalBody.
            localPath = jsonObject.optString("localPath");
            // optString returns an empty string for a missing key rather than throwing, so wire
            // JSON without localPath still parses.
            filePath = jsonObject.optString("filePath");
            duration = jsonObject.optString("duration");
            // After a good parse the raw text is dropped, so getJsonContent returns an empty
            // string; on failure the bad text is kept.
            jsonContent = "";
        } catch (JSONException e) {
            e.printStackTrace();
            // Only the JSONObject constructor can throw here, so localPath keeps its earlier
            // value; filePath becomes empty, so isLocal then reports true, and duration falls back
            // to the text 0.
            filePath = "";
            duration = "0";
        }
    }

    @Override
    public String toMsgBody() {
        // The sent form leaves out localPath, which refers to a file on this device.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("filePath", filePath);
            jsonObject.put("duration", duration);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String toLocalBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("localPath", localPath);
            jsonObject.put("filePath", filePath);
            jsonObject.put("duration", duration);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getMsgType() {
        // Must equal case 2 in HMMessageBody.createJsonBody.
        return 2;
    }
}
