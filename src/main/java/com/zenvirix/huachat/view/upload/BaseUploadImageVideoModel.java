/*
 * Holds one tile of an upload grid, either an image or a video, together with the paths the grid
 * and the image browser read. It can be built from a media item picked on the device, from a
 * stored gallery record, or from a bare type and thumbnail string; the grid view uses the last
 * form to make its "add" placeholder tiles. Through ImageBrowerInterface a browser reads the
 * thumbnail, a large image that falls back to the thumbnail when empty, the source, the type and
 * the video path.
 */
package com.zenvirix.huachat.view.upload;

import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureMimeType;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.proxy.ImageBrowerInterface;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.Map;

public class BaseUploadImageVideoModel implements ImageBrowerInterface {
    /**
     * "0" means the entry has no gallery record; the grid's edit-mode lists and local-video
     * getters use this to tell new picks from stored ones.
     */
    private String galleryId = "0";
    /**
     * The grid also stores the sentinel "add" here to mark a placeholder tile.
     */
    private String thumbImage = "";
    private String bigImage = "";
    private String sourceImage = "";
    private String videoPath = "";
    private String type = "1";//1的是图片，2的是视频
    private boolean isWaterMake = true;
    private boolean isLocal = true;

    /**
     * The type is set to "2" only when the media's picture type maps to the video category; any
     * other value keeps it "1".
     */
    public BaseUploadImageVideoModel(LocalMedia media) {
        type = "1";
        if (PictureMimeType.ofVideo() == PictureMimeType.isPictureType(media.getPictureType())) {
            type = "2";
        }
        if ("2".equals(type)) {
            // For a video, a generated thumbnail serves as both thumbnail and large image, and the
            // original path goes to videoPath.
            bigImage = thumbImage = ImageUtils.videoThumbImage(media.getPath());
            videoPath = media.getPath();
        } else {
            // For an image, an edited path wins over a compressed one, and either wins over the
            // original path.
            if (media.isEdit()) {
                thumbImage = bigImage = media.getEditPath();
            } else if (media.isCompressed()) {
                thumbImage = bigImage = media.getCompressPath();
            } else {
                thumbImage = bigImage = media.getPath();
            }
        }
    }

    /**
     * A video record keeps its source URL in videoPath instead of sourceImage; an empty record
     * type falls back to image "1".
     */
    public BaseUploadImageVideoModel(GalleryInfo galleryInfo, boolean isLocal) {
        galleryId = galleryInfo.getGalleryID();
        type = "1";
        if (!TextUtils.isEmpty(galleryInfo.imageType())) {
            type = galleryInfo.imageType();
        }
        if ("2".equals(type)) {
            thumbImage = galleryInfo.getThumbImg();
            bigImage = galleryInfo.getBigImg();
            videoPath = galleryInfo.getSourceImg();
        } else {
            thumbImage = galleryInfo.getThumbImg();
            bigImage = galleryInfo.getBigImg();
            sourceImage = galleryInfo.getSourceImg();
        }
        this.isLocal = isLocal;
    }

    public BaseUploadImageVideoModel(String thumbImage) {
        type = "1";
        this.thumbImage = thumbImage;
    }

    /**
     * The grid builds its placeholders with this, such as ("2", "add"), which leaves bigImage and
     * videoPath empty.
     */
    public BaseUploadImageVideoModel(String type, String thumbImage) {
        this.type = type;
        this.thumbImage = thumbImage;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public boolean isWaterMake() {
        return isWaterMake;
    }

    public void setWaterMake(boolean waterMake) {
        isWaterMake = waterMake;
    }

    public String getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(String galleryId) {
        this.galleryId = galleryId;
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

    public String getSourceImage() {
        return sourceImage;
    }

    public void setSourceImage(String sourceImage) {
        this.sourceImage = sourceImage;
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

    @Override
    public String thumbImage() {
        return this.thumbImage;
    }

    @Override
    public String bigImage() {
        // Entries made from a thumbnail string alone have an empty bigImage, so the browser is
        // handed the thumbnail instead.
        if (TextUtils.isEmpty(bigImage)) {
            return thumbImage;
        } else {
            return bigImage;
        }
    }

    @Override
    public String sourceImage() {
        return sourceImage;
    }

    @Override
    public String imageType() {
        return type;
    }

    @Override
    public boolean isGif() {
        // Counts as a GIF when the detected content type is GIF or when the large-image path ends
        // in "gif".
        HHSoftFileUtils.FileType fileType = HHSoftFileUtils.fileTypeForImageData(bigImage());
        return HHSoftFileUtils.FileType.IMAGE_GIF == fileType || bigImage().endsWith("gif");
    }

    @Override
    public Map<String, Integer> widthAndHeight() {
        // An http URL has its size fetched by the network helper; anything else is treated as a
        // local file.
        if (HHSoftFileUtils.isHttpUrl(bigImage())) {
            return ImageUtils.setNetImageSize(bigImage());
        } else {
            return ImageUtils.setLocalImageSize(bigImage());
        }
    }

    @Override
    public String videoPath() {
        return videoPath;
    }
}
