/*
 * Binds one goods row per DdmShopGoodsInfo item, showing thumbnail, name, price, shipment state,
 * stock and a shelf-toggle icon. The price gains a "+rate%" suffix when the extra rate passes
 * NumberUtils.compareWithZero. Scheduled goods show the number of whole days until shipment. A tap
 * on the shelf icon reports the position and that icon to the listener.
 */
package com.zenvirix.huachat.module.ddm.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.ddm.model.DdmShopGoodsInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.NumberUtils;

import java.util.Date;
import java.util.List;

class DdmShopGoodsListAdapter extends HHSoftBaseAdapter<DdmShopGoodsInfo> {

	private IAdapterViewClickListener mListener;

	public DdmShopGoodsListAdapter(Context context, List<DdmShopGoodsInfo> list,
			IAdapterViewClickListener mListener) {
		super(context, list);
		this.mListener = mListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.ddmshop_item_goods_list, null);
			holder = new ViewHolder();

			holder.imageView = getViewByID(convertView, R.id.iv_goods_list_img);

			holder.nameTextView = getViewByID(convertView, R.id.tv_goods_list_name);
			holder.priceTextView = getViewByID(convertView, R.id.tv_goods_list_price);
			holder.shipmentTextView = getViewByID(convertView, R.id.tv_goods_list_shipment);
			holder.stockTextView = getViewByID(convertView, R.id.tv_goods_list_stock);
			holder.shelfImageView = getViewByID(convertView, R.id.iv_goods_list_shelf);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DdmShopGoodsInfo info = getList().get(position);

		HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img_2_3, info.getGoodsThumbImg(), holder.imageView);

		holder.nameTextView.setText(info.getGoodsName());
		// For example, a shop price of 1000 with an extra rate of 5 shows the currency symbol
		// followed by "1000+5%"; otherwise only the symbol and price are shown.
		if (NumberUtils.compareWithZero(info.getExtraRate())){
			holder.priceTextView.setText(getContext().getString(R.string.krw_unit_symbol)+info.getShopPrice()+"+"+info.getExtraRate()+"%");
		}else{
			holder.priceTextView.setText(getContext().getString(R.string.krw_unit_symbol)+info.getShopPrice());
		}

		// Only "0" means spot stock; any other value, null included, is treated as scheduled and
		// shows the days until shipment.
		if ("0".equals(info.getIsSchedule())) {
			holder.shipmentTextView
					.setText(getContext().getString(R.string.shipment_state_hint) + getContext().getString(R.string.shipment_state_spot));
		} else {
			holder.shipmentTextView.setText(getContext().getString(R.string.shipment_state_hint) + getContext().getString(R.string.shipment_state_book) + " " + getShipmentStr(info.getShipmentDate()));
		}
		holder.stockTextView.setText(String.format(getContext().getString(R.string.goods_have), info.getGoodsStockNum()));

		// An isSell of "1" picks the ddmshop_obtained icon; any other value picks ddmshop_shelf.
		if ("1".equals(info.getIsSell())) {
			holder.shelfImageView.setImageResource(R.drawable.ddmshop_obtained);
		} else {
			holder.shelfImageView.setImageResource(R.drawable.ddmshop_shelf);
		}
		// The copy is needed because the anonymous listener can only capture an effectively final
		// variable. The listener is replaced on every bind, so a recycled row reports its current
		// position.
		ViewHolder finalHolder = holder;
		holder.shelfImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mListener == null) {
					return;
				}
				mListener.adapterClickListener(position, finalHolder.shelfImageView);
			}
		});
		return convertView;
	}

	private String getShipmentStr(String shipment_date) {
		Date date = HHSoftDateUtils.convertStringToDate(shipment_date, "yyyy-MM-dd HH:mm:ss");
		Date date1 = new Date();
		// The shipment time is parsed as "yyyy-MM-dd HH:mm:ss" and compared with the current time
		// in milliseconds.
		long time = date.getTime() - date1.getTime();
		if (time > 0) {

			// Whole days are truncated: 36 hours ahead is 129600000 ms, which divides to 1 day. A
			// time now or in the past shows "0".
			return (int) (time / 1000 / 60 / 60 / 24)+getContext().getString(R.string.ship_hint);
		} else {
			return "0"+getContext().getString(R.string.ship_hint);
		}
	}

	private class ViewHolder {
		ImageView imageView, shelfImageView;
		TextView nameTextView, priceTextView, shipmentTextView, stockTextView;
	}
}
