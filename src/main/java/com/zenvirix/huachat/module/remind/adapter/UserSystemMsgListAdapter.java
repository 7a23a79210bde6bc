/*
 * Binds each system message to a row showing its type image, title, content and an unread marker.
 * Row views are reused through a ViewHolder stored as the view's tag, so the view lookups run only
 * when a row is first inflated.
 */
package com.zenvirix.huachat.module.remind.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.remind.model.UserSystemMsgInfo;
import com.zenvirix.huachat.view.roundimageview.CircleImageView;

import java.util.List;

public class UserSystemMsgListAdapter extends
		HHSoftBaseAdapter<UserSystemMsgInfo> {

	public UserSystemMsgListAdapter(Context context, List<UserSystemMsgInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_user_system_msg_list, null);
			holder = new ViewHolder();
			holder.nameTextView = getViewByID(convertView, R.id.tv_msg_title);
			holder.contentTextView = getViewByID(convertView, R.id.tv_msg_content);
			holder.imageView = getViewByID(convertView, R.id.iv_msg_image);
			holder.unreadTextView = getViewByID(convertView, R.id.tv_msg_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row is reset to the default image, so the previous row's picture is not
			// shown while the new image loads.
			holder.imageView.setImageResource(R.drawable.default_img);
		}
		UserSystemMsgInfo item = getList().get(position);
		HHSoftImageUtils.loadImage(getContext(),R.drawable.default_img, item.getTypeImg(), holder.imageView);
		holder.nameTextView.setText(item.getTitle());
		holder.contentTextView.setText(item.getContent());
		// The unread marker shows only when isRead is exactly "0"; any other value, including
		// null, hides it.
		holder.unreadTextView.setVisibility("0".equals(item.getIsRead())?View.VISIBLE:View.GONE);
		return convertView;
	}

	/**
	 * Holds the four views of one row so that recycled rows skip the ID lookups.
	 */
	private class ViewHolder {
		TextView nameTextView, contentTextView,unreadTextView;
		CircleImageView imageView;
	}
}
