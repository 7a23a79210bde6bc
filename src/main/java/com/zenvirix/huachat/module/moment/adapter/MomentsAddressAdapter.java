/*
 * Lists location choices with a name, an optional shop icon, an address line and a radio marker.
 * Once setSelectPosition has stored an index, the marker shows only on that row. While the index
 * is still −1, each item's isShow flag decides instead. Neither setter redraws the list, so the
 * change appears on its next refresh.
 */
package com.zenvirix.huachat.module.moment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.CustomLocationInfo;

import java.util.List;

public class MomentsAddressAdapter extends HHSoftBaseAdapter<CustomLocationInfo> {
	/**
	 *当前选择的item
	 */
	private int selectPosi = -1;

	public MomentsAddressAdapter(Context context,
			List<CustomLocationInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.moments_item_address_list, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) getViewByID(convertView,
					R.id.tv_address);
			holder.infoTextView = (TextView) getViewByID(convertView,
					R.id.tv_address_info);
			holder.selectButton = (RadioButton) getViewByID(convertView,
					R.id.rb_address_list_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CustomLocationInfo info = getList().get(position);
		holder.nameTextView.setText(info.getName());
		// Source type "1" adds the shop icon at the right. Any other value clears it for recycled
		// rows.
		if("1".equals(info.getSourceType())){
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.friend_circle_shop, 0);
		}else{
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		// getCity must be non-null. When the city equals the name, the address line is hidden with
		// INVISIBLE and keeps its space, though its text is still set.
		if(info.getCity().equals(info.getName())){
			holder.infoTextView.setVisibility(View.INVISIBLE);
		}else{
			holder.infoTextView.setVisibility(View.VISIBLE);
		}
		holder.infoTextView.setText(info.getAddress());
		// After setSelectPosition(2), only row 2 shows the marker, whatever each item's isShow
		// says, and the other rows keep their space with INVISIBLE. With −1, rows whose isShow is
		// false use GONE instead.
		if (selectPosi != -1) {
			if (selectPosi == position) {
				holder.selectButton.setVisibility(View.VISIBLE);
			} else {
				holder.selectButton.setVisibility(View.INVISIBLE);
			}
		} else if (info.isShow()) {
			holder.selectButton.setVisibility(View.VISIBLE);
		} else {
			holder.selectButton.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 选择item，改变item样式
	 *
	 * @param position
	 */
	public void setSelectPosition(int position) {
		this.selectPosi = position;
	}
	/**
	 * 获得当前选择的item
	 *
	 * @return
	 */
	public int getSelectPosition() {
		return selectPosi;
	}
	private class ViewHolder {
		TextView nameTextView;
		TextView infoTextView;
		RadioButton selectButton;
	}
}
