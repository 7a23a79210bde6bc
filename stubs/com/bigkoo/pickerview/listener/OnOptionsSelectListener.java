package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * Replacement for the Android-PickerView library's options listener: called with the chosen row
 * of each column (this replacement has one column, so the second and third are always 0).
 */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
