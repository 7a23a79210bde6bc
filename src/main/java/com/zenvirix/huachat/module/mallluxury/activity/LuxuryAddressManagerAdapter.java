/*
 * Binds each UserAddressInfo to a recycled row showing receiver, phone and full address, plus
 * three action labels. Taps on those labels go to the IAdapterViewClickListener supplied by
 * LuxuryAddressManagerActivity. A ViewHolder stored in the row's tag caches the view lookups. The
 * default marker is highlighted only on the first row, which relies on the activity keeping the
 * default address at index 0.
 */
package com.zenvirix.huachat.module.mallluxury.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.UserAddressInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

class LuxuryAddressManagerAdapter extends HHSoftBaseAdapter<UserAddressInfo> {

	/**
	 * May be null, in which case label taps are ignored.
	 */
	private IAdapterViewClickListener listener;

	public LuxuryAddressManagerAdapter(Context context, List<UserAddressInfo> list,
			IAdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated and their views cached in a holder; a recycled row reuses the
		// holder from its tag.
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.mall_luxury_item_user_address_manager_list, null);
			holder = new ViewHolder();
			holder.addressTextView = (TextView) getViewByID(convertView, R.id.tv_address);
			holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_user_name);
			holder.phoneTextView = (TextView) getViewByID(convertView, R.id.tv_user_phone);
			holder.defaultTextView = (TextView) getViewByID(convertView, R.id.tv_address_default);
			holder.editTextView = (TextView) getViewByID(convertView, R.id.tv_address_edit);
			holder.delTextView = (TextView) getViewByID(convertView, R.id.tv_address_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserAddressInfo info = getList().get(position);

		// Both conditions must hold, so a default flag on any row other than index 0 is drawn as
		// not default.
		if (position == 0 && info.getIsDefault().equals("1")) {
			holder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.t_default_address_select, 0, 0, 0);
			holder.defaultTextView.setTextColor(getContext().getResources()
					.getColor(R.color.main_base_color));
		} else {
			holder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.t_default_address, 0, 0, 0);
			holder.defaultTextView.setTextColor(getContext().getResources()
					.getColor(R.color.gray_text));
		}

		holder.nameTextView.setText(String.format(getContext().getString(R.string.address_user_name),
				info.getConsignee()));
		holder.phoneTextView.setText(info.getTel());
		// Region names and detail are joined with no separator before going into the format
		// string.
		String addressInfo = info.getCountryName() + info.getProvinceName() + info.getCityName()
				+ info.getDistrictName() + info.getAddressDetail();

		holder.addressTextView.setText(String.format(getContext().getString(R.string.format_address_info),
				addressInfo));

		// 设置监听器
		holder.defaultTextView.setOnClickListener(new onSingleItemClickListener(position));
		holder.editTextView.setOnClickListener(new onSingleItemClickListener(position));
		holder.delTextView.setOnClickListener(new onSingleItemClickListener(position));

		return convertView;
	}

	/**
	 * 按钮点击监听器
	 *
	 */
	private class onSingleItemClickListener implements View.OnClickListener {
		/**
		 * Row index at bind time, handed to the activity together with the tapped view, whose ID
		 * tells the three actions apart.
		 */
		private int position;

		public onSingleItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (null != listener) {
				listener.adapterClickListener(position, v);
			}
		}

	}

	private class ViewHolder {
		private TextView nameTextView, phoneTextView, addressTextView,
				defaultTextView, editTextView, delTextView;
	}
}
