/*
 * Shows a full-screen, dimmed list of sort conditions. initData fills the list with the caller's
 * conditions and highlights lastPosi. A tap dismisses the window, stores the tapped position and
 * passes that position to the callback, so the next initData call highlights the previous choice.
 * showAsDropDown shortens the height on API 24 and above.
 */
package com.zenvirix.huachat.module.mall.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.FilterConditionAdapter;
import com.zenvirix.huachat.model.ClazzInfo;

import java.util.List;

/**
 * 综合
 */
public class MallGoodsFilterOrderPopupWindow extends PopupWindow {
	private Context context;
	private ListView listview;
	/**
	 * Starts at 0, so the first opening highlights the first condition; after that it keeps the
	 * last tap for the life of this instance.
	 */
	private int lastPosi = 0;

	public MallGoodsFilterOrderPopupWindow(Context context) {
		super(context);
		this.context = context;
		View v = View.inflate(context, R.layout.window_wjh_filter_listview, null);
		listview = (ListView) v.findViewById(R.id.lv_wjh_filter);
		// Any touch that reaches fl_wjh_filter dismisses the window and consumes the event.
		v.findViewById(R.id.fl_wjh_filter).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});
		this.setContentView(v);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		// 软件盘状态
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));
	}

	/**
	 * 综合分类数据的初始化
	 * 
	 * @param conditions
	 *            条件列表
	 */
	public void initData(List<ClazzInfo> conditions, HHSoftCallBack callBack) {
		FilterConditionAdapter adapter = new FilterConditionAdapter(context, conditions);
		adapter.setSelection(lastPosi);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				// Stored before the callback, so a reopen triggered from the callback already
				// highlights this row.
				lastPosi = position;
				if (callBack != null) {
					// The callback receives the index, not the ClazzInfo, so the caller maps it
					// back into its own conditions list.
					callBack.callBack(position);
				}
			}
		});
	}

	@Override
	public void showAsDropDown(View anchor) {
		// On API 24 and above, the height is the real screen height minus dip2px(98.0f) and the
		// status bar height; otherwise it stays MATCH_PARENT.
		if (Build.VERSION.SDK_INT >= 24) {
			this.setHeight(HHSoftScreenUtils.realScreenHeight(anchor.getContext())
					- HHSoftDensityUtils.dip2px(anchor.getContext(), 98.0f)
					- HHSoftScreenUtils.statusBarHeight(anchor.getContext()));
		}
		super.showAsDropDown(anchor);
	}

}
