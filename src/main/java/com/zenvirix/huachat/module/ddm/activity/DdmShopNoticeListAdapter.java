package com.zenvirix.huachat.module.ddm.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.remind.model.UserSystemMsgInfo;

import java.util.List;

/**
 * List rows for shop system messages, showing an unread dot, title and time.
 */
class DdmShopNoticeListAdapter extends HHSoftBaseAdapter<UserSystemMsgInfo> {
	public DdmShopNoticeListAdapter(Context context, List<UserSystemMsgInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// Inflates the row and creates its holder only for a new view; a recycled view reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.ddmshop_item_system_list, null);
			viewHolder = new ViewHolder();
			viewHolder.unreadTextView = getViewByID(convertView, R.id.tv_shop_notice_unread);
			viewHolder.contentTextView = getViewByID(convertView, R.id.tv_shop_notice_content);
			viewHolder.timeTextView = getViewByID(convertView, R.id.tv_shop_notice_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		UserSystemMsgInfo model = getList().get(position);
		// Visibility is set on every bind because recycled rows keep their previous state. The dot
		// shows only for isRead "0", the same rule as the index badge.
		viewHolder.unreadTextView.setVisibility("0".equals(model.getIsRead()) ? View.VISIBLE : View.GONE);
		viewHolder.contentTextView.setText(model.getTitle());
		viewHolder.timeTextView.setText(model.getAddTime());
		return convertView;
	}

	private class ViewHolder {
		TextView unreadTextView, contentTextView, timeTextView;
	}

}
