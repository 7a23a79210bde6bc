/*
 * Binds each sales record to a recycled list row. getView inflates the sell-list item layout only
 * when no view is passed in, caches its six child views in a ViewHolder stored as the view's tag,
 * and then fills them from the record at that position. Price and subtotal get the currency-symbol
 * string in front; quantity and memo get their hint labels in front.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsSellInfo;

import java.util.List;

/**
 * 销售状况列表
 */
class DdmShopGoodsListSellAdapter extends HHSoftBaseAdapter<DdmShopGoodsSellInfo> {

	public DdmShopGoodsListSellAdapter(Context context,
			List<DdmShopGoodsSellInfo> list) {
		super(context, list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// views are looked up once. Otherwise the holder saved in the tag is read back, which
		// works only because every row is created in the first branch.
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = View.inflate(getContext(),
					R.layout.ddmshop_item_goods_sell_list, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) getViewByID(convertView,
					R.id.iv_goods_list_img);
			holder.nameTextView = (TextView) getViewByID(convertView,
					R.id.tv_goods_list_name);
			holder.priceTextView = (TextView) getViewByID(convertView,
					R.id.tv_goods_list_price);
			holder.buyNumTextView = (TextView) getViewByID(convertView,
					R.id.tv_goods_list_buy_num);
			holder.memoTextView = (TextView) getViewByID(convertView,
					R.id.tv_goods_list_memo);
			holder.subtotalTextView = (TextView) getViewByID(convertView,
					R.id.tv_goods_list_subtotal);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DdmShopGoodsSellInfo info = getList().get(position);
		// The default drawable resource is passed together with the record's image source for
		// loading into the row's ImageView.
		HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_2_3,
				info.getGoodsSourceImg(), holder.imageView);
		holder.nameTextView.setText(info.getGoodsName());
		holder.priceTextView.setText(getContext().getString(R.string.krw_unit_symbol)+info.getShopPrice());
		holder.buyNumTextView.setText(getContext().getString(R.string.hint_buy_num)+"："+info.getBuyNum());
		// The memo label string is joined directly to the memo value, with no separator added
		// here, unlike the quantity line above, which adds a full-width colon.
		holder.memoTextView.setText(getContext().getString(R.string.hint_remark)+info.getOrderGoodsMemo());
		// The subtotal comes from the model's subtotal() method, not from a stored field, and
		// shares the price's currency-symbol prefix.
		holder.subtotalTextView.setText(getContext().getString(R.string.krw_unit_symbol)+info.subtotal());
		return convertView;
	}

	/**
	 * Holds one row's looked-up views so that recycled rows skip the getViewByID calls.
	 */
	private class ViewHolder {
		ImageView imageView;
		TextView nameTextView, priceTextView, buyNumTextView, memoTextView,
				subtotalTextView;
	}

}
