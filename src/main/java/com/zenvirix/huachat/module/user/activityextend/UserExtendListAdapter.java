/*
 * Binds each referral entry to a row showing an avatar, a nickname and a child count. Inflated
 * rows are reused through a ViewHolder stored as the view's tag. On each bind, an
 * OnSingleClickListener carrying the row position is set on the avatar, and on the row layout only
 * when the count is not "0". Clicks are passed to the IAdapterViewClickListener given at
 * construction, along with the clicked view, so the receiver can tell the avatar from the row by
 * its id.
 */
package com.zenvirix.huachat.module.user.activityextend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.MyExtendFirstListInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

public class UserExtendListAdapter extends HHSoftBaseAdapter<MyExtendFirstListInfo> {
	/**
	 * May be null, in which case clicks are swallowed by OnSingleClickListener and the views are
	 * made non-clickable in getView.
	 */
	private IAdapterViewClickListener mListener;

	public UserExtendListAdapter(Context context, List<MyExtendFirstListInfo> list,
			IAdapterViewClickListener listener) {
		super(context, list);
		this.mListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_extend_list, null);
			holder = new ViewHolder();
			holder.linearLayout = (LinearLayout) getViewByID(convertView, R.id.ll_extend);
			holder.photoImageView = (ImageView) getViewByID(convertView, R.id.iv_extend_photo);
			holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_extend_name);
			holder.countTextView = (TextView) getViewByID(convertView, R.id.tv_extend_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is made on every bind, so a recycled view always reports the position it
		// now shows, not the position it was first built for.
		OnSingleClickListener listener = new OnSingleClickListener(position);
		MyExtendFirstListInfo item = getList().get(position);
		ImageUtils.loadImageForUser(getContext(), item.getLoginName(), item.getSex(), holder.photoImageView);
		holder.photoImageView.setOnClickListener(listener);
		holder.nameTextView.setText(item.getNickName());
		// The count is a string, and only the exact text "0" hides it. Any other value is shown in
		// parentheses, so "3" becomes "(3)" and null becomes "(null)".
		if ("0".equals(item.getChildCount())) {
			holder.countTextView.setVisibility(View.GONE);
			// Clearing the listener stops a recycled view from keeping the listener of an earlier
			// row that had children.
			holder.linearLayout.setOnClickListener(null);
		} else {
			holder.countTextView.setVisibility(View.VISIBLE);
			holder.countTextView.setText("(" + item.getChildCount() + ")");
			holder.linearLayout.setOnClickListener(listener);
		}
		// Without a listener the avatar and row must not take the tap (setOnClickListener makes a
		// view clickable), so the list's own item click gets it.
		if (mListener == null) {
			holder.photoImageView.setClickable(false);
			holder.linearLayout.setClickable(false);
		}
		return convertView;
	}

	private class OnSingleClickListener implements View.OnClickListener {
		private int position;

		public OnSingleClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.adapterClickListener(position, v);
			}
		}
	}

	public class ViewHolder {
		LinearLayout linearLayout;
		ImageView photoImageView;// 头像
		TextView nameTextView, countTextView;
	}

}
