/*
 * Shows a guide's list of booked orders, one row per order model: the customer's avatar, name,
 * booking time, an enlarged price and a status label. Rows are recycled through a ViewHolder kept
 * in the row's tag. All clickable views in a row share one click listener that knows the row
 * position. Each view gets a string tag ("info", "refuse", "complete") so the outside
 * IAdapterViewClickListener can tell which action was tapped. Only state "1" shows the refuse and
 * complete buttons; the other handled states hide the whole operation row.
 */
package com.zenvirix.huachat.module.carguide.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.carguide.model.GuideManagerOrderLeadInfoModel;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;

import java.util.List;

public class GuideManagerLeadOrderListAdapter extends
		HHSoftBaseAdapter<GuideManagerOrderLeadInfoModel> {
	/**
	 * Receives every click from every row; may be null, in which case clicks are ignored.
	 */
	private IAdapterViewClickListener mListener;

	public GuideManagerLeadOrderListAdapter(Context context,
			List<GuideManagerOrderLeadInfoModel> list,
			IAdapterViewClickListener listener) {
		super(context, list);
		mListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The view lookups run only when a new row is inflated; recycled rows reuse the holder
		// stored in their tag.
		if (null == convertView) {
			convertView = View.inflate(getContext(),
					R.layout.guide_item_manager_lead_order_list, null);
			holder = new ViewHolder();
			holder.stateTextView = getViewByID(convertView,
					R.id.tv_guide_order_state);
			holder.headImageView = getViewByID(convertView,
					R.id.iv_guide_order_head);
			holder.nameTextView = getViewByID(convertView,
					R.id.tv_guide_order_name);
			holder.reserveTimeTextView = getViewByID(convertView,
					R.id.tv_guide_order_reserve_time);
			holder.moneyTextView = getViewByID(convertView,
					R.id.tv_guide_order_money);
			holder.infoTextView = getViewByID(convertView,
					R.id.tv_guide_order_contact_info);
			holder.operLayout = getViewByID(convertView, R.id.ll_guide_order_oper);
			holder.oper1TextView = getViewByID(convertView,
					R.id.tv_guide_order_oper1);
			holder.oper2TextView = getViewByID(convertView,
					R.id.tv_guide_order_oper2);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field below is set again for each bind because a recycled row still shows the
		// previous order's values.
		GuideManagerOrderLeadInfoModel model = getList().get(position);
		 ImageUtils.loadCircleImageForUser(getContext(), model.getScheduledLoginName(), model.getScheduledUserSex(), holder.headImageView);
		 holder.nameTextView.setText(model.getScheduledUserName());
		 holder.reserveTimeTextView.setText(getContext().getString(R.string.guide_reserve_time_hint)+model.getFormatScheduledTime());
		 // The price is scaled to 1.2 times the label's size. For example, a 5-character prefix
		 // followed by "200" spans characters 5 to 8.
		 SpannableStringBuilder sb = new SpannableStringBuilder();
		 sb.append(getContext().getString(R.string.hint_order_money_total));
		 int start = sb.length();
		 sb.append(model.getScheduledPrice());
		 sb.setSpan(new RelativeSizeSpan(1.2f), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		 holder.moneyTextView.setText(sb);
		// A new listener is made per bind so its position matches the order now shown in this
		// recycled row.
		OnSingleClickListener listener = new OnSingleClickListener(position);
		
		// The tag is what the click receiver reads to know which view was tapped, since all views
		// share the same listener.
		holder.infoTextView.setTag("info");
		holder.infoTextView.setOnClickListener(listener);
		setCharteredCarInfo(holder, model.getScheduledState(), listener);
		return convertView;
	}
	
	
	/**
	 * Maps the order state code to a status label and decides whether the operation buttons show.
	 * States "2" to "6" only set the label and hide the buttons. A code outside "1" to "6" changes
	 * nothing, so the row keeps whatever the recycled view last showed.
	 */
	private void setCharteredCarInfo(ViewHolder holder,String state, OnSingleClickListener listener) {
		switch (state) {
		case "1":
			
			holder.stateTextView.setText(getContext().getString(
					R.string.reserve_yes));
			// The layout is made visible again here because a recycled row may have been hidden by
			// another state.
			holder.operLayout.setVisibility(View.VISIBLE);
			holder.oper1TextView.setVisibility(View.VISIBLE);
			holder.oper1TextView.setText(R.string.order_state_refuse);
			holder.oper1TextView.setTextColor(ContextCompat.getColor(getContext(),
					R.color.black_text));
			holder.oper1TextView
					.setBackgroundResource(R.drawable.shape_bg_white_gray_90);
			holder.oper1TextView.setTag("refuse");
			holder.oper1TextView.setOnClickListener(listener);

			holder.oper2TextView.setVisibility(View.VISIBLE);
			holder.oper2TextView
					.setText(R.string.order_state_complete_service);
			holder.oper2TextView.setTextColor(ContextCompat.getColor(getContext(),
					R.color.main_base_color));
			holder.oper2TextView
					.setBackgroundResource(R.drawable.shape_bg_white_blue_90);
			holder.oper2TextView.setTag("complete");
			holder.oper2TextView.setOnClickListener(listener);
			break;
		case "2":
			
			holder.stateTextView.setText(getContext().getString(
					R.string.order_state_confirm_wait));
			holder.operLayout.setVisibility(View.GONE);
			break;
		case "3":
			
			holder.stateTextView.setText(getContext().getString(
					R.string.order_state_comment_wait));
			holder.operLayout.setVisibility(View.GONE);
			break;
		case "4":
			
			holder.stateTextView
					.setText(getContext().getString(R.string.finish_yes));
			holder.operLayout.setVisibility(View.GONE);
			break;

		case "5":
			holder.stateTextView.setText(getContext().getString(
					R.string.order_state_cancel_yes));
			holder.operLayout.setVisibility(View.GONE);
			break;
		case "6":
			holder.stateTextView
					.setText(getContext().getString(R.string.packet_over_time));
			holder.operLayout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Caches the row's child views so that findViewById-style lookups happen once per inflated
	 * row.
	 */
	class ViewHolder {
		TextView stateTextView, nameTextView, reserveTimeTextView,
				moneyTextView, infoTextView, oper1TextView, oper2TextView;
		ImageView headImageView;
		LinearLayout operLayout;
	}
	
		/**
		 * Passes the row position and the clicked view on to the adapter's listener. The view's
		 * tag identifies the action.
		 */
		private class OnSingleClickListener implements View.OnClickListener {
			private int position;

			public OnSingleClickListener(int position) {
				this.position = position;

			}

			@Override
			public void onClick(View v) {
				if (null != mListener) {
					mListener.adapterClickListener(position, v);
				}
			}

		}
}
