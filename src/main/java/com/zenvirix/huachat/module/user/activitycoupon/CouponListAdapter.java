/*
 * Renders each coupon row of a list: a price block, the name with its remaining count, validity
 * dates, a collapsible explanation and state marks. Each row's look comes from two fields of its
 * CouponCouponInfo, the expanded flag and the state string, where "1" gives the coloured style and
 * any other state gives the gray style with a stamp image. Toggling the explanation flips the flag
 * on the item itself and redraws the list, so the choice survives view recycling. The share icon,
 * shown only in state "1", reports its row position to the IAdapterViewClickListener passed in.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.CouponCouponInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

class CouponListAdapter extends HHSoftBaseAdapter<CouponCouponInfo> {
	/**
	 * May be null, in which case share clicks do nothing.
	 */
	private IAdapterViewClickListener listener;

	public CouponListAdapter(Context context, List<CouponCouponInfo> list, IAdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Holder pattern: a new row is inflated and its views are looked up once, then recycled
		// rows reuse them through the row view's tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.coupon_item_coupon_list, null);
			holder.leftLayout = (LinearLayout) getViewByID(convertView, R.id.ll_coupon_left_bg);
			holder.priceTextView = (TextView) getViewByID(convertView, R.id.tv_coupon_price);
			holder.rightLayout = (LinearLayout) getViewByID(convertView, R.id.ll_coupon_right_bg);
			holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_coupon_name);
			holder.shareImageView = (ImageView) getViewByID(convertView, R.id.iv_coupon_share);
			holder.dateTextView = (TextView) getViewByID(convertView, R.id.tv_coupon_date);
			holder.explainTextView = (TextView) getViewByID(convertView, R.id.tv_coupon_explain);
			holder.explainContentTextView = (TextView) getViewByID(convertView, R.id.tv_coupon_explain_content);
			holder.stateImageView = (ImageView) getViewByID(convertView, R.id.iv_coupon_state);
			holder.lineTextView = (TextView) getViewByID(convertView, R.id.tv_coupon_line);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CouponCouponInfo info = getList().get(position);
		//设置数据
		int price = TurnsUtils.getInt(info.getCouponAmount(), 0);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(info.getSymbol());
		// start and end bracket only the digits, so the larger size applied below skips the
		// symbol, the "w" and the second line.
		int start = builder.length();
		int end = 0;
		// Amounts of 10000 and above are shown in units of ten thousand with a "w" suffix, using
		// integer division: 25000 gives "2w" and 19999 gives "1w", while 9999 stays "9999".
		if (price >= 10000) {
			builder.append(price/10000 + "");
			end = builder.length();
			builder.append("w");
		}else {
			builder.append(price + "");
			end = builder.length();
		}
		builder.append("\n");
		// Second line: the minimum charge placed between the full and available strings.
		builder.append(getContext().getString(R.string.full)+info.getMinimumCharge()+
				getContext().getString(R.string.available));
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 20));
		// The digits are drawn at 20 sp; the rest of the text keeps the view's own size.
		builder.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.priceTextView.setText(builder);
		holder.nameTextView.setText(info.getCouponName() + "·" +
						String.format(getContext().getString(R.string.format_total_num),
								info.getSurplus()));
		// Start and expiry times are multiplied by 1000 to get milliseconds before being formatted
		// as yyyy-MM-dd, so the stored values are in seconds; 0 is passed as the parse default.
		String startTime = HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(info.getStartTime(), 0) * 1000, "yyyy-MM-dd");
		String expiryTime = HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(info.getExpiryTime(), 0) * 1000, "yyyy-MM-dd");
		holder.dateTextView.setText(getContext().getString(R.string.validity_period)+
				String.format(getContext().getString(R.string.from_to), startTime, expiryTime));
		//判断是否展开
		if (info.isShowExpanin()) {
			holder.explainContentTextView.setVisibility(View.VISIBLE);
			holder.explainContentTextView.setText(info.getExplain());
			if ("1".equals(info.getState())) {
				holder.explainTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.coupon_explain_arrow_top, 0);
				holder.leftLayout.setBackgroundResource(R.drawable.coupon_shape_bg_left_expand);
				holder.rightLayout.setBackgroundResource(R.drawable.coupon_shape_bg_right_expand);
				holder.explainContentTextView.setBackgroundResource(R.drawable.coupon_shape_bg_explain_pink);
			}else {
				holder.explainTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.coupon_explain_arrow_top_gray, 0);
				holder.leftLayout.setBackgroundResource(R.drawable.coupon_shape_bg_left_expand_gray);
				holder.rightLayout.setBackgroundResource(R.drawable.coupon_shape_bg_right_expand_gray);
				holder.explainContentTextView.setBackgroundResource(R.drawable.coupon_shape_bg_explain_gray);
			}
		}else {
			holder.explainContentTextView.setVisibility(View.GONE);
			if ("1".equals(info.getState())) {
				holder.explainTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.coupon_explain_arrow_bottom, 0);
				holder.leftLayout.setBackgroundResource(R.drawable.coupon_shape_bg_left_collapse);
				holder.rightLayout.setBackgroundResource(R.drawable.coupon_shape_bg_right_collapse);
			}else {
				holder.explainTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.coupon_explain_arrow_bottom_gray, 0);
				holder.leftLayout.setBackgroundResource(R.drawable.coupon_shape_bg_left_collapse_gray);
				holder.rightLayout.setBackgroundResource(R.drawable.coupon_shape_bg_right_collapse_gray);
			}
		}
		//判断是否可用
		if ("1".equals(info.getState())) { //可用
			holder.shareImageView.setVisibility(View.VISIBLE);
			holder.stateImageView.setVisibility(View.GONE);
			holder.lineTextView.setBackgroundResource(R.drawable.coupon_shape_line);
			holder.priceTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
			holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
			holder.dateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
			holder.explainTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
			holder.explainContentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
		}else { //不可用
			holder.shareImageView.setVisibility(View.GONE);
			holder.stateImageView.setVisibility(View.VISIBLE);
			holder.lineTextView.setBackgroundResource(R.drawable.coupon_shape_line_gray);
			holder.priceTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
			holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
			holder.dateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
			holder.explainTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
			holder.explainContentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
			if ("2".equals(info.getState())) { //已领完
				holder.stateImageView.setImageResource(R.drawable.coupon_ended);
			}else if ("3".equals(info.getState())) { //已使用
				holder.stateImageView.setImageResource(R.drawable.coupon_used);
			}else { //已过期
				holder.stateImageView.setImageResource(R.drawable.coupon_expired);
			}
		}
		//点击事件
		holder.explainTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				info.setShowExpanin(!info.isShowExpanin());
				// Redraws the rows so this one is rebuilt with the new arrow, backgrounds and
				// explanation visibility.
				notifyDataSetChanged();
			}
		});
		holder.shareImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					// Passes the row position and the share view; the host looks up the item
					// itself.
					listener.adapterClickListener(position, view);
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's views; stored as that row view's tag.
	 */
	private class ViewHolder {
		LinearLayout leftLayout;
		TextView priceTextView;
		LinearLayout rightLayout;
		TextView nameTextView;
		ImageView shareImageView;
		TextView dateTextView;
		TextView explainTextView;
		TextView explainContentTextView;
		ImageView stateImageView;
		TextView lineTextView;
	}
}
