/*
 * Shows goods entries as image-only cards in a RecyclerView, where each image is loaded with Glide
 * as a bitmap, enlarged and cut to the card's 4:5 box before display. An entry with an empty goods
 * id shows the more image instead. Each holder keeps its current Glide target so the next bind on
 * that holder can cancel it before starting a new load. Card clicks go through
 * OnSingleClickListener to the IRecyclerViewClickListener with the row index.
 */
package com.zenvirix.huachat.module.index;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.tradeddm.model.TradeMainDdmInfo;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;
import com.zenvirix.huachat.view.roundimageview.RoundedImageView;

import java.util.List;

class MainIndexTradeDdmListAdapter extends RecyclerView.Adapter {
	private Context mContext;
	private List<TradeMainDdmInfo> mList;
	private IRecyclerViewClickListener mListener;
	/**
	 * width is the image width and itemWidth is the card width, 10 dp wider. With a 1080 px
	 * screen, dip2px(37) = 111 and dip2px(10) = 30: width = (1080 - 111) * 3 / 8 = 363, itemWidth
	 * = 393, and the height is 363 * 5 / 4 = 453.
	 */
	private int width, itemWidth;

	public MainIndexTradeDdmListAdapter(Context context, List<TradeMainDdmInfo> list,
			IRecyclerViewClickListener listener) {
		mContext = context;
		mList = list;
		mListener = listener;
		width = (HHSoftScreenUtils.screenWidth(mContext) - HHSoftDensityUtils.dip2px(mContext, 37)) * 3 / 8;
		itemWidth = width + HHSoftDensityUtils.dip2px(mContext, 10);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.trade_item_ddm_main_list, viewGroup, false);
		view.getLayoutParams().width = itemWidth;
		view.getLayoutParams().height = width * 5 / 4;
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
		ViewHolder viewHolder = (ViewHolder) holder;
		TradeMainDdmInfo data = mList.get(i);
		// Clearing the old target stops a load from an earlier row from landing in this reused
		// holder; Glide's clear also calls onLoadCleared, which puts the placeholder back.
		if (viewHolder.loadTarget != null) {
			Glide.with(mContext).clear(viewHolder.loadTarget);
			viewHolder.loadTarget = null;
		}
		// An empty or null goods id is what marks the more row.
		if (TextUtils.isEmpty(data.getGoodsId())) {
			viewHolder.moreImageView.setVisibility(View.VISIBLE);
			viewHolder.imageView.setVisibility(View.GONE);
		} else {
			viewHolder.moreImageView.setVisibility(View.GONE);
			viewHolder.imageView.setVisibility(View.VISIBLE);

			// A SimpleTarget rather than an ImageView target is used so the bitmap can be scaled
			// and cropped by hand in onResourceReady.
			viewHolder.loadTarget = Glide.with(mContext).asBitmap().load(data.getGoodsImg())
					.placeholder(R.drawable.default_img_4_5)
					.error(R.drawable.default_img_4_5)
					.into(new SimpleTarget<Bitmap>() {
						@Override
						public void onLoadStarted(Drawable placeholder) {
							viewHolder.imageView.setImageDrawable(placeholder);
						}

						@Override
						public void onLoadFailed(Drawable errorDrawable) {
							viewHolder.imageView.setImageDrawable(errorDrawable);
						}

						@Override
						public void onLoadCleared(Drawable placeholder) {
							viewHolder.imageView.setImageDrawable(placeholder);
						}

						@Override
						public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
							Matrix matrix = new Matrix();
							// The bitmap is first enlarged by 1.3 in both directions; if
							// createBitmap throws, the unscaled bitmap is kept.
							matrix.postScale(1.3f, 1.3f);
							try {
								resource = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(),
										resource.getHeight(), matrix, true);
							} catch (Exception e) {
							}

							int w = resource.getWidth();
							int h = resource.getHeight();
							int newWidth = width;// 设置新的宽
							int newHeight = width * 5 / 4;// 设置新的高
							// The center crop only runs when the scaled bitmap covers the whole
							// width by width * 5 / 4 box; a smaller bitmap is shown uncropped.
							if (w >= newWidth && h >= newHeight) {
								// The offsets come from integer division before being stored as
								// floats. Example: a 300x400 source scales to 390x520; against a
								// 363x453 box, freeX = (390 - 363) / 2 = 13 and freeY = (520 -
								// 453) / 2 = 33.
								float freeX = (w - newWidth) / 2;
								float freeY = (h - newHeight) / 2;
								try {
									resource = Bitmap.createBitmap(resource, (int) freeX,
											(int) freeY, newWidth, newHeight);
								} catch (Exception e) {
								}
							}
							// Whichever bitmap survived the steps above is shown, so a failed crop
							// still displays the scaled image.
							viewHolder.imageView.setImageBitmap(resource);
						}
					});

		}

		// Every row, the more row included, reports its bind-time index on click.
		viewHolder.itemLayout.setOnClickListener(new OnSingleClickListener(i));
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	private class ViewHolder extends RecyclerView.ViewHolder {
		private FrameLayout itemLayout;
		private ImageView moreImageView;
		private RoundedImageView imageView;
		/**
		 * Last Glide target started for this holder, or null when none is pending.
		 */
		private SimpleTarget<Bitmap> loadTarget;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			itemLayout = itemView.findViewById(R.id.ll_main_ddm_item);
			itemLayout.getLayoutParams().width = itemWidth;
			itemLayout.getLayoutParams().height = width * 5 / 4;
			imageView = itemView.findViewById(R.id.iv_main_ddm_img);
			// The image is sized to width while its frame gets itemWidth, leaving the 10 dp
			// difference as space beside the image.
			imageView.getLayoutParams().width = width;
			imageView.getLayoutParams().height = width * 5 / 4;
			moreImageView = itemView.findViewById(R.id.iv_main_ddm_more);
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
