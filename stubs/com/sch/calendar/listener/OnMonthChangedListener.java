package com.sch.calendar.listener;

import com.sch.calendar.entity.Date;

/**
 * Replacement for the sch calendar library's month listener: told the first day of the month now
 * shown.
 */
public interface OnMonthChangedListener {

    void onMonthChanged(Date date);
}
