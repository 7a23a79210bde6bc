package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Replacement for the Android-PickerView library's time listener: called with the confirmed time.
 */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
