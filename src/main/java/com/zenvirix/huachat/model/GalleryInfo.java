/*
 * An image entry for browsing and selection. It keeps thumbnail, large image, source image and
 * type, and serves them through ImageBrowerInterface with fallbacks. bigImage falls back to the
 * thumbnail, videoPath falls back to the large image, and isGif and widthAndHeight both work from
 * bigImage. obtainFileResultGalleryList is an instance method that builds new GalleryInfo objects
 * from a JSON array and leaves the receiver unchanged.
 */
package com.zenvirix.huachat.model;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.huachat.proxy.ImageBrowerInterface;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryInfo implements ImageBrowerInterface {

    //相册ID
    private String galleryID;
    //小图
    private String thumbImg;
    //大图
    private String bigImg;
    //原始图
    private String sourceImg;
    //图片类型
    private String imgType;
    //是否选中
    private boolean isSelect = false;
    //是否需要添加水印
    private String isWaterMaek = "1";

    public GalleryInfo() {

    }

    /**
     * Sets the four image fields. imgType stays null, isSelect stays false and isWaterMaek stays
     * "1".
     */
    public GalleryInfo(String galleryID, String thumbImg, String bigImg, String sourceImg) {
        this.galleryID = galleryID;
        this.thumbImg = thumbImg;
        this.bigImg = bigImg;
        this.sourceImg = sourceImg;
    }

    public List<GalleryInfo> obtainFileResultGalleryList(JSONArray array) {
        List<GalleryInfo> list = new ArrayList<>();
        // A null or empty array yields a new empty list, never null.
        if (array == null || array.length() <= 0) {
            return list;
        }
        JSONObject tempObj;
        GalleryInfo fileResultGalleryModel;
        for (int i = 0; i < array.length(); i++) {
            tempObj = array.optJSONObject(i);
            fileResultGalleryModel = new GalleryInfo();
            // Missing keys become "" through optString. galleryID and isWaterMaek are not read
            // from JSON, so galleryID stays null and the watermark flag stays "1".
            fileResultGalleryModel.setThumbImg(tempObj.optString("thumb_img"));
            fileResultGalleryModel.setBigImg(tempObj.optString("big_img"));
            fileResultGalleryModel.setSourceImg(tempObj.optString("source_img"));
            fileResultGalleryModel.setImgType(tempObj.optString("img_type"));
            list.add(fileResultGalleryModel);
        }
        return list;
    }

    public String getIsWaterMaek() {
        return isWaterMaek;
    }

    public void setIsWaterMaek(String isWaterMaek) {
        this.isWaterMaek = isWaterMaek;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getGalleryID() {
        return galleryID;
    }

    public void setGalleryID(String galleryID) {
        this.galleryID = galleryID;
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

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    @Override
    public String thumbImage() {
        return thumbImg;
    }

    @Override
    public String bigImage() {
        // A null or empty bigImg falls back to thumbImg. For example, bigImg "" with thumbImg
        // "t.jpg" returns "t.jpg".
        return TextUtils.isEmpty(bigImg) ? thumbImg : bigImg;
    }

    @Override
    public String sourceImage() {
        return sourceImg;
    }

    @Override
    public String imageType() {
        return imgType;
    }

    @Override
    public boolean isGif() {
        // This checks bigImage(), not bigImg, so when only a thumbnail is set the thumbnail
        // decides.
        if (HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.fileTypeForImageData(bigImage())) {
            return true;
        }
        return false;
    }

    @Override
    public String videoPath() {
        // An empty sourceImg falls back to bigImg directly, without the thumbnail fallback, so
        // this can return null or "" when both are unset.
        return TextUtils.isEmpty(sourceImg) ? bigImg : sourceImg;
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        // HTTP URLs are measured by setNetImageSize and anything else by setLocalImageSize; both
        // receive the same bigImage() value.
        if (HHSoftFileUtils.isHttpUrl(bigImage())) {
            return ImageUtils.setNetImageSize(bigImage());
        }
        return ImageUtils.setLocalImageSize(bigImage());
    }
}
