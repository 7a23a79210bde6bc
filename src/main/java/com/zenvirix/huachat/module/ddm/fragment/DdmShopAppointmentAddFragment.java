/*
 * Two-step appointment picker: the user picks a date, then a start and end hour. On Sure it sends
 * a Bundle to the callback, holding "date" as a seconds timestamp string and "time" as
 * "HH:00-HH:00". initFragment must supply the close listener and the callback; while either is
 * null, the matching click does nothing. The picker dividers are recoloured and their margins
 * cleared by walking child views and using reflection on NumberPicker internals.
 */
package com.zenvirix.huachat.module.ddm.fragment;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.huachat.R;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

public class DdmShopAppointmentAddFragment extends HHSoftUIBaseFragment {

	private ImageView ivClose;
	private TextView tvTitleDate, tvTitleTime, tvNext, tvCancel, tvSure;
	private LinearLayout layoutDate, layoutTime;
	private DatePicker datePicker;
	private TimePicker tpStartTime, tpEndTime;
	private View.OnClickListener listener;
	private HHSoftCallBack callBack;
	private String dateStr;
	private String startTimeStr, endTimeStr, timeStr;

	@Override
	protected void onCreate() {
		// Clears the base page's top bar so that only the inflated layout shows.
		topViewManager().topView().removeAllViews();
		View view = View.inflate(getPageContext(), R.layout.ddmshop_fragment_appointment_add, null);
		ivClose = getViewByID(view, R.id.iv_appointment_add);
		tvTitleDate = getViewByID(view, R.id.tv_appointment_date);
		tvTitleTime = getViewByID(view, R.id.tv_appointment_time);
		layoutDate = getViewByID(view, R.id.ll_appointment_date);
		datePicker = getViewByID(view, R.id.dp_appointment_date);
		tvNext = getViewByID(view, R.id.tv_appointment_next);
		layoutTime = getViewByID(view, R.id.ll_appointment_time);
		tpStartTime = getViewByID(view, R.id.tp_appointment_time_start);
		tpEndTime = getViewByID(view, R.id.tp_appointment_time_end);
		tvCancel = getViewByID(view, R.id.tv_appointment_cancel);
		tvSure = getViewByID(view, R.id.tv_appointment_sure);
		containerView().addView(view);

		// The flow starts on the date step; Next and Cancel switch the titles and panels between
		// the two steps.
		tvTitleDate.setSelected(true);
		tvTitleTime.setSelected(false);
		layoutDate.setVisibility(View.VISIBLE);
		layoutTime.setVisibility(View.GONE);

		// Restyling happens before the listeners are attached; it also hides the minute column and
		// relabels the hours.
		setTimePickerDividerColor(tpStartTime);
		setTimePickerDividerColor(tpEndTime);
		// On API 23 and up, the minute is pinned to 0 and the end hour is kept one hour after the
		// start, so a start of 23 moves the end to 0. Below API 23 only the string is recorded and
		// the pickers are not linked.
		tpStartTime.setOnTimeChangedListener((timePicker, i, i1) -> {
			Log.i("dev", "setOnTimeChangedListener==" + i + "==" + i1);
			if (Build.VERSION.SDK_INT >= 23) {
				tpStartTime.setMinute(0);
				if (i < 23) {
					tpEndTime.setHour(i + 1);
				} else {
					tpEndTime.setHour(0);
				}

			}
			startTimeStr = (i < 10 ? "0" + i : i + "") + ":" + "00";
		});
		tpEndTime.setOnTimeChangedListener((timePicker, i, i1) -> {
			if (Build.VERSION.SDK_INT >= 23) {
				tpEndTime.setMinute(0);
				// The mirror rule: the start is moved to one hour before the end, so an end of 0
				// moves the start to 23.
				if (i > 0) {
					tpStartTime.setHour(i - 1);
				} else {
					tpStartTime.setHour(23);
				}

			}
			endTimeStr = (i < 10 ? "0" + i : i + "") + ":" + "00";
		});
		// In 24-hour mode the hour values run 0 to 23, which matches the 24 labels set on the hour
		// column.
		tpStartTime.setIs24HourView(true);
		tpEndTime.setIs24HourView(true);
		if (Build.VERSION.SDK_INT >= 23) {
			tpStartTime.setMinute(0);
			tpEndTime.setMinute(0);
		}

		setDividerColor();
		setPickerMargin();

		// Past dates are blocked. dateStr starts at today because the change listener fires only
		// when the user moves the picker. Calendar months start at 0, hence the +1, and month and
		// day are not zero-padded.
		datePicker.setMinDate(HHSoftDateUtils.currentTimestamp());
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		dateStr = year + "-" + (month + 1) + "-" + day;
		datePicker.init(year, month, day, (datePicker1, i, i1, i2) -> {
			dateStr = i + "-" + (i1 + 1) + "-" + i2;
		});
		ivClose.setOnClickListener(view1 -> {
			if (listener != null) {
				listener.onClick(ivClose);
			}
		});
		tvNext.setOnClickListener(view1 -> {
			tvTitleDate.setSelected(false);
			tvTitleTime.setSelected(true);
			layoutDate.setVisibility(View.GONE);
			layoutTime.setVisibility(View.VISIBLE);
		});
		tvCancel.setOnClickListener(view1 -> {
			tvTitleDate.setSelected(true);
			tvTitleTime.setSelected(false);
			layoutDate.setVisibility(View.VISIBLE);
			layoutTime.setVisibility(View.GONE);
		});
		tvSure.setOnClickListener(view1 -> {
			Log.i("dev", "dateStr==" + dateStr);
			// An untouched picker falls back to its shown hour, keeping the slot one hour wide.
			int startHour = tpStartTime.getCurrentHour();
			if (startTimeStr == null) {
				// If only the end was set, for example to 15, the start becomes (15 + 23) % 24 =
				// 14, giving "14:00". If neither was set and the picker shows 9, the start is
				// "09:00".
				startHour = endTimeStr == null ? startHour : (tpEndTime.getCurrentHour() + 23) % 24;
				startTimeStr = hourStr(startHour);
			}
			if (endTimeStr == null) {
				// Continuing the example: an unset end after a start of 23 becomes (23 + 1) % 24 =
				// 0, giving "00:00".
				endTimeStr = hourStr((startHour + 1) % 24);
			}
			timeStr = startTimeStr + "-" + endTimeStr;
			Log.i("dev", "timeStr==" + timeStr);
			Bundle bundle = new Bundle();
			// dateStr is parsed as yyyy-MM-dd and turned into whole seconds.
			bundle.putString("date",
					getSecondTimestamp(HHSoftDateUtils.convertStringToDate(dateStr, "yyyy-MM-dd")));

			bundle.putString("time", timeStr);
			if (null != callBack) {
				callBack.callBack(bundle);
			}
		});

	}

	/**
	 * Must be called before the user taps Close or Sure. Close passes ivClose to the listener, and
	 * Sure passes the Bundle to the callback.
	 */
	public void initFragment(View.OnClickListener listener, HHSoftCallBack callBack) {
		this.listener = listener;
		this.callBack = callBack;
	}

	/**
	 * Zero-pads an hour from 0 to 23 into "HH:00", so 7 becomes "07:00".
	 */
	private String hourStr(int h) {
		return (h < 10 ? "0" + h : h + "") + ":" + "00";
	}

	/**
	 * 获取10位时间戳
	 */
	private String getSecondTimestamp(Date date) {
		// A date that failed to parse gives "0"; otherwise milliseconds are divided by 1000 and
		// truncated.
		if (null == date) {
			return "0";
		}
		String timestamp = String.valueOf(date.getTime() / 1000);

		return timestamp;
	}

	private void hidDay(TimePicker mTimePicker) {

		Field[] fields = mTimePicker.getClass().getDeclaredFields();

		for (Field field : fields) {
			if ("mMinuteSpinner".equals(field.getName())) {
				field.setAccessible(true);
				Object dayPicker = new Object();
				try {
					dayPicker = field.get(mTimePicker);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				((View) dayPicker).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Assumes the DatePicker's first child holds a layout whose children are all NumberPickers, as
	 * in spinner mode. The private mSelectionDivider field is replaced with the blue colour, and a
	 * reflection failure on one picker is printed and skipped.
	 */
	public void setDividerColor() {
		LinearLayout ll_parent = (LinearLayout) datePicker.getChildAt(0);
		LinearLayout ll_child = (LinearLayout) ll_parent.getChildAt(0);
		for (int i = 0; i < ll_child.getChildCount(); i++) {
			NumberPicker myNumberPicker = (NumberPicker) ll_child.getChildAt(i);
			try {
				Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
				field.setAccessible(true);
				field.set(myNumberPicker, new ColorDrawable(
						ContextCompat.getColor(getPageContext(), R.color.ddmshop_appointment_picker_blue)));
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the same child walk as setDividerColor, clearing every margin on each picker so the
	 * columns sit flush.
	 */
	public void setPickerMargin() {
		LinearLayout ll_parent = (LinearLayout) datePicker.getChildAt(0);
		LinearLayout ll_child = (LinearLayout) ll_parent.getChildAt(0);
		for (int i = 0; i < ll_child.getChildCount(); i++) {
			NumberPicker myNumberPicker = (NumberPicker) ll_child.getChildAt(i);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) myNumberPicker.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				params.setMarginStart(0);
				params.setMarginEnd(0);
			}
			myNumberPicker.setLayoutParams(params);
		}
	}

	/**
	 * Finds the platform's internal hour, minute and divider views by their system id names. It
	 * hides the minute column and blanks the colon, so only whole hours can be chosen.
	 */
	public void setTimePickerDividerColor(TimePicker timePicker) {
		Resources system = Resources.getSystem();
		int hourNumberPickerId = system.getIdentifier("hour", "id", "android");
		int minuteNumberPickerId = system.getIdentifier("minute", "id", "android");
		int dividerId = system.getIdentifier("divider", "id", "android");
		NumberPicker hourNumberPicker = (NumberPicker) timePicker.findViewById(hourNumberPickerId);
		NumberPicker minuteNumberPicker = (NumberPicker) timePicker.findViewById(minuteNumberPickerId);
		TextView divider = (TextView) timePicker.findViewById(dividerId);
		// There are 24 labels, one per hour value from 0 to 23, so each hour is shown as "HH:00".
		String[] time = { "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00",
				"10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00",
				"21:00", "22:00", "23:00" };
		hourNumberPicker.setDisplayedValues(time);
		minuteNumberPicker.setVisibility(View.GONE);

		divider.setText("");
		setNumberPickerDivider(hourNumberPicker);
		setNumberPickerDivider(minuteNumberPicker);
		setNumberPickerMargin(hourNumberPicker);
		setNumberPickerMargin(minuteNumberPicker);
	}

	/**
	 * Replaces the layout params outright with full width, wrapped height and zero margins.
	 */
	private void setNumberPickerMargin(NumberPicker numberPicker) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			params.setMarginStart(0);
			params.setMarginEnd(0);
		}
		numberPicker.setLayoutParams(params);
	}

	/**
	 * Same reflection swap as setDividerColor, but failures are logged as warnings instead of
	 * printed.
	 */
	private void setNumberPickerDivider(NumberPicker numberPicker) {
		try {
			Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
			field.setAccessible(true);
			field.set(numberPicker, new ColorDrawable(
					ContextCompat.getColor(getPageContext(), R.color.ddmshop_appointment_picker_blue)));
		} catch (NoSuchFieldException e) {
			Log.w("setNumberPickerTxtClr", e);
		} catch (IllegalAccessException e) {
			Log.w("setNumberPickerTxtClr", e);
		} catch (IllegalArgumentException e) {
			Log.w("setNumberPickerTxtClr", e);
		}
	}

}
