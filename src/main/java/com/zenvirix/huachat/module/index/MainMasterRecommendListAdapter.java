/*
 * Binds each recommended user to a grid cell with an avatar, a nickname with a gender icon, and a
 * checkbox whose checked state mirrors the entry's select flag. Taps on the avatar go to the
 * IAdapterViewClickListener with the row position and that row's checkbox. The owner of the
 * listener changes the selection state.
 */
package com.zenvirix.huachat.module.index;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.RecommendFriendInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

/*** 推荐用户适配器 */
class MainMasterRecommendListAdapter extends HHSoftBaseAdapter<RecommendFriendInfo> {

	private IAdapterViewClickListener listener;

	public MainMasterRecommendListAdapter(Context context, List<RecommendFriendInfo> dataList,
                                          IAdapterViewClickListener listener) {
		super(context, dataList);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows inflate the item layout and cache their views in a ViewHolder tag. Recycled
		// rows reuse those views and first reset the avatar to default_photo, so the previous
		// user's picture is not left in place before the new one is set.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_main_user_recommend_list, null);
			holder = new ViewHolder();
			holder.headImageView = getViewByID(convertView, R.id.iv_master_head);
			holder.nameTextView = getViewByID(convertView, R.id.tv_master_name);
			holder.checkBox = getViewByID(convertView, R.id.cb_master);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.headImageView.setImageResource(R.drawable.default_photo);
		}
		RecommendFriendInfo info = getList().get(position);
		ImageUtils.loadCircleImageForUser(getContext(), info.getLoginName(), info.getSex(), holder.headImageView);
		// A new listener is attached on each bind so a recycled view reports its current position,
		// not the one it was created for.
		holder.headImageView.setOnClickListener(new OnSingleItemClickListener(position, holder.checkBox));

		holder.nameTextView.setText(info.getNickName());
		// Sex "1" gets the girl icon; any other value, null included, gets the boy icon.
		if ("1".equals(info.getSex())) {
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.master_recommend_girl, 0);
		} else {
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.master_recommend_boy, 0);
		}
		// Both branches set the checkbox, since a recycled checkbox may hold another row's state.
		if(info.isSelect()){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}

	class OnSingleItemClickListener implements View.OnClickListener {
		private int position;
		private CheckBox checkBox;

		OnSingleItemClickListener(int position, View view) {
			this.position = position;
			checkBox=(CheckBox)view;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.adapterClickListener(position, checkBox);
			}

		}

	}

	private class ViewHolder {
		ImageView headImageView;
		TextView nameTextView;
		CheckBox checkBox;
	}

}
