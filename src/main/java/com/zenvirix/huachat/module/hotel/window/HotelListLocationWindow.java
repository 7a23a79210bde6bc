/*
 * Shows a full-screen dropdown with two lists: first-level entries from a list of
 * HotelVicinityInfo and, beside them, the location list of the entry at a given position. Clicks
 * in either list are only forwarded, with the row position and view, to listeners the caller
 * supplies. The window never changes the second list by itself, so showing another entry's
 * locations takes another showWindow call. Releasing a touch on the root dismisses the popup, and
 * on Android 7.0 and later showAsDropDown fits the height below the anchor.
 */
package com.zenvirix.huachat.module.hotel.window;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.adapter.HotelListCountryAdapter;
import com.zenvirix.huachat.module.hotel.adapter.HotelListLocationAdapter;
import com.zenvirix.huachat.module.hotel.model.HotelVicinityInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

public class HotelListLocationWindow extends PopupWindow {
	private ListView firstListView;
	private ListView secondListView;
	/**
	 * Created on the first showWindow call and kept afterwards.
	 */
	private HotelListCountryAdapter firstClassAdapter;

	public HotelListLocationWindow(Context context) {
		super(context);
		View view = View.inflate(context, R.layout.hotel_include_location, null);
		firstListView = (ListView) view.findViewById(R.id.lv_hotel_location_country_list);
		secondListView = (ListView) view.findViewById(R.id.lv_hotel_location_city_list);
		setContentView(view);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent));
		setBackgroundDrawable(dw);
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
	 * @param context             控制器
	 * @param mTitles             数据
	 * @param position            选择的项
	 * @param firstClassListener  一级列表点击回调
	 * @param secondClassListener 二级列表点击回调
	 */
	public void showWindow(Context context, List<HotelVicinityInfo> mTitles, int position, IAdapterViewClickListener firstClassListener, IAdapterViewClickListener secondClassListener) {
		// Later calls don't hand mTitles to the existing adapter; they only ask it to redraw.
		if (firstClassAdapter == null) {
			firstClassAdapter = new HotelListCountryAdapter(context, mTitles);
			firstListView.setAdapter(firstClassAdapter);
		} else {
			firstClassAdapter.notifyDataSetChanged();
		}
		// Rebuilt on every call; position must be a valid index into mTitles, or get throws.
		HotelListLocationAdapter secondClassAdapter = new HotelListLocationAdapter(context, mTitles.get(position).getLocationList());
		secondListView.setAdapter(secondClassAdapter);
		firstListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(firstClassListener!=null){
					firstClassListener.adapterClickListener(position,view);
				}
			 }
		 });

		secondListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(secondClassListener!=null){
					secondClassListener.adapterClickListener(position,view);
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
			// Same sizing as the sorting window: screen height minus the anchor's visible bottom,
			// plus the status bar height.
			int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom
					+ HHSoftScreenUtils.statusBarHeight(anchor.getContext());
			setHeight(h);
			super.showAsDropDown(anchor, xoff, yoff);
		}
	}
}
