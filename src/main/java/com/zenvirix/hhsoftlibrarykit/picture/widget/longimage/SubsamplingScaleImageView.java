/*
 * Reuses PhotoView's matrix handling and changes only two hooks. Under SCALE_TYPE_CENTER_CROP
 * baseScale() fills the view instead of fitting it, and resetMatrix() applies the state handed to
 * setImage. The other setters write PhotoView's protected fields, which its gesture listeners read
 * on every event, so they take effect at once.
 */
package com.zenvirix.hhsoftlibrarykit.picture.widget.longimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zenvirix.hhsoftlibrarykit.picture.photoview.PhotoView;

/**
 * The view for long pictures (more than three times as tall as wide): at the minimum scale of
 * SCALE_TYPE_CENTER_CROP the picture fills the view's width, so it reads by panning down instead
 * of shrinking to a strip. It zooms and pans like PhotoView, each of which can be turned off.
 */
public class SubsamplingScaleImageView extends PhotoView {

    public static final int ORIENTATION_0 = 0;
    /**
     * Minimum scale types: the whole picture fits the view, or the picture fills the view.
     */
    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_CENTER_CROP = 2;
    /**
     * The zoom focus "centre"; the browsers hand it to setDoubleTapZoomDpi as a factor of 2.
     */
    public static final int ZOOM_FOCUS_CENTER = 2;

    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private ImageViewState pendingState;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A double tap followed by a drag zooms.
     */
    public void setQuickScaleEnabled(boolean quickScaleEnabled) {
        // Hands the setting to ScaleGestureDetector, so the drag zoom goes through onScale and is
        // bounded like a pinch.
        scaleDetector.setQuickScaleEnabled(quickScaleEnabled);
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    public void setPanEnabled(boolean panEnabled) {
        this.panEnabled = panEnabled;
    }

    /**
     * In milliseconds.
     */
    public void setDoubleTapZoomDuration(int duration) {
        this.doubleTapDuration = duration;
    }

    /**
     * The callers use it as the double-tap zoom factor: a double tap zooms to this many times the
     * minimum scale.
     */
    public void setDoubleTapZoomDpi(int dpi) {
        this.doubleTapZoom = dpi;
    }

    public void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
        // Fits the picture again at once: switching the type on a shown picture drops any zoom and
        // then applies the pending state again.
        resetMatrix();
    }

    /**
     * Shows the picture from the given state, once the view has its size.
     */
    public void setImage(ImageSource imageSource, ImageViewState state) {
        // The state is stored before the bitmap because setImageBitmap leads to resetMatrix, which
        // applies it. Before layout, the size check there defers it to onSizeChanged.
        pendingState = state;
        setImageBitmap(imageSource.getBitmap());
    }

    @Override
    protected float baseScale() {
        Drawable drawable = getDrawable();
        if (minimumScaleType != SCALE_TYPE_CENTER_CROP || drawable == null || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0 || getWidth() == 0 || getHeight() == 0) {
            return super.baseScale();
        }
        // Takes the larger ratio so the picture covers the view. Example: a 1080 by 1920 view with
        // a 1000 by 4000 picture gives max(1.08, 0.48) = 1.08, so the width fills and the 4320 px
        // height is panned through.
        return Math.max(getWidth() * 1f / drawable.getIntrinsicWidth(), getHeight() * 1f / drawable.getIntrinsicHeight());
    }

    @Override
    protected void resetMatrix() {
        super.resetMatrix();
        // pendingState is set only by setImage and never cleared, so every later reset, from a
        // resize or a new scale type, returns to the same start.
        if (pendingState != null && getDrawable() != null && getWidth() > 0 && getHeight() > 0) {
            zoomTo(pendingState.getScale(), pendingState.getCenter().x, pendingState.getCenter().y);
        }
    }
}
