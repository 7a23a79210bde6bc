/*
 * Shows each ClazzInfo's class name in its own row, using the region list layout. The row's holder
 * is cached in the view tag so recycled rows skip the lookup.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.ClazzInfo;

import java.util.List;

class FCGoodsClassListAdapter extends HHSoftBaseAdapter<ClazzInfo> {

	public FCGoodsClassListAdapter(Context context, List<ClazzInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The view lookup runs only when a row is first inflated; recycled rows take their holder
		// from the tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_region_list, null);
			holder = new ViewHolder();
			holder.nameTextView = getViewByID(convertView, R.id.tv_region_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClazzInfo info = getList().get(position);
		holder.nameTextView.setText(info.getClazzName());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
	}
}
