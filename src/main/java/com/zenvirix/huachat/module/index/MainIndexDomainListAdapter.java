/*
 * Shows domain entries as fixed-size cards in a RecyclerView, with card size worked out once from
 * the screen width when the adapter is built. Each bind picks one of two looks: an entry whose
 * territory id is "0" shows only the more image, and any other shows logo, name and a follow
 * button. Clicks on the card, and on the follow button while the entry is not followed, go through
 * OnSingleClickListener to the supplied IRecyclerViewClickListener with the row index and the
 * clicked view.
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
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.model.DomainInfo;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;

import java.util.List;

class MainIndexDomainListAdapter extends RecyclerView.Adapter {
	private Context mContext;
	private List<DomainInfo> mList;
	private IRecyclerViewClickListener mListener;
	/**
	 * Card width in pixels, fixed for the adapter's life; the height is always width * 5 / 4.
	 * Multiplying by 3 before dividing by 8 keeps integer math from losing precision: with a 1080
	 * px screen and dip2px(6) returning 18, (1080 - 18) * 3 / 8 = 398, so the card is 398 by 497.
	 */
	private int width;

	public MainIndexDomainListAdapter(Context context, List<DomainInfo> list,
			IRecyclerViewClickListener listener) {
		mContext = context;
		// The list is held by reference, so changes the caller makes to it appear on the next
		// count or bind once the adapter is notified.
		mList = list;
		mListener = listener;
		width = (HHSoftScreenUtils.screenWidth(mContext) - HHSoftDensityUtils.dip2px(mContext, 6)) * 3 / 8;

	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.domain_item_main_list, viewGroup, false);
		view.getLayoutParams().width = width;
		view.getLayoutParams().height = width * 5 / 4;
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
		ViewHolder viewHolder = (ViewHolder) holder;
		DomainInfo data = mList.get(i);
		// One listener per bind is shared by the card and the follow button; the receiver tells
		// them apart by the view passed to onItemClick.
		OnSingleClickListener listener = new OnSingleClickListener(i);
		if ("0".equals(data.getTerritoryId())) {
			viewHolder.layout.setVisibility(View.GONE);
			viewHolder.moreImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.layout.setVisibility(View.VISIBLE);
			viewHolder.moreImageView.setVisibility(View.GONE);

			HHSoftImageUtils.loadCircleImage(mContext, R.drawable.default_img_circle, data.getTerritoryLogo(),
					viewHolder.logoImageView);
			viewHolder.nameTextView.setText(data.getTerritoryName());
			// 关注状态，1已关注，否则未关注
			if ("1".equals(data.getIsFollow())) {
				viewHolder.operTextView.setText(R.string.attention_yes);
				viewHolder.operTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.master_attention_yes, 0,
						0, 0);
				viewHolder.operLayout.setBackgroundResource(R.drawable.master_shape_bg_attention_yes);
				// Both branches set the button's listener because holders are reused, so a
				// followed row must not keep the click handler from an earlier unfollowed row.
				viewHolder.operLayout.setOnClickListener(null);
			} else {
				viewHolder.operTextView.setText(R.string.attention);
				viewHolder.operTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.master_attention, 0, 0,
						0);
				viewHolder.operLayout.setBackgroundResource(R.drawable.master_shape_bg_attention);
				viewHolder.operLayout.setOnClickListener(listener);
			}
		}

		// The reported index is the one captured at this bind, so it only matches the list while
		// rows are rebound after items are inserted or removed.
		viewHolder.itemLayout.setOnClickListener(listener);
	}

	@Override
	public int getItemCount() {
		// A null list reports no rows, so onBindViewHolder never reads from it.
		return mList == null ? 0 : mList.size();
	}

	private class ViewHolder extends RecyclerView.ViewHolder {
		private FrameLayout itemLayout;
		private ImageView moreImageView;
		private LinearLayout layout;
		private ImageView logoImageView;
		private TextView nameTextView;
		/**
		 * 关注
		 */
		private LinearLayout operLayout;
		private TextView operTextView;

		public ViewHolder(View itemView) {
			super(itemView);
			itemLayout = itemView.findViewById(R.id.fl_main_domain_item);
			// Gives the frame layout the same width and 5:4 height that onCreateViewHolder sets on
			// the inflated root.
			itemLayout.getLayoutParams().width = width;
			itemLayout.getLayoutParams().height = width * 5 / 4;
			layout = itemView.findViewById(R.id.ll_main_domain);
			logoImageView = itemView.findViewById(R.id.iv_domain_list_head);
			nameTextView = itemView.findViewById(R.id.tv_domain_list_name);
			operTextView = itemView.findViewById(R.id.tv_domain_list_attention_state);
			operLayout = itemView.findViewById(R.id.ll_domain_list_attention_state);
			moreImageView = itemView.findViewById(R.id.iv_main_domain_more);
		}
	}

	private class OnSingleClickListener implements View.OnClickListener {
		private int position;

		public OnSingleClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Clicks are ignored when no listener was supplied.
			if (mListener != null) {
				mListener.onItemClick(position, v);
			}
		}
	}
}
