/*
 * Holds one picture or video entry of a goods gallery under edit, and is Serializable so it can be
 * placed in Intent extras. Entries are built from a path, with an optional type, or from a picked
 * LocalMedia, and every constructor marks the entry local with colorId "0" and colorName "".
 * ImageBrowerInterface reads the entry through bigImage(), which falls back to thumbImage when
 * bigImage is empty. isGif and widthAndHeight both work on that fallback result.
 */
package com.zenvirix.huachat.module.ddm.model;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.huachat.proxy.ImageBrowerInterface;
import com.zenvirix.huachat.utils.ImageUtils;

import java.io.Serializable;
import java.util.Map;

public class DdmShopGoodsGalleryEditInfo implements Serializable, ImageBrowerInterface {
    /**
     * Stays "0" unless setGalleryId is called; no constructor sets it.
     */
    private String galleryId = "0";
    /**
     * 1：图片   2：视频
     */
    private String type = "1";
    private String imagePath;
    private String thumbImage;
    private String bigImage;
    /**
     * Defaults to "1"; no constructor changes it.
     */
    private String isWaterMake = "1";
    private String colorId = "0";
    private String colorName = "";
    private String videoPath = "";
    /**
     * 用于区分网络和本地
     */
    private boolean isLocal = true;

    /**
     * thumbImage is given the same path as imagePath, and bigImage stays null, so bigImage()
     * returns this path.
     */
    public DdmShopGoodsGalleryEditInfo(String type, String imagePath) {
        this.type = type;
        this.imagePath = imagePath;
        this.thumbImage = imagePath;
        this.colorId = "0";
        this.colorName = "";
        this.isLocal = true;
    }
    /**
     * type keeps its default "1", so this constructor always creates a picture entry.
     */
    public DdmShopGoodsGalleryEditInfo(String imagePath) {
        this.imagePath = imagePath;
        this.thumbImage = imagePath;
        this.colorId = "0";
        this.colorName = "";
        this.isLocal = true;
    }
    public DdmShopGoodsGalleryEditInfo(LocalMedia media) {
        this.type = "1";
        // Marks the entry as a video only when the media's picture type maps to
        // PictureMimeType.ofVideo(); every other media type is a picture.
        if (PictureMimeType.ofVideo() == PictureMimeType.isPictureType(media.getPictureType())) {
            this.type = "2";
        } else {
            this.type = "1";
        }
        if ("2".equals(this.type)) {
            // For a video, the thumbnail is made from the video file, bigImage reuses that
            // thumbnail, and the file path is kept in videoPath.
            this.thumbImage = ImageUtils.videoThumbImage(media.getPath());
            this.bigImage = this.thumbImage;
            this.videoPath = media.getPath();
        } else {
            // The compressed path is used when the media reports compression, otherwise the
            // original path. This constructor never sets imagePath, so getImagePath() returns null
            // for entries built here.
            this.thumbImage = media.isCompressed() ? media.getCompressPath() : media.getPath();
            this.bigImage = media.isCompressed() ? media.getCompressPath() : media.getPath();
        }
        this.colorId = "0";
        this.colorName = "";
        this.isLocal = true;
    }
    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
    }

    public String getIsWaterMake() {
        return isWaterMake;
    }

    public void setIsWaterMake(String isWaterMake) {
        this.isWaterMake = isWaterMake;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getBigImage() {
        return bigImage;
    }

    public void setBigImage(String bigImage) {
        this.bigImage = bigImage;
    }

    @Override
    public String thumbImage() {
        return thumbImage;
    }

    @Override
    public String bigImage() {
        // Example: thumbImage "a.jpg" with a null or empty bigImage returns "a.jpg".
        return TextUtils.isEmpty(bigImage) ? thumbImage : bigImage;
    }

    @Override
    public String sourceImage() {
        // Returns the thumbnail path, not bigImage().
        return thumbImage;
    }

    @Override
    public String imageType() {
        return type;
    }

    @Override
    public String videoPath() {
        return videoPath;
    }

    @Override
    public boolean isGif() {
        // Checks the GIF type on the bigImage() result, so an entry without a bigImage is judged
        // by its thumbnail.
        return HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.fileTypeForImageData(bigImage());
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        // An http URL is measured through ImageUtils.setNetImageSize; anything else is treated as
        // a local file path.
        boolean netUrl = HHSoftFileUtils.isHttpUrl(bigImage());
        if (netUrl) {
            return ImageUtils.setNetImageSize(bigImage());
        } else {
            return ImageUtils.setLocalImageSize(bigImage());
        }
    }
}
