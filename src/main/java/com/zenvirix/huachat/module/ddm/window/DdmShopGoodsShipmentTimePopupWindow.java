/*
 * Lets the user pick a shipment day from a calendar in a full-screen popup and returns it as a
 * timestamp string in seconds plus a year-month-day text. The constructor sizes the panel,
 * preselects today and supplies the month titles. It also records each new selection into the
 * timestamp and timeStr fields. initData wires the sure button, which closes the popup and sends
 * those two values in a Bundle. If the user never picks a day, the sure button falls back to the
 * preselected day.
 */
package com.zenvirix.huachat.module.ddm.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.customview.calendar.CalendarView;
import com.zenvirix.customview.calendar.MonthTitleViewCallBack;
import com.zenvirix.customview.calendar.model.CalendarDay;
import com.zenvirix.customview.calendar.model.CalendarSelectDay;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;

import java.util.Calendar;
import java.util.Date;

public class DdmShopGoodsShipmentTimePopupWindow extends PopupWindow {
    private Context context;

    private ImageView closeImageView;
    private CalendarView calendarView;
    private TextView sureTextView;
    private CalendarSelectDay<CalendarDay> calendarSelectDay;
    /**
     * Epoch seconds of the chosen day as text; stays null until a day is picked or the sure button
     * fills it in.
     */
    private String timestamp;
    /**
     * Display text of the chosen day, built together with timestamp.
     */
    private String timeStr;

    public DdmShopGoodsShipmentTimePopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.ddmshop_window_shipment_time, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_time);
        closeImageView = (ImageView) view.findViewById(R.id.tv_time_close);
        calendarView = (CalendarView) view.findViewById(R.id.calendar_view);
        sureTextView = (TextView) view.findViewById(R.id.tv_time_sure);
        ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
        // Panel height is two thirds of the screen height; multiplying before dividing keeps
        // integer precision, so 1920 pixels gives 1280.
        layoutParams.height = HHSoftScreenUtils.screenHeight(context) * 2 / 3;
        // Must run before setCalendarSelectDay, which would otherwise receive a null selection.
        initSelectCalendar();
        calendarView.setCalendarSelectDay(calendarSelectDay);
        calendarView.setMonthTitleViewCallBack(new MonthTitleViewCallBack() {
            @Override
            public View getMonthTitleView(int position, Date date) {
                View monthTitleView = View.inflate(context, R.layout.layout_month_title, null);
                TextView titleTextView = (TextView) monthTitleView.findViewById(R.id.tv_month_title);
                // Each month header shows the year and month in the given Chinese date pattern.
                titleTextView.setText(HHSoftDateUtils.convertDateToString(date, "yyyy年MM月"));
                return monthTitleView;
            }
        });
        calendarView.setOnCalendarSelectDayListener(new CalendarView.OnCalendarSelectDayListener<CalendarDay>() {
            @Override
            public void onCalendarSelectDay(CalendarSelectDay<CalendarDay> calendarSelectDay) {
                // This parameter hides the field of the same name; only the first selected day is
                // used.
                CalendarDay dataBean = calendarSelectDay.getFirstSelectDay();
                // A selection with no first day leaves the previous timestamp and text unchanged.
                if (dataBean!=null){
                    timestamp = getTimestamp(dataBean.toDate());
                    // The day's month is zero-based; the text shows it from 1. Month and day are not
                    // zero-padded.
                    timeStr = dataBean.getYear()+"-"+(dataBean.getMonth()+1)+"-"+dataBean.getDay();
                }
            }
        });
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.hh_window_share_anim);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.item_bg)));
    }
    /**
     * Converts a date to whole seconds since the epoch by integer division of its milliseconds, so
     * 1,500,999 ms gives "1500"; a null date gives "0".
     */
    private String getTimestamp(Date date) {
        if (date==null) {
            return "0";
        }
        return String.valueOf(date.getTime() / 1000);
    }
    public void initData(HHSoftCallBack callBack) {
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Empty only when no day was picked, so the preselected day from
                // initSelectCalendar is used instead.
                if (TextUtils.isEmpty(timestamp)){
                    timestamp=getTimestamp(calendarSelectDay.getFirstSelectDay().toDate());
                    timeStr = calendarSelectDay.getFirstSelectDay().getYear()+"-"+(calendarSelectDay.getFirstSelectDay().getMonth()+1)+"-"+calendarSelectDay.getFirstSelectDay().getDay();
                }
                // The receiver reads the values under the keys "timestamp" and "timeStr".
                Bundle bundle = new Bundle();
                bundle.putString("timestamp", timestamp);
                bundle.putString("timeStr", timeStr);
                if (callBack != null) {
                    callBack.callBack(bundle);
                }
            }
        });
    }

    /**
     * 初始化日历选中事件
     */
    private void initSelectCalendar() {
        // Builds the selection holder with today as its first day, using the device's default time
        // zone and the zero-based month that Calendar returns.
        calendarSelectDay = new CalendarSelectDay<>();
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        CalendarDay day = new CalendarDay(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // 设置今天已经选中
        calendarSelectDay.setFirstSelectDay(day);
    }
}
