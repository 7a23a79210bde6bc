/*
 * Binds each goods row of the user goods list and forwards taps on its action controls to the
 * click listener supplied by the activity. Rows are recycled through a ViewHolder stored as the
 * view tag, and each bind resets text, visibility and listeners so nothing carries over from the
 * previous row. Which actions show depends on the goods' source type and shelf flag.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

/**
 * 我的商品列表Adapter
 */
class MallUserGoodsListAdapter extends HHSoftBaseAdapter<MallGoodsInfo> {

	/**
	 * May be null, in which case clicks on row controls are dropped.
	 */
	private IAdapterViewClickListener listener;

	public MallUserGoodsListAdapter(Context context, List<MallGoodsInfo> list,
									IAdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only for a new row; a recycled row reuses the holder
		// from its tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.mall_item_user_goods_list, null);
			holder.imageView = (ImageView) getViewByID(convertView, R.id.iv_mall_goods_img);
			holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_mall_goods_name);
			holder.priceHxcoinTextView = (TextView) getViewByID(convertView, R.id.tv_mall_goods_price_hxcoin);
			holder.priceTextView = (TextView) getViewByID(convertView, R.id.tv_mall_goods_price_local);
			holder.deleteImageView = (ImageView) getViewByID(convertView, R.id.iv_mall_goods_delete);
			holder.editImageView = (ImageView) getViewByID(convertView, R.id.iv_mall_goods_edit);
			holder.shelfStateLayout = (LinearLayout) getViewByID(convertView, R.id.ll_mall_goods_shelf_state);
			holder.shelfStateTextView = (TextView) getViewByID(convertView, R.id.tv_mall_goods_shelf_state);
			holder.recommendLayout = (LinearLayout) getViewByID(convertView, R.id.ll_mall_goods_recommend);
			holder.translateLayout = (LinearLayout) getViewByID(convertView, R.id.ll_mall_goods_translate);
			holder.shareLayout = (LinearLayout) getViewByID(convertView, R.id.ll_mall_goods_share);
			holder.editLayout = (LinearLayout) getViewByID(convertView, R.id.ll_mall_goods_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MallGoodsInfo mallGoodsInfo = getList().get(position);
		//商品图片
		HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round, mallGoodsInfo.getGoodsImg(), holder.imageView);
		//商品名称
		holder.nameTextView.setText(mallGoodsInfo.getGoodsName());
		//商品花币售价
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(getContext().getString(R.string.hx_coin_unit) + " ");
		// len marks where the coin amount starts, just after the unit text and one space.
		int len = builder.length();
		String priceHxcoin = mallGoodsInfo.getGoodsPriceHxcoin();
		builder.append(priceHxcoin);
		// Only the part before the last three characters, if there is one,
		// gets the 14sp span; for example, "12.50" gives useLen 2, so "12" is sized and ".50" is
		// not.
		int useLen = priceHxcoin.substring(0, Math.max(0, priceHxcoin.length() - 3)).length();
		// totalLen is the span end. With a price of three characters or fewer, such as "5", useLen
		// is 0 and the span is empty, so nothing is enlarged.
		int totalLen = useLen + len;
		// Warehouse goods (source type "2") get "+" and the agent price appended after the span
		// end, so that part is never enlarged.
		if ("2".equals(mallGoodsInfo.getSourceType())) {
			builder.append("+" + mallGoodsInfo.getAgentPrice());
		}
		builder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 14F)), len, totalLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.priceHxcoinTextView.setText(builder);
		//商品当地货币售价
		holder.priceTextView.setText(mallGoodsInfo.getLocalCurrencyUnit() + " " + mallGoodsInfo.getGoodsPriceLocalMoney());
		//商品来源
		if ("1".equals(mallGoodsInfo.getSourceType())) {
			//我的商品
			holder.editLayout.setVisibility(View.GONE);
			// Own goods (source "1") show delete, edit, recommend and translate and hide
			// clone-edit; any other source type gets the reverse.
			holder.deleteImageView.setVisibility(View.VISIBLE);
			holder.editImageView.setVisibility(View.VISIBLE);
			holder.recommendLayout.setVisibility(View.VISIBLE);
			holder.translateLayout.setVisibility(View.VISIBLE);
		} else {
			//仓中货商品
			holder.editLayout.setVisibility(View.VISIBLE);
			holder.deleteImageView.setVisibility(View.GONE);
			holder.editImageView.setVisibility(View.GONE);
			holder.recommendLayout.setVisibility(View.GONE);
			holder.translateLayout.setVisibility(View.GONE);
		}
		//商品上下架状态
		if ("1".equals(mallGoodsInfo.getIsShelves())) {
			// isShelves "1" shows the obtained label in gray and shows share. Any other value
			// shows the shelf label in black and hides share with INVISIBLE, which keeps its space
			// in the row.
			holder.shelfStateTextView.setText(R.string.obtained);
			holder.shelfStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
			holder.shelfStateTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mall_goods_obtained, 0, 0, 0);
			holder.shareLayout.setVisibility(View.VISIBLE);
		} else {
			holder.shelfStateTextView.setText(R.string.shelf);
			holder.shelfStateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
			holder.shelfStateTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mall_goods_shelf, 0, 0, 0);
			holder.shareLayout.setVisibility(View.INVISIBLE);
		}

		// A single listener per bind, holding this position, is shared by all seven controls; the
		// activity tells them apart by view id.
		OnSingleClickListener singleClickListener = new OnSingleClickListener(position);
		holder.shelfStateLayout.setOnClickListener(singleClickListener);
		holder.recommendLayout.setOnClickListener(singleClickListener);
		holder.translateLayout.setOnClickListener(singleClickListener);
		holder.shareLayout.setOnClickListener(singleClickListener);
		holder.deleteImageView.setOnClickListener(singleClickListener);
		holder.editImageView.setOnClickListener(singleClickListener);
		holder.editLayout.setOnClickListener(singleClickListener);
		return convertView;
	}

	/**
	 * 内部类，设置点击事件监听，解决item中控件复用与position不匹配的问题
	 */
	private class OnSingleClickListener implements View.OnClickListener {

		/**
		 * Fixed at bind time. Because every bind creates a new listener, the stored position
		 * matches the row currently displayed.
		 */
		private int position;

		public OnSingleClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.adapterClickListener(position, v);
			}
		}

	}

	/**
	 * Caches the row's views so a recycled row skips the id lookups.
	 */
	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView, priceHxcoinTextView, priceTextView, shelfStateTextView;
		ImageView deleteImageView, editImageView;
		LinearLayout shelfStateLayout, recommendLayout, translateLayout, shareLayout, editLayout;
	}
}
