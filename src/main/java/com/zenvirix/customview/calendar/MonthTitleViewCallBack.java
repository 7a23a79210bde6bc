package com.zenvirix.customview.calendar;

import android.view.View;

import java.util.Date;

/**
 * Gives the calendar the title view shown above each month.
 */
public interface MonthTitleViewCallBack {
    /**
     * @param position index of the month in the calendar, 0 for the current month
     * @param date     the first day of that month
     */
    View getMonthTitleView(int position, Date date);
}
