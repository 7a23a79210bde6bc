/*
 * Shows nearby place categories. Each row has an icon, a category name and a grid of location
 * names filled by HotelVicinityLocationAdapter. A category with more than eight locations shows
 * only its first eight until its toggle is tapped. The expanded flag is kept on the
 * HotelVicinityInfo item, so it survives row recycling and later rebinds. Taps on a grid cell are
 * forwarded to the listener with both the category position and the cell position.
 */
package com.zenvirix.huachat.module.hotel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.hotel.model.HotelLocationInfo;
import com.zenvirix.huachat.module.hotel.model.HotelVicinityInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.ArrayList;
import java.util.List;

public class HotelVicinityAdapter extends HHSoftBaseAdapter<HotelVicinityInfo> {
	/**
	 * Optional receiver for grid cell taps. It is checked for null before each use.
	 */
	private IAdapterViewClickListener mListener;

	public HotelVicinityAdapter(Context context, List<HotelVicinityInfo> list, IAdapterViewClickListener listener) {
		super(context, list);
		mListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final HotelVicinityInfo info;
		// A new row is inflated and its views are cached in a tagged holder on first use. Recycled
		// rows reuse the holder.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.hotel_item_vicinity, null);
			holder = new ViewHolder();
			holder.iconImageView = (ImageView) getViewByID(convertView, R.id.iv_hotel_vicinity_icon);
			holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_hotel_vicinity_name);
			holder.isExpendTextView = (TextView) getViewByID(convertView, R.id.tv_hotel_vicinity_is_expend);
			holder.locationGridView = (HHAtMostGridView) getViewByID(convertView, R.id.gv_hotel_vicinity_location);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		info = getList().get(position);
		HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, info.getTypeIcon(), holder.iconImageView);
		holder.nameTextView.setText(getList().get(position).getTypeName());
		// With eight or fewer locations, the whole list is shown and the toggle is made INVISIBLE,
		// which keeps its space in the layout, unlike GONE.
		if (getList().get(position).getLocationList().size() <= 8) {
			holder.isExpendTextView.setVisibility(View.INVISIBLE);
			HotelVicinityLocationAdapter adapter = new HotelVicinityLocationAdapter(getContext(),
					info.getLocationList());
			holder.locationGridView.setAdapter(adapter);
		} else {
			holder.isExpendTextView.setVisibility(View.VISIBLE);
			// 剪切出来前八项显示
			final List<HotelLocationInfo> list1 = new ArrayList<>();
			// The click handler below keeps this copy for the collapsed view. For a category with
			// 12 locations, collapsing shows entries 0 to 7 and expanding shows all 12.
			list1.addAll(info.getLocationList());
			// The initial look comes from the stored flag. Expanded shows the full list with the
			// "less" label and pick-up icon. Collapsed shows eight entries with the expand label
			// and icon.
			if (info.isExpend()) {
				holder.isExpendTextView.setText(getContext().getString(R.string.translate_view_less_text));
				holder.isExpendTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources()
						.getDrawable(R.drawable.hotel_vicinity_location_pick_up), null);
				HotelVicinityLocationAdapter adapter = new HotelVicinityLocationAdapter(getContext(),
						info.getLocationList());
				holder.locationGridView.setAdapter(adapter);
			} else {
				holder.isExpendTextView.setText(getContext().getString(R.string.hotel_vicinity_expend));
				holder.isExpendTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources()
						.getDrawable(R.drawable.hotel_vicinity_expand), null);
				HotelVicinityLocationAdapter adapter = new HotelVicinityLocationAdapter(getContext(),
						list1.subList(0, 8));
				holder.locationGridView.setAdapter(adapter);
			}

			// holder is assigned in two branches and so is not effectively final. The anonymous
			// listener below therefore needs this final copy.
			final ViewHolder finalHolder = holder;
			// The toggle flips the stored flag, then swaps the label, icon and grid adapter on
			// this row directly, without notifyDataSetChanged.
			holder.isExpendTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Drawable drawable = getContext().getResources().getDrawable(R.drawable.hotel_vicinity_expand);
					Drawable pickDrawable = getContext().getResources()
							.getDrawable(R.drawable.hotel_vicinity_location_pick_up);
					if (info.isExpend()) {
						info.setExpend(false);
						finalHolder.isExpendTextView.setText(getContext().getString(R.string.hotel_vicinity_expend));
						finalHolder.isExpendTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
						HotelVicinityLocationAdapter adapter = new HotelVicinityLocationAdapter(getContext(),
								list1.subList(0, 8));
						finalHolder.locationGridView.setAdapter(adapter);
					} else {
						info.setExpend(true);
						finalHolder.isExpendTextView.setText(getContext().getString(R.string.translate_view_less_text));
						finalHolder.isExpendTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, pickDrawable,
								null);
						HotelVicinityLocationAdapter adapter = new HotelVicinityLocationAdapter(getContext(),
								info.getLocationList());
						finalHolder.locationGridView.setAdapter(adapter);
					}
				}
			});
		}

		// Set on every row regardless of list size. position is the category row and position2 is
		// the cell within its grid.
		holder.locationGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
				if (mListener != null) {
					mListener.adapterClickListener(position, position2, view);
				}
			}
		});
		// A transparent selector means tapping a grid cell shows no highlight.
		holder.locationGridView.setSelector(getContext().getResources().getDrawable(R.color.transparent));
		return convertView;
	}

	private class ViewHolder {
		private ImageView iconImageView;
		private TextView nameTextView;
		private TextView isExpendTextView;
		private HHAtMostGridView locationGridView;
	}
}
