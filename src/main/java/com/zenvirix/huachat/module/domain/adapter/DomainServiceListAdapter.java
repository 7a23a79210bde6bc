/*
 * Fills a ListView-style list of a domain's service accounts. Each row shows a round avatar built
 * from the login name and sex, the display name and a follow button. Rows are reused through the
 * holder stored as the view tag, so every call rebinds all three views from the model at the given
 * position. Taps on the button for unfollowed accounts go to the IAdapterViewClickListener with
 * the row position and the tapped view.
 */
package com.zenvirix.huachat.module.domain.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.model.DomainServiceInfoModel;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

/**
 * 服务号列表适配器
 */

public class DomainServiceListAdapter extends HHSoftBaseAdapter<DomainServiceInfoModel> {

	/**
	 * May be null; button clicks are then ignored.
	 */
	private IAdapterViewClickListener mListener;

	public DomainServiceListAdapter(Context context, List<DomainServiceInfoModel> list,
			IAdapterViewClickListener adapterViewClickLisener) {
		super(context, list);
		mListener = adapterViewClickLisener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A fresh row is inflated and its children are looked up once; the holder is kept in the
		// tag so reused rows skip the lookups.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.domain_item_service_list, null);
			viewHolder = new ViewHolder();
			// 头像
			viewHolder.imageView = (ImageView) getViewByID(convertView, R.id.iv_domain_service_head);
			// 名字
			viewHolder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_domain_service_name);
			// 按钮
			viewHolder.operTextView = (TextView) getViewByID(convertView, R.id.tv_domain_service_attention_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		DomainServiceInfoModel model = getList().get(position);

		// 显示图像
		ImageUtils.loadCircleImageForUser(getContext(), model.getLoginName(), model.getSex(),
				viewHolder.imageView);
		// 显示名字
		viewHolder.nameTextView.setText(model.getUserName());
		// Both "0" and "3" show the followed state with no click handler; every other value,
		// including null, shows the follow button.
		if ("0".equals(model.getIsFollow()) || "3".equals(model.getIsFollow())) {
			// 已关注
			viewHolder.operTextView.setText(R.string.attention_yes);
			viewHolder.operTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.master_attention_yes, 0, 0, 0);
			viewHolder.operTextView.setBackgroundResource(R.drawable.master_shape_bg_attention_yes);
			// Clearing matters because a reused row may still hold a listener from an unfollowed
			// account.
			viewHolder.operTextView.setOnClickListener(null);
		} else {
			viewHolder.operTextView.setText(R.string.attention);
			viewHolder.operTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.master_attention, 0, 0, 0);
			viewHolder.operTextView.setBackgroundResource(R.drawable.master_shape_bg_attention);
			// 点击事件
			viewHolder.operTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.adapterClickListener(position, v);
					}
				}
			});
		}
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, operTextView;
		ImageView imageView;
	}

}
