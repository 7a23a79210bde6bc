/*
 * Builds each order record row. A row shows the labeled order number, the status, the goods image
 * with a default placeholder, the goods name, a price line in coin units with the buy count
 * appended, the add time formatted from seconds, and a buy or sell label. Each row's views are
 * cached in a ViewHolder kept as the row's tag. The "more" text is hidden once, when the row is
 * inflated, and nothing here shows it again, so recycled rows keep it hidden.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallOrderInfo;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

/**
 * 订单记录列表适配器
 *
 */
class MallOrderRecordListAdapter extends HHSoftBaseAdapter<MallOrderInfo> {

	public MallOrderRecordListAdapter(Context context, List<MallOrderInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.mall_item_order_record_list, null);
			holder = new ViewHolder();
			holder.orderSnTextView = getViewByID(convertView, R.id.tv_order_record_num);
			holder.orderStateTextView = getViewByID(convertView, R.id.tv_order_record_state);
			holder.goodsImgImageView = getViewByID(convertView, R.id.iv_order_record_goods_img);
			holder.goodsNameTextView = getViewByID(convertView, R.id.tv_order_record_goods_name);
			holder.goodsPriceTextView = getViewByID(convertView, R.id.tv_order_record_goods_price);
			holder.timeTextView = getViewByID(convertView, R.id.tv_order_record_time);
			holder.orderTypeTextView = getViewByID(convertView, R.id.tv_order_record_type);
			holder.moreTextView = getViewByID(convertView, R.id.tv_order_record_more);
			// Hiding the view only at inflation is enough, because getView never makes it visible
			// again.
			holder.moreTextView.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MallOrderInfo model = getList().get(position);
		// The label and the order number are joined with a full-width colon, for example the label
		// followed by "：20231".
		String snText = getContext().getString(R.string.hint_record_order_sn) + "：" + model.getOrderSn();
		holder.orderSnTextView.setText(snText);
		holder.orderStateTextView.setText(model.getOrderStatus());
		// The default image is passed as the placeholder while the goods image loads.
		HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, model.getGoodsImage(), holder.goodsImgImageView);
		holder.goodsNameTextView.setText(model.getGoodsName());

		//构造带大小的字符串
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(getContext().getString(R.string.hx_coin_unit));
		// This length marks where the price begins, just after the coin unit text, so span offsets
		// count from the start of the whole builder and not from the price.
		int length = builder.length();
		String sf = model.getGoodsPriceHxcoin();
		builder.append(sf);
		int start = length;
		// The larger span covers the price without its last three characters. For "12.50" that is
		// "12", and ".50" keeps the default size. A price shorter than three characters is covered whole.
		int after = sf.length() >= 3 ? sf.length() - 3 : sf.length();
		int end = start + after;
		// When the price is exactly three characters long, after is 0 and end equals start, so no
		// span is added. For example "9.5" has no enlarged part.
		if (end > start) {
			builder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 15)),
					start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// The count is appended after the span is set. With SPAN_EXCLUSIVE_EXCLUSIVE, the span
		// does not grow over text added at its end, so "    x2" keeps the default size.
		builder.append("    x" + model.getGoodsBuyNum());

		holder.goodsPriceTextView.setText(builder);
		String time = model.getOrderAddTime();
		// The add time is in seconds and is multiplied by 1000 to get milliseconds. When the text
		// can't be read as a number, the default 0L passed here is used instead.
		time = HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(time, 0L) * 1000, "yyyy-MM-dd HH:mm:ss");
		String addTime = getContext().getString(R.string.luxury_order_add_time) +
				"：" + time;
		holder.timeTextView.setText(addTime);

		// Only an order type of exactly "1" is labeled as a buy order; any other value, null
		// included, gets the sell label.
		if ("1".equals(model.getOrderType()))
			holder.orderTypeTextView.setText("Buy order");
		else
			holder.orderTypeTextView.setText("Sell order");

		return convertView;
	}

	public class ViewHolder {
		TextView orderSnTextView;
		TextView orderStateTextView;
		ImageView goodsImgImageView;
		TextView goodsNameTextView;
		TextView goodsPriceTextView;
		TextView timeTextView;
		TextView orderTypeTextView;
		TextView moreTextView;
	}

}
