/*
 * Builds seven equally weighted TextViews in one horizontal row, each holding the locale's short
 * weekday name, so the labels line up with CalendarView's seven equal-width, Sunday-first columns.
 */
package com.zenvirix.customview.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * The row of week day names above a {@link CalendarView}, Sunday first like its columns.
 */
public class MonthLableView extends LinearLayout {

    public MonthLableView(Context context) {
        this(context, null);
    }

    public MonthLableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthLableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // This array is indexed by the Calendar day constants and leaves index 0 empty, so the
        // loop runs from SUNDAY (1) to SATURDAY (7); the names follow the default locale when the
        // view is built.
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setText(weekdays[i]);
            textView.setTextColor(ContextCompat.getColor(context, R.color.customview_calendar_text));
            addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
