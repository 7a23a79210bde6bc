/*
 * Content view for a moments item that carries a coupon. It fills the inflated coupon card with
 * the symbol, amount, name, minimum charge and validity dates, sends a tap on the card to
 * onCouponClick, and adds the card through addOtherView. The card's background depends on whether
 * the item is a share.
 */
package com.zenvirix.huachat.module.moment.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.model.MomentsCouponObject;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicInfo;
import com.zenvirix.huachat.module.moment.proxy.IMomentsDynamicItemClickListener;
import com.zenvirix.huachat.utils.TurnsUtils;

public class MomentsDynamicContentCouponView extends MomentsDynamicContentView {

	public MomentsDynamicContentCouponView(Context context,
			MomentsDynamicInfo dynamicInfo,
			IMomentsDynamicItemClickListener itemListener) {
		super(context, dynamicInfo, itemListener);
		setData();
	}

	@Override
	protected String dynamicContent() {
		return dynamicInfo.getDynamicContent();
	}

	@Override
	protected boolean isTransfer() {
		return dynamicInfo.isShare();
	}

	private void setData() {
		View view = View.inflate(getContext(), R.layout.moments_view_dynamic_coupon, null);
		TextView symbolView = view.findViewById(R.id.tv_moment_coupon_symbol);
		TextView amountView = view.findViewById(R.id.tv_moment_coupon_amount);
		TextView unitView = view.findViewById(R.id.tv_moment_coupon_unit);
		TextView nameView = view.findViewById(R.id.tv_moment_coupon_name);
		TextView explainView = view.findViewById(R.id.tv_moment_coupon_explain);
		LinearLayout layout = view.findViewById(R.id.ll_fc_coupon);
		MomentsCouponObject couponObject = (MomentsCouponObject) dynamicInfo.getObject();
		symbolView.setText(couponObject.getSymbol());
		// Amounts above 10000 are divided by 10000 and shown with the unit label visible; e.g.
		// '25000' becomes 2.5 before formatting. Exactly 10000 is not above the limit, so it is
		// shown unchanged without the unit.
		float amount = TurnsUtils.getFloat(couponObject.getCouponAmount(),0);
		if (amount > 10000) {
			amountView.setText(TurnsUtils.getDouble((amount / 10000) +"", 1, 0) + "");
			unitView.setVisibility(VISIBLE);
		} else {
			amountView.setText(TurnsUtils.getDouble(couponObject.getCouponAmount(), 1, 0) + "");
			unitView.setVisibility(GONE);
		}
		nameView.setText(couponObject.getCouponName());
		// Start and expiry times are read as seconds and multiplied by 1000 for the millisecond
		// formatter. Both are shown as yyyy.MM.dd, joined by a dash after the minimum-charge text.
		String startTime = HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(couponObject.getStartTime(),0) * 1000,
				"yyyy.MM.dd");
		String endTime = HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(couponObject.getExpiryTime(),0) * 1000,
				"yyyy.MM.dd");
		explainView.setText(getContext().getString(R.string.full) + couponObject.getMinimumCharge()
				+ getContext().getString(R.string.available) + "  " + startTime + "-" + endTime);
		layout.setOnClickListener(view1 -> {
			if (itemClickListener != null) {
				itemClickListener.onCouponClick(dynamicInfo);
			}
		});
		// Shared items get the fc_comment_list_bg background; all others get white.
		if (isTransfer()) {
			layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.fc_comment_list_bg));
		} else {
			layout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
		}
		addOtherView(view);
	}
}
