/*
 * Shows a dimmed popup with a grid of fixed child ages, from under 1 through 14. initData rebuilds
 * the list, marks the entry at the position given by selectedAgeID, and attaches the grid adapter.
 * A tap dismisses the popup and sends a Bundle to the callback, with the age text under "age" and
 * its ID under "ageID".
 */
package com.zenvirix.huachat.module.hotel.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.ArrayList;
import java.util.List;

public class HotelChildAgeSelectWindow extends PopupWindow {
	private Context context;
	private HHAtMostGridView ageGridView;
	/**
	 * This list is reused across initData calls and cleared each time, so entries never
	 * accumulate.
	 */
	private List<ClazzInfo> ageList = new ArrayList<>();

	@SuppressLint("InflateParams")
	public HotelChildAgeSelectWindow(Context context) {
		super(context);
		this.context = context;
		View contentView = View.inflate(context, R.layout.hotel_include_window_child_age, null);
		ageGridView = contentView.findViewById(R.id.gv_hotel_age);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
		setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.half_transparent)));
		contentView.setOnTouchListener((v, event) -> {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_UP) {
				dismiss();
			}
			return true;
		});
	}


	public void initData(String selectedAgeID, HHSoftCallBack callBack) {
		initAgeList(selectedAgeID);
		if (ageList.size() > 0) {
			ageGridView.setVisibility(View.VISIBLE);
			ageGridView.setAdapter(new HotelAgeSelectAdapter(context, ageList));
			// position indexes ageList directly because the adapter was built over this same list.
			ageGridView.setOnItemClickListener((parent, view, position, id) -> {
				ClazzInfo info = ageList.get(position);
				// The popup is dismissed before the callback runs. It is dismissed even when
				// callBack is null.
				dismiss();
				Bundle bundle = new Bundle();
				bundle.putString("age", info.getClazzName());
				bundle.putString("ageID", info.getClazzID());
				if (callBack != null) {
					callBack.callBack(bundle);
				}
			});
		} else {
			ageGridView.setVisibility(View.GONE);
		}
	}

	/**
	 * Each ID string equals the entry's position ("0" is at index 0, "14" at index 14), so the
	 * parsed selectedAgeID can be used directly as an index.
	 */
	private void initAgeList(String selectedAgeID) {
		ageList.clear();
		ageList.add(new ClazzInfo("0", "<1岁", false));
		ageList.add(new ClazzInfo("1", "1岁", false));
		ageList.add(new ClazzInfo("2", "2岁", false));
		ageList.add(new ClazzInfo("3", "3岁", false));
		ageList.add(new ClazzInfo("4", "4岁", false));
		ageList.add(new ClazzInfo("5", "5岁", false));
		ageList.add(new ClazzInfo("6", "6岁", false));
		ageList.add(new ClazzInfo("7", "7岁", false));
		ageList.add(new ClazzInfo("8", "8岁", false));
		ageList.add(new ClazzInfo("9", "9岁", false));
		ageList.add(new ClazzInfo("10", "10岁", false));
		ageList.add(new ClazzInfo("11", "11岁", false));
		ageList.add(new ClazzInfo("12", "12岁", false));
		ageList.add(new ClazzInfo("13", "13岁", false));
		ageList.add(new ClazzInfo("14", "14岁", false));
		// selectedAgeID must resolve to a value from 0 to 14. For example, "3" marks "3岁". A value
		// outside that range makes get throw IndexOutOfBoundsException.
		int selectedID = TurnsUtils.getInt(selectedAgeID, 1);
		ageList.get(selectedID).setSelected(true);
	}
}
