/*
 * Declares the two callbacks a combining run reports to, one before the work and one with its
 * result.
 */
package com.zenvirix.customview.combinebitmap.listener;

import android.graphics.Bitmap;

/**
 * Told when combining starts and given the combined bitmap when it is done.
 */
public interface OnProgressListener {
    void onStart();

    /**
     * Called on the main thread; bitmap is null when combining failed.
     */
    void onComplete(Bitmap bitmap);
}
