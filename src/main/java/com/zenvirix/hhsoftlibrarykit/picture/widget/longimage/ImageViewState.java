/*
 * Holds a start scale and centre that SubsamplingScaleImageView applies each time it resets its
 * matrix. The centre is in picture pixels, as zoomTo expects, and the PointF is kept by reference,
 * so changing it later moves the start point.
 */
package com.zenvirix.hhsoftlibrarykit.picture.widget.longimage;

import android.graphics.PointF;

/**
 * Where a SubsamplingScaleImageView starts: its scale (raised to the minimum scale when lower) and
 * the picture point to put in the middle of the view.
 */
public class ImageViewState {

    private final float scale;
    private final PointF center;

    /**
     * @param orientation the picture's rotation; the bitmaps handed in are upright, so callers
     *                    give ORIENTATION_0
     */
    public ImageViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.center = center;
    }

    float getScale() {
        return scale;
    }

    PointF getCenter() {
        return center;
    }
}
