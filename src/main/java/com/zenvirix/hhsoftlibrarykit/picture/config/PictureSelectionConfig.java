/*
 * Holds one selection's settings in a single static instance, so the builder, the selector screen
 * and the editors all read and write the same object without passing it around. A new selection
 * has to begin with getCleanInstance(); getInstance() alone keeps whatever the previous selection
 * set.
 */
package com.zenvirix.hhsoftlibrarykit.picture.config;

/**
 * The settings of the current selection, filled by the PictureSelector builder and read by the
 * selector screen and the picture editors.
 */
public final class PictureSelectionConfig {

    /**
     * PictureMimeType.ofImage() or ofVideo().
     */
    public int mimeType = PictureMimeType.ofImage();
    public int themeStyleId;
    public int maxSelectNum = 9;
    public int minSelectNum = 0;
    public int imageSpanCount = 4;
    /**
     * PictureConfig.SINGLE or PictureConfig.MULTIPLE.
     */
    public int selectionMode = PictureConfig.MULTIPLE;
    public boolean isCamera = true;
    /**
     * Folder name under the shared pictures (or movies) folder that camera shots go to.
     */
    public String outputCameraPath;
    public boolean isCompress;
    /**
     * Compresses on the selector's thread when true, on a worker thread when false.
     */
    public boolean synOrAsy = true;
    /**
     * Folder of compressed copies and edit files; null uses the app's cache folder.
     */
    public String compressSavePath;
    /**
     * Pictures no larger than this many KB are handed back uncompressed.
     */
    public int minimumCompressSize = 100;
    public boolean isEditImage;
    public boolean isGif;
    public int overrideWidth;
    public int overrideHeight;
    /**
     * Video length limits in seconds; 0 means no limit.
     */
    public int videoMaxSecond;
    public int videoMinSecond;

    /**
     * A reference taken before getCleanInstance() keeps pointing at the old settings, so readers
     * should fetch the instance again rather than hold it.
     */
    private static PictureSelectionConfig instance = new PictureSelectionConfig();

    public static PictureSelectionConfig getInstance() {
        return instance;
    }

    /**
     * Starts a new selection from the defaults.
     */
    public static PictureSelectionConfig getCleanInstance() {
        // Replaces the object instead of resetting it, so every field returns to its initialiser:
        // at most nine items, four columns, multiple mode, camera on and a 100 KB compress
        // threshold.
        instance = new PictureSelectionConfig();
        return instance;
    }
}
