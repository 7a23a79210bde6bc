/*
 * Binds address entries to list rows and handles three row actions: making an address the default,
 * opening it for editing, and deleting it after a confirmation dialog. getView gives the default,
 * edit and delete views a listener that holds the row position. The listener routes by view id to
 * changeDefaultState, to an Intent for UserAddressEditActivity, or to deleteDialog and then
 * deleteAddress. Both network paths change the adapter's own list when the response code is 100
 * and then redraw. The context is cast to UserAddressManagerActivity, so the adapter must be built
 * with that activity.
 */
package com.zenvirix.huachat.module.user.activityaddress;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.module.user.model.UserAddressInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 用户地址管理的适配器
 */
class UserAddressManagerAdapter extends HHSoftBaseAdapter<UserAddressInfo> {

	public UserAddressManagerAdapter(Context context,
			List<UserAddressInfo> list) {
		super(context, list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate and look up the child views only for a new row, then keep them in a ViewHolder
		// on the tag so recycled rows skip the id lookups.
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.item_user_address_manager_list, null);
			holder = new ViewHolder();
			holder.addressTextView = (TextView) getViewByID(convertView,
					R.id.tv_address);
			holder.nameTextView = (TextView) getViewByID(convertView,
					R.id.tv_user_name);
			holder.phoneTextView = (TextView) getViewByID(convertView,
					R.id.tv_user_phone);
			holder.defaultTextView = (TextView) getViewByID(convertView,
					R.id.tv_address_default);
			holder.editTextView = (TextView) getViewByID(convertView,
					R.id.tv_address_edit);
			holder.delTextView = (TextView) getViewByID(convertView, R.id.tv_address_del);
			holder.certTextView = (TextView) getViewByID(convertView, R.id.tv_address_cert);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserAddressInfo model = getList().get(position);
		// The selected style is used only when the row is at index 0 and its flag is "1".
		// changeDefaultState moves a newly chosen default to index 0, so a flagged entry at any
		// other index is drawn as non-default.
		if (position == 0 && model.getIsDefault().equals("1")) {
			holder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.t_default_address_select, 0, 0, 0);
			holder.defaultTextView.setTextColor(getContext().getResources()
					.getColor(R.color.main_base_color));
		} else {
			holder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.t_default_address, 0, 0, 0);
			holder.defaultTextView.setTextColor(getContext().getResources()
					.getColor(R.color.gray_text));
		}
		holder.nameTextView.setText(String.format(getContext().getString(R.string.address_user_name), model.getConsignee()));
		holder.phoneTextView.setText(model.getTel());
		// Both visibility states are set on every bind so a recycled row never keeps the previous
		// row's identity line.
		if(TextUtils.isEmpty(model.getRealName())){
			holder.certTextView.setVisibility(View.GONE);
		} else {
			holder.certTextView.setVisibility(View.VISIBLE);
			holder.certTextView.setText(model.getRealName() + " " + model.getIdCard());
		}
		// The address parts are joined with no separator before being placed into the format
		// string.
		String address = model.getCountryName()+model.getProvinceName() + model.getCityName() + model.getDistrictName() + model.getAddressDetail();
		holder.addressTextView.setText(String.format(getContext().getString(R.string.format_address_info), address));
		// New listeners are made on each bind, so a recycled view always carries the position of
		// the row it now shows.
		holder.defaultTextView
				.setOnClickListener(new onSingleItemClickListener(position));
		holder.editTextView
				.setOnClickListener(new onSingleItemClickListener(position));
		holder.delTextView
				.setOnClickListener(new onSingleItemClickListener(position));

		return convertView;
	}

	/**
	 * 改变默认地址状态
	 */
	private void changeDefaultState(final int position) {
		HHSoftTipUtils.getInstance().showProgressDialog(getContext(), R.string.operting);
		String userID = UserInfoUtils.getUserID(getContext());
		// def is the requested new state: "1" unless the row is already default. The only caller,
		// onClick, skips rows already flagged "1", so this path sends "1".
		String def = "1";
		if(getList().get(position).getIsDefault().equals("1")){
			def = "0";
		}
		final String addressID = getList().get(position).getAddressID();
		final String defaultVal = def;
		MainDataManager.changeAddressDefaultState(userID,	def, addressID,
				(call, response) -> {
					if (100 == response.code) {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						// 取消别的为非默认
						for (int i = 0; i < getList().size(); i++) {
							if (!getList().get(i).getAddressID().equals(addressID)) {
								getList().get(i).setIsDefault("0");
							}
						}
						// Move the new default to the front. Example: for [A,B,C,D] with position
						// 2, add(0, C) gives [C,A,B,C,D], and remove(3) gives [C,A,B,D].
						if ("1".equals(defaultVal)) {
							getList().get(position).setIsDefault(defaultVal);
							// 更换位置
							UserAddressInfo addressInfo = getList().get(position);
							getList().add(0, addressInfo);
							getList().remove(position + 1);
						}
						notifyDataSetChanged();
						HHSoftTipUtils.getInstance().showToast(getContext(), R.string.set_success);
					} else {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						HHSoftTipUtils.getInstance().showToast(getContext(), response.msg);
					}
				}, (call, th) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getContext(), R.string.net_error);
				});

	}

	private class ViewHolder {
		TextView addressTextView, nameTextView, phoneTextView, certTextView, defaultTextView,
				editTextView, delTextView;
	}

	/**
	 * Holds the position captured at bind time; every click handler reads the list at that index.
	 */
	private class onSingleItemClickListener implements View.OnClickListener {
		private int position;

		public onSingleItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_address_default :
					// Tapping a row that is already default does nothing, so the flag cannot be
					// turned off from here.
					if (!"1".equals(getList().get(position).getIsDefault())) {
						changeDefaultState(position);
					}
					break;
				case R.id.tv_address_edit:
					Intent intent = new Intent(getContext(), UserAddressEditActivity.class);
					intent.putExtra("model", (Serializable) getList().get(position));
					((UserAddressManagerActivity) getContext()).startActivityForResult(intent, 0);
					break;
				case R.id.tv_address_del:
					deleteDialog(position);
					break;
				default:
					break;
			}
		}

	}

	/**
	 * 删除
	 */
	private void deleteDialog(final int position) {
		// The dialog is dismissed for every action, and only POSITIVE goes on to the server
		// delete.
		DialogUtils.showOptionDialog(getContext(), getContext().getString(R.string.is_del), (dialog, action) -> {
			dialog.dismiss();
            switch (action) {
                case POSITIVE:
                    deleteAddress(position);
                    break;
                default:
                    break;
            }
        });
	}

	/**
	 * 删除地址
	 */
	private void deleteAddress(final int position) {
		HHSoftTipUtils.getInstance().showProgressDialog(getContext(), R.string.deling);
		MainDataManager.deleteAddress(getList().get(position).getAddressID(),
				(call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					// The server message is toasted for every response, success or not.
					HHSoftTipUtils.getInstance().showToast(getContext(), response.msg);
					if(100 == response.code){
						// The row is removed locally only on code 100. The activity gets -1 while
						// rows remain and 1 once the list is empty.
						getList().remove(position);
						if(getList().size() > 0) {
							notifyDataSetChanged();
							((UserAddressManagerActivity) getContext()).onRefreshData(-1);
						} else {
							((UserAddressManagerActivity) getContext()).onRefreshData(1);
						}
					}
				}, (call, th) -> ResponseUtils.defaultFailureCallBack(getContext(), call));
	}

}
