/*
 * A mutable holder of up to two chosen days that CalendarView reads when drawing and writes on
 * each tap, so a caller holding the same instance sees the new selection by the time the listener
 * is told.
 */
package com.zenvirix.customview.calendar.model;

/**
 * The chosen days of a calendar: the first day, and in range mode the last day (null until it is
 * chosen).
 */
public class CalendarSelectDay<K extends CalendarDay> {
    private K firstSelectDay;
    private K lastSelectDay;

    public K getFirstSelectDay() {
        return firstSelectDay;
    }

    public void setFirstSelectDay(K firstSelectDay) {
        this.firstSelectDay = firstSelectDay;
    }

    public K getLastSelectDay() {
        return lastSelectDay;
    }

    public void setLastSelectDay(K lastSelectDay) {
        this.lastSelectDay = lastSelectDay;
    }
}
