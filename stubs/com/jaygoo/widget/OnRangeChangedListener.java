package com.jaygoo.widget;

/**
 * Replacement for the RangeSeekBar library's listener: told when a thumb's drag starts and stops,
 * and of every change of the two values (isFromUser false when set from code).
 */
public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
