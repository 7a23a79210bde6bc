/*
 * Binds each service entry as a row showing its keyword and reply content, with edit and delete
 * buttons. Edit opens GroupServiceAddActivity through the hosting activity. Delete asks for
 * confirmation, calls the server, and on success removes the row locally instead of reloading.
 * Both paths cast the context to GroupServiceListActivity, so the adapter must be built with that
 * activity as its context, as instanceAdapter does.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.group.model.GroupServiceInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.List;

class GroupServiceListAdapter extends HHSoftBaseAdapter<GroupServiceInfo> {
	/**
	 * Only used to derive the edit request code DEL - 1, which is 0.
	 */
	private static final int DEL = 1;

	public GroupServiceListAdapter(Context context, List<GroupServiceInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once, and their views are cached in a ViewHolder stored as the tag, so
		// recycled rows skip the lookups.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_group_service_list, null);
			holder = new ViewHolder();
			holder.contentTextView = (TextView) getViewByID(convertView, R.id.tv_service_content);
			holder.keyWordTextView = (TextView) getViewByID(convertView, R.id.tv_service_keyword);
			holder.typeTextView = (TextView) getViewByID(convertView, R.id.tv_service_type);
			holder.editTextView = (TextView) getViewByID(convertView, R.id.tv_service_edit);
			holder.delTextView = (TextView) getViewByID(convertView, R.id.tv_service_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupServiceInfo groupServiceInfo = getList().get(position);
		// The keyword is shown after the question label and the reply through the
		// machine_list_contnet format; the type label is always hidden in this list.
		holder.keyWordTextView.setText(getContext().getString(R.string.question) + groupServiceInfo.getKeyWord());
		holder.typeTextView.setVisibility(View.GONE);
		holder.contentTextView.setText(String.format(getContext().getString(R.string.machine_list_contnet),groupServiceInfo.getReplyContent()));
		// A fresh listener per bind captures the current position, so a recycled row never acts on
		// the entry it showed before.
		holder.editTextView.setOnClickListener(new onSingleItemClickListener(position));
		holder.delTextView.setOnClickListener(new onSingleItemClickListener(position));
		return convertView;
	}

	private class onSingleItemClickListener implements View.OnClickListener {
		private int position;

		public onSingleItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// One listener class serves both buttons and picks the action by the clicked view's
			// id.
			switch (v.getId()) {
				case R.id.tv_service_edit:
					Intent addServiceIntent = new Intent(getContext(), GroupServiceAddActivity.class);
					GroupServiceInfo model = getList().get(position);
					addServiceIntent.putExtra("model", (Serializable) model);
					((GroupServiceListActivity) getContext()).startActivityForResult(addServiceIntent, DEL - 1);
					break;
				case R.id.tv_service_del:
					deleteDialog(position);
					break;
				default:
					break;
			}
		}
	}

	private void deleteDialog(int position) {
		DialogUtils.showOptionDialog(getContext(), getContext().getString(R.string.is_del),
				(dialog, action) -> {
					dialog.dismiss();
					// The dialog is closed for every action; only the positive action goes on to
					// delete.
					if (action == HHSoftDialogActionEnum.POSITIVE) {
						deleteService(position);
					}
				});
	}

	private void deleteService(int position) {
		HHSoftTipUtils.getInstance().showProgressDialog(getContext(), R.string.deling);
		GroupDataManager.delGroupServiceInfo(UserInfoUtils.getUserID(getContext()),
				getList().get(position).getServiceID(),
				(call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getContext(), response.msg);
					// Code 100 is the success case; the server message is toasted either way. The
					// row is removed by the position captured at click time. The adapter then
					// redraws, or, when the list became empty, the activity shows its no-data
					// state instead.
					if (100 == response.code) {
						getList().remove(position);
						if (getList().size() > 0) {
							notifyDataSetChanged();
						} else {
							((GroupServiceListActivity) getContext()).onRefreshData();
						}
					}
				},
				(call, e) -> ResponseUtils.defaultFailureCallBack(getContext(), call));
	}

	private class ViewHolder {
		TextView contentTextView, keyWordTextView, typeTextView, editTextView, delTextView;
	}

}
