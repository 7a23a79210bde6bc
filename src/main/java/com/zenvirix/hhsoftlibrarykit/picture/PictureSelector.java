/*
 * Opens the picture selector and reads its answer. create keeps the caller, an activity or a
 * fragment with its activity. openGallery gives the builder, and forResult opens the screen from
 * the fragment if there is one. The result travels as a parcelable list under
 * PictureConfig.EXTRA_RESULT_SELECTION, written by putIntentResult and read back by
 * obtainMultipleResult.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zenvirix.hhsoftlibrarykit.picture.config.PictureConfig;
import com.zenvirix.hhsoftlibrarykit.picture.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry to the picture selector: create(...).openGallery(type) gives the builder whose
 * forResult(requestCode) opens the selector; the caller's onActivityResult reads the chosen media
 * with obtainMultipleResult(data).
 */
public final class PictureSelector {

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    /**
     * The result is delivered to the fragment's onActivityResult.
     */
    public static PictureSelector create(Fragment fragment) {
        // getActivity() is read once here, so the fragment must be attached to its activity at
        // this point.
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /**
     * @param mimeType PictureMimeType.ofImage() or ofVideo()
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /**
     * The media chosen in the selector, or an empty list when the intent holds none.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = null;
        if (data != null) {
            result = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        }
        // A missing intent and an intent without the list both give a fresh empty list, so callers
        // never receive null.
        return result == null ? new ArrayList<>() : result;
    }

    /**
     * Builds the result intent that obtainMultipleResult reads.
     */
    static Intent putIntentResult(List<LocalMedia> data) {
        // The data is copied into an ArrayList, because putParcelableArrayListExtra takes only
        // that type.
        return new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(data));
    }

    Activity getActivity() {
        return activity;
    }

    Fragment getFragment() {
        return fragment;
    }
}
