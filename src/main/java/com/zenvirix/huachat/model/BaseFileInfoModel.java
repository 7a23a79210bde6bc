/*
 * Describes one local image to be processed: its path, a watermark flag string that starts as "1",
 * and a compress flag that starts true. isGif asks HHSoftFileUtils for the type of the data at
 * imagePath.
 */
package com.zenvirix.huachat.model;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;

public class BaseFileInfoModel {

    private String imagePath;
    //是否加水印
    private String waterMark = "1";
    //是否需要压缩
    private boolean isCompress = true;

    public BaseFileInfoModel(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * The one-argument constructor keeps waterMark at "1"; this one lets the caller override it.
     */
    public BaseFileInfoModel(String imagePath, String waterMark) {
        this.imagePath = imagePath;
        this.waterMark = waterMark;
    }


    /**
     * True only when fileTypeForImageData reports IMAGE_GIF for imagePath; any other reported type
     * gives false.
     */
    public boolean isGif() {
        if (HHSoftFileUtils.FileType.IMAGE_GIF == HHSoftFileUtils.fileTypeForImageData(imagePath)) {
            return true;
        }
        return false;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getWaterMark() {
        return waterMark;
    }

    public void setWaterMark(String waterMark) {
        this.waterMark = waterMark;
    }

    public boolean isCompress() {
        return isCompress;
    }

    public void setCompress(boolean compress) {
        isCompress = compress;
    }
}
