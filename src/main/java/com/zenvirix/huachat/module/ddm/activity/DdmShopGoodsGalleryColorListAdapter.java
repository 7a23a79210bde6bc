/*
 * RecyclerView adapter that shows gallery entries as fixed-size image tiles with a color name
 * under each. Tile sizes are computed once in the constructor from the screen width and reused by
 * every holder. Clicks report the bound position to the supplied listener, and a null listener
 * makes tiles inert.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsGalleryEditInfo;
import com.zenvirix.huachat.proxy.IRecyclerViewClickListener;

import java.util.List;

class DdmShopGoodsGalleryColorListAdapter extends RecyclerView.Adapter {
	private List<DdmShopGoodsGalleryEditInfo> mList;
	private Context mContext;
	private IRecyclerViewClickListener mListener;
	private int width;
	private int itemWidth;

	public DdmShopGoodsGalleryColorListAdapter(Context context, List<DdmShopGoodsGalleryEditInfo> list,
			IRecyclerViewClickListener listener) {
		mContext = context;
		mList = list;
		mListener = listener;
		// For example, a 1080px screen at density 3 gives 65dp = 195px, so the width is (1080 -
		// 195) * 3 / 17 = 156 px in integer math, and itemWidth is 156 + 30 = 186 px.
		width = (HHSoftScreenUtils.screenWidth(mContext) - HHSoftDensityUtils.dip2px(mContext, 65)) * 3 / 17;
		itemWidth = width + HHSoftDensityUtils.dip2px(mContext, 10);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.ddmshop_item_goods_publish_gallery, parent, false);
		// Every item is forced to itemWidth, whatever width the layout file declares.
		view.getLayoutParams().width = itemWidth;
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ViewHolder viewHolder = (ViewHolder) holder;
		DdmShopGoodsGalleryEditInfo info = mList.get(position);
		HHSoftImageUtils.loadImage(mContext, R.drawable.default_img_2_3, info.getThumbImage(), viewHolder.imageView);
		viewHolder.nameTextView.setText(info.getColorName());
		// A new listener is made on each bind and captures the position at bind time.
		viewHolder.itemView.setOnClickListener(new OnSingleClickListener(position));
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty.
		return mList == null ? 0 : mList.size();
	}

	private class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView imageView;
		private TextView nameTextView;

		public ViewHolder(View itemView) {
			super(itemView);
			imageView = itemView.findViewById(R.id.iv_ddm_goods_image);
			imageView.getLayoutParams().width = width;
			// The image keeps a 2:3 aspect ratio; a width of 156 gives a height of 234.
			imageView.getLayoutParams().height = width * 3 / 2;
			nameTextView = itemView.findViewById(R.id.tv_ddm_goods_color);
			// The holder restyles the shared item layout into a compact label: 10sp text, no
			// background, no padding, and exactly two lines.
			nameTextView.setTextSize(10F);
			nameTextView.setBackgroundResource(0);
			nameTextView.setPadding(0, 0, 0, 0);
			nameTextView.setLines(2);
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
