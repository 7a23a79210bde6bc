/*
 * Binds groups shared with another user into list rows, reusing recycled rows through a ViewHolder
 * kept as the row view's tag. Each row shows a round group image, the name, address and
 * description. A certification badge and a fee label appear only when the group's matching flag is
 * "1".
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.contact.model.UserCommGroupInfo;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

class UserCommGroupListAdapter extends HHSoftBaseAdapter<UserCommGroupInfo> {

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            数据源
	 */
	public UserCommGroupListAdapter(Context context,
			List<UserCommGroupInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated and has its child views looked up. A recycled row reuses
		// the holder stored in its tag, so every view set below must be reset in both branches of
		// each condition.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_group_list,
					null);
			holder = new ViewHolder();
			holder.imageView = getViewByID(convertView, R.id.iv_group_image);
			holder.nameTextView = getViewByID(convertView, R.id.tv_group_title);
			holder.addressTextView = getViewByID(convertView,
					R.id.tv_group_address);
			holder.infoTextView = getViewByID(convertView, R.id.tv_group_info);
			holder.feeTextView = getViewByID(convertView,
					R.id.tv_group_type_fee);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserCommGroupInfo info = getList().get(position);
		ImageUtils.loadRoundImageForGroup(getContext(), info.getGroupID(),
				holder.imageView);
		holder.nameTextView.setText(info.getGroupName());
		// The else branch clears the badge and its padding, because a recycled row may still show
		// them from a certified group bound earlier.
		if (info.getIsCertificate().equals("1")) {
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.group_certification, 0);
			// The 5dp gap is converted to pixels for the current screen density before it is
			// applied.
			holder.nameTextView.setCompoundDrawablePadding(HHSoftDensityUtils
					.dip2px(getContext(), 5));
		} else {
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);
			holder.nameTextView.setCompoundDrawablePadding(0);
		}
		holder.addressTextView.setText(info.getAddress());
		holder.infoTextView.setText(info.getGroupDesc());
		// INVISIBLE rather than GONE keeps the fee label's space, so rows line up whether or not a
		// join price is set.
		if ("1".equals(info.getIsSetJoinPrice())) {
			holder.feeTextView.setVisibility(View.VISIBLE);
		} else {
			holder.feeTextView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches the row's child views, so lookups run once per inflated row and not on every bind.
	 */
	private class ViewHolder {
		ImageView imageView;
		TextView infoTextView;
		TextView addressTextView;
		TextView nameTextView;
		TextView feeTextView;
	}
}
