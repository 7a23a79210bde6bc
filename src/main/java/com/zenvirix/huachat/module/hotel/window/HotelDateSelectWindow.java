/*
 * Shows a full-screen popup with a calendar for picking a check-in and check-out range, and hands
 * the choice back as a Bundle. The constructor inflates the layout and seeds the shared
 * CalendarSelectDay, either from the given yyyy-MM-dd strings or as today plus three days. It
 * gives that same object to the CalendarView, which updates it as the user taps. initData must be
 * called before the close and confirm buttons do anything; confirming reads the first and last
 * days from the shared object and passes derived timestamps, labels and a night count to the
 * callback.
 */
package com.zenvirix.huachat.module.hotel.window;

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

import java.util.Calendar;
import java.util.Date;

/**
 * 时间段选择
 */
public class HotelDateSelectWindow extends PopupWindow {
	private LinearLayout linearLayout;
	private ImageView closeImageView;
	private CalendarView calendarView;
	private TextView sureTextView;
	/**
	 * Selection shared with calendarView; the confirm handler reads this object, so it must stay
	 * the same instance the view edits.
	 */
	private CalendarSelectDay<CalendarDay> mCalendarSelectDay;
	private long timeDifference;//时间差
	private long days;
	private Context context;

	public HotelDateSelectWindow(Context context) {
		this(context, "", "");
	}

	public HotelDateSelectWindow(Context context, String startTimeString, String endTimeString) {
		super(context);
		this.context = context;
		View view = View.inflate(context, R.layout.tour_include_window_time_select, null);
		linearLayout = (LinearLayout) view.findViewById(R.id.ll_tour_date_select);
		closeImageView = (ImageView) view.findViewById(R.id.iv_tour_date_select_close);
		calendarView = (CalendarView) view.findViewById(R.id.calendar_view);
		sureTextView = (TextView) view.findViewById(R.id.tv_tour_date_select_sure);
		// The white panel takes two thirds of the screen height, while the popup itself fills the
		// screen.
		linearLayout.getLayoutParams().height = HHSoftScreenUtils.screenHeight(context) * 2 / 3;

		initSelectCalendar(startTimeString, endTimeString);
		calendarView.setCalendarSelectDay(mCalendarSelectDay);
		calendarView.setMonthTitleViewCallBack((mon, date) -> {
			View headerView = View.inflate(context, R.layout.layout_month_title, null);
			TextView monthTitle = (TextView) headerView.findViewById(R.id.tv_month_title);
			monthTitle.setText(
					HHSoftDateUtils.convertDateToString(date, "yyyy年MM月"));
			return headerView;
		});
		// After each tap, a null last day means only check-in is picked, so the user is prompted
		// for check-out.
		calendarView.setOnCalendarSelectDayListener(calendarSelectDay -> {
			CalendarDay calendarDay = calendarSelectDay.getLastSelectDay();
			if (calendarDay == null) {
				HHSoftTipUtils.getInstance().showToast(context, R.string.select_end_time);
			}
		});
		setContentView(view);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.hh_window_share_anim);
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.item_bg));
		setBackgroundDrawable(dw);
	}

	/**
	 * 返回秒级时间戳，日期为空时返回"0"
	 */
	private String getSecondTimestamp(Date date) {
 
        // A null date maps to "0" instead of throwing; otherwise milliseconds are divided down,
        // e.g. 90,061,500 ms gives "90061".
        if (null == date) {
 
            return "0";
 
        }
 
        String timestamp = String.valueOf(date.getTime() / 1000);
 
        return timestamp;
 
    }

	/**
	 * Wires the close and confirm buttons; hhSoftCallBack may be null, and then confirming only
	 * dismisses.
	 */
	public void initData(final HHSoftCallBack hhSoftCallBack) {
		closeImageView.setOnClickListener(v -> dismiss());
		sureTextView.setOnClickListener(v -> {
			// Confirm is refused until both ends exist; the toast leaves the window open.
			if(mCalendarSelectDay.getLastSelectDay()==null) {
				HHSoftTipUtils.getInstance().showToast(context, R.string.select_end_time);
				return;
			}
			dismiss();
			Bundle bundle = new Bundle();
			Date firstSelectDate = mCalendarSelectDay.getFirstSelectDay().toDate();
			Date lastSelectDate = mCalendarSelectDay.getLastSelectDay().toDate();
			timeDifference = lastSelectDate.getTime() - firstSelectDate.getTime();
			// Example: check-in and check-out at midnight three days apart give 259,200,000 ms, so
			// days is 3; any leftover part of a day is dropped.
			days = timeDifference / (1000 * 60 * 60 * 24);

			// startTime and endTime are second timestamps as strings, the Str keys are month-day
			// labels, the send keys are yyyy-MM-dd, and the raw Dates go in as well.
			bundle.putString("startTime",getSecondTimestamp(firstSelectDate));
			bundle.putString("startTimeStr",
					HHSoftDateUtils.convertDateToString(firstSelectDate, "MM月dd日"));
			bundle.putString("sendStartTimeStr",
					HHSoftDateUtils.convertDateToString(firstSelectDate, "yyyy-MM-dd"));
			bundle.putString("endTime",getSecondTimestamp(lastSelectDate));
			bundle.putString("endTimeStr",
					HHSoftDateUtils.convertDateToString(lastSelectDate, "MM月dd日"));
			bundle.putString("sendEndTimeStr",
					HHSoftDateUtils.convertDateToString(lastSelectDate, "yyyy-MM-dd"));
			bundle.putLong("days", days);
			bundle.putSerializable("checkInDate", firstSelectDate);
			bundle.putSerializable("checkOutDate", lastSelectDate);

			if (hhSoftCallBack != null) {
				hhSoftCallBack.callBack(bundle);
			}

		});
	}

	/**
	 * A preset range is used only when both strings are non-empty; otherwise the range runs from
	 * today to three days later. CalendarDay takes Calendar's zero-based month.
	 */
	private void initSelectCalendar(String startTimeString, String endTimeString) {
		Calendar calendar;
		boolean hasSelectTime = !(TextUtils.isEmpty(startTimeString) || TextUtils.isEmpty(endTimeString));
		if (hasSelectTime) {
			mCalendarSelectDay = new CalendarSelectDay<>();
			calendar = Calendar.getInstance();
			calendar.setTime(new Date(HHSoftDateUtils.convertStringToMilliSecond(startTimeString,
					"yyyy-MM-dd")));
			CalendarDay minDay = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			mCalendarSelectDay.setFirstSelectDay(minDay);
			calendar = Calendar.getInstance();
			calendar.setTime(new Date(
					HHSoftDateUtils.convertStringToMilliSecond(endTimeString, "yyyy-MM-dd")));
			CalendarDay maxDay = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			mCalendarSelectDay.setLastSelectDay(maxDay);
			calendarView.setCalendarSelectDay(mCalendarSelectDay);
		} else {//默认当天入住和3天后离店
			mCalendarSelectDay = new CalendarSelectDay<>();
			calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			CalendarDay minDay = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			//获取当前天数
			int currectDay=calendar.get(Calendar.DAY_OF_MONTH);
			//获取当前月最大天数
			int days=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			//结束时间，默认入住时间3天后
			if(currectDay<=days-3) {
				// Three days fit in this month, so they are added directly: on the 10th of a
				// 30-day month, 10 <= 27, giving the 13th.
				calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH)+3);
			}else {
				//入住时间的天数偏移
				int daysOffset=days-calendar.get(Calendar.DAY_OF_MONTH);
				//离店时间的天数偏移
				int dyasOffet2=3-daysOffset;
				//获取最大月份的索引
				int maxIndex=calendar.getActualMaximum(Calendar.MONTH);
				//获取到当前的月份的索引
				int currentIndex=calendar.get(Calendar.MONTH)+1;
				//判断是否为最后一个月
				if(currentIndex>maxIndex) {
					// getActualMaximum(MONTH) is the last month index, so only the final month
					// gets here, rolling to January of the next year.
					calendar.set(Calendar.YEAR,calendar.get(Calendar.YEAR)+1);
					calendar.set(Calendar.MONTH,Calendar.JANUARY);
				}else {
					//月份加1
					calendar.set(Calendar.MONTH,calendar.get(Calendar.MONTH)+1);
				}
				calendar.set(Calendar.DAY_OF_MONTH,dyasOffet2);
			}
			CalendarDay maxDay = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			mCalendarSelectDay.setFirstSelectDay(minDay);
			mCalendarSelectDay.setLastSelectDay(maxDay);
		}

	}

}
