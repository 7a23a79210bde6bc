/*
 * Binds each master-user row: circular avatar, grade level, nickname, signature, follow button,
 * and a nested grid showing at most three gallery images. Clicks on the follow button are
 * forwarded to the IAdapterViewClickListener with the row position, and the activity performs the
 * network call. The button's look and clickability depend only on the isFollow string. Because
 * rows are recycled, every branch resets the views it touched.
 */
package com.zenvirix.huachat.module.master.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.master.model.MasterUserInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 大咖推荐适配器
 * 
 */
class MasterIndexListAdapter extends
		HHSoftBaseAdapter<MasterUserInfo> {
	/**
	 * May be null; it is checked before each callback.
	 */
	private IAdapterViewClickListener mListener;

	public MasterIndexListAdapter(Context context,
			List<MasterUserInfo> list, IAdapterViewClickListener lis) {
		super(context, list);
		this.mListener = lis;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(getContext(),
					R.layout.master_item_index_list, null);
			holder = new ViewHolder();
			holder.headImageView = getViewByID(convertView,
					R.id.iv_master_list_head);
			holder.gradeImageView = getViewByID(convertView,
					R.id.iv_master_list_level);
			holder.nameTextView = getViewByID(convertView,
					R.id.tv_master_list_name);
			holder.signTextView = getViewByID(convertView,
					R.id.tv_master_list_sign);
			holder.operTextView = getViewByID(convertView,
					R.id.tv_master_list_attention_state);
			holder.gridView = getViewByID(convertView,
					R.id.gv_master_list_gallery);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MasterUserInfo info = getList().get(position);
		ImageUtils.loadCircleImageForUser(getContext(), info.getLoginName(), info.getSex(), holder.headImageView);
		// The grade id is converted with getInt, with 1 as the fallback argument, and the result
		// is used as the drawable level.
		holder.gradeImageView.setImageLevel(TurnsUtils.getInt(info.getGradeId(), 1));
		holder.nameTextView.setText(info.getNickName());
		holder.signTextView.setText(info.getSignature());
		// An isFollow of "0" or "3" shows the attention_yes style with no click listener. Any
		// other value, including null, shows the follow style and is clickable.
		if (!"0".equals(info.getIsFollow()) && !"3".equals(info.getIsFollow())) {
			holder.operTextView.setText(R.string.attention);
			holder.operTextView
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.master_attention, 0, 0, 0);
			holder.operTextView
					.setBackgroundResource(R.drawable.master_shape_bg_attention);
			// The lambda captures this bind's position, so the activity looks up the row that is
			// currently shown.
			holder.operTextView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.adapterClickListener(position, v);
                }
            });
		} else {
			holder.operTextView.setText(R.string.attention_yes);
			holder.operTextView
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.master_attention_yes, 0, 0, 0);
			holder.operTextView
					.setBackgroundResource(R.drawable.master_shape_bg_attention_yes);
			// The listener is cleared because a recycled view may still carry the listener from
			// the follow branch.
			holder.operTextView.setOnClickListener(null);
		}
		// The gallery is copied into a new list of at most three items. With 5 images, items 0 to
		// 2 are used; with 2 images, both are used. A fresh grid adapter is built on every bind.
		if (null != info.getGalleryList() && info.getGalleryList().size() > 0) {
			List<GalleryInfo> list = new ArrayList<>();
			if (info.getGalleryList().size() > 3) {
				for (int i = 0; i < 3; i++) {
					list.add(info.getGalleryList().get(i));
				}
			} else {
				list.addAll(info.getGalleryList());
			}
			holder.gridView.setVisibility(View.VISIBLE);
			holder.gridView.setAdapter(new MasterIndexGalleryListAdapter(
					getContext(), list));
		} else {
			// The grid is hidden for a null or empty gallery, so a recycled row doesn't show the
			// previous user's images.
			holder.gridView.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView headImageView, gradeImageView;
		TextView nameTextView, signTextView;
		TextView operTextView;
		HHAtMostGridView gridView;
	}

}
