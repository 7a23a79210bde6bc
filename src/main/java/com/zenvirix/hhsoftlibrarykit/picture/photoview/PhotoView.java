/*
 * Keeps all zoom and pan state in one Matrix that ImageView draws through. Every gesture is a
 * post-operation on that matrix followed by fixBounds(), which clamps the picture to the view and
 * pushes the matrix to ImageView. The base scale is worked out again on each use from the sizes of
 * the drawable and the view, and resetMatrix() rebuilds the matrix whenever either of them
 * changes. Subclasses change the fit by overriding baseScale() and the starting position by
 * overriding resetMatrix().
 */
package com.zenvirix.hhsoftlibrarykit.picture.photoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture fits the view and zooms: two fingers scale it, one finger pans a
 * zoomed picture, a double tap zooms in and back out. A single tap is a click and a long press a
 * long click, so the browsers' listeners work as on any view.
 */
public class PhotoView extends ImageView {

    /**
     * The upper limit of pinch zoom, as a multiple of the base scale: with a base of 0.5 the
     * picture stops growing at 2.5.
     */
    private static final float MAX_ZOOM = 5f;

    protected final Matrix imageMatrix = new Matrix();
    protected final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    protected boolean zoomEnabled = true;
    protected boolean panEnabled = true;
    /**
     * A double tap zooms to this many times the fitted scale.
     */
    protected float doubleTapZoom = 3f;
    protected long doubleTapDuration = 200;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The matrix math below works only when ImageView draws through the image matrix instead
        // of applying a scale type of its own.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!zoomEnabled || getDrawable() == null) {
                    return false;
                }
                float scale = currentScale();
                // Clamps the new scale to between the base scale and five times the base, then
                // posts the ratio about the focus. Example: base 1, current 4.5 and factor 1.5
                // give 6.75, which is clamped to 5, so the matrix scales by 5 / 4.5, about 1.11.
                float target = Math.max(baseScale(), Math.min(baseScale() * MAX_ZOOM, scale * detector.getScaleFactor()));
                imageMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                fixBounds();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector reports the scroll, tap and long-press events that follow only
                // when onDown returns true.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!panEnabled || getDrawable() == null) {
                    return false;
                }
                // The scroll distances are the old position minus the new one, so they are negated
                // to move the picture with the finger; fixBounds then takes back any move past the
                // edges.
                imageMatrix.postTranslate(-distanceX, -distanceY);
                fixBounds();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This fires only after no second tap has followed, so a double tap never also
                // triggers the click listener.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!zoomEnabled || getDrawable() == null) {
                    return false;
                }
                // Toggles between two scales. Above the base scale, with a 1% margin for float
                // error, it zooms back out; otherwise it zooms in. Example: base 0.5 with
                // doubleTapZoom 3 goes to 1.5, and the next double tap returns to 0.5.
                float target = currentScale() > baseScale() * 1.01f ? baseScale() : baseScale() * doubleTapZoom;
                animateZoom(target, e.getX(), e.getY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While the picture is zoomed, the pager around it must not take the drag for a page turn.
        if (getParent() != null) {
            // Two fingers down also keep the parent out, so a pinch at the base scale is not taken
            // for a swipe.
            getParent().requestDisallowInterceptTouchEvent(currentScale() > baseScale() * 1.01f
                    || event.getPointerCount() > 1);
        }
        // Always consumes the event, so this view receives the whole gesture even when neither
        // detector acted on it.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture starts fitted and centred, and any zoom left from the previous picture is
        // dropped.
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The base scale depends on the view's size, so a resize fits the picture again.
        resetMatrix();
    }

    /**
     * The scale at which the picture first shows: fitted into the view.
     */
    protected float baseScale() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            // Stays at 1 until both the drawable and the view have a size, for example before
            // layout; onSizeChanged calls resetMatrix again once they do.
            return 1f;
        }
        // Takes the smaller ratio so the whole picture fits. Example: a 1080 by 1920 view with a
        // 2000 by 1000 picture gives min(0.54, 1.92) = 0.54.
        return Math.min(getWidth() * 1f / drawable.getIntrinsicWidth(), getHeight() * 1f / drawable.getIntrinsicHeight());
    }

    protected float currentScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // Reads only the x scale; every scale in this code is uniform, so the y scale matches it.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Shows the picture at the base scale, centred.
     */
    protected void resetMatrix() {
        // ImageView's constructor may set a drawable before this view's fields exist.
        if (imageMatrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        imageMatrix.reset();
        if (drawable != null) {
            float scale = baseScale();
            imageMatrix.postScale(scale, scale);
            // Centres the scaled picture. In the example above the picture is 540 high, so it
            // moves down by (1920 - 540) / 2 = 690.
            imageMatrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2f,
                    (getHeight() - drawable.getIntrinsicHeight() * scale) / 2f);
        }
        setImageMatrix(imageMatrix);
    }

    /**
     * Shows the picture at the given scale (at least the base scale) with the given picture point
     * in the middle of the view, as far as the picture's edges allow.
     */
    protected void zoomTo(float scale, float centerX, float centerY) {
        float target = Math.max(baseScale(), scale);
        imageMatrix.reset();
        imageMatrix.postScale(target, target);
        // Puts the picture point (centerX, centerY) at the view's centre; fixBounds then pulls it
        // back wherever that would leave a gap.
        imageMatrix.postTranslate(getWidth() / 2f - centerX * target, getHeight() / 2f - centerY * target);
        fixBounds();
    }

    private void animateZoom(float target, float focusX, float focusY) {
        // Animates the absolute scale. Each frame posts only the ratio to the matrix's current
        // scale about the tap point, so the frames add up to the target.
        ValueAnimator animator = ValueAnimator.ofFloat(currentScale(), target);
        animator.setDuration(doubleTapDuration);
        animator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            float factor = scale / currentScale();
            imageMatrix.postScale(factor, factor, focusX, focusY);
            fixBounds();
        });
        animator.start();
    }

    /**
     * Keeps the picture on screen: centred along a side where it is smaller than the view,
     * otherwise with no gap at its edges.
     */
    protected void fixBounds() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageMatrix.mapRect(rect);
            float dx = 0;
            float dy = 0;
            if (rect.width() <= getWidth()) {
                // When the picture is narrower than the view it is centred. Example: view width
                // 1080 and a 600 wide picture with its left edge at 100 give dx = 240 - 100 = 140.
                dx = (getWidth() - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                // When the picture is wider than the view, a gap on the left is closed first and
                // otherwise one on the right, so no background shows at either edge.
                dx = -rect.left;
            } else if (rect.right < getWidth()) {
                dx = getWidth() - rect.right;
            }
            if (rect.height() <= getHeight()) {
                dy = (getHeight() - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < getHeight()) {
                dy = getHeight() - rect.bottom;
            }
            imageMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(imageMatrix);
    }
}
