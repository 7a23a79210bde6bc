/*
 * Shows followed domains as fixed-size tiles in a RecyclerView, plus a "more" tile for any entry
 * whose territory id is "0". The tile size is computed once in the constructor and applied both to
 * the inflated root and to the inner frame in the holder. Each bind wires one position-bound click
 * listener to the whole tile and, only for unfollowed domains, to the follow button. Both report
 * through the same IRecyclerViewClickListener, so callers tell them apart by the clicked view.
 */
package com.zenvirix.huachat.module.domain.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.domain.model.DomainInfo;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;

import java.util.List;

/**
 * 领域关注列表适配器
 */

public class DomainMainListAdapter extends RecyclerView.Adapter {
	private Context mContext;
	private List<DomainInfo> mList;
	private IRecyclerViewClickListener mListener;
	/**
	 * Tile width in pixels, shared by every holder; the height is derived from it as width * 5 /
	 * 4.
	 */
	private int width;

	public DomainMainListAdapter(Context context, List<DomainInfo> list, IRecyclerViewClickListener listener) {
		mContext = context;
		mList = list;
		mListener = listener;
		// Multiplying before dividing keeps integer precision: on a 1080 px screen where 6 dp is
		// 18 px, (1080 - 18) * 3 / 8 = 3186 / 8 = 398 px wide, and 398 * 5 / 4 = 497 px tall.
		width = (HHSoftScreenUtils.screenWidth(mContext) - HHSoftDensityUtils.dip2px(mContext,
				6.0f)) * 3 / 8;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.domain_item_main_list,
				parent, false);
		// Inflating against the parent without attaching gives the root layout params, which are
		// resized here before the view is used.
		view.getLayoutParams().width = width;
		view.getLayoutParams().height = width * 5 / 4;
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final ViewHolder viewHolder = (ViewHolder) holder;
		DomainInfo model = mList.get(position);
		// Captures the position at bind time; each rebind creates a fresh listener, so the
		// reported index matches the current list.
		OnSingleClickListener singleClickListener = new OnSingleClickListener(position);
		// Holders are reused, so both branches set the visibility of both views explicitly;
		// skipping either would leave a recycled tile showing the previous entry's state.
		if ("0".equals(model.getTerritoryId())) {
			viewHolder.layout.setVisibility(View.GONE);
			viewHolder.moreImageView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.layout.setVisibility(View.VISIBLE);
			viewHolder.moreImageView.setVisibility(View.GONE);
			// 显示头像
			HHSoftImageUtils.loadCircleImage(mContext, R.drawable.default_img_circle,
					model.getTerritoryLogo(), viewHolder.logoImageView);
			// 显示名字
			viewHolder.nameTextView.setText(model.getTerritoryName());
			// Only "1" counts as followed; any other value, including the default "0", shows the
			// follow button.
			if ("1".equals(model.getIsFollow())) {
				// In this branch the button listener is cleared, so a holder recycled from an
				// unfollowed domain does not keep its earlier listener.
				viewHolder.operTextView.setText(R.string.attention_yes);
				viewHolder.operTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.master_attention_yes, 0, 0, 0);
				viewHolder.operLayout.setBackgroundResource(R.drawable.master_shape_bg_attention_yes);
				// 已关注
				viewHolder.operLayout.setOnClickListener(null);
			} else {
				viewHolder.operTextView.setText(R.string.attention);
				viewHolder.operTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.master_attention, 0, 0, 0);
				viewHolder.operLayout.setBackgroundResource(R.drawable.master_shape_bg_attention);
				// 未关注
				viewHolder.operLayout.setOnClickListener(singleClickListener);
			}
		}
		// 整个部分点击
		viewHolder.itemLayout.setOnClickListener(singleClickListener);
	}

	@Override
	public int getItemCount() {
		// A null list reports zero items instead of failing.
		return mList == null ? 0 : mList.size();
	}

	/**
	 * Forwards a click with the bound position and the clicked view; with a null listener a click
	 * does nothing.
	 */
	private class OnSingleClickListener implements View.OnClickListener {
		private int position;

		public OnSingleClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// 监听存在
			if (mListener != null) {
				mListener.onItemClick(position, v);
			}
		}
	}

	/**
	 * Looks up the tile's child views once per holder; the inner frame gets the same size as the
	 * root so it fills the computed box.
	 */
	private class ViewHolder extends RecyclerView.ViewHolder {
		private FrameLayout itemLayout;
		private LinearLayout layout;
		private LinearLayout operLayout;
		private ImageView logoImageView, moreImageView;
		private TextView nameTextView, operTextView;

		public ViewHolder(View view) {
			super(view);
			// 项
			itemLayout = view.findViewById(R.id.fl_main_domain_item);
			itemLayout.getLayoutParams().width = width;
			itemLayout.getLayoutParams().height = width * 5 / 4;
			layout = view.findViewById(R.id.ll_main_domain);
			// logo
			logoImageView = view.findViewById(R.id.iv_domain_list_head);
			// 名字
			nameTextView = view.findViewById(R.id.tv_domain_list_name);
			// 控制部分
			operLayout = view.findViewById(R.id.ll_domain_list_attention_state);
			operTextView = view.findViewById(R.id.tv_domain_list_attention_state);
			// 更多
			moreImageView = view.findViewById(R.id.iv_main_domain_more);
		}
	}
}
