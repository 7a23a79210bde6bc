/*
 * Shows a full-screen, transparent, focusable popup with two text options that share one click
 * listener. Releasing a touch that reaches the root view dismisses it. showAsDropDown sets a
 * computed height on API 24 and above before showing.
 */
package com.zenvirix.huachat.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;

public class IndexTopPopupWindow extends PopupWindow {

	public IndexTopPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);

		// 获取LayoutInflater实例
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获取自定义布局文件main_window_index_top.xml的视图
		View view = inflater.inflate(R.layout.main_window_index_top, null);
		TextView scanTextView = (TextView) view
				.findViewById(R.id.tv_main_top_scan);
		TextView receiptTextView = (TextView) view
				.findViewById(R.id.tv_main_top_receipt);
		// One listener serves both options, so the caller distinguishes them by view id.
		scanTextView.setOnClickListener(itemsOnClick);
		receiptTextView.setOnClickListener(itemsOnClick);
		// 设置视图
		setContentView(view);
		// 设置弹出窗体的宽
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获得焦点
		setFocusable(true);

		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置背景显示
		setBackgroundDrawable(dw);
		// Every event reaching the root is consumed; only ACTION_UP dismisses.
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

	@Override
	public void showAsDropDown(View anchor) {
		// For example, 2340px real height minus 144px (48dp at 3x) minus 72px of status bar gives
		// 2124px; older versions keep MATCH_PARENT.
		if (Build.VERSION.SDK_INT >= 24) {
			int height = HHSoftScreenUtils.realScreenHeight(anchor.getContext())
					- HHSoftDensityUtils.dip2px(anchor.getContext(), 48)
					- HHSoftScreenUtils.statusBarHeight(anchor.getContext());
			setHeight(height);
		}
		super.showAsDropDown(anchor);
	}

}
