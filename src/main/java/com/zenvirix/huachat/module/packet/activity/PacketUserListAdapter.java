/*
 * Renders the users who received a red packet, with avatar, nickname, amount and time, and
 * recycles rows through a ViewHolder kept in the view's tag. A mark value passed at construction
 * decides whether best-luck labels can appear.
 */
package com.zenvirix.huachat.module.packet.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.packet.model.PacketUserInfo;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

class PacketUserListAdapter extends HHSoftBaseAdapter<PacketUserInfo>{
	
	/**
	 * A value of 1 hides the best-luck label on every row. Any other value, including the default
	 * 0, lets each row decide for itself.
	 */
	private int mark = 0;
	
	public PacketUserListAdapter(Context context, List<PacketUserInfo> list) {
		super(context, list);
	}

	public PacketUserListAdapter(Context context, List<PacketUserInfo> userList, int mark){
		this(context, userList);
		this.mark = mark;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_packet_user_list, null);
			holder = new ViewHolder();
			holder.photoImageView = getViewByID(convertView,R.id.iv_packet_photo);
			holder.nameTextView = getViewByID(convertView,R.id.tv_packet_name);
			holder.moneyTextView = getViewByID(convertView,R.id.tv_packet_money);
			holder.timeTextView = getViewByID(convertView,R.id.tv_packet_time);
			holder.bestTextView = getViewByID(convertView,R.id.tv_packet_best);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			// A reused row shows the default avatar until loadCircleImageForUser replaces it, so
			// the previous user's photo does not linger.
			holder.photoImageView.setImageResource(R.drawable.default_user_boy_circle);
		}
		PacketUserInfo userInfo = getList().get(position);
		
		ImageUtils.loadCircleImageForUser(getContext(), userInfo.getReceiveLoginName(), userInfo.getReceiveSex(), holder.photoImageView);
		holder.nameTextView.setText(userInfo.getReceiveNickName());
		// Here the unit string follows the amount.
		holder.moneyTextView.setText(userInfo.getReceiveAmount()+getContext().getString(R.string.money_unit));
		holder.timeTextView.setText(userInfo.getReceiveTime());
		
		if(1== mark){
			holder.bestTextView.setVisibility(View.GONE);
		}else{
			// The label shows for every value except "0", so a null or unexpected value also shows
			// it.
			if("0".equals(userInfo.getIsBestLuck())){
				holder.bestTextView.setVisibility(View.GONE);
			}else{
				holder.bestTextView.setVisibility(View.VISIBLE);
			}
		}
		
		return convertView;
	}

	private class ViewHolder{
		private ImageView photoImageView;
		private TextView nameTextView;
		private TextView moneyTextView;
		private TextView timeTextView;
		private TextView bestTextView;
	}
}
