/*
 * Shows trade entries as image cards in a RecyclerView, with card and image sizes worked out from
 * the screen width in the constructor. An entry whose trade id is "0" shows only the more image;
 * any other loads its thumbnail as a rounded image. Card clicks reach the
 * IRecyclerViewClickListener through OnSingleClickListener with the row index.
 */
package com.zenvirix.huachat.module.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.tradejn.model.TradeJnShopInfo;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;

import java.util.List;

class MainIndexTradeJnListAdapter extends RecyclerView.Adapter {
	private Context mContext;
	private List<TradeJnShopInfo> mList;
	private IRecyclerViewClickListener mListener;
	/**
	 * width is the image width and itemWidth the card width, 10 dp wider; heights are width * 2 /
	 * 3. With a 1080 px screen, dip2px(37) = 111 and dip2px(10) = 30: width = 969 * 3 / 7 = 415,
	 * itemWidth = 445, height = 415 * 2 / 3 = 276.
	 */
	private int width, itemWidth;

	public MainIndexTradeJnListAdapter(Context context, List<TradeJnShopInfo> list,
			IRecyclerViewClickListener listener) {
		mContext = context;
		mList = list;
		mListener = listener;
		width = (HHSoftScreenUtils.screenWidth(mContext) - HHSoftDensityUtils.dip2px(mContext, 37)) * 3 / 7;
		itemWidth = width + HHSoftDensityUtils.dip2px(mContext, 10);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.trade_item_jn_main_list, viewGroup, false);
		view.getLayoutParams().width = itemWidth;
		view.getLayoutParams().height = width * 2 / 3;
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
		ViewHolder viewHolder = (ViewHolder) holder;
		TradeJnShopInfo data = mList.get(i);
		// A trade id of "0" is the only case that shows the more image.
		if ("0".equals(data.getTradeId())) {
			viewHolder.moreImageView.setVisibility(View.VISIBLE);
			viewHolder.imageView.setVisibility(View.GONE);
		} else {
			viewHolder.moreImageView.setVisibility(View.GONE);
			viewHolder.imageView.setVisibility(View.VISIBLE);

			HHSoftImageUtils.loadRoundImage(mContext, R.drawable.default_img_round_3_2, data.getTradeThumbImg(),
					viewHolder.imageView);
		}

		// The click listener is replaced on each bind so it reports this row's index.
		viewHolder.itemLayout.setOnClickListener(new OnSingleClickListener(i));
	}

	@Override
	public int getItemCount() {
		// A null list reports zero rows.
		return mList == null ? 0 : mList.size();
	}

	private class ViewHolder extends RecyclerView.ViewHolder {
		private FrameLayout itemLayout;
		private ImageView moreImageView;
		private ImageView imageView;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			itemLayout = itemView.findViewById(R.id.fl_iv_main_trade_jn_item);
			itemLayout.getLayoutParams().width = itemWidth;
			itemLayout.getLayoutParams().height = width * 2 / 3;
			imageView = itemView.findViewById(R.id.iv_main_trade_jn_img);
			// The image gets width while the frame gets itemWidth, leaving 10 dp of space beside
			// the image.
			imageView.getLayoutParams().width = width;
			imageView.getLayoutParams().height = width * 2 / 3;
			moreImageView = itemView.findViewById(R.id.iv_main_trade_jn_more);
		}
	}

	private class OnSingleClickListener implements View.OnClickListener {
		private int position;

		public OnSingleClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onItemClick(position, v);
			}
		}
	}
}
