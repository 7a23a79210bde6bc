/*
 * Draws each cell of the child-age grid as a new centered TextView. The cell's background comes
 * from the item's selected flag: a highlighted drawable for the selected age and a gray shape for
 * every other age. Items are read by position from the list given to the constructor, which
 * HotelChildAgeSelectWindow fills.
 */
package com.zenvirix.huachat.module.hotel.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.ClazzInfo;

import java.util.List;

class HotelAgeSelectAdapter extends HHSoftBaseAdapter<ClazzInfo> {
	public HotelAgeSelectAdapter(Context context, List<ClazzInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call builds and styles a brand-new TextView.
		TextView textView = new TextView(getContext());
		textView.setTextColor(ContextCompat.getColor(getContext(), R.color.selector_color_black_blue));
		textView.setTextSize(13);
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		int padding = HHSoftDensityUtils.dip2px(getContext(), 6);
		textView.setPadding(0, padding, 0, padding);
		ClazzInfo info = getList().get(position);
		// isSelected is the only per-item state read here; HotelChildAgeSelectWindow.initAgeList
		// sets it on exactly one entry.
		if (info.isSelected()) {
			textView.setBackgroundResource(R.drawable.hotel_star_select_check);
		} else {
			textView.setBackgroundResource(R.drawable.shape_bg_gray_3);
		}
		textView.setText(info.getClazzName());
		return textView;
	}
}
