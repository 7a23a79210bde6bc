/*
 * Holds the rating state and draws it with one star path painted twice per star: first in the
 * empty colour, then clipped to the filled fraction in the filled colour. The measured size comes
 * from the star count, the star size and the spacing. Touch maps the x position to a count of
 * stars, rounds it up to a whole step, clamps it and passes it to setRating. setRating is the
 * single place where a rating is stored and the listener is notified.
 */
package com.zenvirix.customview.ratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.R;

/**
 * A row of stars showing a rating, filled up to the rating (a part star for a fraction). Unless it
 * is an indicator, a tap or drag sets the rating to the star under the finger, in steps of the step
 * size and never below the minimum. Every new rating is reported to the listener.
 */
public class BaseRatingBar extends View {
    private int numStars;
    private float rating;
    /**
     * Granularity of ratings set by touch; values passed to setRating are not rounded to it.
     */
    private float stepSize;
    /**
     * Floor applied both by setRating and by touch.
     */
    private float minimumStars;
    private boolean isIndicator;
    /**
     * Star edge in pixels, 16 dp by default; the star path is built from it only once, in the
     * constructor.
     */
    private int starSize;
    /**
     * Space in pixels between neighbouring stars, 2 dp by default.
     */
    private int starPadding;
    private OnRatingChangeListener onRatingChangeListener;
    /**
     * One paint is reused for every star; only its colour changes between draws.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    /**
     * Told of each rating set, by code or by touch.
     */
    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating);
    }

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BaseRatingBar, defStyleAttr, 0);
        numStars = a.getInt(R.styleable.BaseRatingBar_android_numStars, 5);
        stepSize = a.getFloat(R.styleable.BaseRatingBar_android_stepSize, 1f);
        isIndicator = a.getBoolean(R.styleable.BaseRatingBar_android_isIndicator, false);
        minimumStars = a.getFloat(R.styleable.BaseRatingBar_ratingMinimumStars, 0f);
        starSize = a.getDimensionPixelSize(R.styleable.BaseRatingBar_ratingStarSize, (int) (16 * density));
        starPadding = a.getDimensionPixelSize(R.styleable.BaseRatingBar_ratingStarPadding, (int) (2 * density));
        // The XML rating is clamped the same way as in setRating, but no listener is called, since
        // none can be set yet.
        rating = Math.max(minimumStars, Math.min(numStars, a.getFloat(R.styleable.BaseRatingBar_android_rating, 0f)));
        a.recycle();
        // Built last, once starSize is known.
        buildStarPath();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    public void setNumStars(int numStars) {
        // The width depends on the star count, hence the new layout; the current rating is not
        // clamped again.
        this.numStars = numStars;
        requestLayout();
        invalidate();
    }

    /**
     * Sets the rating, kept between the minimum and the number of stars, and reports it.
     */
    public void setRating(float rating) {
        // The upper bound is applied first and the minimum second, so a minimum above numStars
        // wins. The listener is called even when the value has not changed.
        this.rating = Math.max(minimumStars, Math.min(numStars, rating));
        invalidate();
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(this, this.rating);
        }
    }

    public float getRating() {
        return rating;
    }

    /**
     * An indicator only shows its rating; touch does not change it.
     */
    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    /**
     * The lowest rating that touch can set.
     */
    public void setMinimumStars(float minimumStars) {
        // The current rating is not adjusted; the new floor applies to later setRating calls and
        // touches.
        this.minimumStars = minimumStars;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 5 stars of 32 pixels with 4 pixel spacing need 160 + 16 = 176 pixels plus
        // padding; resolveSize then fits this to the parent's limits.
        int width = getPaddingLeft() + getPaddingRight() + numStars * starSize + Math.max(0, numStars - 1) * starPadding;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The colours are read on every draw.
        int emptyColor = ContextCompat.getColor(getContext(), R.color.customview_star_empty);
        int filledColor = ContextCompat.getColor(getContext(), R.color.customview_star_filled);
        for (int i = 0; i < numStars; i++) {
            float left = getPaddingLeft() + i * (starSize + starPadding);
            float top = getPaddingTop();
            canvas.save();
            canvas.translate(left, top);
            paint.setColor(emptyColor);
            canvas.drawPath(starPath, paint);
            // Fraction of star i to fill: a rating of 3.5 gives 1 for stars 0 to 2, 0.5 for star 3
            // and a negative value, so no fill, for star 4.
            float fill = Math.min(1f, rating - i);
            if (fill > 0) {
                // The clip keeps the filled paint to the left part of the star; save and restore
                // drop both the clip and the translation before the next star.
                canvas.clipRect(0, 0, starSize * fill, starSize);
                paint.setColor(filledColor);
                canvas.drawPath(starPath, paint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An indicator leaves touch to the plain View handling, so touch never changes its rating.
        if (isIndicator) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Position in star units measured from the left padding: with 32 pixel stars and 4
                // pixel spacing, x = 50 gives about 1.39.
                float stars = (event.getX() - getPaddingLeft()) / (starSize + starPadding);
                // Rounded up to the next step: 1.39 gives 2 with step 1, and 1.5 with step 0.5
                // (2.78 steps rounded up to 3).
                float touched = (float) Math.ceil(stars / stepSize) * stepSize;
                // A touch left of the first star gives zero or less and falls to the minimum; a
                // touch past the last star caps at numStars.
                float newRating = Math.max(minimumStars, Math.min(numStars, touched));
                // Skipping equal values avoids repeated listener calls while a finger moves within
                // one step.
                if (newRating != rating) {
                    setRating(newRating);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // The click on release lets click listeners and accessibility services see the
                    // tap.
                    performClick();
                }
                // Claiming DOWN keeps the following MOVE and UP events coming to this view.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * A five-pointed star filling a square of starSize.
     */
    private void buildStarPath() {
        // The outer radius is half the star size, so the star is centred in its square; the inner
        // corners lie at 0.4 of that radius.
        float outer = starSize / 2f;
        float inner = outer * 0.4f;
        starPath.reset();
        // Ten vertices 36 degrees apart alternate between outer tip and inner corner; starting at
        // minus 90 degrees puts the first tip straight up.
        for (int i = 0; i < 10; i++) {
            float radius = i % 2 == 0 ? outer : inner;
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float x = outer + (float) (radius * Math.cos(angle));
            float y = outer + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
