/*
 * Full-screen popup holding a calendar for picking a start day and an end day. It preselects
 * either a default range or a range decoded from earlier timestamps. initSelectCalendar builds a
 * fresh CalendarSelectDay and hands it to the calendar view, and initData calls it again with the
 * saved values and wires the close and confirm buttons, so initData must run before those buttons
 * respond. On confirm, the first and last days go back through HHSoftCallBack in a Bundle holding
 * second timestamps and yyyy.MM.dd strings.
 */
package com.zenvirix.huachat.module.carguide.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.calendar.CalendarView;
import com.zenvirix.customview.calendar.MonthLableView;
import com.zenvirix.customview.calendar.MonthTitleViewCallBack;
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

public class GuideCarServiceTimePopupWindow extends PopupWindow {

	private CalendarView calendarView;
	private Context context;
	private CalendarSelectDay<CalendarDay> mCalendarSelectDay;
	private String timestamp;
	private MonthLableView monthLableView;
	private ImageView closeImageView;
	private TextView sureTextView;
	
	public GuideCarServiceTimePopupWindow(Context context) {
		super(context);
		this.context = context;
		// 加载view
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(R.layout.guide_window_car_service_time, null);
		LinearLayout ll_reserve = contentView.findViewById(R.id.ll_reserve);
		closeImageView = contentView.findViewById(R.id.tv_reserve_close);
		monthLableView = contentView.findViewById(R.id.month_lable_view);
		calendarView = contentView.findViewById(R.id.calendar_view);
		sureTextView = contentView.findViewById(R.id.tv_reserve_sure);
		//设置对话框高度
		ll_reserve.getLayoutParams().height = HHSoftScreenUtils.screenHeight(context) * 2 / 3;
		//设置默认选中日期
		initSelectCalendar("", "");
		calendarView.setCalendarSelectDay(mCalendarSelectDay);
		calendarView.setMonthTitleViewCallBack(new MonthTitleViewCallBack() {
			@Override
			public View getMonthTitleView(int position, Date date) {
				View titleView = View.inflate(context, R.layout.layout_month_title, null);
				TextView titleTextView = titleView.findViewById(R.id.tv_month_title);
				titleTextView.setText(HHSoftDateUtils.convertDateToString(date, "yyyy年MM月"));
				return titleView;
			}
		});
		calendarView.setOnCalendarSelectDayListener(new CalendarView.OnCalendarSelectDayListener<CalendarDay>() {
			@Override
			public void onCalendarSelectDay(CalendarSelectDay<CalendarDay> calendarSelectDay) {
				CalendarDay firstSelectDay = calendarSelectDay.getFirstSelectDay();
				CalendarDay lastSelectDay = calendarSelectDay.getLastSelectDay();
				// Only warns while the range has no end; the confirm button repeats this check
				// before closing.
				if (lastSelectDay == null) {
					HHSoftTipUtils.getInstance().showToast(context, R.string.select_end_time);
				}
			}
		});
		// 设置弹出窗体的View
		this.setContentView(contentView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置点击窗体外部可关闭
		this.setOutsideTouchable(true);
	}
	
	/** 获取秒时间戳,精确到秒 */
	private String getSecondTimestamp(Date date) {
		// Null gives "0"; otherwise the milliseconds are divided by 1000 and truncated, so
		// 1700000000999 ms gives "1700000000".
		if (null == date) {
			return "0";
		}
		return String.valueOf(date.getTime() / 1000);
	}
	
	/**
	 * 设置时间
	 * @param oldStartTime
	 * @param oldEndTime
	 * @param callBack
	 */
	public void initData(String oldStartTime, final String oldEndTime, final HHSoftCallBack callBack) {
		// The listeners are set here and not in the constructor, so close and confirm do nothing
		// until initData runs; each call replaces the earlier listeners and selection.
		initSelectCalendar(oldStartTime, oldEndTime);
		closeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the field, so it uses the selection built by the latest initSelectCalendar
				// call.
				CalendarDay lastSelectDay = mCalendarSelectDay.getLastSelectDay();
				if (lastSelectDay == null) {
					HHSoftTipUtils.getInstance().showToast(context, R.string.select_end_time);
					return;
				}
				// The window is dismissed before the callback runs; startTime and endTime hold
				// second values that initSelectCalendar can read back, and the Str keys are for
				// display.
				dismiss();
				Bundle bundle = new Bundle();
				bundle.putString("startTime", getSecondTimestamp(mCalendarSelectDay.getFirstSelectDay().toDate()));
				bundle.putString("startTimeStr", HHSoftDateUtils.convertDateToString(mCalendarSelectDay.getFirstSelectDay().toDate(), "yyyy.MM.dd"));
				bundle.putString("endTime", getSecondTimestamp(mCalendarSelectDay.getLastSelectDay().toDate()));
				bundle.putString("endTimeStr", HHSoftDateUtils.convertDateToString(mCalendarSelectDay.getLastSelectDay().toDate(), "yyyy.MM.dd"));
				if (callBack != null) {
					callBack.callBack(bundle);
				}
			}
		});
	}

	/**
	 * 设置开始结束时间
	 */
	private void initSelectCalendar(String oldStartTime, String oldEndTime) {
		// If either value is empty or null, the range defaults to today through three days later;
		// only two non-empty values restore a saved range.
		if(TextUtils.isEmpty(oldStartTime) || TextUtils.isEmpty(oldEndTime)) {
			mCalendarSelectDay = new CalendarSelectDay<>();
			//获取当前时间
			Calendar mFirstCalendar = Calendar.getInstance();
			mFirstCalendar.setTime(new Date());
			CalendarDay firstDay = new CalendarDay(mFirstCalendar.get(Calendar.YEAR), mFirstCalendar.get(Calendar.MONTH), mFirstCalendar.get(Calendar.DAY_OF_MONTH));
			//结束日期
			int currentDay = mFirstCalendar.get(Calendar.DAY_OF_MONTH);
			//一个月内最大的天数
			int maxDay = mFirstCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			// Adds three days within the month while there is room, so day 27 of a 30-day month
			// becomes day 30.
			if (currentDay <= maxDay - 3) {
				mFirstCalendar.set(Calendar.DAY_OF_MONTH, mFirstCalendar.get(Calendar.DAY_OF_MONTH) + 3);
			} else {
				// For the Gregorian calendar getActualMaximum(MONTH) is 11 (DECEMBER), so the test
				// below holds only in December.
				int maxMonth = mFirstCalendar.getActualMaximum(Calendar.MONTH);
				// 下个月中的日期，先置为1号以免换月时溢出
				int nextMonthDay = 3 - (maxDay - currentDay);
				mFirstCalendar.set(Calendar.DAY_OF_MONTH, 1);
				//验证当前月的最大值，年
				if (mFirstCalendar.get(Calendar.MONTH) + 1 > maxMonth) {
					mFirstCalendar.set(Calendar.YEAR, mFirstCalendar.get(Calendar.YEAR) + 1);
					mFirstCalendar.set(Calendar.MONTH, Calendar.JANUARY);
				} else {
					//月
					mFirstCalendar.set(Calendar.MONTH, mFirstCalendar.get(Calendar.MONTH) + 1);
				}
				mFirstCalendar.set(Calendar.DAY_OF_MONTH, nextMonthDay);
			}
			CalendarDay lastDay = new CalendarDay(mFirstCalendar.get(Calendar.YEAR), mFirstCalendar.get(Calendar.MONTH), mFirstCalendar.get(Calendar.DAY_OF_MONTH));

			mCalendarSelectDay.setFirstSelectDay(firstDay);
			mCalendarSelectDay.setLastSelectDay(lastDay);
		} else {
			mCalendarSelectDay = new CalendarSelectDay<>();
			Calendar mFirstCalendar = Calendar.getInstance();
			// Saved values are in seconds, as getSecondTimestamp writes them, so they are scaled
			// to milliseconds before the dates are built.
			mFirstCalendar.setTime(new Date(TurnsUtils.getLong(oldStartTime, 0) * 1000));
			// CalendarDay gets Calendar's zero-based month unchanged, the same as in the default
			// branch.
			CalendarDay firstDay = new CalendarDay(mFirstCalendar.get(Calendar.YEAR), mFirstCalendar.get(Calendar.MONTH), mFirstCalendar.get(Calendar.DAY_OF_MONTH));

			Calendar mLastCalendar = Calendar.getInstance();
			mLastCalendar.setTime(new Date(TurnsUtils.getLong(oldEndTime, 0) * 1000));
			CalendarDay lastDay = new CalendarDay(mLastCalendar.get(Calendar.YEAR), mLastCalendar.get(Calendar.MONTH), mLastCalendar.get(Calendar.DAY_OF_MONTH));

			mCalendarSelectDay.setFirstSelectDay(firstDay);
			mCalendarSelectDay.setLastSelectDay(lastDay);
		}
		// Both branches make a new selection object, so the calendar view is given it here.
		calendarView.setCalendarSelectDay(mCalendarSelectDay);

	}
}
