package com.sch.calendar.adapter;

import android.view.View;

import com.sch.calendar.CalendarView;
import com.sch.calendar.entity.Date;

/**
 * Replacement for the sch calendar library's VagueAdapter: supplies the layout drawn in each day
 * cell (the "vague" view), binds it for a day, and marks the cell of today and the others. data is
 * whatever the subclass needs for binding; the notify methods redraw the calendar.
 */
public abstract class VagueAdapter<T> {
    private final int vagueLayoutId;
    protected T data;
    private CalendarView calendarView;

    public VagueAdapter(int vagueLayoutId) {
        this.vagueLayoutId = vagueLayoutId;
    }

    public int getVagueLayoutId() {
        return vagueLayoutId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Called by CalendarView.setVagueAdapter.
     */
    public void attach(CalendarView calendarView) {
        this.calendarView = calendarView;
    }

    public void notifyDataSetChanged() {
        if (calendarView != null) {
            calendarView.refresh();
        }
    }

    /**
     * Redraws if the given month (0-based) is the one shown.
     */
    public void notifyDataSetChanged(int year, int month) {
        if (calendarView != null && calendarView.isShowing(year, month)) {
            calendarView.refresh();
        }
    }

    /**
     * Binds a day's vague view; month is 0-based.
     */
    public abstract void onBindVague(View vagueView, int year, int month, int day);

    public abstract void flagToday(View todayView);

    public abstract void flagNotToday(View dayView, Date date);
}
