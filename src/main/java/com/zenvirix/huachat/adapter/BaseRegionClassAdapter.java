/*
 * Lists filter conditions by name, one text row per item, with a recycled holder. An optional
 * right arrow is removed when the adapter is built with showRightArrow false, or once a ClazzInfo
 * item is bound.
 */
package com.zenvirix.huachat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.ClazzInfo;
import com.zenvirix.huachat.proxy.FilterCondition;

import java.util.List;

/**
 * 功能：基础区域适配器
 */
public class BaseRegionClassAdapter extends HHSoftBaseAdapter<FilterCondition> {

	/**
	 * Defaults to true; the two-argument constructor keeps it.
	 */
	private boolean isShowRightArrow = true;

	public BaseRegionClassAdapter(Context context, List<? extends FilterCondition> list) {
		super(context, (List<FilterCondition>) list);
	}

	public BaseRegionClassAdapter(Context context, List<? extends FilterCondition> list, boolean showRightArrow) {
		super(context, (List<FilterCondition>) list);
		this.isShowRightArrow = showRightArrow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_region_list, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_region_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FilterCondition info = getList().get(position);
		if(info instanceof ClazzInfo) {
			// This writes the adapter-wide flag, so after any ClazzInfo row is bound, all later
			// rows also lose the arrow.
			isShowRightArrow = false;
		}
		if(!isShowRightArrow) {
			// Passing 0 for all four sides clears every compound drawable, including the arrow
			// from the row layout.
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		holder.nameTextView.setText(info.filterName());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
	}

}
