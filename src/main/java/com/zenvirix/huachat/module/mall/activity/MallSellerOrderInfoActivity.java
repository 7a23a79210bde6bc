package com.zenvirix.huachat.module.mall.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.OrderDataManager;
import com.zenvirix.huachat.module.mall.model.MallGoodsInfo;
import com.zenvirix.huachat.module.mall.model.MallOrderInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.TableUserRelationList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.GoodsObjectsModel;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 商家的订单详情
 */
public class MallSellerOrderInfoActivity extends HHSoftUIBaseLoadActivity {
    private boolean isInit = false;

    private TextView stateTextView, countdownTimeTextView, consigneeNameTextView, consigneeTelTextView,
            consigneeAddressTextView, consigneeCertTextView, orderSnTextView, orderSnCopyTextView, goodsNameTextView,
            goodsNumTextView, goodsPriceRmbTextView, goodsPriceTextView, goodsPwdTextView,
            orderInfoTextView, orderMemoTextView, orderDeliveryTextView, refauseTextView, orderTimeTextView,
            payTimeTextView, confirmTimeTextView, shipTimeTextView, operation1TextView, operation2TextView,
            operation3TextView;
    private ImageView goodsImgImageView;
    private LinearLayout goodsLayout;

    private CountDownTimer timer;
    private MallOrderInfo model;
    private MyBroadcastReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.order_info);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * The receiver exists only once a load has succeeded, so it is unregistered only if init has
     * run. The countdown is cancelled so that its ticks stop touching views after the page is
     * gone.
     */
    @Override
    protected void onDestroy() {
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPageLoad() {
        // Also called again from the receiver, so the same order is fetched again and the page is
        // redrawn with the fresh model.
        String orderID = getIntent().getStringExtra("order_id");
        addRequestCallToMap("mallOrderDetail", OrderDataManager.mallOrderDetail(UserInfoUtils.getUserID(getPageContext()),
                orderID, 1, (call, response) -> {
                    // Code 100 carries the order and builds the page, and 101 shows the no-data
                    // state. Any other code ends loading as success without filling a model.
                    if (100 == response.code) {
                        model = response.object;
                        init();
                        setValueByModel(true);
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    /**
     * Runs after every successful load, including reloads caused by the broadcast receiver. The
     * flag keeps the layout from being inflated and added twice and the receiver from being
     * registered again.
     */
    private void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        topViewManager().titleTextView().setText("");
        topViewManager().lineView().setVisibility(View.GONE);
        View view = View.inflate(getPageContext(), R.layout.mall_activity_seller_order_info, null);
        stateTextView = (TextView) getViewByID(view, R.id.tv_order_info_state);
        countdownTimeTextView = (TextView) getViewByID(view, R.id.tv_order_info_countdown_time);
        consigneeNameTextView = (TextView) getViewByID(view, R.id.tv_order_info_name);
        consigneeTelTextView = (TextView) getViewByID(view, R.id.tv_order_info_tel);
        consigneeAddressTextView = (TextView) getViewByID(view, R.id.tv_order_info_address);
        consigneeCertTextView = (TextView) getViewByID(view, R.id.tv_order_info_contact_cert);
        orderSnTextView = (TextView) getViewByID(view, R.id.tv_order_info_sn);
        orderSnCopyTextView = (TextView) getViewByID(view, R.id.tv_order_info_copy);
        goodsLayout = (LinearLayout) getViewByID(view, R.id.ll_order_info_goods);
        goodsImgImageView = (ImageView) getViewByID(view, R.id.iv_order_info_image);
        goodsNameTextView = (TextView) getViewByID(view, R.id.tv_order_info_title);
        goodsNumTextView = (TextView) getViewByID(view, R.id.tv_order_info_num);
        goodsPriceRmbTextView = (TextView) getViewByID(view, R.id.tv_order_info_price_rmb);
        goodsPriceTextView = (TextView) getViewByID(view, R.id.tv_order_info_price);
        goodsPwdTextView = (TextView) getViewByID(view, R.id.tv_order_info_look_pwd);
        orderInfoTextView = (TextView) getViewByID(view, R.id.tv_order_info_goods_info);
        orderMemoTextView = (TextView) getViewByID(view, R.id.tv_order_info_memo);
        orderDeliveryTextView = (TextView) getViewByID(view, R.id.tv_order_info_delivery);
        refauseTextView = (TextView) getViewByID(view, R.id.tv_order_info_refause);
        orderTimeTextView = (TextView) getViewByID(view, R.id.tv_order_info_time);
        payTimeTextView = (TextView) getViewByID(view, R.id.tv_order_info_pay_time);
        confirmTimeTextView = (TextView) getViewByID(view, R.id.tv_order_info_confirm_time);
        shipTimeTextView = (TextView) getViewByID(view, R.id.tv_order_info_ship_time);
        operation1TextView = (TextView) getViewByID(view, R.id.tv_order_info_chat);
        operation2TextView = (TextView) getViewByID(view, R.id.tv_order_info_first);
        operation3TextView = (TextView) getViewByID(view, R.id.tv_order_info_second);
        containerView().addView(view);

        // The tag set in setValueByModel decides what this button does. The same view serves
        // close, refuse and delete.
        operation2TextView.setOnClickListener(clickedView -> {
            String stateCode = (String) clickedView.getTag();
            switch (stateCode) {
                case "close":
                    changeOrderState(8, "");
                    break;
                case "refuse":
                    showOrderOper(3);
                    break;
                case "delete":
                    showOrderDel();
                    break;
            }
        });
        // Tagged "confirm" or "ship" by setValueByModel. The confirm tag opens the time picker,
        // not the confirm dialog.
        operation3TextView.setOnClickListener(clickedView -> {
            String stateCode = (String) clickedView.getTag();
            switch (stateCode) {
                case "confirm":
                    showTimeWindow();
                    break;
                case "ship":
                    showOrderOper(4);
                    break;
            }
        });
        consigneeAddressTextView.setOnLongClickListener(clickedView -> {
            if (model != null) {
                SystemUtils.copyToClipboard(getPageContext(), model.getConsigneeAddress());
            }
            return true;
        });
        // Opens the first goods item only, so it expects the order to have at least one goods
        // entry.
        goodsLayout.setOnClickListener(clickedView -> {
            Intent intent = new Intent(getPageContext(), MallGoodsInfoActivity.class);
            intent.putExtra("id", model.getGoodsInfos().get(0).getGoodsId());
            intent.putExtra("agentUserId", model.getAgentUserID());
            startActivity(intent);
        });
        goodsPwdTextView.setOnClickListener(clickedView -> {
            Intent intent = new Intent(getPageContext(), MallOrderGoodsVirtualListActivity.class);
            intent.putExtra("list", (Serializable) model.getGoodsInfos().get(0).getGoodsVirtualInfos());
            startActivity(intent);
        });
        // The local TransferParaModel shadows the order field here. Inside this listener the order
        // is reached as this.model.
        operation1TextView.setOnClickListener(clickedView -> {
            final TransferParaModel model = new TransferParaModel(this.model.getBuyerUserID(), this.model.getBuyerUserName(),
                    this.model.getBuyerLoginName(), this.model.getBuyerUserSex());
            // The buyer is written to the relation table on the IM client's executor, while the
            // chat screen is opened straight away on this thread.
            SmackIMClient.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    TableUserRelationList.getInstance().insertUserInfo(model);
                }
            });
            MallGoodsInfo goodsInfo = this.model.getGoodsInfos().get(0);
            GoodsObjectsModel objectsModel = new GoodsObjectsModel();
            objectsModel.setGoods_id(goodsInfo.getGoodsId());
            objectsModel.setGoods_img(goodsInfo.getGoodsImg());
            objectsModel.setGoods_name(goodsInfo.getGoodsName());
            objectsModel.setGoods_price_rmb(goodsInfo.getGoodsPriceHxcoin());
            SmackIMUtils.startPrivateChatWithGoods(getPageContext(), model.getId(), model.getName(), model.getHxCode(),
                    model.getSex(), null);
        });
        orderSnCopyTextView.setOnClickListener(clickedView -> {
            if (model != null) {
                SystemUtils.copyToClipboard(getPageContext(), model.getOrderSn());
            }
        });
        // Both actions lead to the same receiver, which reloads the order. This activity also
        // sends the state-change action itself after a successful change.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.albetia.business.im_order_pay_success");
        filter.addAction("com.albetia.business.im_order_info_change_state");
        receiver = new MyBroadcastReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * With isLoad true, everything is filled: consignee, goods, prices, times and the state area.
     * With false, only the explain text, the state label and the action buttons are redrawn, from
     * the model as changed locally.
     */
    private void setValueByModel(boolean isLoad) {
        if (isLoad) {
            // Stays empty when the order has no goods entries, and the order summary below is then
            // formatted with an empty count.
            String goodsNum = "";
            consigneeNameTextView.setText(String.format(getString(R.string.address_user_name), model.getConsignee()));
            consigneeTelTextView.setText(model.getConsigneePhone());
            consigneeAddressTextView.setText(model.getConsigneeAddress());
            if (TextUtils.isEmpty(model.getConsigneeRealName())) {
                consigneeCertTextView.setVisibility(View.GONE);
            } else {
                consigneeCertTextView.setVisibility(View.VISIBLE);
                consigneeCertTextView.setText(model.getConsigneeRealName() + " " + model.getConsigneeIdcard());
            }
            List<MallGoodsInfo> list = model.getGoodsInfos();
            if (list != null && list.size() > 0) {
                MallGoodsInfo model = list.get(0);
                HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, model.getGoodsImg(),
                        goodsImgImageView);
                goodsNameTextView.setText(model.getGoodsName());
                goodsNum = model.getTotalBuyNum();
                goodsNumTextView.setText(String.format(getString(R.string.format_order_num), goodsNum));
                //设置人民币
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(getString(R.string.hx_coin_unit));
                // The span starts right after the coin unit, so only the amount is resized.
                int length = builder.length();
                String rmb = model.getGoodsPriceHxcoin();
                builder.append(rmb);
                // All but the last three characters are enlarged. For "128.50" the part "128" is
                // drawn at 16sp and ".50" keeps the view's size. The price string needs at least
                // three characters, or substring throws.
                builder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 16)), length, length +
                        rmb.substring(0, rmb.length() - 3).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                goodsPriceRmbTextView.setText(builder);
                //设置当地货币
                builder = new SpannableStringBuilder();
                builder.append(model.getLocalCurrencyUnit());
                length = builder.length();
                String price = model.getGoodsPriceLocalMoney();
                builder.append(price);
                // Same split as the coin price. For "35.00", "35" is enlarged and ".00" is not.
                builder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 16)), length, length +
                        price.substring(0, price.length() - 3).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                goodsPriceTextView.setText(builder);
                //查看密码显示问题
                if ("1".equals(model.getIsVirtual())) {
                    goodsPwdTextView.setVisibility(View.VISIBLE);
                } else {
                    goodsPwdTextView.setVisibility(View.GONE);
                }
            }
            String orderInfo = String.format(getString(R.string.format_order_info), goodsNum, model.getOrderTotalPrice());
            SpannableString spanString = new SpannableString(orderInfo);
            // The goods count is coloured at its first occurrence in the summary text. With an
            // empty count, indexOf gives 0 and the span is empty.
            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.red)),
                    orderInfo.indexOf(goodsNum), orderInfo.indexOf(goodsNum) + goodsNum.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Colours everything from the first coin unit to the end of the text. This relies on
            // the summary format putting the unit before the total.
            spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.red)),
                    orderInfo.indexOf(getString(R.string.hx_coin_unit)), orderInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            orderInfoTextView.setText(spanString, TextView.BufferType.SPANNABLE);
            orderSnTextView.setText(getString(R.string.hint_record_order_sn) + "：" + model.getOrderSn());
            orderMemoTextView.setText(getString(R.string.order_memo) + "：" + (TextUtils.isEmpty(model.getMemo()) ? getString(R.string.nothing) : model
                .getMemo()));
            orderDeliveryTextView.setText(getString(R.string.delivery) + "：" + ("1".equals(model.getIsFreeShipping()) ? getString(R.string.delivery_free) : ""));
            // Order times come as seconds and are turned into milliseconds. A missing or
            // unparsable value becomes 0.
            orderTimeTextView.setText(getString(R.string.luxury_order_add_time) + "：" + HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(model.getOrderAddTime(), 0) * 1000, "yyyy-MM-dd HH:mm"));
            // Pay, confirm and ship times are shown only when they are above 0. The text is still
            // set when hidden.
            payTimeTextView.setVisibility(TurnsUtils.getLong(model.getPayTime(), 0) > 0 ? View.VISIBLE : View.GONE);
            payTimeTextView.setText(getString(R.string.mall_order_pay_time) + "：" + HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(model.getPayTime(), 0) * 1000, "yyyy-MM-dd HH:mm"));
            confirmTimeTextView.setVisibility(TurnsUtils.getLong(model.getConfirmTime(), 0) > 0 ? View.VISIBLE : View.GONE);
            confirmTimeTextView.setText(getString(R.string.mall_order_confirm_time) + "：" + HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(model.getConfirmTime(), 0) * 1000, "yyyy-MM-dd HH:mm"));
            shipTimeTextView.setVisibility(TurnsUtils.getLong(model.getShipTime(), 0) > 0 ? View.VISIBLE : View.GONE);
            shipTimeTextView.setText(getString(R.string.mall_order_ship_time) + "：" + HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(model.getShipTime(), 0) * 1000, "yyyy-MM-dd HH:mm"));

        }
        if (!TextUtils.isEmpty(model.getExplain())) {
            refauseTextView.setText(getString(R.string.mall_order_explain) + "：" + model.getExplain());
        } else {
            refauseTextView.setText(getString(R.string.mall_order_explain) + "：" + getString(R.string.nothing));
        }
        // A refund state other than 0 takes priority over the order state. Only delete is then
        // offered and the order-state switch is skipped.
        int refauseState = TurnsUtils.getInt(model.getRefundState(), 0);
        // An empty order state is treated as -1, which together with expire time decides between
        // the countdown and the close button.
        int orderState = -1;
        if (!TextUtils.isEmpty(model.getOrderState())) {
            orderState = Integer.valueOf(model.getOrderState());
        }
        if (0 != refauseState) {
            stateTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
            stateTextView.setTextSize(17);
            stateTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            stateTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 8));
            stateTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mall_seller_order_state, 0, 0, 0);
            stateTextView.setText(model.getOrderStatus());
            operation2TextView.setVisibility(View.VISIBLE);
            operation3TextView.setVisibility(View.GONE);
            operation2TextView.setText(R.string.order_state_del);
            operation2TextView.setTag("delete");
        } else {
            // State -1 with expire time other than "0" is the counting-down case. Its label is
            // drawn bold from an HTML format string, without the state icon.
            if (-1 == orderState && !"0".equals(model.getExpireTime())) {
                stateTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                stateTextView.setTextSize(14);
                stateTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                stateTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 0));
                stateTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                stateTextView.setText(Html.fromHtml(String.format(getString(R.string.format_order_info_state), model.getOrderStatus())));
            } else {
                stateTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                stateTextView.setTextSize(17);
                stateTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                stateTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 8));
                stateTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mall_seller_order_state, 0, 0, 0);
                stateTextView.setText(model.getOrderStatus());
            }
            // Hidden here and shown again only by the timer's ticks, when a countdown is running.
            countdownTimeTextView.setVisibility(View.GONE);
            switch (orderState) {
                // An expire time of "0" means the countdown is over, so the close action is
                // offered at once. Otherwise the timer is started and both actions stay hidden
                // until it finishes.
                case -1:
                    if ("0".equals(model.getExpireTime())) {
                        operation2TextView.setVisibility(View.VISIBLE);
                        operation3TextView.setVisibility(View.GONE);
                        operation2TextView.setText(R.string.order_state_close);
                        operation2TextView.setTag("close");
                    } else {
                        startTimer();
                        operation2TextView.setVisibility(View.GONE);
                        operation3TextView.setVisibility(View.GONE);
                    }
                    break;
                case 1://待发货
                    operation2TextView.setVisibility(View.GONE);
                    operation3TextView.setVisibility(View.VISIBLE);
                    operation3TextView.setText(R.string.order_state_send);
                    operation3TextView.setTag("ship");
                    break;
                case 2://已发货
                    operation2TextView.setVisibility(View.GONE);
                    operation3TextView.setVisibility(View.GONE);
                    break;
                // State 0 is the only state with two actions: refuse on the left and confirm on
                // the right.
                case 0://待确认-可拒绝和同意
                    operation2TextView.setVisibility(View.VISIBLE);
                    operation3TextView.setVisibility(View.VISIBLE);
                    operation2TextView.setText(R.string.order_state_refuse);
                    operation3TextView.setText(R.string.order_state_confirm);
                    operation2TextView.setTag("refuse");
                    operation3TextView.setTag("confirm");
                    break;
                case 3://可删除
                    operation2TextView.setVisibility(View.VISIBLE);
                    operation3TextView.setVisibility(View.GONE);
                    operation2TextView.setText(R.string.order_state_del);
                    operation2TextView.setTag("delete");
                    break;
                // States 3 to 6 all end with delete as the only action. Other state values leave
                // the buttons as they were.
                case 4://可删除
                case 5:
                case 6:
                    operation2TextView.setVisibility(View.VISIBLE);
                    operation3TextView.setVisibility(View.GONE);
                    operation2TextView.setText(R.string.order_state_del);
                    operation2TextView.setTag("delete");
                    break;
            }
        }
    }

    /**
     * 开始订单过期倒计时
     */
    private void startTimer() {
        // Expire time is remaining seconds. "90" gives a 90000 ms countdown ticking each second,
        // and a missing value gives 0, which finishes at once. Each call replaces the field, so
        // the receiver cancels the old timer before reloading.
        timer = new CountDownTimer(TurnsUtils.getLong(model.getExpireTime(), 0) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimeView(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Switches to the same close action that setValueByModel shows when expire time is
                // "0", without reloading the order.
                confirmTimeTextView.setVisibility(View.GONE);
                operation2TextView.setVisibility(View.VISIBLE);
                operation3TextView.setVisibility(View.GONE);
                operation2TextView.setText(R.string.order_state_close);
                operation2TextView.setTag("close");
            }
        };
        timer.start();
    }

    /**
     * 更新倒计时
     *
     * @param time 剩余毫秒数
     */
    private void updateTimeView(long time) {
        // A zero or negative remainder hides the countdown line instead of showing 00:00:00.
        if (time <= 0) {
            countdownTimeTextView.setVisibility(View.GONE);
            return;
        }
        countdownTimeTextView.setVisibility(View.VISIBLE);
        // For 3725000 ms: 3725 s, second 5, minuteAll 62, minute 2, hour 1, shown as "01:02:05".
        // Hours are not capped at 24, so 100 hours shows "100".
        time /= 1000;
        long second = time % 60;
        String secondStr = second < 10 ? "0" + second : "" + second;
        long minuteAll = (time - second) / 60;
        long minute = minuteAll % 60;
        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
        long hour = (minuteAll - minute) / 60;
        String hourStr = hour < 10 ? "0" + hour : "" + hour;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.at) + " ");
        // The span covers only the hh:mm:ss part, between the prefix and the auto-cancel text.
        int end = builder.length();
        builder.append(hourStr + ":" + minuteStr + ":" + secondStr);
        int end2 = builder.length();
        builder.append(getString(R.string.mall_order_countdown_auto_cancel));
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.red)), end, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countdownTimeTextView.setText(builder);
    }

    /**
     * 删除订单
     */
    private void showOrderDel() {
        // Dismissed on any action. Only the positive button sends state 6, whose success finishes
        // this activity.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_del_order), (dialog, action) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                changeOrderState(6, "");
            }
        });
    }

    /**
     * 显示弹出框
     *
     * @param state 操作，0、退款；2、确认订单；3、拒绝；4、发货
     */
    private void showOrderOper(final int state) {
        final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View view = View.inflate(getPageContext(), R.layout.mall_window_order_oper, null);
        final LinearLayout timeLayout = (LinearLayout) getViewByID(view, R.id.ll_oper_time);
        final EditText contentEditText = (EditText) getViewByID(view, R.id.et_oper_content);
        final TextView timeTextView = (TextView) getViewByID(view, R.id.tv_oper_time);
        TextView sureTextView = (TextView) getViewByID(view, R.id.tv_oper_sure);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog is 30dp narrower than the screen, set after show so that the window exists.
        params.width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(params);
        dialog.show();
        // Each state chooses between the time row and the text input. States not listed keep the
        // layout's default visibility.
        switch (state) {
            case 2:
                timeLayout.setVisibility(View.VISIBLE);
                contentEditText.setVisibility(View.GONE);
                sureTextView.setText(R.string.order_state_confirm);
                break;
            case 3:
                timeLayout.setVisibility(View.GONE);
                contentEditText.setVisibility(View.VISIBLE);
                contentEditText.setHint(R.string.hint_refuse_reason);
                sureTextView.setText(R.string.order_state_confirm_refuse);
                break;
            case 4:
                timeLayout.setVisibility(View.GONE);
                contentEditText.setVisibility(View.VISIBLE);
                contentEditText.setHint(R.string.hint_logistics_sn);
                sureTextView.setText(R.string.order_state_confirm_send);
                break;
            case 0:
                timeLayout.setVisibility(View.GONE);
                contentEditText.setVisibility(View.VISIBLE);
                contentEditText.setHint(R.string.hint_refund_reason);
                sureTextView.setText(R.string.sure);
                break;
        }
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (state) {
                    case 3://拒绝
                        // Refuse, refund and ship need non-blank text, and the trimmed text is
                        // sent as the memo. On blank input the dialog stays open with a hint
                        // toast.
                        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R
                                .string
                                .hint_refuse_reason);
                        } else {
                            changeOrderState(3, contentEditText.getText().toString().trim());
                            dialog.dismiss();
                        }
                        break;
                    case 0://退款
                        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_refund_reason);
                        } else {
                            changeOrderState(7, contentEditText.getText().toString().trim());
                            dialog.dismiss();
                        }
                        break;
                    case 4://发货
                        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_logistics_sn);
                        } else {
                            dialog.dismiss();
                            changeOrderState(4, contentEditText.getText().toString().trim());
                        }
                        break;
                    case 2:
                        // When the time row still shows the "now" hint, the current time is sent.
                        // Otherwise its text is sent as it stands.
                        String time = timeTextView.getText().toString();
                        if (getString(R.string.hint_send_time_now).equals(time)) {
                            changeOrderState(2, HHSoftDateUtils.currentDateString("yyyy-MM-dd HH:mm:ss"));
                        } else {
                            changeOrderState(2, time);
                        }
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * 更改订单状态
     *
     * @param state 状态
     * @param memo  备注
     */
    private void changeOrderState(final int state, String memo) {
        // The progress dialog is not cancelable and is closed only by the success callback. A
        // failure goes to the default failure handler.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.send_resuest, false);
        addRequestCallToMap("changeOrderState", OrderDataManager.changeOrderState(model.getOrderID(),
                UserInfoUtils.getUserID(getPageContext()), state + "", memo, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Only code 100 changes anything, and every response shows the server's
                    // message. Each case sets the state the page should show next, then redraws
                    // only the state area.
                    if (100 == response.code) {
                        String newTime;
                        switch (state) {
                            case 1://确认收货
                                model.setOrderState("3");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_comment_wait));
                                // The pending counters stored with the user info are lowered by
                                // one but never below 0. A missing value counts as 0 and is saved
                                // as "0".
                                int count = TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_finish_count"), 0);
                                if (count > 0) {
                                    count = count - 1;
                                    newTime = count + "";
                                } else {
                                    newTime = "0";
                                }
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_finish_count", newTime);
                                setValueByModel(false);
                                break;
                            case 3://拒绝
                                model.setOrderState("5");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_refuse_yes));
                                int count2 = TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_deal_count"), 0);
                                if (count2 > 0) {
                                    count2 = count2 - 1;
                                    newTime = count2 + "";
                                } else {
                                    newTime = "0";
                                }
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_deal_count", newTime);
                                setValueByModel(false);
                                break;
                            case 4://发货
                                model.setOrderState("2");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_send_yes));
                                int count3 = TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_deal_count"), 0);
                                if (count3 > 0) {
                                    count3 = count3 - 1;
                                    newTime = count3 + "";
                                } else {
                                    newTime = "0";
                                }
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_deal_count", newTime);
                                setValueByModel(false);
                                break;
                            case 7://退款
                                model.setOrderState("2");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_refund_su));
                                int count4 = TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_finish_count"), 0);
                                if (count4 > 0) {
                                    count4 = count4 - 1;
                                    newTime = count4 + "";
                                } else {
                                    newTime = "0";
                                }
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_finish_count", newTime);
                                setValueByModel(false);
                                break;
                            case 8://关闭
                                model.setOrderState("6");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_close));
                                int count5 = TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_deal_count"), 0);
                                if (count5 > 0) {
                                    count5 = count5 - 1;
                                    newTime = count5 + "";
                                } else {
                                    newTime = "0";
                                }
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_deal_count", newTime);
                                setValueByModel(false);
                                break;
                            // Delete leaves the page, so nothing is redrawn.
                            case 5://删除订单
                            case 6://删除订单
                                finish();
                                break;
                            case 2://设置发货时间
                                model.setOrderState("1");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_confirm_yes));
                                setValueByModel(false);
                                break;
                        }
                        // Sent after every success, including delete. This activity's own receiver
                        // also gets it, so the local update is followed by a reload from the
                        // server.
                        Intent intent = new Intent("com.albetia.business.im_order_info_change_state");
                        localBroadcastManager.sendBroadcast(intent);
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void showTimeWindow() {
        Calendar time = Calendar.getInstance();
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        int currentYear = time.get(Calendar.YEAR);
        // Calendar months start at 0, so the range runs from 1 February of last year to 31
        // December of next year. The picker opens at the current time.
        start.set(currentYear - 1, 1, 1);
        end.set(currentYear + 1, 11, 31);
        new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked time is formatted to seconds, matching the format used for "now".
                String timeString = HHSoftDateUtils.convertDateToString(date, "yyyy-MM-dd HH:mm:ss");
                long requestTime = date.getTime();
                long currentTime = System.currentTimeMillis();
                // 所选时间至少晚于当前5分钟才使用，否则按当前时间
                if (currentTime <= requestTime && Math.abs(currentTime - requestTime) >= 5 * 60 * 1000) {
                    changeOrderState(2, timeString);
                    return;
                }
                changeOrderState(2, HHSoftDateUtils.currentDateString("yyyy-MM-dd HH:mm:ss"));
            }
        }).setDate(time).setRangDate(start, end).setType(new boolean[]{true, true, true, true, true, true}).build().show();
    }

    /**
     * 订单支付或状态变化的接收器
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The running countdown is stopped first, because the reload may start a new timer and
            // the old one would keep changing the same views.
            if (timer != null) {
                timer.cancel();
            }
            onPageLoad();
        }
    }
}
