package com.jaygoo.widget;

/**
 * Replacement for the RangeSeekBar library's SeekBar, one thumb of a RangeSeekBar: holds the text
 * its indicator shows above it.
 */
public class SeekBar {
    private final RangeSeekBar rangeSeekBar;
    String indicatorText;

    SeekBar(RangeSeekBar rangeSeekBar) {
        this.rangeSeekBar = rangeSeekBar;
    }

    public void setIndicatorText(String text) {
        this.indicatorText = text;
        rangeSeekBar.invalidate();
    }
}
