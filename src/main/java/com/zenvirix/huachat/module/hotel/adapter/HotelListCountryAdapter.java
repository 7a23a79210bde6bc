/*
 * Binds HotelVicinityInfo groups to a column of type names. The selected entry gets a white
 * background and the rest a fixed light colour, which marks the current group.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.model.HotelVicinityInfo;

import java.util.List;

public class HotelListCountryAdapter extends HHSoftBaseAdapter<HotelVicinityInfo> {

	public HotelListCountryAdapter(Context context, List<HotelVicinityInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.hotel_item_hotel_list_country, null);
			holder.countryTextView = (TextView) getViewByID(convertView, R.id.tv_item_hotel_list_country);
			// The row height is fixed at 50dp, converted to pixels. It is set once when the row is
			// created, and recycled rows keep it.
			holder.countryTextView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					HHSoftDensityUtils.dip2px(getContext(), 50)));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HotelVicinityInfo info = getList().get(position);
		holder.countryTextView.setText(info.getTypeName());
		// Both branches set the background, so a recycled row never keeps the previous item's
		// highlight.
		if (info.isSelected()) {
			holder.countryTextView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
		} else {
			holder.countryTextView.setBackgroundColor(Color.parseColor("#F0F3F8"));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView countryTextView;
	}

}
