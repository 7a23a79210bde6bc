/*
 * Binds each SizeInfo of one merchant's goods to a cart row that shows the check state, stock,
 * size name with its minimum-purchase note, price and buy count. Rows keep their looked-up
 * children in a ViewHolder stored in the view's tag, so recycled views skip inflation and lookup.
 * Taps on the check, reduce, count and add views all go to OnMerchantGoodsClickListener with the
 * outer row's parentPosition, the inner position and the tapped view. The receiver uses that view
 * to tell which control was hit.
 */
package com.zenvirix.huachat.module.mallluxury.shopcart;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.model.SizeInfo;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

public class ShopCartMerchantGoodsAdapter extends HHSoftBaseAdapter<SizeInfo> {

	private OnMerchantGoodsClickListener listener;
	/**
	 * Index of the merchant row in the outer cart list, fixed for this adapter's lifetime and sent
	 * with every click so the receiver knows which merchant the size belongs to.
	 */
	private int parentPosition;

	public interface OnMerchantGoodsClickListener {
		void onMerchantGoodsClick(int parentPosition, int position, View view);
	}

	public ShopCartMerchantGoodsAdapter(Context context, List<SizeInfo> list, OnMerchantGoodsClickListener listener,
			int parentPosition) {
		super(context, list);
		this.listener = listener;
		this.parentPosition = parentPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a fresh row, so it is inflated and its children are cached in a
		// ViewHolder tag; otherwise the tagged holder is reused and only the data is rebound.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.mall_luxury_item_shop_cart_size, null);
			holder.stockTextView = getViewByID(convertView, R.id.tv_mliscsize_stock);
			holder.checkStateImageView = getViewByID(convertView, R.id.iv_mliscsize_check_state);
			holder.sizeTextView = getViewByID(convertView, R.id.tv_mliscsize_size);
			holder.priceTextView = getViewByID(convertView, R.id.tv_mliscsize_price);
			holder.buyNumTextView = getViewByID(convertView, R.id.tv_mliscsize_buy_num);
			holder.addImageView = getViewByID(convertView, R.id.iv_mliscsize_num_add);
			holder.reduceImageView = getViewByID(convertView, R.id.iv_mliscsize_num_reduce);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SizeInfo sizeInfo = getList().get(position);
		if (sizeInfo.isChecked()) {
			holder.checkStateImageView.setImageResource(R.drawable.mall_luxury_shop_cart_checked);
		} else {
			holder.checkStateImageView.setImageResource(R.drawable.mall_luxury_shop_cart_unchecked);
		}
		int stock = TurnsUtils.getInt(sizeInfo.getSizeStock(), 0);
		// Stocks above 10000 are scaled by 10000 and given a w suffix, so 25000 becomes 2.5 before
		// TurnsUtils.getDouble formats it; a stock of exactly 10000 still prints in full.
		if (stock > 10000) {
			holder.stockTextView.setText(getContext().getString(R.string.luxury_goods_stock) + TurnsUtils
					.getDouble(stock * 1.0f / 10000.0f + "", 1, 0.00) + "w");
		} else {
			holder.stockTextView.setText(getContext().getString(R.string.luxury_goods_stock) + stock);
		}
		SpannableStringBuilder sizeBuilder = new SpannableStringBuilder();
		sizeBuilder.append(sizeInfo.getSizeName());
		// Only the appended minimum-purchase note, from nameLen to the end, gets the 12sp gray
		// spans; the size name keeps the TextView's own style.
		int nameLen = sizeBuilder.length();
		String leaseNum = "(" + sizeInfo.getSizeMinNum() + getContext().getString(R.string.luxury_size_unit) +
				getContext().getString(R.string.luxury_purchase) + ")";
		sizeBuilder.append(leaseNum);
		sizeBuilder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 12)), nameLen,
				sizeBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sizeBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.gray_text)), nameLen,
				sizeBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.sizeTextView.setText(sizeBuilder);

		SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
		priceBuilder.append(getContext().getString(R.string.rmb_price_unit));
		int priceLen = priceBuilder.length();
		String priceStr = sizeInfo.getSizeSellPrice();
		priceBuilder.append(priceStr);
		// enlarge the integer part of the price, leaving the last three characters (".00") as they are
		int priceEnd = priceLen + priceStr.substring(0, priceStr.length() - 3).length();
		priceBuilder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 16)), priceLen,
				priceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.priceTextView.setText(priceBuilder);
		holder.buyNumTextView.setText(sizeInfo.getBuyNum());
		// Listeners are recreated on each bind because a recycled row may now show a different
		// position; all four share the same two indexes, so the callback tells them apart by the
		// view.
		holder.checkStateImageView.setOnClickListener(new OnMyMerchantGoodsClickListener(position));
		holder.reduceImageView.setOnClickListener(new OnMyMerchantGoodsClickListener(position));
		holder.buyNumTextView.setOnClickListener(new OnMyMerchantGoodsClickListener(position));
		holder.addImageView.setOnClickListener(new OnMyMerchantGoodsClickListener(position));
		return convertView;
	}

	private class ViewHolder {
		TextView stockTextView;
		ImageView checkStateImageView;
		TextView sizeTextView;
		TextView priceTextView;
		TextView buyNumTextView;
		ImageView addImageView;
		ImageView reduceImageView;
	}

	private class OnMyMerchantGoodsClickListener implements View.OnClickListener {
		int position;

		public OnMyMerchantGoodsClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// With no listener set, the taps are dropped.
			if (listener != null) {
				listener.onMerchantGoodsClick(parentPosition, position, v);
			}
		}
	}
}
