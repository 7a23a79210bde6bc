/*
 * Describes a video message by its inherited local path, a remote file path, cover image, duration
 * and size, all kept as strings. isLocal depends only on whether a remote filePath is known.
 * toMsgBody sends the remote fields without localPath, while toLocalBody adds it. jsonParse reads
 * localPath as well, so a locally stored body restores its device path. JSON text reaches the body
 * through setJsonContent, since no constructor takes it.
 */
package com.zenvirix.smack.message.body;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HMVideoMessageBody extends HMFileMessageBody {
    //封面
    private String imagePath;
    //时长
    private String duration;

    //大小
    private String size;

    //json格式
    private String jsonContent;
    //对方文件路径
    private String filePath;

    /**
     * filePath stays null here, so isLocal is true until a remote path is set or parsed.
     */
    public HMVideoMessageBody(String localPath, String duration, String size) {
        this.localPath = localPath;
        this.duration = duration;
        this.size = size;
    }


    @Override
    public boolean isLocal() {
        // TextUtils.isEmpty treats both null and "" as empty, so the video counts as local until
        // it has a remote path.
        return TextUtils.isEmpty(filePath);
    }

    @Override
    public String getJsonContent() {
        return jsonContent;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    @Override
    public void jsonParse() {
        try {
            JSONObject jsonObject = new JSONObject(jsonContent);
            // A string from toMsgBody has no localPath key, so this gives "" for received videos.
            localPath = jsonObject.optString("localPath");
            //文件路径
            filePath = jsonObject.optString("filePath");
            imagePath = jsonObject.optString("imagePath");
            duration = jsonObject.optString("duration");
            size = jsonObject.optString("size");
            // Cleared after success, so getJsonContent returns "" afterwards.
            jsonContent = "";
        } catch (JSONException e) {
            e.printStackTrace();
            // A failed parse sets filePath to "", which makes isLocal true, and sets duration to
            // "0"; the other fields keep their values.
            filePath = "";
            duration = "0";
        }
    }

    @Override
    public String toMsgBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // localPath is left out, so the device path never goes into the outgoing body.
            jsonObject.put("filePath", filePath);
            jsonObject.put("imagePath", imagePath);
            jsonObject.put("duration", duration);
            jsonObject.put("size", size);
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
            // The stored copy keeps localPath so that jsonParse can restore it.
            jsonObject.put("localPath", localPath);
            jsonObject.put("filePath", filePath);
            jsonObject.put("imagePath", imagePath);
            jsonObject.put("duration", duration);
            jsonObject.put("size", size);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public int getMsgType() {
        // Fixed code 16 for video bodies.
        return 16;
    }
}
