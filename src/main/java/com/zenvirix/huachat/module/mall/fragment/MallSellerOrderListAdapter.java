/*
 * Fills each row of a seller's order list: it reuses or inflates a row view, then writes the order
 * number, add time, status, goods image, prices in coin and local currency, buyer totals,
 * consignee data and a set of action buttons picked from the refund state and the order state.
 * Every action button and the selection toggle report to the host's IAdapterViewClickListener with
 * the row position and the tapped view, and each button carries an integer tag (0, 3, 4, 5, 7, 10,
 * or -1 for the toggle) that travels with that view. Unpaid orders with time left show a countdown
 * driven by the shared CountDownTask passed to setCountDownTask, and when it finishes the row
 * switches to a close-order button. Selection mode, turned on by setIsShowChooseOrder("1"), shows
 * a toggle that flips the order's chosen flag in place.
 */
package com.zenvirix.huachat.module.mall.fragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.adapter.HHSoftBaseAdapter;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.model.MallOrderInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.countdown.CountDownTask;
import com.zenvirix.huachat.utils.countdown.CountDownTimers;
import com.zenvirix.huachat.utils.countdown.Objects;
import com.zenvirix.huachat.view.CountdownShowView;

import java.util.List;

/**
 * 卖家订单列表适配器
 */
class MallSellerOrderListAdapter extends HHSoftBaseAdapter<MallOrderInfo> {

    /**
     * Null when the two-argument constructor is used; every click path checks for null before
     * calling it, so clicks then do nothing.
     */
    private IAdapterViewClickListener listener;
    private String type;
    /**
     * Only the exact string "1" shows the choose toggle; any other value, null included, hides it.
     */
    private String isShow = "0";
    /**
     * Shared timer engine for all rows; while it is null no countdown starts and the timer view
     * stays hidden.
     */
    private CountDownTask mCountDownTask;

    public MallSellerOrderListAdapter(Context context, List<MallOrderInfo> list) {
        super(context, list);
    }

    public MallSellerOrderListAdapter(Context context, List<MallOrderInfo> list, String type, IAdapterViewClickListener listener) {
        super(context, list);
        this.type = type;
        this.listener = listener;
    }

    /**
     * Replaces the task and redraws every row only when the helper reports a different task, so
     * rows rebind their countdowns to the new engine without needless refreshes.
     */
    public void setCountDownTask(CountDownTask mCountDownTask) {
        if (!Objects.equals(this.mCountDownTask, mCountDownTask)) {
            this.mCountDownTask = mCountDownTask;
            notifyDataSetChanged();
        }
    }

    /**
     * Does not redraw by itself; the list must be refreshed before rows show or hide the toggle.
     */
    public void setIsShowChooseOrder(String isShow) {
        this.isShow = isShow;
    }

    /**
     * Because convertView may still hold a previous order's texts, listeners, tags and countdown,
     * every dynamic part is set again on each call rather than only on inflation.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // On a first use the child views are looked up once and cached in a ViewHolder stored as
        // the row's tag, so later binds skip the lookups.
        if (convertView == null) {
            view = View.inflate(getContext(), R.layout.item_base_order_seller_list, null);
            holder = new ViewHolder();
            holder.orderNumTextView = (TextView) getViewByID(view, R.id.tv_order_num);
            holder.orderTimeTextView = (TextView) getViewByID(view, R.id.tv_order_time);
            holder.stateTextView = (TextView) getViewByID(view, R.id.tv_order_state);
            holder.goodsImageView = (ImageView) getViewByID(view, R.id.img_order_goods_img);
            holder.goodsNameTextView = (TextView) getViewByID(view, R.id.tv_order_goods_name);
            holder.priceTextView = (TextView) getViewByID(view, R.id.tv_order_goods_price);
            holder.priceOriginalTextView = (TextView) getViewByID(view, R.id.tv_order_goods_price_original);
            holder.countTextView = (TextView) getViewByID(view, R.id.tv_order_goods_count);
            holder.operation1TextView = (TextView) getViewByID(view, R.id.tv_order_operation1);
            holder.operation2TextView = (TextView) getViewByID(view, R.id.tv_order_operation2);
            holder.operation3TextView = (TextView) getViewByID(view, R.id.tv_order_operation3);
            holder.orderChooseTextView = (TextView) getViewByID(view, R.id.tv_order_choose);
            holder.infoTextView = (TextView) getViewByID(view, R.id.tv_order_buyer_info);
            holder.consigneeTextView = (TextView) getViewByID(view, R.id.tv_order_consignee);
            holder.phoneTextView = (TextView) getViewByID(view, R.id.tv_order_contact_phone);
            holder.addressTextView = (TextView) getViewByID(view, R.id.tv_order_address);
            holder.timerTextView = (CountdownShowView) getViewByID(view, R.id.tv_order_timer);
            holder.contactCertTextView = (TextView) getViewByID(view, R.id.tv_order_contact_cert);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final MallOrderInfo info = getList().get(position);
        if ("1".equals(isShow)) {
            holder.orderChooseTextView.setVisibility(View.VISIBLE);
            // Tag -1 keeps the toggle's clicks apart from the action buttons, whose tags are all
            // zero or positive.
            holder.orderChooseTextView.setTag(-1);
            if (info.isChoose()) {
                holder.orderChooseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_select_yes, 0, 0, 0);
            } else {
                holder.orderChooseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_select_no, 0, 0, 0);
            }
            // The click flips the flag on the order object itself and swaps the icon at once,
            // without redrawing the list, then reports the position so the host can react to the
            // new selection.
            holder.orderChooseTextView.setOnClickListener((v) -> {
                if (info.isChoose()) {
                    info.setChoose(false);
                } else {
                    info.setChoose(true);
                }
                if (info.isChoose()) {
                    holder.orderChooseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_select_yes, 0, 0, 0);
                } else {
                    holder.orderChooseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_select_no, 0, 0, 0);
                }
                if (listener != null) {
                    listener.adapterClickListener(position, holder.orderChooseTextView);
                }
            });
        } else {
            // Drawables are cleared as well as hidden so a recycled row does not keep the previous
            // order's checkbox icon.
            holder.orderChooseTextView.setVisibility(View.GONE);
            holder.orderChooseTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // 订单编号
        String orderNumText = String.format(getContext().getString(R.string.order_num), info.getOrderSn());
        holder.orderNumTextView.setText(orderNumText);
        // 订单编号长按复制
        holder.orderNumTextView.setOnLongClickListener((v) -> {
            SystemUtils.copyToClipboard(getContext(), info.getOrderSn());
            return true;
        });
        // The add time is a count of seconds held as a string; it is multiplied by 1000 for the
        // millisecond formatter, and text that does not parse becomes 0.
        holder.orderTimeTextView
                .setText(getContext().getString(R.string.luxury_order_add_time) + "  " + HHSoftDateUtils
                        .convertMillisecondToString(TurnsUtils.getLong(info.getOrderAddTime(), 0)
                                * 1000, "yyyy-MM-dd HH:mm"));
        holder.stateTextView.setText(info.getOrderStatus());
        HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, info.getGoodsImage(),
                holder.goodsImageView);
        holder.goodsNameTextView.setText(info.getGoodsName());
        holder.countTextView.setText(
                String.format(getContext().getString(R.string.format_order_num), info.getGoodsBuyNum()));
        // Coin unit first, then the price, with all but the last three characters enlarged to
        // 16sp; for "128.50" the length is 6, so "128" is enlarged and ".50" keeps the default
        // size, while a price of three characters or fewer gets an empty span.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getContext().getString(R.string.hx_coin_unit));
        int start = builder.length();
        final String goodsPriceHxcoin = info.getGoodsPriceHxcoin();
        builder.append(goodsPriceHxcoin);
        int endPos1 = goodsPriceHxcoin.substring(0, Math.max(0, goodsPriceHxcoin.length() - 3)).length();
        builder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 16)), start, start + endPos1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceTextView.setText(builder);
        // Same layout as the coin price, but prefixed with the order's own local currency unit.
        SpannableStringBuilder builderOriginal = new SpannableStringBuilder();
        builderOriginal.append(info.getLocalCurrencyUnit());
        int startOriginal = builderOriginal.length();
        final String goodsPriceLocalMoney = info.getGoodsPriceLocalMoney();
        builderOriginal.append(goodsPriceLocalMoney);
        int endPosOriginal = goodsPriceLocalMoney.substring(0, Math.max(0, goodsPriceLocalMoney.length() - 3)).length();
        builderOriginal.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 16)), startOriginal,
                startOriginal + endPosOriginal, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceOriginalTextView.setText(builderOriginal);
        // The format string takes the buy count and the total; the count is found by its first
        // occurrence in the formatted text and coloured red.
        String format = String.format(getContext().getString(R.string.format_order_info), info.getGoodsBuyNum(), info.getOrderTotalPrice());
        SpannableString spannableString = new SpannableString(format);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red)),
                format.indexOf(info.getGoodsBuyNum()), format.indexOf(info.getGoodsBuyNum()) + info.getGoodsBuyNum().length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Everything from the first occurrence of the coin unit text to the end is coloured red,
        // which assumes the format puts the total after that unit.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red)),
                format.indexOf(getContext().getString(R.string.hx_coin_unit)), format.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.infoTextView.setText(spannableString, TextView.BufferType.SPANNABLE);
        holder.consigneeTextView.setText(info.getConsignee());
        holder.phoneTextView.setText(info.getConsigneePhone());
        holder.addressTextView.setText(info.getConsigneeAddress());
        // The real-name line appears only when a name is present, and then joins name and ID
        // number with one space.
        if (TextUtils.isEmpty(info.getConsigneeRealName())) {
            holder.contactCertTextView.setVisibility(View.GONE);
        } else {
            holder.contactCertTextView.setVisibility(View.VISIBLE);
            holder.contactCertTextView.setText(info.getConsigneeRealName() + " " + info.getConsigneeIdcard());
        }


        // One listener per bind, shared by all buttons of this row; the buttons differ only by
        // their tags.
        final OnSingleClickListener onSingleClickListener = new OnSingleClickListener(position);
        holder.operation1TextView.setText(R.string.goods_contact_buy);
        // The contact-buyer button is shown for every state with tag 0.
        holder.operation1TextView.setTag(0);
        holder.operation1TextView.setOnClickListener(onSingleClickListener);
        // Must run before the state checks so a recycled row that last showed an unpaid order
        // stops its old countdown and hides the timer.
        cancelCountDown(position, holder);
        // Reads the same order as info; a missing or non-numeric refund state counts as 0, meaning
        // no after-sale request.
        int refundState = TurnsUtils.getInt(getList().get(position).getRefundState(), 0);
        int orderState = TurnsUtils.getInt(info.getOrderState(), 0);
        // Any nonzero refund state overrides the order state and offers only deletion (tag 7).
        if (refundState != 0) {
            // 申请了售后，提供删除订单按钮
            holder.operation2TextView.setVisibility(View.VISIBLE);
            holder.operation3TextView.setVisibility(View.GONE);
            holder.operation2TextView.setText(R.string.order_state_del);
            holder.operation2TextView.setOnClickListener(onSingleClickListener);
            holder.operation2TextView.setTag(7);
        } else {
            // 根据订单状态提供功能按钮
            switch (orderState) {
                case -1:
                    // Only the exact string "0" counts as no time left and gives the close button
                    // (tag 10); any other value starts a countdown.
                    if ("0".equals(info.getExpireTime())) {
                        // 没有剩余时间，提供关闭订单按钮
                        holder.operation2TextView.setVisibility(View.VISIBLE);
                        holder.operation3TextView.setVisibility(View.GONE);
                        holder.operation2TextView.setText(R.string.order_state_close);
                        holder.operation2TextView.setOnClickListener(onSingleClickListener);
                        holder.operation2TextView.setTag(10);
                    } else {
                        // 显示倒计时，结束后提供关闭订单按钮
                        startCountDown(position, holder);
                        holder.operation2TextView.setVisibility(View.GONE);
                        holder.operation3TextView.setVisibility(View.GONE);
                    }
                    break;
                // Tag 3 is refuse and tag 4 is confirm.
                case 0:
                    // 提供拒绝和确认按钮
                    holder.operation2TextView.setVisibility(View.VISIBLE);
                    holder.operation2TextView.setText(R.string.order_state_refuse);
                    holder.operation2TextView.setOnClickListener(onSingleClickListener);
                    holder.operation3TextView.setVisibility(View.VISIBLE);
                    holder.operation3TextView.setText(R.string.order_state_confirm);
                    holder.operation3TextView.setOnClickListener(onSingleClickListener);
                    holder.operation2TextView.setTag(3);
                    holder.operation3TextView.setTag(4);
                    break;
                // Only the ship button, tag 5, is offered.
                case 1:
                    // 提供发货按钮
                    holder.operation2TextView.setVisibility(View.GONE);
                    holder.operation3TextView.setVisibility(View.VISIBLE);
                    holder.operation3TextView.setText(R.string.order_state_send);
                    holder.operation3TextView.setOnClickListener(onSingleClickListener);
                    holder.operation3TextView.setTag(5);
                    break;
                case 2:
                    // 不提供按钮
                    holder.operation2TextView.setVisibility(View.GONE);
                    holder.operation3TextView.setVisibility(View.GONE);
                    break;
                // States 3 to 6 share the delete button, tag 7.
                case 3:
                case 4:
                case 5:
                case 6:
                    // 提供删除订单按钮
                    holder.operation2TextView.setVisibility(View.VISIBLE);
                    holder.operation3TextView.setVisibility(View.GONE);
                    holder.operation2TextView.setText(R.string.order_state_del);
                    holder.operation2TextView.setOnClickListener(onSingleClickListener);
                    holder.operation2TextView.setTag(7);
                    break;
            }
        }
        return view;
    }

    /**
     * Detaches this row's timer view from the shared task, if one is set, and always hides the
     * timer.
     */
    private void cancelCountDown(int position, ViewHolder holder) {
        if (mCountDownTask != null) {
            mCountDownTask.cancel(holder.timerTextView);
        }
        holder.timerTextView.setVisibility(View.GONE);
    }

    /**
     * The end point is the expire time in seconds, times 1000, plus the order's stored
     * elapsed-real-time value, with a tick every 1000 ms; for example expire "90" with a stored
     * 5000 gives 95000, and non-numeric expire text counts as 0. The callbacks capture this
     * holder, which is why the next bind cancels the countdown first.
     */
    private void startCountDown(int position, ViewHolder holder) {
        if (mCountDownTask != null) {
            mCountDownTask.until(holder.timerTextView, TurnsUtils.getLong(getList().get(position).getExpireTime(), 0) * 1000 + getList().get(position).getCurrentElapsedRealTime(), 1000, new CountDownTimers.OnCountDownListener() {
                @Override
                public void onTick(View view, long millisUntilFinished) {
                    doOnTick(holder, millisUntilFinished);
                }

                @Override
                public void onFinish(View view) {
                    doOnFinish(position, holder);
                }
            });
        }
    }

    /**
     * Puts the row in the same shape as the no-time-left branch for state -1: timer hidden and a
     * close button with tag 10 bound to this position.
     */
    private void doOnFinish(int position, ViewHolder holder) {
        holder.timerTextView.setVisibility(View.GONE);
        holder.operation2TextView.setVisibility(View.VISIBLE);
        holder.operation3TextView.setVisibility(View.GONE);
        holder.operation2TextView.setText(R.string.order_state_close);
        holder.operation2TextView.setOnClickListener(new OnSingleClickListener(position));
        holder.operation2TextView.setTag(10);
    }

    private void doOnTick(ViewHolder holder, long millisUntilFinished) {
        updateTimeView(millisUntilFinished, holder);
    }

    /**
     * A remaining time of zero or less hides the timer and returns without passing the value to
     * the view.
     */
    private void updateTimeView(long millisUntilFinished, ViewHolder holder) {

        if (millisUntilFinished <= 0) {
            holder.timerTextView.setVisibility(View.GONE);
            return;
        } else {
            holder.timerTextView.setVisibility(View.VISIBLE);
        }
        holder.timerTextView.setData(millisUntilFinished);
    }

    /**
     * Holds the child views found once per inflated row; it lives in the row view's tag and moves
     * with the view when it is recycled.
     */
    private class ViewHolder {
        TextView orderNumTextView, orderTimeTextView, stateTextView, goodsNameTextView, priceTextView,
                priceOriginalTextView, countTextView, operation1TextView, operation2TextView,
                operation3TextView, consigneeTextView, phoneTextView, infoTextView, addressTextView, orderChooseTextView, contactCertTextView;
        ImageView goodsImageView;
        CountdownShowView timerTextView;
    }

    /**
     * Forwards the bound position together with the clicked view, whose tag tells the host which
     * action was chosen.
     */
    private class OnSingleClickListener implements View.OnClickListener {
        private int posi;

        private final int CHANGE_ORDER_STATE = 1;//订单状态改变

        /**
         * @param posi 要干哪一个位置的事
         */
        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.adapterClickListener(posi, v);
            }
        }
    }
}
