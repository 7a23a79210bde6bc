package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Small working replacement for the Android-PickerView library's TimePickerView: a dialog with one
 * number wheel for each shown column (year, month, day, hour, minute, second). The wheels start at
 * the given date and stay inside the given range (1900 to 2100 when none is given); columns not
 * shown keep the start date's values. Confirming calls the listener with the chosen time and a null
 * view, as the library does when shown without a view.
 */
public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar initial;
    private final Calendar startDate;
    private final Calendar endDate;
    private final boolean[] type;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private AlertDialog dialog;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar date,
                          Calendar startDate, Calendar endDate, boolean[] type) {
        this.context = context;
        this.listener = listener;
        this.startDate = startDate != null ? startDate : yearStart(1900);
        this.endDate = endDate != null ? endDate : yearEnd(2100);
        this.initial = clamp(date != null ? (Calendar) date.clone() : Calendar.getInstance());
        this.type = type;
    }

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setView(createWheels())
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        if (listener != null) {
                            listener.onTimeSelect(read().getTime(), null);
                        }
                    })
                    .create();
        }
        dialog.show();
    }

    private View createWheels() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Unlike the library, whose month and day wheels shrink to the range in the first and
            // last year, every wheel here keeps its full span, and a choice outside the range is
            // pulled back to the nearest end after each change.
            picker.setOnValueChangedListener((p, oldVal, newVal) -> write(clamp(read())));
            pickers[i] = picker;
            if (i < type.length && type[i]) {
                layout.addView(picker, new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        pickers[0].setMinValue(startDate.get(Calendar.YEAR));
        pickers[0].setMaxValue(endDate.get(Calendar.YEAR));
        setRange(1, 1, 12);
        setRange(3, 0, 23);
        setRange(4, 0, 59);
        setRange(5, 0, 59);
        write(initial);
        return layout;
    }

    private void setRange(int index, int min, int max) {
        pickers[index].setMinValue(min);
        pickers[index].setMaxValue(max);
    }

    /**
     * The time the wheels show; columns not shown come from the start date.
     */
    private Calendar read() {
        Calendar calendar = (Calendar) initial.clone();
        calendar.set(Calendar.MILLISECOND, 0);
        if (type[0]) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.YEAR, pickers[0].getValue());
        }
        if (type[1]) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, pickers[1].getValue() - 1);
        }
        int day = type[2] ? pickers[2].getValue() : initial.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        for (int i = 3; i < FIELDS.length; i++) {
            if (type[i]) {
                calendar.set(FIELDS[i], pickers[i].getValue());
            }
        }
        return calendar;
    }

    private void write(Calendar calendar) {
        setRange(2, 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        pickers[0].setValue(calendar.get(Calendar.YEAR));
        pickers[1].setValue(calendar.get(Calendar.MONTH) + 1);
        pickers[2].setValue(calendar.get(Calendar.DAY_OF_MONTH));
        for (int i = 3; i < FIELDS.length; i++) {
            pickers[i].setValue(calendar.get(FIELDS[i]));
        }
    }

    private Calendar clamp(Calendar calendar) {
        if (calendar.before(startDate)) {
            return (Calendar) startDate.clone();
        }
        if (calendar.after(endDate)) {
            return (Calendar) endDate.clone();
        }
        return calendar;
    }

    private static Calendar yearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        return calendar;
    }

    private static Calendar yearEnd(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
        return calendar;
    }
}
