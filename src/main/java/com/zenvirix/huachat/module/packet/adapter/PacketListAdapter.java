/*
 * Renders each PacketInfo of a list as a row with the sender's round avatar, a source badge, the
 * memo and the send time, and wires the row's clicks according to the packet's state. For state
 * "0" only the rob button reacts. Its click marks the model as clicked and hands it to a new
 * BasePacketListener together with this adapter, which can later change the state and call
 * notifyDataSetChanged() to redraw the row. For states "1" and "2" a tap on the row opens
 * PacketInfoActivity with the packet ID, and state "3" leaves the row without handlers. The
 * model's isClick flag, shared with BasePacketListener, decides whether the rob button gets a
 * handler on the next redraw.
 */
package com.zenvirix.huachat.module.packet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.packet.activity.PacketInfoActivity;
import com.zenvirix.huachat.module.packet.listener.BasePacketListener;
import com.zenvirix.huachat.module.packet.model.PacketInfo;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.view.RotateTextView;

import java.util.List;

/**
 * getView reads each item by position through getList(), so position must lie inside that list.
 */
public class PacketListAdapter extends HHSoftBaseAdapter<PacketInfo> {

	public PacketListAdapter(Context context, List<PacketInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled. A fresh row is inflated and its child views are looked up once into a
		// ViewHolder stored as the tag, and a reused convertView gives the same holder back from
		// getTag().
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_packet_list, null);
			holder = new ViewHolder();
			holder.layout = getViewByID(convertView, R.id.ll_packet);
			holder.imageView = getViewByID(convertView, R.id.iv_packet_photo);
			holder.sourceImageView = getViewByID(convertView, R.id.iv_packet_source);
			holder.memoTextView = getViewByID(convertView, R.id.tv_packet_memo);
			holder.timeTextView = getViewByID(convertView, R.id.tv_packet_time);
			holder.robLayout = getViewByID(convertView, R.id.fl_packet_rob);
			holder.overTimeTextView = getViewByID(convertView, R.id.tv_packet_over_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PacketInfo info = getList().get(position);
		// The avatar is built from login name and sex, because PacketInfo carries no image field.
		// The source switch below needs a non-null source, since switching on a null String throws
		// NullPointerException, and a value other than "1", "2" or "3" sets no badge.
		ImageUtils.loadCircleImageForUser(getContext(), info.getLoginName(), info.getSex(), holder.imageView);
		// 获取红包来源
		switch (info.getRedPacketsSource()) {
		// 好友
		case "1":
			holder.sourceImageView.setImageResource(R.drawable.packet_source_friend);
			break;
		// 附近
		case "2":
			holder.sourceImageView.setImageResource(R.drawable.packet_source_near);
			break;
		// 群组
		case "3":
			holder.sourceImageView.setImageResource(R.drawable.packet_source_grade);
			break;
		}

		// Memo and time are shown as the model's raw strings, with no formatting here.
		holder.memoTextView.setText(info.getRedPacketsDesc());
		holder.timeTextView.setText(info.getAddTime());
		// The state decides which view answers clicks: the whole row (ll_packet), the rob button
		// (fl_packet_rob), or neither. Each case resets both listeners and both visibilities, so a
		// recycled row keeps nothing from its previous item. A null state throws
		// NullPointerException in this String switch.
		switch (info.getRedPacketsState()) {
		// 已发出
		case "0":
			// In state "0" the row itself is not clickable, and only the rob button can start the
			// grab flow.
			holder.layout.setOnClickListener(null);
			holder.robLayout.setVisibility(View.VISIBLE);
			holder.overTimeTextView.setVisibility(View.GONE);
			// isClick is set before the grab flow starts. The grab-state reply or the detail
			// screen clears it, so no second rob handler is attached meanwhile.
			if (!info.isClick()) {
				holder.robLayout.setOnClickListener(new OnSingleClickListener(info, holder));
			} else {
				holder.robLayout.setOnClickListener(null);
			}
			break;
		// 领取中
		case "1":
			holder.layout.setOnClickListener(new OnSingleClickListener(info, holder));
			holder.robLayout.setVisibility(View.GONE);
			holder.robLayout.setOnClickListener(null);
			holder.overTimeTextView.setVisibility(View.VISIBLE);
			holder.overTimeTextView.setText(R.string.packet_receive_yes);
			break;
		// 已领完
		case "2":
			holder.layout.setOnClickListener(new OnSingleClickListener(info, holder));
			holder.robLayout.setVisibility(View.GONE);
			holder.robLayout.setOnClickListener(null);
			holder.overTimeTextView.setVisibility(View.VISIBLE);
			holder.overTimeTextView.setText(R.string.packet_finish_yes);
			break;
		// 已过期
		case "3":
			// Expired packets get no click handler at all, only the overlay text.
			holder.layout.setOnClickListener(null);
			holder.robLayout.setVisibility(View.GONE);
			holder.robLayout.setOnClickListener(null);
			holder.overTimeTextView.setVisibility(View.VISIBLE);
			holder.overTimeTextView.setText(R.string.packet_over_time);
			break;
		}

		return convertView;
	}

	/**
	 * Child views of one inflated row, kept in the row's tag so a reused row needs no new layout
	 * lookups.
	 */
	private class ViewHolder {
		LinearLayout layout;
		ImageView imageView;
		ImageView sourceImageView;
		TextView memoTextView;
		TextView timeTextView;
		FrameLayout robLayout;
		RotateTextView overTimeTextView;
	}

	/**
	 * One handler class serves both the row and the rob button and tells them apart by the clicked
	 * view's ID. It keeps the item and holder captured when the row was bound.
	 */
	private class OnSingleClickListener implements View.OnClickListener {
		PacketInfo model;
		ViewHolder holder;

		public OnSingleClickListener(PacketInfo model, ViewHolder holder) {
			this.model = model;
			this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			// A view ID other than ll_packet or fl_packet_rob does nothing.
			switch (v.getId()) {
			case R.id.ll_packet:
				Intent intent = new Intent(getContext(), PacketInfoActivity.class);
				intent.putExtra("id", model.getRedPacketsID());
				getContext().startActivity(intent);
				break;
			case R.id.fl_packet_rob:
				model.setClick(true);
				// A new listener is built per tap and is given holder.layout as its view.
				// BasePacketListener.onClick ignores that view and acts on the model's state,
				// which is "0" here, so it asks the server for the grab state.
				new BasePacketListener(getContext(), model, PacketListAdapter.this).onClick(holder.layout);
				break;
			}
		}
	}
}
