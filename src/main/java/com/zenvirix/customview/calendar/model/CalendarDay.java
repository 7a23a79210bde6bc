/*
 * Holds a year, a zero-based month and a day as plain ints that nothing changes after
 * construction; CalendarView orders days by them, and toDate turns one into a Date at local
 * midnight.
 */
package com.zenvirix.customview.calendar.model;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the calendar. The month is zero-based, as in {@link Calendar#MONTH}.
 */
public class CalendarDay {
    private int year;
    private int month;
    private int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    /**
     * Zero-based: January is 0.
     */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * The start (00:00, local time) of this day.
     */
    public Date toDate() {
        Calendar calendar = Calendar.getInstance();
        // clear resets the time fields, so the Date starts at midnight instead of carrying the
        // current time.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }
}
