/*
 * Renders each PlasticReserveInfo as a reservation row and turns its state code into one action
 * label whose clicks are reported to a caller-supplied listener. Rows are reused through a
 * ViewHolder kept as the view's tag, as in the project list. The state code sets the label's text,
 * colour and background, and also its tag: "cancel", "pay", "evaluation" or null. The listener
 * receives the row position and the clicked view, so it can read that tag to tell which action was
 * chosen.
 */
package com.zenvirix.huachat.module.plastic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.plastic.model.PlasticReserveInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;

import java.util.List;

public class PlasticReserveListAdapter extends HHSoftBaseAdapter<PlasticReserveInfo> {
	/**
	 * May be null; clicks are then ignored rather than forwarded.
	 */
	private IAdapterViewClickListener listener;

	public PlasticReserveListAdapter(Context context, List<PlasticReserveInfo> list,
			IAdapterViewClickListener listener) {
		super(context, list);
		this.listener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflate and cache the children only when no recycled row is given; otherwise reuse the
		// holder stored in the tag.
		if (null == convertView) {
			convertView = View.inflate(getContext(), R.layout.plastic_item_reserve_list, null);
			holder = new ViewHolder();
			holder.timeTextView = getViewByID(convertView, R.id.tv_plastic_reserve_time);
			holder.depositTextView = getViewByID(convertView, R.id.tv_plastic_reserve_deposit);
			holder.imageView = getViewByID(convertView, R.id.iv_plastic_reserve_image);
			holder.nameTextView = getViewByID(convertView, R.id.tv_plastic_reserve_project);
			holder.hospitalTextView = getViewByID(convertView, R.id.tv_plastic_reserve_hospital);
			holder.priceTextView = getViewByID(convertView, R.id.tv_plastic_reserve_price);
			holder.operTextView = getViewByID(convertView, R.id.tv_plastic_reserve_oper);
			holder.explainTextView = getViewByID(convertView, R.id.tv_plastic_reserve_explain);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlasticReserveInfo info = getList().get(position);
		// Each line is a hint string followed by the value. The deposit adds the currency unit
		// between its hint and the amount.
		holder.timeTextView.setText(getContext().getString(R.string.reserve_time_hint) + info.getScheduledTime());
		holder.depositTextView.setText(getContext().getString(R.string.reserve_deposit_hint)
				+ getContext().getString(R.string.rmb_price_unit) + info.getScheduledPrice());
		HHSoftImageUtils.loadRoundImage(getContext(), R.drawable.default_img_round_5_4, info.getProjectImg(),
				holder.imageView);
		holder.nameTextView.setText(info.getProjectName());
		holder.hospitalTextView.setText(info.getHospitalName());
		holder.priceTextView.setText(getContext().getString(R.string.rmb_price_unit) + info.getProjectPrice());
		// A null or empty explanation hides the line. The else branch must set VISIBLE again,
		// because a recycled row may have been hidden by an earlier item.
		if (TextUtils.isEmpty(info.getExplain())) {
			holder.explainTextView.setVisibility(View.GONE);
		} else {
			holder.explainTextView.setVisibility(View.VISIBLE);
			holder.explainTextView.setText(info.getExplain());
		}
		String scheduledState = info.getScheduledState();
		// scheduledState must not be null, since switching on a null String throws
		// NullPointerException. A code outside "1" to "6" matches no case, so the action view
		// keeps the text, tag and styling it last had.
		switch (scheduledState) {
		// States 1 to 3 get an action tag and a bordered background; states 4 to 6 show only
		// status text.
		case "1":// 待确定
			holder.operTextView.setTag("cancel");
			holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
			holder.operTextView.setText(getContext().getString(R.string.cancel));
			holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_gray_90);
			break;
		case "2":// 待付款
			holder.operTextView.setTag("pay");
			holder.operTextView.setText(getContext().getString(R.string.payment));
			holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
			holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_blue_90);
			break;
		case "3":// 待评价
			holder.operTextView.setTag("evaluation");
			holder.operTextView.setText(getContext().getString(R.string.evaluation));
			holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_base_color));
			holder.operTextView.setBackgroundResource(R.drawable.shape_bg_white_blue_90);
			break;
		case "4":// 就诊完成
			// Clearing the tag stops a recycled row from carrying an action left by an earlier
			// item.
			holder.operTextView.setTag(null);
			holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
			// Resource id 0 removes the background that an actionable state may have set.
			holder.operTextView.setBackgroundResource(0);
			holder.operTextView.setText(R.string.finish_yes);
			break;
		case "5":// 已取消
			holder.operTextView.setTag(null);
			holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
			holder.operTextView.setBackgroundResource(0);
			holder.operTextView.setText(R.string.order_state_cancel_yes);
			break;
		case "6":// 已过期
			holder.operTextView.setTag(null);
			holder.operTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.black_text));
			holder.operTextView.setBackgroundResource(0);
			holder.operTextView.setText(R.string.reserve_state_expired);
			break;
		}
		// A new listener is set on every bind so that it captures the current position. The one
		// from an earlier bind would report the row's old position. It also fires for states 4 to
		// 6, which pass a view with a null tag.
		holder.operTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != listener) {
					listener.adapterClickListener(position, v);
				}
			}
		});
		return convertView;
	}

	/**
	 * Holds one inflated row's children; it is created once per row and stored in the row's tag.
	 */
	public class ViewHolder {
		TextView timeTextView;
		TextView depositTextView;
		ImageView imageView;
		TextView nameTextView;
		TextView hospitalTextView;
		TextView priceTextView;
		TextView operTextView;
		TextView explainTextView;
	}
}
