/*
 * A RecyclerView of month items: MonthAdapter binds each position to a MonthHolder, which finds
 * its month by adding the position to today's month and fills a grid of 42 cells. Days are
 * compared through an integer key built from year, month and day. Each tap on a cell runs
 * onDayClick, which updates the shared CalendarSelectDay, rebinds all months and then tells the
 * listener. setCalendarSelectDay must be called before the first tap, because onDayClick reads the
 * selection without a null check.
 */
package com.zenvirix.customview.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.customview.R;
import com.zenvirix.customview.calendar.model.CalendarDay;
import com.zenvirix.customview.calendar.model.CalendarSelectDay;

import java.util.Calendar;

/**
 * A scrolling list of months, from the current month on, each under the title view that its
 * {@link MonthTitleViewCallBack} gives. Days before today cannot be chosen. A tap writes the chosen
 * day(s) into the {@link CalendarSelectDay} given by {@link #setCalendarSelectDay} and then tells
 * the listener. In range mode (the default) the first tap sets the first day and clears the last,
 * a later day then sets the last day, and a day not after the first starts again from it. In
 * single mode (attribute calendarSelectMode="single") each tap sets the first day only.
 */
public class CalendarView extends RecyclerView {
    /**
     * The current month plus the 11 after it.
     */
    private static final int MONTH_COUNT = 12;
    /**
     * Compared with the integer value of the calendarSelectMode attribute; any other value,
     * including the default 0, gives range mode.
     */
    private static final int SELECT_MODE_SINGLE = 1;

    private CalendarSelectDay<CalendarDay> calendarSelectDay;
    private MonthTitleViewCallBack monthTitleViewCallBack;
    private OnCalendarSelectDayListener<CalendarDay> onCalendarSelectDayListener;
    private final boolean singleSelect;
    /**
     * Computed once in the constructor, so the view keeps the same day as today for as long as it
     * lives.
     */
    private final int todayKey;

    /**
     * Told after each tap on a day, with the selection as it then stands.
     */
    public interface OnCalendarSelectDayListener<T extends CalendarDay> {
        void onCalendarSelectDay(CalendarSelectDay<T> calendarSelectDay);
    }

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView, defStyleAttr, 0);
        singleSelect = a.getInt(R.styleable.CalendarView_calendarSelectMode, 0) == SELECT_MODE_SINGLE;
        // The TypedArray is recycled only after its last read.
        a.recycle();
        Calendar today = Calendar.getInstance();
        todayKey = key(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new MonthAdapter());
    }

    /**
     * The selection that the calendar shows and that taps write into.
     */
    public void setCalendarSelectDay(CalendarSelectDay<CalendarDay> calendarSelectDay) {
        this.calendarSelectDay = calendarSelectDay;
        // Rebinding every month shows the new selection at once.
        getAdapter().notifyDataSetChanged();
    }

    public void setMonthTitleViewCallBack(MonthTitleViewCallBack monthTitleViewCallBack) {
        this.monthTitleViewCallBack = monthTitleViewCallBack;
        getAdapter().notifyDataSetChanged();
    }

    public void setOnCalendarSelectDayListener(OnCalendarSelectDayListener<CalendarDay> onCalendarSelectDayListener) {
        this.onCalendarSelectDayListener = onCalendarSelectDayListener;
    }

    private void onDayClick(CalendarDay day) {
        CalendarDay first = calendarSelectDay.getFirstSelectDay();
        // A tap starts a new selection in single mode, when nothing is chosen yet, when both ends
        // are already chosen, or when the tapped day is not after the first. Example in one month:
        // first day 5, tap day 3 makes 3 the first day; tap day 9 then sets the last day; a tap on
        // day 12 after that starts over at 12.
        if (singleSelect || first == null || calendarSelectDay.getLastSelectDay() != null
                || key(day) <= key(first)) {
            calendarSelectDay.setFirstSelectDay(day);
            calendarSelectDay.setLastSelectDay(null);
        } else {
            calendarSelectDay.setLastSelectDay(day);
        }
        // Rebinds every month so the colours match the new selection before the listener runs.
        getAdapter().notifyDataSetChanged();
        if (onCalendarSelectDayListener != null) {
            onCalendarSelectDayListener.onCalendarSelectDay(calendarSelectDay);
        }
    }

    /**
     * Orders days: a later day has a larger key.
     */
    private static int key(int year, int month, int day) {
        // month is zero-based and day is at most 31, so month*100 + day stays below 1200 and never
        // reaches the next year's step: month 2, day 15 of year Y gives Y*10000 + 215, which sorts
        // like the date.
        return year * 10000 + month * 100 + day;
    }

    private static int key(CalendarDay day) {
        // A null day maps to -1, below any real key, so a missing end matches no cell, and with
        // lastKey -1 the range test in bind holds for no day.
        return day == null ? -1 : key(day.getYear(), day.getMonth(), day.getDay());
    }

    private class MonthAdapter extends RecyclerView.Adapter<MonthHolder> {
        @Override
        public int getItemCount() {
            return MONTH_COUNT;
        }

        @NonNull
        @Override
        public MonthHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MonthHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull MonthHolder holder, int position) {
            holder.bind(position);
        }
    }

    /**
     * One month: its title, then six rows of seven days, Sunday first.
     */
    private class MonthHolder extends RecyclerView.ViewHolder {
        private final FrameLayout titleLayout;
        private final LinearLayout[] rows = new LinearLayout[6];
        /**
         * 42 cells cover any month: at most 6 leading blanks plus 31 days is 37.
         */
        private final TextView[] dayViews = new TextView[42];

        MonthHolder(Context context) {
            // The item view is a vertical LinearLayout; it gets RecyclerView.LayoutParams because
            // the RecyclerView is its parent.
            super(new LinearLayout(context));
            LinearLayout monthLayout = (LinearLayout) itemView;
            monthLayout.setOrientation(LinearLayout.VERTICAL);
            monthLayout.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            titleLayout = new FrameLayout(context);
            monthLayout.addView(titleLayout);
            int dayHeight = (int) (44 * context.getResources().getDisplayMetrics().density);
            for (int r = 0; r < rows.length; r++) {
                rows[r] = new LinearLayout(context);
                for (int c = 0; c < 7; c++) {
                    TextView dayView = new TextView(context);
                    dayView.setGravity(Gravity.CENTER);
                    // Zero width with weight 1 splits each row into seven equal columns, each 44
                    // dp high.
                    rows[r].addView(dayView, new LinearLayout.LayoutParams(0, dayHeight, 1));
                    dayViews[r * 7 + c] = dayView;
                }
                monthLayout.addView(rows[r]);
            }
        }

        void bind(int position) {
            // Today is read on every bind, so the months follow the clock while todayKey does not.
            Calendar today = Calendar.getInstance();
            Calendar month = Calendar.getInstance();
            month.clear();
            // clear zeroes the time fields first. A month above 11 rolls into the next year: in
            // November (10), position 3 asks for month 13 and gives February of the next year.
            month.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + position, 1);
            // The title is rebuilt on every bind because a holder is recycled between months.
            titleLayout.removeAllViews();
            if (monthTitleViewCallBack != null) {
                titleLayout.addView(monthTitleViewCallBack.getMonthTitleView(position, month.getTime()));
            }
            final int year = month.get(Calendar.YEAR);
            final int monthIndex = month.get(Calendar.MONTH);
            // Count of blank cells before day 1: a month starting on a Wednesday gives 4 - 1 = 3.
            int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            int dayCount = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            // -1 when no selection object is set, so nothing is highlighted.
            int firstKey = calendarSelectDay == null ? -1 : key(calendarSelectDay.getFirstSelectDay());
            int lastKey = calendarSelectDay == null ? -1 : key(calendarSelectDay.getLastSelectDay());
            Context context = itemView.getContext();
            for (int i = 0; i < dayViews.length; i++) {
                TextView dayView = dayViews[i];
                final int day = i - offset + 1;
                // Cells outside the month are fully reset, because a recycled holder may still
                // carry text, colour and a click listener from another month.
                if (day < 1 || day > dayCount) {
                    dayView.setText("");
                    dayView.setBackground(null);
                    dayView.setOnClickListener(null);
                    dayView.setClickable(false);
                    continue;
                }
                int dayKey = key(year, monthIndex, day);
                dayView.setText(String.valueOf(day));
                int textColor = R.color.customview_calendar_text;
                // Both chosen ends get the selected colours; days strictly between them get the
                // range background.
                if (dayKey == firstKey || dayKey == lastKey) {
                    dayView.setBackgroundColor(ContextCompat.getColor(context, R.color.customview_calendar_selected));
                    textColor = R.color.customview_calendar_selected_text;
                } else if (firstKey < dayKey && dayKey < lastKey) {
                    dayView.setBackgroundColor(ContextCompat.getColor(context, R.color.customview_calendar_range));
                } else {
                    dayView.setBackground(null);
                }
                // Past days keep any selection background but get the disabled text colour and no
                // listener.
                if (dayKey < todayKey) {
                    textColor = R.color.customview_calendar_disabled;
                    dayView.setOnClickListener(null);
                    dayView.setClickable(false);
                } else {
                    dayView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // year, monthIndex and day are final, so each listener keeps its own
                            // cell's day.
                            onDayClick(new CalendarDay(year, monthIndex, day));
                        }
                    });
                }
                dayView.setTextColor(ContextCompat.getColor(context, textColor));
            }
            for (int r = 0; r < rows.length; r++) {
                // Hides trailing empty rows: with offset 3 and 30 days, 33 cells fill rows 0 to 4,
                // and row 5, which starts at cell 35, is hidden.
                rows[r].setVisibility(r * 7 < offset + dayCount ? View.VISIBLE : View.GONE);
            }
        }
    }
}
