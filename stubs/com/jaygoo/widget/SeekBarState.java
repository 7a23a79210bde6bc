package com.jaygoo.widget;

/**
 * Replacement for the RangeSeekBar library's SeekBarState: one thumb's current value.
 */
public class SeekBarState {
    /**
     * Only the value is held here; the library's SeekBarState also carries the indicator text and
     * min/max flags.
     */
    public float value;
}
