/*
 * Draws an arc that a ValueAnimator shrinks from 360 to 0 degrees at a steady rate. Attaching the
 * view starts the animation, and every update stores the angle and redraws. Detaching the view or
 * calling stop() cancels the animation, leaving the arc where it stopped. Nothing here reacts to
 * the end of the count.
 */
package com.zenvirix.huachat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The splash screen's skip button: a ring that empties over three seconds from when the view
 * is shown, until stop().
 */
public class CountDownView extends View {

    private static final long DURATION = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /**
     * From a full circle down to none; the interpolator is linear, so each of the three seconds
     * removes a third.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(360, 0);
    private float sweepAngle = 360;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#FF5A5F"));
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            sweepAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts again from a full ring.
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled on detach so the animator stops invalidating a view that is no longer shown.
        stop();
        super.onDetachedFromWindow();
    }

    public void stop() {
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by the stroke width so the stroke isn't clipped at the edges: e.g. a 90 px view
        // with a 9 px stroke gives a 72 px ring square from 9 to 81.
        float inset = paint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        ring.set(inset, inset, inset + size, inset + size);
        // Starts at -90 degrees, the top, and sweeps clockwise by the remaining angle.
        canvas.drawArc(ring, -90, sweepAngle, false, paint);
    }
}
