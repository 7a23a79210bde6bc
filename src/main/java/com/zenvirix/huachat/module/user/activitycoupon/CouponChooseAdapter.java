/*
 * Shows coupons for selection and styles each one by two checks against values given at
 * construction: whether limitAmount reaches the coupon's minimum charge, and whether the coupon's
 * type equals couponType. getView builds a two-line price text with a SpannableStringBuilder and
 * picks one of four colour and background schemes from those two flags. Each row also has an
 * explain section whose expanded state is stored on its CouponCouponInfo. Tapping the explain
 * label flips that state and redraws the whole list. Start and expiry times are read as seconds
 * and multiplied by 1000 before being formatted as dates.
 */
package com.zenvirix.huachat.module.user.activitycoupon;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.zenvirix.huachat.utils.TurnsUtils;

import java.util.List;

/**
 * 优惠券数据适配器
 */
class CouponChooseAdapter extends HHSoftBaseAdapter<CouponCouponInfo> {
	/**
	 * limitAmount is parsed as a float and compared with each coupon's getMinimumChargeHxc.
	 * couponType is compared with equals against getCouponType.
	 */
	String limitAmount,couponType;//限制金额

	public CouponChooseAdapter(Context context, List<CouponCouponInfo> list, String couponType, String limitAmount) {
		super(context, list);
		this.couponType = couponType;
		this.limitAmount = limitAmount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View
					.inflate(getContext(),
							R.layout.coupon_item_coupon_list, null);
			// 左侧
			holder.leftLayout = (LinearLayout) getViewByID(convertView,
					R.id.ll_coupon_left_bg);
			holder.priceTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_price);
			// 右侧
			holder.rightLayout = (LinearLayout) getViewByID(convertView,
					R.id.ll_coupon_right_bg);
			holder.nameTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_name);
			holder.shareImageView = (ImageView) getViewByID(convertView,
					R.id.iv_coupon_share);
			holder.dateTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_date);
			holder.explainTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_explain);
			holder.explainContentTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_explain_content);
			holder.stateImageView = (ImageView) getViewByID(convertView,
					R.id.iv_coupon_state);
			// 虚线
			holder.lineTextView = (TextView) getViewByID(convertView,
					R.id.tv_coupon_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CouponCouponInfo couponCouponInfo = getList().get(position);
		holder.nameTextView.setText(couponCouponInfo.getCouponName() + "·" + String.format(getContext().getString(R.string.format_total_num), couponCouponInfo.getSurplus()));
		// getLong is passed 0 as its fallback, and the seconds value is scaled to milliseconds
		// before it is formatted as yyyy-MM-dd.
		String sTime = HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(couponCouponInfo.getStartTime(), 0)*1000,"yyyy-MM-dd");
		String eTime = HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(couponCouponInfo.getExpiryTime(), 0)*1000,"yyyy-MM-dd");
		holder.dateTextView.setText(getContext().getString(R.string.validity_period)+String.format(getContext().getString(R.string.from_to),sTime, eTime));
		// 说明信息
		String rate = getContext().getString(R.string.coupon_current_rate) + couponCouponInfo.getExchangeRate() + "    " + getContext().getString(R.string.full) + getContext().getString(R.string.hx_coin_unit) + " " + couponCouponInfo.getMinimumChargeHxc() + getContext().getString(R.string.available)
				+ "    " + getContext().getString(R.string.coupon_amount_hint) + getContext().getString(R.string.hx_coin_unit) + " " + couponCouponInfo.getCouponAmountHxc();

		// When getRateID is "1", only the coupon's own explain text is shown; otherwise the rate
		// line is added on a new line below it.
		String explain = "1".equals(couponCouponInfo.getRateID()) ? couponCouponInfo.getExplain() :  couponCouponInfo.getExplain() + "\n" + rate;
		holder.explainContentTextView.setText(explain);
		int price = TurnsUtils.getInt(couponCouponInfo.getCouponAmount(), 0);
		SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
		// start and end mark the amount digits, which are enlarged. lastStart marks the second
		// line, the minimum-charge condition, which may be coloured red later.
		int start = 0;
		int end = 0;
		int lastStart = 0;
		priceBuilder.append(couponCouponInfo.getSymbol());
		start = priceBuilder.length();
		// Amounts of 10000 or more are shown in ten-thousands with a "w" suffix, using integer
		// division. For example, 25000 becomes "2w", 19999 becomes "1w" and 9999 stays "9999".
		priceBuilder.append(price < 10000 ? price + "" : (price/10000) + "");
		end = priceBuilder.length();
		priceBuilder.append(price >= 10000 ? "w" : "");
		priceBuilder.append("\n");
		lastStart = priceBuilder.length();
		priceBuilder.append(getContext().getString(R.string.full) + couponCouponInfo.getMinimumCharge() + getContext().getString(R.string.available));
		// Only the digits between start and end get the 20sp size; the symbol, the "w" and the
		// second line keep the view's own size.
		priceBuilder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(),20)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// For example, limitAmount "50" against a minimum of "100" gives canUse false, and equal
		// values give true.
		boolean canUse = TurnsUtils.getFloat(limitAmount, 0) >= TurnsUtils.getFloat(couponCouponInfo.getMinimumChargeHxc(),0);
		boolean sameType = couponCouponInfo.getCouponType().equals(couponType);
		// 背景色
		if (canUse && sameType) {
			holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
			holder.dateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
			holder.explainTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
			holder.explainContentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_little_text));
			holder.explainContentTextView.setBackgroundResource(R.drawable.coupon_shape_bg_explain_pink);
			holder.priceTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
			holder.lineTextView.setBackgroundResource(R.drawable.coupon_shape_line);
			if (couponCouponInfo.isShowExpanin()) {
				holder.explainContentTextView.setVisibility(View.VISIBLE);
				holder.explainTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.coupon_explain_arrow_top, 0);
				holder.leftLayout.setBackgroundResource(R.drawable.coupon_shape_bg_left_expand);
				holder.rightLayout.setBackgroundResource(R.drawable.coupon_shape_bg_right_expand);
				holder.explainContentTextView
						.setBackgroundResource(R.drawable.coupon_shape_bg_explain_pink);
			} else {
				holder.explainContentTextView.setVisibility(View.GONE);
				holder.explainTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.coupon_explain_arrow_bottom, 0);
				holder.leftLayout
						.setBackgroundResource(R.drawable.coupon_shape_bg_left_collapse);
				holder.rightLayout
						.setBackgroundResource(R.drawable.coupon_shape_bg_right_collapse);
			}
		}else{
			holder.nameTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
			holder.dateTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
			holder.explainContentTextView.setBackgroundResource(R.drawable.coupon_shape_bg_explain_gray);
			holder.lineTextView.setBackgroundResource(R.drawable.coupon_shape_line_gray);
			// The type matches but the amount is short: all text turns gray except the condition
			// line, which gets a red span from lastStart to the end.
			if(!canUse && sameType){//不满足使用条件   灰色
				holder.explainTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
				holder.explainContentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
				holder.priceTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
				priceBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red)), lastStart, priceBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (couponCouponInfo.isShowExpanin()) {
					holder.explainContentTextView.setVisibility(View.VISIBLE);
					holder.explainTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.coupon_explain_arrow_top_gray, 0);
					holder.leftLayout.setBackgroundResource(R.drawable.coupon_shape_bg_left_expand_gray);
					holder.rightLayout.setBackgroundResource(R.drawable.coupon_shape_bg_right_expand_gray);
				} else {
					holder.explainContentTextView.setVisibility(View.GONE);
					holder.explainTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.coupon_explain_arrow_bottom_gray, 0);
					holder.leftLayout
							.setBackgroundResource(R.drawable.coupon_shape_bg_left_collapse_gray);
					holder.rightLayout
							.setBackgroundResource(R.drawable.coupon_shape_bg_right_collapse_gray);
				}
			} else if(canUse && !sameType) {//满足金额条件但类型不符
				holder.explainTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
				holder.explainContentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
				holder.priceTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
				priceBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red)), lastStart, priceBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (couponCouponInfo.isShowExpanin()) {
					holder.explainContentTextView.setVisibility(View.VISIBLE);
					holder.explainTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.coupon_explain_arrow_top, 0);
					holder.leftLayout.setBackgroundResource(R.drawable.coupon_shape_bg_left_expand_gray);
					holder.rightLayout.setBackgroundResource(R.drawable.coupon_shape_bg_right_expand_gray);
				} else {
					holder.explainContentTextView.setVisibility(View.GONE);
					holder.explainTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.coupon_explain_arrow_bottom, 0);
					holder.leftLayout
							.setBackgroundResource(R.drawable.coupon_shape_bg_left_collapse_gray);
					holder.rightLayout
							.setBackgroundResource(R.drawable.coupon_shape_bg_right_collapse_gray);
				}
			} else {//金额和类型都不满足
				holder.priceTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
				holder.explainTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
				holder.explainContentTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
				if (couponCouponInfo.isShowExpanin()) {
					holder.explainContentTextView.setVisibility(View.VISIBLE);
					holder.explainTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.coupon_explain_arrow_top, 0);
					holder.leftLayout.setBackgroundResource(R.drawable.coupon_shape_bg_left_expand_gray);
					holder.rightLayout.setBackgroundResource(R.drawable.coupon_shape_bg_right_expand_gray);
				} else {
					holder.explainContentTextView.setVisibility(View.GONE);
					holder.explainTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.coupon_explain_arrow_bottom, 0);
					holder.leftLayout
							.setBackgroundResource(R.drawable.coupon_shape_bg_left_collapse_gray);
					holder.rightLayout
							.setBackgroundResource(R.drawable.coupon_shape_bg_right_collapse_gray);
				}
			}

		}
		// All spans are added to priceBuilder before it is set on the view.
		holder.priceTextView.setText(priceBuilder);
		// The expanded flag is kept on the model rather than on the view, so it survives
		// recycling; notifyDataSetChanged redraws every row to apply it.
		holder.explainTextView.setOnClickListener(v -> {
			couponCouponInfo.setShowExpanin(!couponCouponInfo.isShowExpanin());
			notifyDataSetChanged();
		});
		holder.shareImageView.setVisibility(View.GONE);
		return convertView;
	}

	/**
	 * Caches the child views of one row and is stored in the row's tag.
	 */
	private class ViewHolder {
		LinearLayout leftLayout, rightLayout;
		TextView priceTextView, nameTextView, dateTextView, explainTextView, explainContentTextView, lineTextView;
		ImageView shareImageView, stateImageView;
	}

}
