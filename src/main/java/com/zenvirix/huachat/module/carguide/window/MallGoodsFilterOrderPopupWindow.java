/*
 * Full-screen dropdown that lists ClazzChildInfo rows through FilterTextViewAdapter and highlights
 * the row chosen last. initData builds a new adapter on each call. A tap dismisses the window and
 * passes the clicked position to the callback. showAsDropDown makes the window shorter on Android
 * N and later before showing it.
 */
package com.zenvirix.huachat.module.carguide.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.ClazzChildInfo;

import java.util.List;

public class MallGoodsFilterOrderPopupWindow extends PopupWindow {

	/** 上下文 */
	private Context context;
	private ListView listview;

	/**
	 * Kept across initData calls, so reopening highlights the row picked before; it starts at 0,
	 * the first row.
	 */
	private int lastPosi = 0;

	public MallGoodsFilterOrderPopupWindow(Context context) {
		super(context);
		this.context = context;

		View layout = View.inflate(context, R.layout.window_wjh_filter_listview, null);

		listview = (ListView)layout.findViewById(R.id.lv_wjh_filter);

		this.setContentView(layout);

		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		// Resize mode lets the window shrink when a soft keyboard appears.
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.half_transparent));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}

	public void initData(List<ClazzChildInfo> datas, final HHSoftCallBack callBack) {
		FilterTextViewAdapter adapter = new FilterTextViewAdapter(context, datas);
		adapter.setSelection(lastPosi);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses first, then records the position for the next initData highlight, then
				// passes the position as the callback value.
				dismiss();
				lastPosi = position;
				if (null != callBack) {
					callBack.callBack(position);
				}
			}
		});
	}


	@Override
	public void showAsDropDown(View anchor) {
		// Height becomes the real screen height minus 98 dp and the status bar, for example 2400 -
		// 294 - 72 = 2034 px at density 3 with a 72 px status bar; older versions keep the
		// full-screen height set in the constructor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			this.setHeight(HHSoftScreenUtils.realScreenHeight(anchor.getContext()) -
					HHSoftDensityUtils.dip2px(anchor.getContext(), 98) - HHSoftScreenUtils.statusBarHeight(anchor.getContext()));
		}
		super.showAsDropDown(anchor);
	}

}
