package com.sch.calendar.listener;

import android.view.View;

/**
 * Replacement for the sch calendar library's day click listener (month 0-based).
 */
public interface OnDateClickedListener {

    void onDateClicked(View view, int year, int month, int day);
}
