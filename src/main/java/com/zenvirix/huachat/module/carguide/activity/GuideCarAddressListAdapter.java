/*
 * Binds place entries to address rows, showing a name, a detail line, an optional shop icon and a
 * selection radio button. The radio button follows selectPosi: once it is set to a row index, only
 * that row shows it; while it is -1, each entry's own isShow flag decides. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.model.NewStoryPosiInfoModel;

import java.util.List;

class GuideCarAddressListAdapter extends HHSoftBaseAdapter<NewStoryPosiInfoModel> {

	/**
	 * -1 means no row has been explicitly selected.
	 */
	private int selectPosi = -1;

	public GuideCarAddressListAdapter(Context context,
			List<NewStoryPosiInfoModel> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.moments_item_address_list, null);
			holder = new ViewHolder();
			holder.addressTextView = (TextView) getViewByID(convertView,
					R.id.tv_address);
			holder.infoTextView = (TextView) getViewByID(convertView,
					R.id.tv_address_info);
			holder.selectButton = (RadioButton) getViewByID(convertView,
					R.id.rb_address_list_show);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewStoryPosiInfoModel infoModel = getList().get(position);
		holder.addressTextView.setText(infoModel.getName());
		// A location source of "1" puts the shop icon at the right of the name. Other sources
		// clear the icon, because a recycled row may still carry it.
		if ("1".equals(infoModel.getLocation_source())) {
			holder.addressTextView.setCompoundDrawablesWithIntrinsicBounds(0,
					0, R.drawable.friend_circle_shop, 0);
		} else {
			holder.addressTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);
		}
		// When the city equals the name, the detail line is hidden but keeps its space.
		if (infoModel.getCity().equals(infoModel.getName())) {
			holder.infoTextView.setVisibility(View.INVISIBLE);
		} else {
			holder.infoTextView.setVisibility(View.VISIBLE);
		}
		holder.infoTextView.setText(infoModel.getInfo());
		// For example, with selectPosi 2, row 2 shows the button and every other row hides it as
		// INVISIBLE. With -1, rows whose isShow is false use GONE instead.
		if (selectPosi != -1) {
			if (selectPosi == position) {
				holder.selectButton.setVisibility(View.VISIBLE);
			} else {
				holder.selectButton.setVisibility(View.INVISIBLE);
			}
		} else if (infoModel.isShow()) {
			holder.selectButton.setVisibility(View.VISIBLE);
		} else {
			holder.selectButton.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * The new selection is only stored, so the caller must refresh the adapter for the rows to
	 * change.
	 */
	public void setSelectPosition(int posi) {
		selectPosi = posi;
	}

	public int getSelectPosition() {
		return selectPosi;
	}

	private class ViewHolder {
		TextView addressTextView;
		TextView infoTextView;
		RadioButton selectButton;
	}

}
