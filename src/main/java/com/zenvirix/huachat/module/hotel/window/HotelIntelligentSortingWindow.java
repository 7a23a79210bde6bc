/*
 * Shows a full-screen dropdown with two sort options and reports the user's pick as "1" or "2".
 * showWindow checks the button that matches the current sort and attaches a listener that maps the
 * checked id to a code for the callback. Releasing a touch on the root dismisses the popup. On
 * Android 7.0 and later, showAsDropDown resizes the popup to the space below the anchor.
 */
package com.zenvirix.huachat.module.hotel.window;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;

public class HotelIntelligentSortingWindow extends PopupWindow {
	private RadioGroup sortingRadioGroup;

	public HotelIntelligentSortingWindow(Context context) {
		super(context);
		View view = View.inflate(context, R.layout.hotel_include_intelligent_sorting, null);
		sortingRadioGroup = (RadioGroup) view.findViewById(R.id.rg_hotel_list_sorting);
		setContentView(view);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent));
		setBackgroundDrawable(dw);
		// Consumes every touch on the root and dismisses on release.
		view.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				dismiss();
			}
			return true;
		});
	}

	/**
	 * 显示
	 *
	 * @param sortType
	 *            当前排序类型
	 * @param hhSoftCallBack
	 *            选择结果回调
	 */
	public void showWindow(String sortType, final HHSoftCallBack hhSoftCallBack) {
		// Any value other than "2", null included, preselects intelligent sorting.
		if ("2".equals(sortType)) {
			sortingRadioGroup.check(R.id.rb_hotel_list_score_first);
		} else {
			sortingRadioGroup.check(R.id.rb_hotel_list_intelligent_sorting);
		}
		// The listener is attached after check(), so the preselection is not reported to this
		// call's callback.
		sortingRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				String selectedSort;
				if (R.id.rb_hotel_list_score_first == checkedId) {
					selectedSort = "2";
				} else {
					selectedSort = "1";
				}
				if (hhSoftCallBack != null) {
					hhSoftCallBack.callBack(selectedSort);
				}
			}
		});
	}

	// 手机版本在7.0以上的手机
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			super.showAsDropDown(anchor, xoff, yoff);
		} else {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			// Height is the screen height minus the anchor's visible bottom, plus the status bar
			// height; e.g. 1920 − 400 + 60 gives 1580 px.
			int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom
					+ HHSoftScreenUtils.statusBarHeight(anchor.getContext());
			setHeight(h);
			super.showAsDropDown(anchor, xoff, yoff);
		}
	}
}
