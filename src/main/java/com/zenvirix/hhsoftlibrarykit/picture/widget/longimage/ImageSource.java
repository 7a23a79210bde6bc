/*
 * Wraps an already decoded bitmap for SubsamplingScaleImageView.setImage, which reads it through
 * the package-private getter; the reference is stored as given and the bitmap is not copied.
 */
package com.zenvirix.hhsoftlibrarykit.picture.widget.longimage;

import android.graphics.Bitmap;

/**
 * The picture a SubsamplingScaleImageView shows.
 */
public final class ImageSource {

    private final Bitmap bitmap;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * A bitmap that is already decoded (and held by a cache such as Glide's).
     */
    public static ImageSource cachedBitmap(Bitmap bitmap) {
        return new ImageSource(bitmap);
    }

    Bitmap getBitmap() {
        return bitmap;
    }
}
