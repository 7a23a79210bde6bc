package com.sch.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sch.calendar.adapter.VagueAdapter;
import com.sch.calendar.entity.Date;
import com.sch.calendar.listener.OnDateClickedListener;
import com.sch.calendar.listener.OnMonthChangedListener;
import com.sch.calendar.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Small working replacement for the sch calendar library's CalendarView, built in code: a title
 * with the month (in the title format) between previous and next buttons, the week-day names and a
 * grid of six weeks. Each day cell holds the day number (a TextView with the app's id
 * tv_day_of_month) above the adapter's vague view, which the adapter binds; today's cell is flagged
 * through the adapter. Days of the months around are shown greyed when overflow dates are on.
 * Changing the month (buttons, or a horizontal fling when fling is on) tells the month listener the
 * first day of the new month; a click on a day of the shown month tells the date listener. Months
 * are 0-based. Drag and scale only matter to the library's week mode and are kept, not used.
 */
public class CalendarView extends LinearLayout {
    private static final String[] WEEK_DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private final TextView titleView;
    private final LinearLayout grid;
    private final Calendar shown = Calendar.getInstance();
    private SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    private VagueAdapter<?> vagueAdapter;
    private OnMonthChangedListener onMonthChangedListener;
    private OnDateClickedListener onDateClickedListener;
    private boolean showOverflowDate = true;
    private boolean canFling = true;
    private boolean canDrag;
    private boolean scaleEnable;
    private final GestureDetector gestureDetector;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        shown.set(Calendar.DAY_OF_MONTH, 1);

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = button("<", v -> changeMonth(-1));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        TextView next = button(">", v -> changeMonth(1));
        titleRow.addView(previous, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleRow.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(next, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleRow);

        LinearLayout weekRow = new LinearLayout(context);
        for (String name : WEEK_DAYS) {
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setText(name);
            weekRow.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow);

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!canFling || e1 == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                changeMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
        refresh();
    }

    private TextView button(String text, OnClickListener listener) {
        TextView button = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setScaleEnable(boolean scaleEnable) {
        this.scaleEnable = scaleEnable;
    }

    public void setShowOverflowDate(boolean showOverflowDate) {
        this.showOverflowDate = showOverflowDate;
        refresh();
    }

    public void setCanFling(boolean canFling) {
        this.canFling = canFling;
    }

    public void setTitleFormat(String pattern, Locale locale) {
        this.titleFormat = new SimpleDateFormat(pattern, locale);
        refresh();
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.onMonthChangedListener = listener;
    }

    public void setOnDateClickedListener(OnDateClickedListener listener) {
        this.onDateClickedListener = listener;
    }

    public void setVagueAdapter(VagueAdapter<?> adapter) {
        this.vagueAdapter = adapter;
        adapter.attach(this);
        refresh();
    }

    /**
     * Whether the given month (0-based) is the one shown.
     */
    public boolean isShowing(int year, int month) {
        return shown.get(Calendar.YEAR) == year && shown.get(Calendar.MONTH) == month;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private void changeMonth(int delta) {
        shown.add(Calendar.MONTH, delta);
        refresh();
        if (onMonthChangedListener != null) {
            onMonthChangedListener.onMonthChanged(new Date(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), 1));
        }
    }

    /**
     * Rebuilds the title and the day cells of the shown month.
     */
    public void refresh() {
        titleView.setText(titleFormat.format(shown.getTime()));
        grid.removeAllViews();
        Date today = DateUtil.today();
        Calendar day = (Calendar) shown.clone();
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        int dayId = getResources().getIdentifier("tv_day_of_month", "id", getContext().getPackageName());
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                row.addView(createCell(day, today, dayId), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            grid.addView(row);
        }
    }

    private View createCell(Calendar calendar, Date today, int dayId) {
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        boolean inMonth = isShowing(year, month);
        LinearLayout cell = new LinearLayout(getContext());
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        if (!inMonth && !showOverflowDate) {
            return cell;
        }
        TextView number = new TextView(getContext());
        if (dayId != 0) {
            number.setId(dayId);
        }
        number.setGravity(Gravity.CENTER);
        number.setText(String.valueOf(dayOfMonth));
        cell.addView(number);
        if (vagueAdapter != null) {
            View vague = LayoutInflater.from(getContext()).inflate(vagueAdapter.getVagueLayoutId(), cell, false);
            cell.addView(vague);
            vagueAdapter.onBindVague(vague, year, month, dayOfMonth);
            if (today.getYear() == year && today.getMonth() == month && today.getDayOfMonth() == dayOfMonth) {
                vagueAdapter.flagToday(cell);
            } else {
                vagueAdapter.flagNotToday(cell, new Date(year, month, dayOfMonth));
            }
        }
        if (!inMonth) {
            number.setTextColor(Color.LTGRAY);
        } else {
            cell.setOnClickListener(v -> {
                if (onDateClickedListener != null) {
                    onDateClickedListener.onDateClicked(v, year, month, dayOfMonth);
                }
            });
        }
        return cell;
    }
}
