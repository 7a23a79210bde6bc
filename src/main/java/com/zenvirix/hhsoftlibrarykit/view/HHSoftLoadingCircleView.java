/*
 * Spins the whole view, and with it its background picture, one full turn per second round its
 * middle, and keeps going until the stop method clears the animation.
 */
package com.zenvirix.hhsoftlibrarykit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * A loading indicator: turns its background (the loading picture) round its centre while the
 * animation runs.
 */
public class HHSoftLoadingCircleView extends View {

    public HHSoftLoadingCircleView(Context context) {
        super(context);
    }

    public HHSoftLoadingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoadingAnim() {
        // Pivot values of 0.5 relative to self put the turning point at the view's centre,
        // whatever the view's size.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        // A linear interpolator keeps the speed even, so each repeat joins the last without a
        // visible pause.
        animation.setInterpolator(new LinearInterpolator());
        startAnimation(animation);
    }

    public void stopLoaddingAnim() {
        clearAnimation();
    }
}
