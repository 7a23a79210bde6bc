/*
 * Holds an image for an SDK share message body, either as a local file path or as a remote
 * address, and reports media type 2, beside 1 for text and 3 for webpage. The two-argument
 * constructor or jsonParse fills image_path, and isLocal reads only that field.
 */
package com.zenvirix.smack.message.sdk;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.smack.message.body.HMSDKShareMessageBody;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HMImageObject implements HMSDKShareMessageBody.IMediaObject, Serializable {
    public String big_img_url;
    public String source_img_url;
    public String thumb_img_url;
    /**
     * Starts empty rather than null, so isLocal reports an object built from a file path as local:
     * file_path gets the path and image_path stays "".
     */
    public String image_path = "";
    public String file_path = "";

    public HMImageObject() {
    }

    /**
     * 当为文件路径时，为file_path,若为网络地址时，为image_path
     *
     * @param isFilePath 图片是否为文件路径
     * @param image      图片
     */
    public HMImageObject(boolean isFilePath, String image) {
        if (isFilePath) {
            this.file_path = image;
        } else {
            setImage_path(image);
        }
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    @Override
    public boolean isLocal() {
        return TextUtils.isEmpty(image_path);
    }

    @Override
    public int mediaType() {
        return 2;
    }

    /**
     * 解析收到的图片地址
     *
     * @param urls 包含base64编码地址的json
     */
    public void jsonParse(String urls) {
        if (!TextUtils.isEmpty(urls)) {
            try {
                JSONObject object = new JSONObject(urls);
                // Decodes the three addresses from Base64 and joins them as source|big|thumb, so
                // readers must split on '|'. Empty input or JSON that fails to parse leaves
                // image_path as it was.
                image_path = HHSoftEncodeUtils.decodeBase64(object.optString("source_img_url")) + "|"
                        + HHSoftEncodeUtils.decodeBase64(object.optString("big_img_url")) + "|"
                        + HHSoftEncodeUtils.decodeBase64(object.optString("thumb_img_url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
