/*
 * Fills the shop cart list with one row per LuxuryShopCartInfo: check state, thumbnail, brand,
 * goods name, count and a nested list of its sizes. The fragment passed in plays two roles,
 * receiving outer check taps through IAdapterViewClickListener and inner size taps through
 * ShopCartMerchantGoodsAdapter, so it must implement both. Each bind builds a new nested adapter
 * tagged with the row's position, which lets size clicks be mapped back to their merchant.
 */
package com.zenvirix.huachat.module.mallluxury.shopcart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mallluxury.shopcart.model.bean.LuxuryShopCartInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.view.HHAtMostListView;

import java.util.List;

public class ShopsCartMerchantAdapter extends HHSoftBaseAdapter<LuxuryShopCartInfo> {

	private IAdapterViewClickListener listener;
	private MallLuxuryShopCartFragment activity;

	public ShopsCartMerchantAdapter(Context context, List<LuxuryShopCartInfo> list,
			MallLuxuryShopCartFragment activity) {
		super(context, list);
		this.activity = activity;
		// The same fragment is the click listener, so listener and activity always refer to one
		// object.
		listener = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.mall_luxury_item_shop_cart, null);
			holder.checkImageView = getViewByID(convertView, R.id.iv_mliscart_check_state);
			holder.goodsImageView = getViewByID(convertView, R.id.iv_mliscart_goods);
			holder.brandNameTextView = getViewByID(convertView, R.id.tv_mliscart_brand_name);
			holder.goodsNameTextView = getViewByID(convertView, R.id.tv_mliscart_goods_name);
			holder.goodsCountTextView = getViewByID(convertView, R.id.tv_mliscart_goods_count);
			holder.goodsListView = getViewByID(convertView, R.id.lv_mliscart_size);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LuxuryShopCartInfo shopCartInfo = getList().get(position);
		if (shopCartInfo.isChecked()) {
			holder.checkImageView.setImageResource(R.drawable.mall_luxury_shop_cart_checked);
		} else {
			holder.checkImageView.setImageResource(R.drawable.mall_luxury_shop_cart_unchecked);
		}
		// A null or empty size list hides the nested list with GONE so it takes no space in the
		// row.
		if (shopCartInfo.getSizeInfos() != null && shopCartInfo.getSizeInfos().size() > 0) {
			holder.goodsListView.setVisibility(View.VISIBLE);
			// A fresh nested adapter is created on every bind, since a recycled row's old adapter
			// would still hold the previous merchant's sizes and position.
			ShopCartMerchantGoodsAdapter merchantGoodsAdapter = new ShopCartMerchantGoodsAdapter(getContext(),
					shopCartInfo.getSizeInfos(), activity, position);
			holder.goodsListView.setAdapter(merchantGoodsAdapter);
		} else {
			holder.goodsListView.setVisibility(View.GONE);
		}
		// Only the check image reports outer-row clicks; the listener receives the row position
		// and the tapped view.
		holder.checkImageView.setOnClickListener(new OnAdapterViewClickListener(position));
		HHSoftImageUtils
				.loadImage(getContext(), R.drawable.default_img, shopCartInfo.getThumbImg(), holder.goodsImageView);
		holder.goodsNameTextView.setText(shopCartInfo.getGoodsName());
		holder.brandNameTextView.setText(shopCartInfo.getBrandName());
		// Shown as the localized count label, a colon, then the count, for example label:3.
		String countStr = getContext().getString(R.string.mall_luxury_num) + ":" + shopCartInfo.getGoodsCount();
		holder.goodsCountTextView.setText(countStr);
		return convertView;
	}

	private class ViewHolder {
		ImageView checkImageView;
		ImageView goodsImageView;
		TextView brandNameTextView;
		TextView goodsNameTextView;
		TextView goodsCountTextView;
		HHAtMostListView goodsListView;
	}

	private class OnAdapterViewClickListener implements View.OnClickListener {
		int position;

		public OnAdapterViewClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.adapterClickListener(position, v);
			}
		}
	}

}
