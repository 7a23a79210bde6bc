/*
 * Describes a webpage shared through an SDK message body, with link, title, description and a
 * thumbnail, and reports media type 3. isLocal depends only on thumb_image, which setThumb_image
 * or jsonParse fills.
 */
package com.zenvirix.smack.message.sdk;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftEncodeUtils;
import com.zenvirix.smack.message.body.HMSDKShareMessageBody;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HMWebpageObject implements HMSDKShareMessageBody.IMediaObject, Serializable {
    public String thumb_image = "";
    public String file_path = "";
    public String link_url;
    public String title;
    public String desc;
    public String big_img_url;
    public String source_img_url;
    public String thumb_img_url;

    @Override
    public boolean isLocal() {
        return TextUtils.isEmpty(thumb_image);
    }

    @Override
    public int mediaType() {
        return 3;
    }

    public void setThumb_image(String thumb_image) {
        this.thumb_image = thumb_image;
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
                // Stores the source, big and thumb addresses, decoded from Base64 and joined by
                // '|', into thumb_image. The joined text always holds the separators, so isLocal
                // turns false. Empty input or bad JSON leaves the field unchanged.
                thumb_image = HHSoftEncodeUtils.decodeBase64(object.optString("source_img_url")) + "|"
                        + HHSoftEncodeUtils.decodeBase64(object.optString("big_img_url")) + "|"
                        + HHSoftEncodeUtils.decodeBase64(object.optString("thumb_img_url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
