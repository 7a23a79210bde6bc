/*
 * Shows a full-screen, dimmed popup where the user picks a start and end time through a second
 * date window, clears the range, or confirms it. The constructor only builds the views, and
 * setData must be called afterwards to attach the click listeners. The chosen range lives in two
 * string fields shared by the date, reset and confirm handlers. On confirm, it goes to the
 * caller's callback as a Bundle under "start" and "end". showAsDropDown resizes the height before
 * showing on newer API levels.
 */
package com.zenvirix.huachat.module.tour.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;

public class TourProjectFilterPopupWindow extends PopupWindow {

	/**
	 * 上下文 Context
	 */
	private Context mContext;
	private View containerView;
	private LinearLayout timeSelectLayout;
	private TextView startTimeTextView, endTimeTextView, sureTextView, resetTextView;
	/**
	 * Both stay null until a date is picked or reset stores "0", and confirm passes on whatever
	 * they hold, null included.
	 */
	private String startTimeStamp, endTimeStamp;

	public TourProjectFilterPopupWindow(Context context, View containerView) {
		super(context);
		this.mContext = context;
		this.containerView = containerView;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.tour_window_project_filter, null);
		timeSelectLayout = (LinearLayout) view.findViewById(R.id.ll_time_select);
		startTimeTextView = (TextView) view.findViewById(R.id.tv_tour_filter_time_start);
		endTimeTextView = (TextView) view.findViewById(R.id.tv_tour_filter_time_end);
		sureTextView = (TextView) view.findViewById(R.id.tv_filter_sure);
		resetTextView = (TextView) view.findViewById(R.id.tv_filter_reset);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));
		// Returning true consumes every touch reaching the content root, so lifting a finger on
		// any area not handled by a child view closes the popup.
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});
	}

	/**
	 * The callback may be null, and then confirm does nothing. Confirm never dismisses the popup
	 * itself.
	 */
	public void setData(final HHSoftCallBack callBack) {
		timeSelectLayout.setOnClickListener(v -> {
			TourDateSelectWindow mTourDateSelectWindow = new TourDateSelectWindow(mContext);
			// The date window hands back a Bundle holding the raw values "startTime" and
			// "endTime", kept for confirm, and the display strings "startTimeStr" and
			// "endTimeStr", shown in the two text views.
			mTourDateSelectWindow.initData(o -> {
				Bundle bundle = (Bundle) o;
				startTimeStamp = bundle.getString("startTime");
				endTimeStamp = bundle.getString("endTime");
				startTimeTextView.setText(bundle.getString("startTimeStr"));
				endTimeTextView.setText(bundle.getString("endTimeStr"));
			});
			// The date window is anchored to the container view given to the constructor, not to
			// this popup.
			mTourDateSelectWindow.showAtLocation(containerView, Gravity.BOTTOM, 0, 0);
		});
		resetTextView.setOnClickListener(v -> {
			startTimeTextView.setText("");
			// Reset stores "0" instead of null, so a confirm after reset reports "0" for both
			// ends.
			startTimeStamp = "0";
			endTimeTextView.setText("");
			endTimeStamp = "0";
		});
		sureTextView.setOnClickListener(v -> {
			if (callBack != null) {
				Bundle bundle = new Bundle();
				bundle.putString("start", startTimeStamp);
				bundle.putString("end", endTimeStamp);
				callBack.callBack(bundle);
			}
		});
	}

	@Override
	public void showAsDropDown(View view) {
		// On API 24 and above, the height becomes the real screen height minus 48dp minus the
		// status bar. For example, a 2340px screen at density 3 with a 72px status bar gives 2340
		// - 144 - 72 = 2124px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// 显示Activity整个高度
			setHeight(HHSoftScreenUtils.realScreenHeight(view.getContext())
					- HHSoftDensityUtils.dip2px(view.getContext(), 48)
					- HHSoftScreenUtils.statusBarHeight(view.getContext()));
		}
		super.showAsDropDown(view);
	}
}
