/*
 * Reduces a media item to one of two integer kinds, the values that
 * PictureSelectionConfig.mimeType holds, and judges from pixel sizes whether a picture is long.
 */
package com.zenvirix.hhsoftlibrarykit.picture.config;

import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;

/**
 * The kinds of media the selector offers and how a media's mime type maps onto them.
 */
public final class PictureMimeType {

    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }

    /**
     * Maps a mime type such as "image/jpeg" or "video/mp4" onto ofImage() or ofVideo(). Anything
     * that is not a video counts as an image.
     */
    public static int isPictureType(String pictureType) {
        // A null type falls through to the image kind, like any other prefix that is not video.
        if (pictureType != null && pictureType.startsWith("video")) {
            return TYPE_VIDEO;
        }
        return TYPE_IMAGE;
    }

    /**
     * A picture is long when it is more than three times as tall as it is wide. An edited picture
     * is judged by the size of its edit file.
     */
    public static boolean isLongImg(LocalMedia media) {
        int width = media.isEdit() ? media.getEditWidth() : media.getWidth();
        int height = media.isEdit() ? media.getEditHeight() : media.getHeight();
        // Example: 1000 by 3001 is long and 1000 by 3000 is not; a width of 0 or less, as an
        // unmeasured item may carry, is never long.
        return width > 0 && height > width * 3;
    }
}
