/*
 * Shows user entries as fixed-size cards in a RecyclerView, sized from the screen width in the
 * constructor. An entry whose user id is "0" shows only the more image; any other shows avatar,
 * grade image, nickname and a follow button. The card, and the follow button while the user is
 * shown as not followed, both report clicks through OnSingleClickListener to the
 * IRecyclerViewClickListener with the row index and clicked view. Card sizing and click routing
 * match the domain list adapter; only the fields shown and the follow rule differ.
 */
package com.zenvirix.huachat.module.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.master.model.MasterUserInfo;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

class MainIndexMasterListAdapter extends RecyclerView.Adapter {
	private Context mContext;
	private List<MasterUserInfo> mList;
	private IRecyclerViewClickListener mListener;
	/**
	 * Card width in pixels, with height width * 5 / 4. For a 720 px screen where dip2px(6) returns
	 * 12: (720 - 12) * 3 / 8 = 265, height 265 * 5 / 4 = 331.
	 */
	private int width;

	public MainIndexMasterListAdapter(Context context, List<MasterUserInfo> list,
			IRecyclerViewClickListener listener) {
		mContext = context;
		mList = list;
		mListener = listener;
		width = (HHSoftScreenUtils.screenWidth(mContext) - HHSoftDensityUtils.dip2px(mContext, 6)) * 3 / 8;

	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.master_item_main_list, viewGroup, false);
		view.getLayoutParams().width = width;
		view.getLayoutParams().height = width * 5 / 4;
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
		ViewHolder viewHolder = (ViewHolder) holder;
		MasterUserInfo data = mList.get(i);
		OnSingleClickListener listener = new OnSingleClickListener(i);
		// The "0" user id check is the only thing that switches a row to the more image; the user
		// fields are not read for such rows.
		if ("0".equals(data.getUserId())) {
			viewHolder.layout.setVisibility(View.GONE);
			viewHolder.moreImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.layout.setVisibility(View.VISIBLE);
			viewHolder.moreImageView.setVisibility(View.GONE);

			ImageUtils.loadCircleImageForUser(mContext, data.getLoginName(), data.getSex(),
					viewHolder.headImageView);
			// The grade id, converted by TurnsUtils.getInt with 1 passed alongside, selects the
			// drawable level of the grade image, so the image's drawable must define levels for
			// each grade.
			viewHolder.gradeImageView.setImageLevel(TurnsUtils.getInt(data.getGradeId(), 1));
			viewHolder.nameTextView.setText(data.getNickName());
			// 关注状态为0或3时显示已关注，否则显示关注
			if ("0".equals(data.getIsFollow()) || "3".equals(data.getIsFollow())) {
				viewHolder.operTextView.setText(R.string.attention_yes);
				viewHolder.operTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.master_attention_yes, 0,
						0, 0);
				viewHolder.operLayout.setBackgroundResource(R.drawable.master_shape_bg_attention_yes);
				viewHolder.operLayout.setOnClickListener(null);
			} else {
				viewHolder.operTextView.setText(R.string.attention);
				viewHolder.operTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.master_attention, 0, 0,
						0);
				viewHolder.operLayout.setBackgroundResource(R.drawable.master_shape_bg_attention);
				viewHolder.operLayout.setOnClickListener(listener);
			}
		}

		// The whole card is clickable for every row, including the "0" row; the index passed on is
		// the one captured at this bind.
		viewHolder.itemLayout.setOnClickListener(listener);
	}

	@Override
	public int getItemCount() {
		// A null list yields zero rows, so binding never touches it.
		return mList == null ? 0 : mList.size();
	}

	private class ViewHolder extends RecyclerView.ViewHolder {
		private FrameLayout itemLayout;
		private ImageView moreImageView;
		private LinearLayout layout;
		private ImageView headImageView, gradeImageView;
		private TextView nameTextView;
		/**
		 * 关注
		 */
		private LinearLayout operLayout;
		private TextView operTextView;

		public ViewHolder(View itemView) {
			super(itemView);
			itemLayout = itemView.findViewById(R.id.fl_main_master_item);
			// Applies the same card size to the frame layout that onCreateViewHolder set on the
			// inflated root.
			itemLayout.getLayoutParams().width = width;
			itemLayout.getLayoutParams().height = width * 5 / 4;
			layout = itemView.findViewById(R.id.ll_main_master);
			headImageView = itemView.findViewById(R.id.iv_master_list_head);
			gradeImageView = itemView.findViewById(R.id.iv_master_list_level);
			nameTextView = itemView.findViewById(R.id.tv_master_list_name);
			operTextView = itemView.findViewById(R.id.tv_master_list_attention_state);
			operLayout = itemView.findViewById(R.id.ll_master_list_attention_state);
			moreImageView = itemView.findViewById(R.id.iv_main_master_more);
		}
	}

	private class OnSingleClickListener implements View.OnClickListener {
		private int position;

		public OnSingleClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// With no listener supplied, clicks do nothing.
			if (mListener != null) {
				mListener.onItemClick(position, v);
			}
		}
	}
}
