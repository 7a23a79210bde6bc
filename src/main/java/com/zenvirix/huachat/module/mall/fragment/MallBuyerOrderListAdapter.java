/*
 * Builds each row of a buyer's order list: the shop, the goods, two prices, the order time and a
 * summary line, plus up to three action buttons. getView reuses a cached ViewHolder, fills the
 * shared fields in setBaseInfoByModel, and then picks the buttons in dealOrderOper by source type
 * and then by refund or order state. Every clickable view in a row shares one
 * OnSingleClickListener, which passes the row position and the view to the outer listener. Action
 * buttons carry string tags such as "del" or "pay" that the listener can read. A shared
 * CountDownTask drives a timer only for unpaid mall orders that have not expired; when the
 * countdown ends, the listener gets the position with a null view.
 */
package com.zenvirix.huachat.module.mall.fragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallOrderInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.countdown.CountDownTask;
import com.zenvirix.huachat.utils.countdown.CountDownTimers;
import com.zenvirix.huachat.utils.countdown.Objects;
import com.zenvirix.huachat.view.CountdownShowView;

import java.util.List;

/**
 * Gets its data list and context from HHSoftBaseAdapter, and reaches them through getList() and
 * getContext().
 */
class MallBuyerOrderListAdapter extends HHSoftBaseAdapter<MallOrderInfo> {

	/**
	 * Receives every row click and the countdown-finished signal; it may be null for clicks but is
	 * called without a check in doOnFinish.
	 */
	private IAdapterViewClickListener mListener;
	/**
	 * One task shared by all rows and bound to their timer views; while it is null, no countdown
	 * starts and none is cancelled.
	 */
	private CountDownTask mCountDownTask;

	public MallBuyerOrderListAdapter(Context context, List<MallOrderInfo> list, IAdapterViewClickListener listener) {
		super(context, list);
		this.mListener = listener;
	}

	/**
	 * 设置倒计时任务
	 * 
	 * @param countDownTask 倒计时任务
	 */
	public void setCountDownTask(CountDownTask countDownTask) {
		// Rebinds all rows only when the task changes, so visible rows start their timers on the
		// new task.
		if (!Objects.equals(mCountDownTask, countDownTask)) {
			mCountDownTask = countDownTask;
			notifyDataSetChanged();
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up the views only for a new row, then keeps them in the view's tag
		// for recycled rows.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_base_order_buyer_list, null);
			holder = new ViewHolder();
			holder.checkBox = getViewByID(convertView, R.id.cb_order_list_select);
			holder.timerTextView = getViewByID(convertView, R.id.tv_order_list_timer);
			holder.logoImageView = getViewByID(convertView, R.id.iv_order_list_shop_logo);
			holder.nameTextView = getViewByID(convertView, R.id.tv_order_list_shop_name);
			holder.stateTextView = getViewByID(convertView, R.id.tv_order_list_state);
			holder.goodsImgImageView = getViewByID(convertView, R.id.iv_order_list_goods_image);
			holder.goodsNameTextView = getViewByID(convertView, R.id.tv_order_list_goods_name);
			holder.gooodsPriceTextView = getViewByID(convertView, R.id.tv_order_list_goods_price);
			holder.goodsPriceHxTextView = getViewByID(convertView, R.id.tv_order_list_goods_price_hxcoin);
			holder.goodsNumTextView = getViewByID(convertView, R.id.tv_order_list_num);
			holder.timeTextView = getViewByID(convertView, R.id.tv_order_list_time);
			holder.infoTextView = getViewByID(convertView, R.id.tv_order_list_info);
			holder.operLayout = getViewByID(convertView, R.id.ll_order_list_oper);
			holder.operFirstTextView = getViewByID(convertView, R.id.tv_order_list_operation1);
			holder.operSecondTextView = getViewByID(convertView, R.id.tv_order_list_operation2);
			holder.operThirdTextView = getViewByID(convertView, R.id.tv_order_list_operation3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A fresh listener on each bind keeps a recycled row from reporting the position it was
		// first built for.
		OnSingleClickListener mClick = new OnSingleClickListener(position);

		setBaseInfoByModel(position, holder, mClick);
		dealOrderOper(position, holder, mClick);
		return convertView;
	}

	private void dealOrderOper(int position, ViewHolder holder, OnSingleClickListener mClick) {
		// Only a source type of exactly "1" takes the mall branch, which has the contact button,
		// refunds and a countdown. A null or any other value takes the other branch, since equals
		// is called on the literal.
		if ("1".equals(getList().get(position).getSourceType())) {// 商城订单
			dealMallOrder(position, holder, mClick);
		} else {// 华豆商城订单
			dealShopOrder(position, holder, mClick);
		}
	}

	/**
	 * 华豆商城订单
	 */
	private void dealShopOrder(int position, ViewHolder holder, OnSingleClickListener mClick) {
		// 待付款--删除订单
		int orderState = TurnsUtils.getInt(getList().get(position).getOrderState(), 0);
		// The first button and the timer are always hidden here, because a recycled row may still
		// show them from a mall order.
		holder.operFirstTextView.setVisibility(View.GONE);
		cancelCountDown(position, holder);
		// A state that is not listed, including the fallback 0, leaves the second and third
		// buttons as the recycled row had them.
		switch (orderState) {
		case 1:
			holder.operSecondTextView.setVisibility(View.VISIBLE);
			holder.operSecondTextView.setText(R.string.order_state_del);
			holder.operSecondTextView.setOnClickListener(mClick);
			// The tag string is what lets the shared listener tell this delete action apart from
			// the other buttons.
			holder.operSecondTextView.setTag("del");

			holder.operThirdTextView.setVisibility(View.GONE);
			break;

		case 2:

			holder.operSecondTextView.setVisibility(View.GONE);
			holder.operThirdTextView.setVisibility(View.VISIBLE);
			holder.operThirdTextView.setText(R.string.order_state_settle);
			holder.operThirdTextView.setOnClickListener(mClick);
			// Only the third button is shown for state 2, so the settle action stands alone.
			holder.operThirdTextView.setTag("settle");
			break;
		case 3:
			holder.operSecondTextView.setVisibility(View.VISIBLE);
			holder.operSecondTextView.setText(R.string.order_state_del);
			holder.operSecondTextView.setOnClickListener(mClick);
			holder.operSecondTextView.setTag("del");

			holder.operThirdTextView.setVisibility(View.VISIBLE);
			holder.operThirdTextView.setText(R.string.order_state_comment);
			holder.operThirdTextView.setOnClickListener(mClick);
			holder.operThirdTextView.setTag("comment");

			break;
		case 4:
		case 6:
			holder.operSecondTextView.setVisibility(View.VISIBLE);
			holder.operSecondTextView.setText(R.string.order_state_del);
			holder.operSecondTextView.setOnClickListener(mClick);
			holder.operSecondTextView.setTag("del");

			holder.operThirdTextView.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * 珠宝商城订单
	 */
	private void dealMallOrder(int position, ViewHolder holder, OnSingleClickListener mClick) {
		// Cancelling first means the only way the timer stays visible is through startCountDown in
		// the unexpired unpaid case.
		cancelCountDown(position, holder);
		holder.operFirstTextView.setVisibility(View.VISIBLE);
		holder.operFirstTextView.setText(R.string.goods_contact);
		holder.operFirstTextView.setOnClickListener(mClick);

		int refundState = TurnsUtils.getInt(getList().get(position).getRefundState(), 0);
		// Any nonzero refund state overrides the order state and offers only delete.
		if (refundState != 0) {
			holder.operSecondTextView.setVisibility(View.VISIBLE);
			holder.operThirdTextView.setVisibility(View.GONE);
			holder.operSecondTextView.setText(R.string.order_state_del);
			holder.operSecondTextView.setOnClickListener(mClick);
			holder.operSecondTextView.setTag("del");
		} else {
			// 待付款--取消订单---去付款
			int orderState = TurnsUtils.getInt(getList().get(position).getOrderState(), 0);
			switch (orderState) {
			case -1:
				// A positive expire time counts as still payable. For example, "600" starts a
				// countdown and shows delete and pay, while "0" or an unparsable value shows
				// delete only.
				long orderTime = TurnsUtils.getLong(getList().get(position).getExpireTime(), 0);
				if (orderTime > 0) {
					// 未过期
					startCountDown(position, holder);
					holder.operSecondTextView.setVisibility(View.VISIBLE);
					holder.operSecondTextView.setText(R.string.order_state_del);
					holder.operSecondTextView.setOnClickListener(mClick);
					holder.operSecondTextView.setTag("del");

					holder.operThirdTextView.setVisibility(View.VISIBLE);
					holder.operThirdTextView.setText(R.string.order_state_pay);
					holder.operThirdTextView.setOnClickListener(mClick);
					holder.operThirdTextView.setTag("pay");
				} else {
					// 过期
					holder.operSecondTextView.setVisibility(View.VISIBLE);
					holder.operThirdTextView.setVisibility(View.GONE);
					holder.operSecondTextView.setText(R.string.order_state_del);
					holder.operSecondTextView.setOnClickListener(mClick);
					holder.operSecondTextView.setTag("del");
				}

				break;
			// States 0 and 7 both offer a refund application and hide the third button.
			case 0:
			case 7:
				// 待发货
				holder.operSecondTextView.setVisibility(View.VISIBLE);
				holder.operThirdTextView.setVisibility(View.GONE);
				holder.operSecondTextView.setText(R.string.order_state_refund_apply);
				holder.operSecondTextView.setOnClickListener(mClick);
				holder.operSecondTextView.setTag("refund");
				break;
			case 1:
				// 退款中
				// 不展示
				holder.operSecondTextView.setVisibility(View.GONE);

				holder.operThirdTextView.setVisibility(View.GONE);
				break;
			case 2:
				holder.operSecondTextView.setVisibility(View.GONE);
				holder.operThirdTextView.setVisibility(View.VISIBLE);
				holder.operThirdTextView.setText(R.string.order_state_confirm_receipt);
				holder.operThirdTextView.setOnClickListener(mClick);
				holder.operThirdTextView.setTag("confirm_receipt");
				break;
			case 3:
				holder.operSecondTextView.setVisibility(View.VISIBLE);
				holder.operSecondTextView.setText(R.string.order_state_del);
				holder.operSecondTextView.setOnClickListener(mClick);
				holder.operSecondTextView.setTag("del");

				holder.operThirdTextView.setVisibility(View.VISIBLE);
				holder.operThirdTextView.setText(R.string.order_state_comment);
				holder.operThirdTextView.setOnClickListener(mClick);
				holder.operThirdTextView.setTag("comment");
				break;
			case 4:
			case 5:
			case 6:
				holder.operSecondTextView.setVisibility(View.VISIBLE);
				holder.operThirdTextView.setVisibility(View.GONE);
				holder.operSecondTextView.setText(R.string.order_state_del);
				holder.operSecondTextView.setOnClickListener(mClick);
				holder.operSecondTextView.setTag("del");
				break;
			// Unlisted states leave the second and third buttons unchanged from the row's previous
			// bind.
			default:
				break;
			}
		}

	}

	private void setBaseInfoByModel(int position, ViewHolder holder, OnSingleClickListener mClick) {
		MallOrderInfo orderInfo = getList().get(position);

		ImageUtils.loadCircleImageForUser(getContext(), orderInfo.getMerchantLoginName(), orderInfo.getMerchantUserSex(),
				holder.logoImageView);
		holder.logoImageView.setOnClickListener(mClick);
		holder.nameTextView.setText(orderInfo.getMerchantNickName());
		holder.nameTextView.setOnClickListener(mClick);
		// Clears any compound drawables that a recycled name view may still carry.
		holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		holder.stateTextView.setText(orderInfo.getOrderStatus());

		HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, orderInfo.getGoodsImage(),
				holder.goodsImgImageView);
		holder.goodsNameTextView.setText(orderInfo.getGoodsName());

		// 数量
		holder.goodsNumTextView.setText(
				String.format(getContext().getString(R.string.format_order_num), orderInfo.getGoodsBuyNum()));
		// 华币价格
		SpannableStringBuilder mBuilder = new SpannableStringBuilder();
		mBuilder.append(getContext().getString(R.string.hx_coin_unit));
		int startIndex = mBuilder.length();
		String hxPrice = orderInfo.getGoodsPriceHxcoin();
		mBuilder.append(hxPrice);
		// The large span covers every character of the price except the last three. For example,
		// with a one-character unit and "128.00", startIndex is 1 and endIndex is 4, so "128" is
		// drawn at 16sp and ".00" at the default size. The price must have at least three
		// characters, or substring throws.
		int endIndex = startIndex + hxPrice.substring(0, hxPrice.length() - 3).length();
		// 除末三位外使用大号字体
		AbsoluteSizeSpan span = new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 16));
		mBuilder.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.goodsPriceHxTextView.setText(mBuilder);

		// 本币价格
		mBuilder = new SpannableStringBuilder();
		mBuilder.append(orderInfo.getLocalCurrencyUnit());
		startIndex = mBuilder.length();
		String localPrice = orderInfo.getGoodsPriceLocalMoney();
		mBuilder.append(localPrice);
		// Same rule for the local price: the string needs at least three characters, and only its
		// trailing three keep the default size.
		endIndex = startIndex + localPrice.substring(0, localPrice.length() - 3).length();
		// 除末三位外使用大号字体
		span = new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 16));
		mBuilder.setSpan(span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.gooodsPriceTextView.setText(mBuilder);

		// The add time is in seconds and is multiplied by 1000 for the millisecond formatter. For
		// example, 1,000,000 becomes 1,000,000,000 ms before formatting.
		holder.timeTextView.setText(getContext().getString(R.string.luxury_order_add_time) + "："
				+ HHSoftDateUtils.convertMillisecondToString(
						TurnsUtils.getLong(orderInfo.getOrderAddTime(), 0) * 1000, "yyyy-MM-dd HH:mm"));

		String info = String.format(getContext().getString(R.string.format_order_info), orderInfo.getGoodsBuyNum(),
				orderInfo.getOrderTotalPrice());
		SpannableString spannableString = new SpannableString(info);
		// Colors the first place the buy-count text occurs in the formatted summary, which may not
		// be the count itself if the same digits appear earlier in the template.
		spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red)),
				info.indexOf(orderInfo.getGoodsBuyNum()),
				info.indexOf(orderInfo.getGoodsBuyNum()) + orderInfo.getGoodsBuyNum().length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// Colors from the first coin-unit text to the end of the string. The formatted summary
		// must contain that unit, since an index of -1 makes setSpan throw.
		spannableString.setSpan(
				new ForegroundColorSpan(
						ContextCompat.getColor(getContext(), R.color.red)),
				info.indexOf(getContext().getString(R.string.hx_coin_unit)), info.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// SPANNABLE keeps the text mutable as a Spannable inside the TextView.
		holder.infoTextView.setText(spannableString, TextView.BufferType.SPANNABLE);
	}

	/**
	 * Stores the position at bind time, so logo, name and action clicks all report the same row.
	 */
	private class OnSingleClickListener implements View.OnClickListener {

		private int position;

		public OnSingleClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			// Clicks are dropped when no listener was given.
			if (mListener != null) {
				mListener.adapterClickListener(position, view);
			}
		}
	}

	private void cancelCountDown(int position, ViewHolder holder) {
		if (mCountDownTask != null) {
			// The cancel is keyed by the timer view, so a recycled row stops the countdown it
			// showed for an earlier order.
			mCountDownTask.cancel(holder.timerTextView);
		}
		holder.timerTextView.setVisibility(View.GONE);
	}

	private void startCountDown(int position, ViewHolder holder) {
		if (mCountDownTask != null) {
			// Seconds are turned into milliseconds and added to the model's stored
			// elapsed-real-time value to form the target. For example, "90" with a base of
			// 5,000,000 gives 5,090,000, ticking every 1000 ms.
			long expireTime = TurnsUtils.getLong(getList().get(position).getExpireTime(), 0) * 1000;
			mCountDownTask.until(holder.timerTextView,
					expireTime + getList().get(position).getCurrentElapsedRealTime(), 1000,
					new CountDownTimers.OnCountDownListener() {

						@Override
						public void onTick(View view, long millis) {
							// The holder is captured from the bind that started this countdown.
							doOnTick(holder, millis);
						}

						@Override
						public void onFinish(View view) {
							// The qualified call reaches the adapter's method from inside the
							// anonymous listener.
							MallBuyerOrderListAdapter.this.doOnFinish(position, holder);
						}
					});
		}
	}

	private void doOnFinish(int position, ViewHolder holder) {
		holder.timerTextView.setVisibility(View.GONE);
		// A null view tells the listener that this row's payment window ran out rather than that a
		// view was clicked.
		mListener.adapterClickListener(position, null);
	}

	private void doOnTick(ViewHolder holder, long millis) {
		updateTimeView(millis, holder);
	}

	private void updateTimeView(long remainTime, ViewHolder holder) {
		// Zero or negative time hides the timer instead of showing an empty countdown.
		if (remainTime <= 0) {
			holder.timerTextView.setVisibility(View.GONE);
		} else {
			holder.timerTextView.setVisibility(View.VISIBLE);
			// The countdown view receives the remaining milliseconds and renders them itself.
			holder.timerTextView.setData(remainTime);
		}
	}

	/**
	 * Holds the views found once per inflated row, kept in the row's tag so getView can skip the
	 * lookups on reuse.
	 */
	public class ViewHolder {

		/* 选中 */
		CheckBox checkBox;

		/* 倒计时 */
		CountdownShowView timerTextView;

		/* 商铺logo */
		ImageView logoImageView;

		/* 商铺名 */
		TextView nameTextView;

		/* 订单状态 */
		TextView stateTextView;

		/* 商品图片 */
		ImageView goodsImgImageView;

		/* 商品名 */
		TextView goodsNameTextView;

		/* 商品本地货币价格 */
		TextView gooodsPriceTextView;

		/* 商品华币价格 */
		TextView goodsPriceHxTextView;

		/* 商品个数 */
		TextView goodsNumTextView;

		/* 时间 */
		TextView timeTextView;

		/* 订单描述 */
		TextView infoTextView;

		/* 操作 */
		LinearLayout operLayout;

		/* 操作 */
		TextView operFirstTextView;

		/* 操作 */
		TextView operSecondTextView;

		/* 操作 */
		TextView operThirdTextView;

	}

}
