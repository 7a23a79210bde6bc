/*
 * Collects one selection's settings into a PictureSelectionConfig and then opens the selector
 * screen. A PictureSelector hands out each model with its media type already set. The setters
 * write fields on the config and return this, so calls chain; forResult ends the chain. The intent
 * carries no settings: PictureSelectorActivity reads them back from
 * PictureSelectionConfig.getInstance().
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import android.app.Activity;
import android.content.Intent;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureSelectionConfig;

/**
 * Builder of one selection: each setter writes PictureSelectionConfig, forResult opens the
 * selector screen.
 */
public class PictureSelectionModel {

    /**
     * Comes from PictureSelectionConfig.getCleanInstance(), so every selection starts from that
     * call's defaults.
     */
    private final PictureSelectionConfig config;
    private final PictureSelector selector;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.config = PictureSelectionConfig.getCleanInstance();
        config.mimeType = mimeType;
    }

    /**
     * The style laid over the selector screen's theme.
     */
    public PictureSelectionModel theme(int themeStyleId) {
        config.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        // The selector refuses a check past this number with a tip; the top bar shows it as the
        // total, e.g. "2/9".
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        // Confirming with fewer items than this is refused with a tip; 0 lets an empty list be
        // returned.
        config.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        // Sets the grid's column count; values below 1 are raised to 1.
        config.imageSpanCount = imageSpanCount;
        return this;
    }

    /**
     * PictureConfig.SINGLE (1) or PictureConfig.MULTIPLE (2).
     */
    public PictureSelectionModel selectionMode(int selectionMode) {
        // In single mode the first check returns the list at once.
        config.selectionMode = selectionMode;
        return this;
    }

    /**
     * Offers a camera tile as the first item of the grid.
     */
    public PictureSelectionModel isCamera(boolean isCamera) {
        config.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel setOutputCameraDir(String outputCameraPath) {
        // Names a subfolder under the shared pictures (or movies) folder; null puts the shot in
        // that folder itself.
        config.outputCameraPath = outputCameraPath;
        return this;
    }

    public PictureSelectionModel compress(boolean isCompress) {
        // Applies to pictures only; videos are never compressed.
        config.isCompress = isCompress;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        // true compresses on the UI thread before returning; false compresses on a background
        // thread and returns when it is done.
        config.synOrAsy = synOrAsy;
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        // null writes the compressed copies into the app's cache folder.
        config.compressSavePath = path;
        return this;
    }

    /**
     * In KB.
     */
    public PictureSelectionModel minimumCompressSize(int size) {
        // A file at or below this size is kept as is, e.g. 100 keeps files up to 102400 bytes.
        config.minimumCompressSize = size;
        return this;
    }

    /**
     * Lets a tap on a picture open the picture editor.
     */
    public PictureSelectionModel enableEditImage(boolean isEditImage) {
        // The editor opens for pictures only; a tap on a video still checks it.
        config.isEditImage = isEditImage;
        return this;
    }

    /**
     * Lists gif pictures too.
     */
    public PictureSelectionModel isGif(boolean isGif) {
        config.isGif = isGif;
        return this;
    }

    /**
     * Size of the grid's thumbnails.
     */
    public PictureSelectionModel glideOverride(int width, int height) {
        // Used only when both values are above 0; otherwise thumbnails are only center-cropped.
        config.overrideWidth = width;
        config.overrideHeight = height;
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
        // Limits the grid's videos by duration (in ms, so 30 becomes 30000) and caps camera
        // recording; 0 or less sets no bound.
        config.videoMaxSecond = videoMaxSecond;
        return this;
    }

    public PictureSelectionModel videoMinSecond(int videoMinSecond) {
        // Hides videos shorter than this from the grid; 0 or less sets no bound.
        config.videoMinSecond = videoMinSecond;
        return this;
    }

    // Every caller turns previews, cropping, the original-picture switch, the zoom animation and
    // the click sound off; the selector has none of them, so these settings are not kept.

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel original(boolean original) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyle) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        return this;
    }

    /**
     * Opens the selector; the chosen media come back to the activity or fragment under
     * requestCode.
     */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        // Starting from the fragment sends the result to the fragment's onActivityResult and not
        // only to its activity.
        if (selector.getFragment() != null) {
            selector.getFragment().startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
