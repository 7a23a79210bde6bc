/*
 * Binds ranking rows, reusing row views through a ViewHolder kept in each view's tag. The first
 * three rows show medal icons instead of a number, the rest show their 1-based rank, and every row
 * shows an avatar, nickname, total received amount and packet count.
 */
package com.zenvirix.huachat.module.packet.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.packet.model.PacketRankInfo;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

class PacketRankListAdapter extends HHSoftBaseAdapter<PacketRankInfo> {

	public PacketRankListAdapter(Context context, List<PacketRankInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows are inflated once and their child views cached in the holder; recycled rows
		// reuse the holder from the tag.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_packet_rank_list, null);
			holder = new ViewHolder();
			holder.orderTextView = getViewByID(convertView, R.id.tv_rank_order);
			holder.photoImageView = getViewByID(convertView, R.id.iv_rank_photo);
			holder.nameTextView = getViewByID(convertView, R.id.tv_rank_name);
			holder.moneyTextView = getViewByID(convertView, R.id.tv_rank_money);
			holder.numTextView = getViewByID(convertView, R.id.tv_rank_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row gets the default avatar before the new image loads, so the earlier
			// row's photo isn't left on this row.
			holder.photoImageView.setImageResource(R.drawable.default_user_boy_circle);
		}
		PacketRankInfo info = getList().get(position);
		// Rank comes from the list position, so positions 0–2 show medals with empty text.
		switch (position) {
		case 0:
			holder.orderTextView.setText("");
			holder.orderTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.packet_rank_first, 0, 0, 0);
			break;
		case 1:
			holder.orderTextView.setText("");
			holder.orderTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.packet_rank_second, 0, 0, 0);
			break;
		case 2:
			holder.orderTextView.setText("");
			holder.orderTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.packet_rank_third, 0, 0, 0);
			break;
		default:
			// Later rows show a 1-based number, e.g. position 3 shows "4"; the drawable is cleared
			// because a recycled row may still carry a medal.
			holder.orderTextView.setText((position + 1) + "");
			holder.orderTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			break;
		}
		//加载图片
		ImageUtils.loadCircleImageForUser(getContext(), info.getLoginName(),info.getSex(), holder.photoImageView);
		holder.nameTextView.setText(info.getNickName());
		holder.moneyTextView
				.setText(getContext().getString(R.string.total) + info.getTotalReceiveAmount() + getContext().getString(R.string.money_unit));
		holder.numTextView.setText(getContext().getString(R.string.packet_num_group) + info.getTotalCount());
		return convertView;
	}

	private class ViewHolder {
		TextView orderTextView, nameTextView, moneyTextView, numTextView;
		ImageView photoImageView;
	}
}
