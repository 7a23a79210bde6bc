/*
 * Binds a list of GroupMemberInfo entries to square avatar tiles with names, reusing row views
 * through a ViewHolder tag. Entries whose image field is "add" or "cut" are drawn as the add and
 * remove buttons instead of a member.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.group.model.GroupMemberInfo;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

/**
 * Description 聊天设置页面的群成员列表的adapter
 */
class ChatSetMemberListAdapter extends HHSoftBaseAdapter<GroupMemberInfo> {
	/**
	 * Avatar side in pixels: screen width minus 96dp, split into five columns; for example, a
	 * 1080px screen at density 3 gives (1080 − 288) / 5 = 158px.
	 */
	private int width;

	public ChatSetMemberListAdapter(Context context,
			List<GroupMemberInfo> list) {
		super(context, list);
		// 根据屏幕宽度计算头像的宽高
		width = (HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils
				.dip2px(getContext(), 96.0F)) / 5;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.chat_item_member_list, null);
			holder.headImageView = (ImageView) getViewByID(view,
					R.id.iv_chat_member_head);
			// Sizing is done once per inflated view, since every tile shares the same width.
			holder.headImageView.getLayoutParams().width = width;
			holder.headImageView.getLayoutParams().height = width;
			holder.nameTextView = (TextView) getViewByID(view,
					R.id.tv_chat_member_name);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		GroupMemberInfo itemInfo = getList().get(position);

		if ("add".equals(itemInfo.getUserImg())) {
			holder.headImageView.setImageResource(R.drawable.chat_set_member_add);
			// INVISIBLE rather than GONE keeps the name's space; every branch sets visibility
			// because a recycled view may carry the other state.
			holder.nameTextView.setVisibility(View.INVISIBLE);
		} else if ("cut".equals(itemInfo.getUserImg())) {
			holder.headImageView
					.setImageResource(R.drawable.chat_set_member_remove);
			holder.nameTextView.setVisibility(View.INVISIBLE);
		} else {
			ImageUtils.loadRoundImageForUser(getContext(), itemInfo.getLoginName(), itemInfo.getSex(), holder.headImageView);
			holder.nameTextView.setVisibility(View.VISIBLE);
			holder.nameTextView.setText(itemInfo.getNickName());
		}

		return view;
	}

	private class ViewHolder {
		ImageView headImageView;
		TextView nameTextView;
	}

}
