/*
 * Describes one chat image for the picture browser, built from the JSON body stored with an image
 * message. The image URLs and local path come from that body. The ImageBrowerInterface methods
 * derive what the browser needs from them: the image to show, its size, whether it is a GIF, and
 * that it is a picture rather than a video.
 */
package com.zenvirix.smack.browser;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.huachat.proxy.ImageBrowerInterface;
import com.zenvirix.huachat.utils.ImageUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * One chat image for the browser, read from an image message's stored body (the keys that
 * HMImageMessageBody.toLocalBody writes).
 */
public class PictureBrowserImageInfo implements ImageBrowerInterface {
    /**
     * Key thumb_img_url of the stored body.
     */
    private String thumbImg;
    private String bigImg;
    private String sourceImg;
    /**
     * Key localPath of the stored body; the browser reads it through getLocalPath only.
     */
    private String localPath;

    /**
     * Reads a stored image body. Returns null when the content is not JSON.
     */
    public PictureBrowserImageInfo obtainImageInfo(String content) {
        // Builds and returns a new instance rather than filling this one, so any instance, even an
        // empty one, can act as the parser. A null content raises NullPointerException in the
        // JSONObject constructor, and that case also returns null.
        try {
            JSONObject jsonObject = new JSONObject(content);
            PictureBrowserImageInfo info = new PictureBrowserImageInfo();
            info.setThumbImg(jsonObject.optString("thumb_img_url"));
            info.setBigImg(jsonObject.optString("big_img_url"));
            info.setSourceImg(jsonObject.optString("source_img_url"));
            info.setLocalPath(jsonObject.optString("localPath"));
            return info;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getSourceImg() {
        return sourceImg;
    }

    public void setSourceImg(String sourceImg) {
        this.sourceImg = sourceImg;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String thumbImage() {
        return thumbImg;
    }

    @Override
    public String bigImage() {
        // A body with no big image URL, for example {"thumb_img_url":"a.jpg"}, shows the thumbnail
        // a.jpg as its big image.
        return TextUtils.isEmpty(bigImg) ? thumbImg : bigImg;
    }

    @Override
    public String sourceImage() {
        return sourceImg;
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        // The size is worked out from bigImage(), so it matches what is shown. An http URL is
        // measured as a network image and anything else as a local file path.
        if (HHSoftFileUtils.isHttpUrl(bigImage())) {
            return ImageUtils.setNetImageSize(bigImage());
        }
        return ImageUtils.setLocalImageSize(bigImage());
    }

    @Override
    public boolean isGif() {
        // The GIF check also runs on bigImage(), so it checks the thumbnail when no big image
        // exists.
        return HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.fileTypeForImageData(bigImage());
    }

    @Override
    public String imageType() {
        // Chat images are pictures only (type "2" would be a video).
        return "1";
    }

    @Override
    public String videoPath() {
        // Always null, since imageType never reports a video.
        return null;
    }
}
