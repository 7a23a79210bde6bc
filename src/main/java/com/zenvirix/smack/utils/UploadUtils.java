/*
 * Uploads chat voice and image files and fills message bodies from a JSON upload result. The two
 * upload methods differ only in the form fields they set. Each builds a header map with mark, type
 * and voicetime and a file map that puts the local path under data. It then hands both maps to
 * getResult, which posts them to ups/uploadfile through BaseMainDataManager. Results come back
 * only through the success or error consumer. jsonParse is the later step: it reads Base64-encoded
 * URL fields from a JSON string into whichever body type it is given.
 */
package com.zenvirix.smack.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.huachat.manager.base.BaseMainDataManager;
import com.zenvirix.smack.message.body.HMImageMessageBody;
import com.zenvirix.smack.message.body.HMLocationMessageBody;
import com.zenvirix.smack.message.body.HMMessageBody;
import com.zenvirix.smack.message.body.HMVoiceMessageBody;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class UploadUtils {
    private static final String tag = "UploadUtils";
    private static String httpUrl = "https://api.example/ups/uploadfile";

    /**
     * @param voiceTime
     * @param filePath  文件路径
     */
    public static void uploadChatVoiceFile(String filePath, String voiceTime, BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                           BiConsumer<Call<String>, Throwable> errorConsumer) {
        Map<String, String> headMap = new HashMap<>();
        headMap.put("mark", "message");
        headMap.put("type", "voice");
        // The voice duration is sent exactly as the caller gives it, while the image upload sends
        // an empty string under the same key, so both requests carry the same three fields.
        headMap.put("voicetime", voiceTime);
        Map<String, String> fileMap = new HashMap<>();
        // The map holds the local file path, not the file's contents, under the field name data.
        fileMap.put("data", filePath);
        getResult(headMap, fileMap, consumer, errorConsumer);
    }

    public static void uploadChatImageFile(Context context, String filePath,
                                           BiConsumer<Call<String>, HHSoftBaseResponse> successConsumer, BiConsumer<Call<String>, Throwable> errorConsumer) {
        Log.i("debug", "uploadChatImageFile==" + filePath);
        Map<String, String> headMap = new HashMap<>();
        headMap.put("mark", "message");
        headMap.put("type", "img");
        headMap.put("voicetime", "");
        Map<String, String> fileMap = new HashMap<>();
        fileMap.put("data", filePath);
        getResult(headMap, fileMap, successConsumer, errorConsumer);
    }


    /**
     * Both upload methods drop the returned Call, so their callers learn the outcome only through
     * the two consumers.
     */
    private static Call<String> getResult(Map<String, String> headMap, Map<String, String> fileMap,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> consumer,
                                          BiConsumer<Call<String>, Throwable> errorConsumer) {
        return BaseMainDataManager.requestResponseWithFile("ups/uploadfile", headMap, fileMap, consumer, errorConsumer);
    }

    public static void jsonParse(HMMessageBody mBody, String des) {
        // A null or empty string leaves the body untouched, and so does any body that is not an
        // image, voice or location body.
        if (!TextUtils.isEmpty(des)) {
            if (mBody instanceof HMImageMessageBody) {
                try {
                    // Each of the three image URLs is read with optString and Base64-decoded
                    // before it is stored on the body.
                    JSONObject obj = new JSONObject(des);
                    ((HMImageMessageBody) mBody).setBig_img_url(HHSoftEncodeUtils.decodeBase64(obj.optString("big_img_url")));
                    ((HMImageMessageBody) mBody).setSource_img_url(HHSoftEncodeUtils.decodeBase64(obj.optString("source_img_url")));
                    ((HMImageMessageBody) mBody).setThumb_img_url(HHSoftEncodeUtils.decodeBase64(obj.optString("thumb_img_url")));
                } catch (JSONException e) {
                    // Malformed JSON is printed and swallowed, and the body keeps whatever values
                    // it already had.
                    e.printStackTrace();
                }
            } else if (mBody instanceof HMVoiceMessageBody) {
                try {
                    // The decoded upload_url becomes the voice body's file path, replacing the
                    // local path it held.
                    JSONObject obj = new JSONObject(des);
                    ((HMVoiceMessageBody) mBody).setFilePath(HHSoftEncodeUtils.decodeBase64(obj.optString("upload_url")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (mBody instanceof HMLocationMessageBody) {
                try {
                    // A location body takes the reply's thumb_img_url, decoded, as its location
                    // image.
                    JSONObject obj = new JSONObject(des);
                    ((HMLocationMessageBody) mBody).setLocation_img(HHSoftEncodeUtils.decodeBase64(obj.optString("thumb_img_url")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
