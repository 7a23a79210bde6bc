/*
 * Binds unread moment notices to list rows, each showing the sender's avatar, nickname, a content
 * line picked by source type, the time and an optional notice image. getView inflates a row only
 * when no recycled view is passed in, and caches its child views in a ViewHolder stored in the
 * view tag. Because rows are reused, each bind has to set every field the row shows, or it keeps
 * values from an earlier position.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicUnreadInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.view.emoticon.EmoticonUtils;

import java.util.List;

class MomentsDynamicUnreadListAdapter extends HHSoftBaseAdapter<MomentsDynamicUnreadInfo> {

	public MomentsDynamicUnreadListAdapter(Context context,
			List<MomentsDynamicUnreadInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once and stored in the tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.moments_item_unread_list, null);
			holder = new ViewHolder();
			holder.photoImageView = (ImageView) getViewByID(convertView,
					R.id.iv_unread_photo);
			holder.nameTextView = (TextView) getViewByID(convertView,
					R.id.tv_unread_name);
			holder.contentTextView = (TextView) getViewByID(convertView,
					R.id.tv_unread_content);
			holder.timeTextView = (TextView) getViewByID(convertView,
					R.id.tv_unread_time);
			holder.imageView = (ImageView) getViewByID(convertView,
					R.id.iv_unread_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MomentsDynamicUnreadInfo info = getList().get(position);
		ImageUtils.loadImageForUser(getContext(), info.getLoginName(), info.getSex(), holder.photoImageView);
		holder.nameTextView.setText(info.getNickName());
		// The source type must be non-null, since a switch on a String throws on null. For "1" the
		// content is shown with emoticons replaced. For "2" the text is cleared and the
		// circle_price drawable is shown at the left. "3" and "4" show fixed strings.
		switch (info.getSourceType()) {
		case "1":
			EmoticonUtils.replaceEmotion(holder.contentTextView,
					info.getNoticeContent(), true);
			// Clears the left drawable, which a recycled row may still carry from a "2" item.
			holder.contentTextView.setCompoundDrawablesWithIntrinsicBounds(0,
					0, 0, 0);
			break;
		case "2":
			holder.contentTextView.setText("");
			holder.contentTextView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.circle_price, 0, 0, 0);
			break;
		case "3":
			holder.contentTextView.setText(getContext().getString(
					R.string.circle_mention_me));
			holder.contentTextView.setCompoundDrawablesWithIntrinsicBounds(0,
					0, 0, 0);
			break;
		case "4":
			holder.contentTextView
					.setText(getContext().getString(R.string.circle_trans_me));
			holder.contentTextView.setCompoundDrawablesWithIntrinsicBounds(0,
					0, 0, 0);
			break;
		}
		holder.timeTextView.setText(info.getAddTime());
		// A null or empty image hides the thumbnail with INVISIBLE rather than GONE, so the slot
		// keeps its layout space.
		if (TextUtils.isEmpty(info.getNoticeImg())) {
			holder.imageView.setVisibility(View.INVISIBLE);
		} else {
			holder.imageView.setVisibility(View.VISIBLE);
			HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img,
					info.getNoticeImg(), holder.imageView);
		}
		return convertView;
	}

	/**
	 * Holds the five child views found at inflation, so rebinding a recycled row needs no view
	 * lookups.
	 */
	private class ViewHolder {
		ImageView photoImageView;
		TextView nameTextView;
		TextView contentTextView;
		TextView timeTextView;
		ImageView imageView;
	}
}
