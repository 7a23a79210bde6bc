/*
 * Binds HotelCityInfo items to single text rows showing the Chinese city name, with extra styling
 * only when the hotel-list flag is on.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.model.HotelCityInfo;

import java.util.List;

public class HotelCityAdapter extends HHSoftBaseAdapter<HotelCityInfo> {

	/**
	 * False by default. When true, each row is start-aligned, kept to one ellipsized line and
	 * given a right-side select or unselect mark from isSelected(). Set it before the rows are
	 * bound, because rows drawn earlier keep their old look until they are bound again.
	 */
	private boolean isFromHotelList;

	public HotelCityAdapter(Context context, List<HotelCityInfo> list) {
		super(context, list);
	}

	public void setIsFromHotelList(boolean isFromHotelList) {
		this.isFromHotelList = isFromHotelList;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.hotel_item_city, null);
			holder = new ViewHolder();
			holder.nameTextView = getViewByID(convertView, R.id.tv_hotel_region_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTextView.setText(getList().get(position).getCityChineseName());
		// With the flag off, no styling is applied here, so the layout's own gravity, lines and
		// drawables stay.
		if (isFromHotelList) {
			holder.nameTextView.setGravity(Gravity.START);
			holder.nameTextView.setLines(1);
			holder.nameTextView.setEllipsize(TextUtils.TruncateAt.END);
			if (getList().get(position).isSelected()) {
				holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.group_create_type_select,
						0);
			} else {
				holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.group_create_type_select_no, 0);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
	}

}
