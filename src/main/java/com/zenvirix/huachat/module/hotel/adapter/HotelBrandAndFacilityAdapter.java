/*
 * Renders filter options as chips. Each item, cast to FilterCheckCondition, shows its
 * filterName(), and isSelected() chooses between the checked shape with blue text and the
 * unchecked shape with dim text. Rows are recycled through a ViewHolder kept in the view tag, so
 * both branches set background and colour on every bind.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.proxy.FilterCheckCondition;

import java.util.List;

/**
 * Declared without a type argument, so items come back as Object and are cast. The constructor
 * accepts a list of any FilterCheckCondition subtype.
 */
public class HotelBrandAndFacilityAdapter extends HHSoftBaseAdapter {

	public HotelBrandAndFacilityAdapter(Context context, List<? extends FilterCheckCondition> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.hotel_item_brand_and_facility, null);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_brand_and_facility);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FilterCheckCondition object = (FilterCheckCondition) getList().get(position);
		holder.nameTextView.setText(object.filterName());
		if (object.isSelected()) {
			holder.nameTextView.setBackgroundResource(R.drawable.hotel_shape_hotel_list_brand_checked);
			holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.blue));
		} else {
			holder.nameTextView.setBackgroundResource(R.drawable.hotel_shape_hotel_list_brand_un_check);
			holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
		}

		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
	}
}
