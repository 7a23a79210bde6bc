/*
 * Binds each MallOrderInfo to a recycled order row and keeps one shared CountDownTask driving a
 * live timer on rows that are still pending. getView fills shop, goods, price and summary text,
 * then picks the action buttons from the refund state and the order state. Before choosing buttons
 * it always cancels and hides the row's timer, and it restarts the timer only for a pending row
 * with a nonzero expire time. When that countdown ends, doOnFinish turns the row into a delete
 * row. Every button click goes through OnSingleClickListener, which reports the row position and
 * the clicked view, whose string tag names the action it currently offers.
 */
package com.zenvirix.huachat.module.mall.fragment;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
     * Holds the timer source shared by all rows and the receiver of all button clicks, and both
     * may be null.
     */
    class MallDistributionOrderListAdapter extends HHSoftBaseAdapter<MallOrderInfo> {
        /**
         * While this is null, no timer is started or cancelled, but each bind still hides the
         * timer view.
         */
        private CountDownTask mCountDownTask;
        private IAdapterViewClickListener mListener;

        public MallDistributionOrderListAdapter(Context context, List<MallOrderInfo> list, IAdapterViewClickListener listener) {
            super(context, list);
            mListener = listener;
        }

        /**
         * Redraws the list only when the task changes, so every visible row rebinds and starts or
         * cancels its timer against the new task.
         */
        public void setCountDownTask(CountDownTask countDownTask) {
            if (!Objects.equals(mCountDownTask, countDownTask)) {
                this.mCountDownTask = countDownTask;
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are looked up once per inflated row and cached in its tag, so recycled rows
            // skip the findViewById work.
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.item_base_order_distribution_list, null);
                holder = new ViewHolder();
                holder.checkBox = (CheckBox) getViewByID(convertView, R.id.cb_order_list_select);
                holder.timerTextView = (CountdownShowView) getViewByID(convertView, R.id.tv_order_list_timer);
                holder.logoImageView = (ImageView) getViewByID(convertView, R.id.iv_order_list_shop_logo);
                holder.nameTextView = (TextView) getViewByID(convertView, R.id.tv_order_list_shop_name);
                holder.stateTextView = (TextView) getViewByID(convertView, R.id.tv_order_list_state);
                holder.goodsImgImageView = (ImageView) getViewByID(convertView, R.id.iv_order_list_goods_image);
                holder.goodsNameTextView = (TextView) getViewByID(convertView, R.id.tv_order_list_goods_name);
                holder.gooodsPriceTextView = (TextView) getViewByID(convertView, R.id.tv_order_list_goods_price);
                holder.goodsPriceHxTextView = (TextView) getViewByID(convertView, R.id.tv_order_list_goods_price_hxcoin);
                holder.goodsNumTextView = (TextView) getViewByID(convertView, R.id.tv_order_list_num);
                holder.timeTextView = (TextView) getViewByID(convertView, R.id.tv_order_list_time);
                holder.infoTextView = (TextView) getViewByID(convertView, R.id.tv_order_list_info);
                holder.operLayout = (LinearLayout) getViewByID(convertView, R.id.ll_order_list_oper);
                holder.operFirstTextView = (TextView) getViewByID(convertView, R.id.tv_order_list_operation1);
                holder.operSecondTextView = (TextView) getViewByID(convertView, R.id.tv_order_list_operation2);
                holder.operThirdTextView = (TextView) getViewByID(convertView, R.id.tv_order_list_operation3);
                holder.operFourthTextView = (TextView) getViewByID(convertView, R.id.tv_order_list_operation4);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MallOrderInfo item = getList().get(position);
            // A fresh listener is made on every bind so that clicks report this row's position and
            // not the position from the view's earlier use.
            OnSingleClickListener listener = new OnSingleClickListener(position);
            ImageUtils.loadCircleImageForUser(getContext(), item.getMerchantLoginName(), item.getMerchantUserSex(), holder.logoImageView);
            holder.logoImageView.setOnClickListener(listener);
            holder.nameTextView.setText(item.getMerchantNickName());
            holder.nameTextView.setOnClickListener(listener);
            // Removes any drawables from the name, since a recycled view may still carry them from
            // another list.
            holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.stateTextView.setText(item.getOrderStatus());
            HHSoftImageUtils.loadImage(getContext(), R.drawable.default_img, item.getGoodsImage(), holder.goodsImgImageView);
            holder.goodsNameTextView.setText(item.getGoodsName());
            holder.goodsNumTextView.setText(String.format(getContext().getString(R.string.format_order_num), item.getGoodsBuyNum()));
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getContext().getString(R.string.hx_coin_unit));
            // start marks where the number begins, just after the unit prefix, so only the number
            // is resized.
            int start = builder.length();
            String temp = item.getGoodsPriceHxcoin();
            builder.append(temp);
            // Only the text before the last three characters is enlarged to 16sp, and the string
            // must have at least three characters. For "128.50" after a unit of length 1, start is
            // 1 and end is 1+3=4, so "128" is large and ".50" keeps the default size.
            int end = start + temp.substring(0, temp.length() - 3).length();
            builder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 16.0f)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.goodsPriceHxTextView.setText(builder);
            // The local-currency price is built the same way on a new builder, so neither price
            // picks up the other's spans.
            builder = new SpannableStringBuilder();
            builder.append(item.getLocalCurrencyUnit());
            start = builder.length();
            temp = item.getGoodsPriceLocalMoney();
            builder.append(temp);
            end = start + temp.substring(0, temp.length() - 3).length();
            builder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getContext(), 16.0f)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.gooodsPriceTextView.setText(builder);
            holder.timeTextView.setText(getContext().getString(R.string.luxury_order_add_time) + "：" + item.getOrderAddTime());
            String info = String.format(getContext().getString(R.string.format_order_info), item.getGoodsBuyNum(), item.getOrderTotalPrice());
            SpannableString spanInfo = new SpannableString(info);
            // Turns the first place the buy count appears in the formatted summary red, spanning
            // exactly the count's characters.
            spanInfo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red)), info.indexOf(item.getGoodsBuyNum()), info.indexOf(item.getGoodsBuyNum()) + item.getGoodsBuyNum().length(), Spanned
                    .SPAN_INCLUSIVE_EXCLUSIVE);
            // Everything from the first coin unit to the end of the summary is red, which covers
            // the total price when the unit is placed before it.
            spanInfo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.red)), info.indexOf(getContext().getString(R.string.hx_coin_unit)), info.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.infoTextView.setText(spanInfo, TextView.BufferType.SPANNABLE);
            // Runs before any state check because a recycled view may still be bound to a timer
            // from the row it showed before.
            cancelCountDown(position, holder);
            int refundState = TurnsUtils.getInt(getList().get(position).getRefundState(), 0);
            int orderState = TurnsUtils.getInt(item.getOrderState(), 0);
            // A nonzero refund state wins over the order state, and such rows offer only the two
            // chat buttons and delete.
            if (refundState != 0) {
                holder.operFirstTextView.setVisibility(View.VISIBLE);
                holder.operSecondTextView.setVisibility(View.VISIBLE);
                holder.operThirdTextView.setVisibility(View.VISIBLE);
                holder.operFourthTextView.setVisibility(View.GONE);
                holder.operThirdTextView.setText(R.string.order_state_del);
                holder.operThirdTextView.setTag("delete");
            } else {
                switch (orderState) {
                    case -1: {
                        // An expire time of exactly "0" counts as no time left, so the row offers
                        // close at once and no timer starts.
                        if ("0".equals(item.getExpireTime())) {
                            holder.operFirstTextView.setVisibility(View.VISIBLE);
                            holder.operSecondTextView.setVisibility(View.VISIBLE);
                            holder.operThirdTextView.setVisibility(View.VISIBLE);
                            holder.operFourthTextView.setVisibility(View.GONE);
                            holder.operThirdTextView.setText(R.string.order_state_close);
                            holder.operThirdTextView.setOnClickListener(listener);
                            holder.operThirdTextView.setTag("close");
                        } else {
                            // Otherwise the timer runs and the third and fourth buttons stay
                            // hidden until it finishes and doOnFinish shows delete.
                            startCountDown(position, holder);
                            holder.operThirdTextView.setVisibility(View.GONE);
                            holder.operFourthTextView.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 3:
                    case 4:
                    case 5:
                    case 6: {
                        holder.operFirstTextView.setVisibility(View.VISIBLE);
                        holder.operSecondTextView.setVisibility(View.VISIBLE);
                        holder.operThirdTextView.setVisibility(View.VISIBLE);
                        holder.operFourthTextView.setVisibility(View.GONE);
                        holder.operThirdTextView.setText(R.string.order_state_del);
                        holder.operThirdTextView.setOnClickListener(listener);
                        holder.operThirdTextView.setTag("delete");
                        break;
                    }
                    // State 7 is the only case that shows all four buttons, here refuse and the
                    // contact-owner order action.
                    case 7: {
                        holder.operFirstTextView.setVisibility(View.VISIBLE);
                        holder.operSecondTextView.setVisibility(View.VISIBLE);
                        holder.operThirdTextView.setVisibility(View.VISIBLE);
                        holder.operFourthTextView.setVisibility(View.VISIBLE);
                        holder.operThirdTextView.setText(R.string.order_state_refuse);
                        holder.operThirdTextView.setTag("refuse");

                        holder.operFourthTextView.setText(R.string.mall_order_contact_owner_order);
                        holder.operFourthTextView.setTag("order");
                        break;
                    }
                    // Any other state, including 0 for unparsable text, shows only the two chat
                    // buttons.
                    default: {
                        holder.operFirstTextView.setVisibility(View.VISIBLE);
                        holder.operSecondTextView.setVisibility(View.VISIBLE);
                        holder.operThirdTextView.setVisibility(View.GONE);
                        holder.operFourthTextView.setVisibility(View.GONE);
                    }
                }
            }
            // The first two buttons keep fixed tags in every state, while the third and fourth get
            // their tags from the branch above.
            holder.operFirstTextView.setTag("chatBuyer");
            holder.operSecondTextView.setTag("chatSeller");
            holder.operFirstTextView.setOnClickListener(listener);
            holder.operSecondTextView.setOnClickListener(listener);
            // The third and fourth buttons get the listener even when hidden, so they work once a
            // branch or doOnFinish makes them visible.
            holder.operThirdTextView.setOnClickListener(listener);
            holder.operFourthTextView.setOnClickListener(listener);
            return convertView;
        }

        /**
         * Detaches this row's timer view from the shared task and hides it. position is not read.
         */
        private void cancelCountDown(int position, ViewHolder holder) {
            if (mCountDownTask != null) {
                mCountDownTask.cancel(holder.timerTextView);
            }
            holder.timerTextView.setVisibility(View.GONE);
        }

        /**
         * Sets a deadline on the elapsed-realtime clock with ticks every 1000 ms. With a current
         * elapsed time of 500000 and an expire time of "90" seconds, the deadline is 500000 +
         * 90*1000 = 590000.
         */
        private void startCountDown(int position, ViewHolder holder) {
            if (mCountDownTask != null) {
                mCountDownTask.until(holder.timerTextView, getList().get(position).getCurrentElapsedRealTime() + TurnsUtils.getLong(getList().get(position).getExpireTime(), 0) * 1000, 1000, new CountDownTimers.OnCountDownListener() {
                    @Override
                    public void onTick(View v, long millisUntilFinished) {
                        // The callbacks capture this holder, which is why each bind must cancel
                        // the timer first. Otherwise a recycled view would go on showing another
                        // row's countdown.
                        doOnTick(holder, millisUntilFinished);
                    }

                    @Override
                    public void onFinish(View v) {
                        doOnFinish(position, holder);
                    }
                });
            }
        }

        /**
         * Switches the expired row to the delete layout in place. The click listener set during
         * binding stays on the third button, so only its text and tag change.
         */
        private void doOnFinish(int position, ViewHolder holder) {
            holder.timerTextView.setVisibility(View.GONE);
            holder.operFirstTextView.setVisibility(View.VISIBLE);
            holder.operSecondTextView.setVisibility(View.VISIBLE);
            holder.operThirdTextView.setVisibility(View.VISIBLE);
            holder.operFourthTextView.setVisibility(View.GONE);
            holder.operThirdTextView.setText(R.string.order_state_del);
            holder.operThirdTextView.setTag("delete");
        }

        private void doOnTick(ViewHolder holder, long millisUntilFinished) {
            updateTimeView(millisUntilFinished, holder);
        }

        /**
         * Hides the timer once no time is left and otherwise shows it with the remaining
         * milliseconds, for example 59000 on a tick with 59 seconds to go.
         */
        private void updateTimeView(long millisUntilFinished, ViewHolder holder) {
            if (millisUntilFinished <= 0) {
                holder.timerTextView.setVisibility(View.GONE);
                return;
            }
            holder.timerTextView.setVisibility(View.VISIBLE);
            holder.timerTextView.setData(millisUntilFinished);
        }

        /**
         * Passes the row position fixed at bind time, along with the clicked view. Clicks do
         * nothing when no listener was given.
         */
        private class OnSingleClickListener implements View.OnClickListener {
            private int position;

            public OnSingleClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.adapterClickListener(position, v);
                }
            }

        }

        /**
         * Caches one row's child views, looked up when the row is first inflated and reused
         * whenever the row is recycled.
         */
        public class ViewHolder {
            CheckBox checkBox;
            CountdownShowView timerTextView;
            ImageView logoImageView;
            TextView nameTextView;
            TextView stateTextView;
            ImageView goodsImgImageView;
            TextView goodsNameTextView;
            TextView gooodsPriceTextView;
            TextView goodsPriceHxTextView;
            TextView goodsNumTextView;
            TextView timeTextView;
            TextView infoTextView;
            TextView operFirstTextView;
            TextView operSecondTextView;
            TextView operThirdTextView;
            TextView operFourthTextView;
            LinearLayout operLayout;
        }
    }
