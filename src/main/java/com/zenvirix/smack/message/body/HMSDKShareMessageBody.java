/*
 * Wraps content shared in from another app, either text, an image or a web link, together with
 * that app's name, logo and scheme. The media object decides the numeric media_type when the body
 * is built from one. Otherwise jsonParse rebuilds the matching media object from JSON, splitting
 * the combined image string into its three URLs. toMsgBody and toLocalBody write the same fields,
 * except that only the local form adds file_path. Both serializers cast mediaObject by media_type,
 * so the two must agree.
 */
package com.zenvirix.smack.message.body;

import android.text.TextUtils;

import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.smack.message.sdk.HMImageObject;
import com.zenvirix.smack.message.sdk.HMTextObject;
import com.zenvirix.smack.message.sdk.HMWebpageObject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK分享消息
 */
public class HMSDKShareMessageBody extends HMFileMessageBody {
    /**
     * The TYPE_ constants are the values stored in media_type, and isLocal lets the body ask the
     * wrapped object whether its content is still on the device.
     */
    public interface IMediaObject {

        int TYPE_TEXT = 1;
        int TYPE_IMAGE = 2;
        int TYPE_URL = 3;

        int mediaType();

        boolean isLocal();
    }

    //消息的类型：1：文本 2：图片 3：链接
    private int media_type;
    //APP的scheme
    private String app_scheme;
    //APP的应用的logo
    private String app_logo;
    //app的名称
    private String app_name;
    //消息体
    private IMediaObject mediaObject;

    private String jsonContent;

    public HMSDKShareMessageBody(IMediaObject mediaObject) {
        super();
        // A null object leaves media_type 0 and mediaObject null.
        if (null == mediaObject) {
            return;
        }
        this.mediaObject = mediaObject;
        // The concrete class picks media_type 1, 2 or 3; any other implementation of IMediaObject
        // leaves media_type 0, so no type branch in the serializers runs for it.
        if (mediaObject instanceof HMTextObject) {
            this.media_type = 1;
        } else if (mediaObject instanceof HMImageObject) {
            this.media_type = 2;
        } else if (mediaObject instanceof HMWebpageObject) {
            this.media_type = 3;
        }
    }

    public HMSDKShareMessageBody(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public int getMedia_type() {
        return media_type;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public String getApp_scheme() {
        return app_scheme;
    }

    public void setApp_scheme(String app_scheme) {
        this.app_scheme = app_scheme;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public IMediaObject getMediaObject() {
        return mediaObject;
    }

    public void setMediaObject(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    @Override
    public boolean isLocal() {
        // Whether the share counts as local comes from the wrapped media object, not from the
        // body's own fields.
        return mediaObject.isLocal();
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
            //消息类型
            media_type = TurnsUtils.getInt(jsonObject.optString("media_type"), 0);
            app_logo = jsonObject.optString("app_logo");
            app_name = jsonObject.optString("app_name");
            app_scheme = jsonObject.optString("app_scheme");
            // An unknown media_type leaves mediaObject as it was, which is null for a body built
            // from JSON.
            if (IMediaObject.TYPE_TEXT == media_type) {
                mediaObject = new HMTextObject(jsonObject.optString("content"));
            } else if (IMediaObject.TYPE_IMAGE == media_type) {
                String image_path = jsonObject.optString("image_path");
                HMImageObject imageObject = new HMImageObject();
                imageObject.image_path = image_path;
                if (!TextUtils.isEmpty(image_path)) {
                    // The pipe is escaped because split takes a regex. Only exactly three parts
                    // are unpacked, in the order source, big, thumb: "a|b|c" gives a, b and c.
                    // With "a|b", or with "a|b|" where split drops the trailing empty part and
                    // leaves two, none of them is set, though image_path is still kept whole.
                    String[] images = image_path.split("\\|");
                    if (images.length == 3) {
                        imageObject.source_img_url = images[0];
                        imageObject.big_img_url = images[1];
                        imageObject.thumb_img_url = images[2];
                    }
                }
                imageObject.file_path = jsonObject.optString("file_path");
                mediaObject = imageObject;
            } else if (IMediaObject.TYPE_URL == media_type) {
                HMWebpageObject webpageObject = new HMWebpageObject();
                String thumb_imgaes = jsonObject.optString("thumb_image");
                webpageObject.thumb_image = thumb_imgaes;
                // Same three-part split as for images, applied to the link thumbnail string.
                if (!TextUtils.isEmpty(thumb_imgaes)) {
                    String[] thumb = thumb_imgaes.split("\\|");
                    if (thumb.length == 3) {
                        webpageObject.source_img_url = thumb[0];
                        webpageObject.big_img_url = thumb[1];
                        webpageObject.thumb_img_url = thumb[2];
                    }
                }
                webpageObject.title = jsonObject.optString("title");
                webpageObject.desc = jsonObject.optString("desc");
                webpageObject.link_url = jsonObject.optString("link_url");
                webpageObject.file_path = jsonObject.optString("file_path");
                mediaObject = webpageObject;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // mediaObject is not reset here, so whatever it held before the failed parse remains.
            media_type = 0;
            app_logo = "";
            app_name = "";
            app_scheme = "";
        }
    }

    @Override
    public String toMsgBody() {
        JSONObject jsonObject = new JSONObject();
        try {
            // media_type is written as a string for jsonParse to read back. The casts below assume
            // mediaObject's class matches media_type. setMedia_type and setMediaObject change them
            // separately, so setting one without the other can throw ClassCastException.
            jsonObject.put("media_type", media_type + "");
            jsonObject.put("app_scheme", app_scheme);
            jsonObject.put("app_logo", app_logo);
            jsonObject.put("app_name", app_name);
            if (IMediaObject.TYPE_TEXT == media_type) {
                jsonObject.put("content", ((HMTextObject) mediaObject).content);
            } else if (IMediaObject.TYPE_IMAGE == media_type) {
                // Only the combined pipe string is sent; the receiver gets the three URLs back by
                // splitting it in jsonParse.
                jsonObject.put("image_path", ((HMImageObject) mediaObject).image_path);
            } else if (IMediaObject.TYPE_URL == media_type) {
                HMWebpageObject webpageObject = (HMWebpageObject) mediaObject;
                jsonObject.put("title", webpageObject.title);
                jsonObject.put("desc", webpageObject.desc);
                jsonObject.put("thumb_image", webpageObject.thumb_image);
                jsonObject.put("link_url", webpageObject.link_url);
            }

        } catch (JSONException e) {
            // On a JSON error the object built so far is still returned, not an empty string.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String toLocalBody() {
        // Same as toMsgBody, but file_path is also stored for image and link shares, so jsonParse
        // on the local copy restores the path into the media object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("media_type", media_type + "");
            jsonObject.put("app_scheme", app_scheme);
            jsonObject.put("app_logo", app_logo);
            jsonObject.put("app_name", app_name);
            if (IMediaObject.TYPE_TEXT == media_type) {
                jsonObject.put("content", ((HMTextObject) mediaObject).content);
            } else if (IMediaObject.TYPE_IMAGE == media_type) {
                jsonObject.put("image_path", ((HMImageObject) mediaObject).image_path);
                jsonObject.put("file_path", ((HMImageObject) mediaObject).file_path);
            } else if (IMediaObject.TYPE_URL == media_type) {
                HMWebpageObject webpageObject = ((HMWebpageObject) mediaObject);
                jsonObject.put("title", webpageObject.title);
                jsonObject.put("desc", webpageObject.desc);
                jsonObject.put("thumb_image", webpageObject.thumb_image);
                jsonObject.put("file_path", webpageObject.file_path);
                jsonObject.put("link_url", webpageObject.link_url);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public int getMsgType() {
        // Fixed code 10 for shared-content bodies.
        return 10;
    }
}
