/*
 * Renders rows of red packet records for the record list and picks the row layout from a
 * received-or-sent flag. The list screen updates that flag through setRecive before redrawing.
 * Rows reuse a ViewHolder stored in the view's tag.
 */
package com.zenvirix.huachat.module.packet.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.packet.model.PacketRecordDetailInfo;

import java.util.List;

class PacketRecordListAdapter extends HHSoftBaseAdapter<PacketRecordDetailInfo>{

	/**
	 * True renders received records; false renders sent ones.
	 */
	private boolean isRecive = true;
	
	public PacketRecordListAdapter(Context context, List<PacketRecordDetailInfo> list,boolean isRecive) {
		super(context, list);
		this.isRecive = isRecive;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_packet_user_list, null);
			holder = new ViewHolder();
			holder.photoImageView = getViewByID(convertView,R.id.iv_packet_photo);
			holder.nameTextView = getViewByID(convertView,R.id.tv_packet_name);
			holder.typeTextView = getViewByID(convertView,R.id.tv_packet_type);
			holder.moneyTextView = getViewByID(convertView,R.id.tv_packet_money);
			holder.timeTextView = getViewByID(convertView,R.id.tv_packet_time);
			holder.bestTextView = getViewByID(convertView,R.id.tv_packet_best);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			// A reused row gets the default circle image back, although the photo is hidden below.
			holder.photoImageView.setImageResource(R.drawable.default_img_circle);
		}
		PacketRecordDetailInfo recordDetailInfo = getList().get(position);
		// The photo and the best-luck icon are cleared on every row, so recycled views carry
		// neither over.
		holder.photoImageView.setVisibility(View.GONE);
		// 使图标不显示
		holder.bestTextView.setCompoundDrawablesWithIntrinsicBounds(0,0, 0, 0);
		// Received rows show the sender's nickname and show the type label only when the type code
		// is "1".
		if (isRecive) {
			holder.bestTextView.setVisibility(View.GONE);
			holder.nameTextView.setText(recordDetailInfo.getNickName());
			if ("1".equals(recordDetailInfo.getRedPacketStype())) {
				holder.typeTextView.setVisibility(View.VISIBLE);
			}else{
				holder.typeTextView.setVisibility(View.GONE);
			}
		}else{
			holder.bestTextView.setVisibility(View.VISIBLE);
			// Sent rows show claimed over total, so 3 of 5 packets claimed reads "3/5". The packet
			// type text takes the place of the name.
			holder.bestTextView.setText(recordDetailInfo.getFinishPacketsSize() +"/"+recordDetailInfo.getPackageSize());
			holder.bestTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.gray_text));
			holder.nameTextView.setText(recordDetailInfo.getRedPacketStypeStr());
			holder.typeTextView.setVisibility(View.GONE);
		}
		// The coin unit string goes before the amount.
		holder.moneyTextView.setText(getContext().getString(R.string.hx_coin_unit)+ recordDetailInfo.getRedPacketsAmount());
		holder.timeTextView.setText(recordDetailInfo.getAddTime());
		return convertView;
	}

	private class ViewHolder{
		private ImageView photoImageView;
		private TextView nameTextView;
		private TextView typeTextView;
		private TextView moneyTextView;
		private TextView timeTextView;
		private TextView bestTextView;
	}

	/**
	 * The activity calls this before notifyDataSetChanged; the new flag only takes effect when
	 * rows redraw.
	 */
	public void setRecive(boolean isRecive) {
		this.isRecive = isRecive;
	}
	
	
}
