/*
 * Lists countries, each row showing the country name above a grid of its cities. A tap on a city
 * is reported to the listener with both the country position and the city position.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.CountryInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.List;

public class HotelCountryAdapter extends HHSoftBaseAdapter<CountryInfo> {

	private IAdapterViewClickListener mListener;

	public HotelCountryAdapter(Context context, List<CountryInfo> list, IAdapterViewClickListener mListener) {
		super(context, list);
		this.mListener = mListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.hotel_item_region_country, null);
			holder = new ViewHolder();
			holder.nameTextView = getViewByID(convertView, R.id.tv_hotel_region_country);
			holder.cityGridView = getViewByID(convertView, R.id.gv_hotel_region_country_city);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTextView.setText(getList().get(position).getCountryName());
		// A fresh HotelCityAdapter and click listener are set on every bind. A recycled grid
		// therefore shows this country's cities and reports this row's position, not the position
		// it was first built for.
		HotelCityAdapter cityAdapter = new HotelCityAdapter(getContext(), getList().get(position).getCityList());
		holder.cityGridView.setAdapter(cityAdapter);
		holder.cityGridView.setOnItemClickListener((gridView, view, cityPosition, id) -> {
			// With no listener, city taps do nothing.
			if (mListener != null) {
				mListener.adapterClickListener(position, cityPosition, view);
			}
		});
		// The transparent selector hides the grid's press highlight.
		holder.cityGridView.setSelector(getContext().getResources().getDrawable(R.color.transparent));
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
		HHAtMostGridView cityGridView;
	}

}
