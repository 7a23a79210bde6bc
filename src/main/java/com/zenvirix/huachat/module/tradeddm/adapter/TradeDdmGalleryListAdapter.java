/*
 * Lays out one horizontal strip of square thumbnail cells, one cell per moments entry, for a
 * single row of the outer list. An entry with an empty wordsId is drawn as a "more" cell instead
 * of a thumbnail, and TradeDdmListAdapter appends one such entry to every strip. Clicks on either
 * kind of cell go to the shared listener, carrying the outer row position given at construction
 * and the cell's index.
 */
package com.zenvirix.huachat.module.tradeddm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.tradeddm.model.TradeDdmMomentsInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

/**
 * 画廊列表的适配器
 *
 */
public class TradeDdmGalleryListAdapter extends RecyclerView.Adapter {

	private Context mContext;
	/**
	 * This is the row's position in the outer list, not a cell index. Every click from this strip
	 * reports it.
	 */
	private int position;
	private List<TradeDdmMomentsInfo> mList;
	/** 显示的宽度 */
	private int width;

	private IAdapterViewClickListener mListener;

	public TradeDdmGalleryListAdapter(Context mContext, int position, List<TradeDdmMomentsInfo> mList,
			IAdapterViewClickListener mListener) {
		this.mContext = mContext;
		this.position = position;
		this.mList = mList;
		this.mListener = mListener;
		// The cell side is the screen width less 28 dp, divided by three. For example, 1080 px at
		// density 3 gives (1080 - 84) / 3 = 332 px.
		this.width = (HHSoftScreenUtils.screenWidth(mContext) - HHSoftDensityUtils.dip2px(mContext, 28)) / 3;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.trade_item_ddm_gallery_list, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		TradeDdmMomentsInfo info = mList.get(position);
		OnSingleClickListener listener = new OnSingleClickListener(position);
		// The image is set to INVISIBLE rather than GONE so that it keeps its layout space and the
		// "more" cell takes the same square slot.
		if (TextUtils.isEmpty(info.getWordsId())) {
			viewHolder.countTextView.setVisibility(View.GONE);
			viewHolder.imageView.setVisibility(View.INVISIBLE);
			viewHolder.moreImageView.setVisibility(View.VISIBLE);
			viewHolder.moreImageView.setOnClickListener(listener);
		} else {
			viewHolder.countTextView.setVisibility(View.VISIBLE);
			viewHolder.imageView.setVisibility(View.VISIBLE);
			viewHolder.moreImageView.setVisibility(View.GONE);
			List<GalleryInfo> galleryInfoList = info.getGalleryList();
			// The first entry's thumbnail stands for the group. The count text is the list size
			// followed by the R.string.tu text, for example 3 entries give "3" and then that text.
			if (galleryInfoList != null && galleryInfoList.size() > 0) {
				HHSoftImageUtils.loadImage(mContext, R.drawable.default_img, galleryInfoList.get(0).getThumbImg(), viewHolder.imageView);
				viewHolder.countTextView.setText(galleryInfoList.size() + mContext.getString(R.string.tu));
			}else {
				// With no gallery entries, an empty path is passed along with the default_img
				// resource, and the count reads 0.
				HHSoftImageUtils.loadImage(mContext, R.drawable.default_img, "", viewHolder.imageView);
				viewHolder.countTextView.setText("0" + mContext.getString(R.string.tu));
			}

			viewHolder.imageView.setOnClickListener(listener);
		}
	}

	@Override
	public int getItemCount() {
		return mList == null ? 0 : mList.size();
	}

	private class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView imageView;
		private TextView countTextView;
		private ImageView moreImageView;

		public ViewHolder(@NonNull View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.iv_trade_ddm_gallery_img);
			countTextView = itemView.findViewById(R.id.tv_trade_ddm_gallery_num);
			moreImageView = itemView.findViewById(R.id.iv_trade_ddm_gallery_img_more);
			// Cells are square, with both sides set to the width computed in the constructor.
			imageView.getLayoutParams().width = width;
			imageView.getLayoutParams().height = width;
		}
	}

	private class OnSingleClickListener implements View.OnClickListener {

		private int index;

		public OnSingleClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				// Uses the three-argument form: the outer row position, then this cell's index,
				// then the clicked view.
				mListener.adapterClickListener(position, index, v);
			}
		}
	}
}
