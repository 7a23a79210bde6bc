/*
 * Holds the fixed values that tie a selector launch to its result: the request code the caller
 * checks, the key of the result extra that carries the chosen items, and the two values of
 * PictureSelectionConfig.selectionMode.
 */
package com.zenvirix.hhsoftlibrarykit.picture.config;

/**
 * Constants shared by the picture selector and its callers.
 */
public class PictureConfig {
    /**
     * Request code the app's screens start the selector with (forResult(188)) and read its result
     * under.
     */
    public static final int CHOOSE_REQUEST = 188;
    /**
     * Extra of the result intent that holds the chosen media as a parcelable list.
     */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    /**
     * Selection modes: one item, which returns at once, or several up to maxSelectNum.
     */
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
}
