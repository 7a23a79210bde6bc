/*
 * Shows a dimmed popup with the check-in date, check-out date, night count and a room/guest
 * summary. showWindow fills the views and keeps start, end and nights in a three-slot array shared
 * by its listeners. Tapping either date opens a HotelDateSelectWindow whose result overwrites the
 * array and refreshes the text. Tapping the guest summary is passed on to the caller. Confirm
 * sends the current array values plus the adult and child counts. On API 24 and above,
 * showAsDropDown sizes the popup to fill the space below the anchor.
 */
package com.zenvirix.huachat.module.hotel.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;

public class HotelDateAndPersonWindow extends PopupWindow {
	private TextView checkInDateTextView;
	private TextView checkOutDateTextView;
	private TextView totalNightTextView;
	private TextView personTextView;
	private TextView sureTextView;

	@SuppressLint("InflateParams")
	public HotelDateAndPersonWindow(Context context) {
		super(context);
		View contentView = View.inflate(context, R.layout.hotel_include_hotel_list_date_and_person, null);
		checkInDateTextView = contentView.findViewById(R.id.tv_hotel_list_date_and_person_live_time);
		checkOutDateTextView = contentView.findViewById(R.id.tv_hotel_list_date_and_person_leave_time);
		totalNightTextView = contentView.findViewById(R.id.tv_hotel_list_date_and_person_night);
		personTextView = contentView.findViewById(R.id.tv_hotel_list_date_and_person_person);
		sureTextView = contentView.findViewById(R.id.tv_hotel_list_date_and_person_sure);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));
		contentView.setOnTouchListener((v, event) -> {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP) {
				dismiss();
			}
			return true;
		});
	}


	public void showWindow(Context context, FrameLayout frameLayout, String startTime, String endTime, String totalNight, String roomCount,
						   String adultCount, String childCount, View.OnClickListener onClickListener, HHSoftCallBack callBack) {
		// The room, adult and child counts are formatted once here. Nothing in this window changes
		// them later.
		personTextView.setText(context.getString(R.string.hotel_list_room_person_count, roomCount, adultCount, childCount));
		// Dates arrive as yyyy-MM-dd strings and are shown in the month-day form MM月dd日.
		checkInDateTextView.setText(HHSoftDateUtils.convertStringToString(startTime, "yyyy-MM-dd", "MM月dd日"));
		checkOutDateTextView.setText(HHSoftDateUtils.convertStringToString(endTime, "yyyy-MM-dd", "MM月dd日"));
		totalNightTextView.setText(context.getString(R.string.hotel_check_in_time_total, totalNight));
		// An array is used because the lambdas can only capture effectively final locals but still
		// need to update shared state. Slot 0 is the start date, slot 1 the end date, and slot 2
		// the night count as text.
		String[] array = new String[]{startTime, endTime, totalNight};
		checkInDateTextView.setOnClickListener(v -> {
			// Each tap creates a new picker seeded from the current array, so a second pick starts
			// from the dates chosen by the first.
			HotelDateSelectWindow dateSelectWindow = new HotelDateSelectWindow(context, array[0], array[1]);
			dateSelectWindow.initData(result -> {
				Bundle data = (Bundle) result;
				array[0] = data.getString("sendStartTimeStr");
				array[1] = data.getString("sendEndTimeStr");
				// The picker returns days as a long, and concatenating it with "" turns it into
				// the text stored in slot 2.
				array[2] = data.getLong("days") + "";
				checkInDateTextView.setText(HHSoftDateUtils.convertStringToString(array[0], "yyyy-MM-dd", "MM月dd日"));
				checkOutDateTextView.setText(HHSoftDateUtils.convertStringToString(array[1], "yyyy-MM-dd", "MM月dd日"));
				totalNightTextView.setText(context.getString(R.string.hotel_check_in_time_total, array[2]));
			});
			dateSelectWindow.showAtLocation(frameLayout, Gravity.BOTTOM, 0, 0);
		});
		// This does the same as the check-in handler. Both dates open the same range picker and
		// update all three slots.
		checkOutDateTextView.setOnClickListener(v -> {
			HotelDateSelectWindow dateSelectWindow = new HotelDateSelectWindow(context, array[0], array[1]);
			dateSelectWindow.initData(result -> {
				Bundle data = (Bundle) result;
				array[0] = data.getString("sendStartTimeStr");
				array[1] = data.getString("sendEndTimeStr");
				array[2] = data.getLong("days") + "";
				checkInDateTextView.setText(HHSoftDateUtils.convertStringToString(array[0], "yyyy-MM-dd", "MM月dd日"));
				checkOutDateTextView.setText(HHSoftDateUtils.convertStringToString(array[1], "yyyy-MM-dd", "MM月dd日"));
				totalNightTextView.setText(context.getString(R.string.hotel_check_in_time_total, array[2]));
			});
			dateSelectWindow.showAtLocation(frameLayout, Gravity.BOTTOM, 0, 0);
		});
		// Only passes the tap on to the caller's listener. The guest text stays as set in
		// showWindow until showWindow is called again.
		personTextView.setOnClickListener(v -> {
			if (onClickListener != null) {
				onClickListener.onClick(v);
			}
		});
		// The date keys here differ from the picker's "send…" keys. The adult and child counts are
		// the values passed to showWindow, and the room count is not included.
		sureTextView.setOnClickListener(v -> {
			if (callBack != null) {
				Bundle bundle=new Bundle();
				bundle.putString("startTimeStr",array[0]);
				bundle.putString("endTimeStr",array[1]);
				bundle.putString("totalNight",array[2]);
				bundle.putString("adultCount", adultCount);
				bundle.putString("childCount", childCount);
				callBack.callBack(bundle);
			}
		});
	}


	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// Below API 24 the MATCH_PARENT height is kept. Otherwise the height is screen height
		// minus the anchor's visible bottom plus the status-bar height. For example, 1920 − 300 +
		// 50 gives 1670 px.
		if(Build.VERSION.SDK_INT < 24) {
			super.showAsDropDown(anchor, xoff, yoff);
		} else {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			int h= anchor.getResources().getDisplayMetrics().heightPixels -  rect.bottom + HHSoftScreenUtils.statusBarHeight(anchor.getContext());
			setHeight(h);
			super.showAsDropDown(anchor, xoff, yoff);
		}
	}
}
