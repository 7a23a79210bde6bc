/*
 * Shows a full-screen, half-transparent popup with a calendar for choosing a date range. The
 * constructor preselects today through three days later and hands that selection object to the
 * CalendarView, which then updates it as the user picks. initData must be called to wire the close
 * and confirm buttons. On confirm, the window dismisses itself and passes the start and end dates,
 * as seconds and as yyyy-MM-dd text, to the callback in a Bundle.
 */
package com.zenvirix.huachat.module.tour.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.customview.calendar.CalendarView;
import com.zenvirix.customview.calendar.model.CalendarDay;
import com.zenvirix.customview.calendar.model.CalendarSelectDay;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.Calendar;
import java.util.Date;

public class TourDateSelectWindow extends PopupWindow {
    private Context context;
    private LinearLayout linearLayout;
    private ImageView closeImageView;
    private CalendarView calendarView;
    private TextView sureTextView;
    private CalendarSelectDay<CalendarDay> mCalendarSelectDay;

    public TourDateSelectWindow(final Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.tour_include_window_time_select, null);
        linearLayout = (LinearLayout) view.findViewById(R.id.ll_tour_date_select);
        closeImageView = (ImageView) view.findViewById(R.id.iv_tour_date_select_close);
        calendarView = (CalendarView) view.findViewById(R.id.calendar_view);
        sureTextView = (TextView) view.findViewById(R.id.tv_tour_date_select_sure);

        // Sizes the content block to two thirds of the screen height, while the popup itself fills
        // the screen.
        linearLayout.getLayoutParams().height = HHSoftScreenUtils.screenHeight(context) * 2 / 3;
        // Must run before setCalendarSelectDay below, because it is what creates
        // mCalendarSelectDay. With empty arguments it always takes the default-range branch.
        initSelectCalendar("", "");

        calendarView.setCalendarSelectDay(mCalendarSelectDay);
        calendarView.setMonthTitleViewCallBack((monthNum, currentMonthDate) -> {
            View monthView = View.inflate(context, R.layout.layout_month_title, null);
            TextView tvDesc1 = (TextView) monthView.findViewById(R.id.tv_month_title);
            tvDesc1.setText(HHSoftDateUtils.convertDateToString(currentMonthDate, "yyyy年MM月"));
            return monthView;
        });
        // A selection with no last day means only a start has been picked, so the user is prompted
        // for an end date.
        calendarView.setOnCalendarSelectDayListener(selectDayModel -> {
            if (selectDayModel.getLastSelectDay() == null) {
                HHSoftTipUtils.getInstance().showToast(context, R.string.select_end_time);
            }
        });
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));
    }

    /**
     * Converts milliseconds to whole seconds by integer division, so 1000000000123 ms gives
     * "1000000000". A null date gives "0".
     */
    private String getSecondTimestamp(Date date) {
        if (null == date) {
            return "0";
        }
        return String.valueOf(date.getTime() / 1000);
    }

    /**
     * Until this is called, the close and confirm views have no click listeners. The callback may
     * be null, in which case confirm only dismisses.
     */
    public void initData(final HHSoftCallBack back) {
        closeImageView.setOnClickListener(view -> dismiss());
        sureTextView.setOnClickListener(view -> {
            if (mCalendarSelectDay.getLastSelectDay() == null) {
                HHSoftTipUtils.getInstance().showToast(context, R.string.select_end_time);
                return;
            }
            // Compares exact millisecond values of the first selected day and the current time.
            if (mCalendarSelectDay.getFirstSelectDay().toDate().getTime() == new Date().getTime()) {
                HHSoftTipUtils.getInstance().showToast(context, R.string.select_time_tip);
                return;
            }
            // The window is dismissed before the callback runs, so the callback sees it already
            // closed.
            dismiss();
            Bundle bundle = new Bundle();
            // startTime and endTime are second timestamps from getSecondTimestamp. The Str keys
            // carry the same days as yyyy-MM-dd.
            bundle.putString("startTime", getSecondTimestamp(mCalendarSelectDay.getFirstSelectDay().toDate()));
            bundle.putString("startTimeStr", HHSoftDateUtils.convertDateToString(mCalendarSelectDay.getFirstSelectDay().toDate(), "yyyy-MM-dd"));
            bundle.putString("endTime", getSecondTimestamp(mCalendarSelectDay.getLastSelectDay().toDate()));
            bundle.putString("endTimeStr", HHSoftDateUtils.convertDateToString(mCalendarSelectDay.getLastSelectDay().toDate(), "yyyy-MM-dd"));
            if (null != back) {
                back.callBack(bundle);
            }
        });
    }

    /**
     * 初始化日历设置
     */
    private void initSelectCalendar(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            // default range: today until three days later
            mCalendarSelectDay = new CalendarSelectDay<>();
            Calendar startDate = Calendar.getInstance();
            startDate.setTime(new Date());
            CalendarDay fistDate = new CalendarDay(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
            // Despite its name, month holds the number of days in the current month, and day is
            // today's day of month.
            int day = startDate.get(Calendar.DATE);
            int month = startDate.getActualMaximum(Calendar.DATE);
            // When at least three days remain in the month, the date is simply advanced. For
            // example, April 10 in a 30-day month gives April 13.
            if (day <= (month - 3)) {
                startDate.set(Calendar.DATE, startDate.get(Calendar.DATE) + 3);
            } else {
                // getActualMaximum(MONTH) is the last zero-based month index. Moving past it rolls
                // over to January of the next year, so December 30 becomes January 2.
                int m = startDate.getActualMaximum(Calendar.MONTH);
                if ((startDate.get(Calendar.MONTH) + 1) > m) {
                    startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) + 1);
                    startDate.set(Calendar.MONTH, Calendar.JANUARY);
                } else {
                    startDate.set(Calendar.MONTH, startDate.get(Calendar.MONTH) + 1);
                }
                // daysNum is the number of days left in the old month, and the new day is three
                // minus that. For example, April 29 moves to May 29, daysNum is 30 - 29 = 1, and
                // the date is set to 2, giving May 2.
                int daysNum = month - startDate.get(Calendar.DATE);
                startDate.set(Calendar.DATE, 3 - daysNum);
            }
            // CalendarDay receives the zero-based month exactly as Calendar reports it, the same
            // as the first date.
            CalendarDay lastDate = new CalendarDay(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
            mCalendarSelectDay.setFirstSelectDay(fistDate);
            mCalendarSelectDay.setLastSelectDay(lastDate);
        } else {
            mCalendarSelectDay = new CalendarSelectDay<>();
            Calendar startDate = Calendar.getInstance();
            // Both inputs are read as second timestamps with 0L given as the default and then
            // multiplied by 1000 to get milliseconds.
            startDate.setTime(new Date(TurnsUtils.getLong(startTime, 0L) * 1000L));
            CalendarDay fistDate = new CalendarDay(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
            Calendar endDate = Calendar.getInstance();
            endDate.setTime(new Date(TurnsUtils.getLong(endTime, 0L) * 1000L));
            CalendarDay lastDate = new CalendarDay(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE));
            mCalendarSelectDay.setFirstSelectDay(fistDate);
            mCalendarSelectDay.setLastSelectDay(lastDate);
            // This branch pushes the new selection to the view itself. The default branch relies
            // on the constructor doing that after it returns.
            calendarView.setCalendarSelectDay(mCalendarSelectDay);
        }
    }
}
