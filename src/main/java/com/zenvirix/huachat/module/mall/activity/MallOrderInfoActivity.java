/*
 * Shows one mall order's details and the actions its state allows, from the buyer's side or the
 * seller's side as chosen by the order_mark extra. onPageLoad fetches the order into model.
 * setValueByModel binds it to the views and stores an integer action code as the tag of each
 * operation button. onClick maps that tag to a dialog, picker or screen, and these end in
 * changeOrderState with a server order type. A successful change updates model locally, adjusts
 * cached counters, redraws and sends a local broadcast; the receiver registered on the first bind
 * catches it, cancels the countdown and reloads the page.
 */
package com.zenvirix.huachat.module.mall.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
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
import com.zenvirix.huachat.module.baseui.PayActivity;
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

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 订单详情
 */
public class MallOrderInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {
    /**
     * Set to true in onPageLoad only when order_mark is 1. It selects the seller-side labels and
     * tags in setValueByModel, the close action when the countdown ends, and which party the chat
     * opens with.
     */
    private boolean isSale = false;
    private TextView titleTextView;
    private LinearLayout countDownLayout;
    private TextView hourTextView,
            minuteTextView,
            secondTextView,
            stateTextView,
            snTextView,
            timeTextView,
            nameTextView,
            telTextView,
            addressTextView,
            memoTextView,
            deliveryTextView,
            refauseTextView,
            factTextView,
            moneyTextView,
            operation1TextView,
            operation2TextView,
            operation3TextView;
    private LinearLayout addressLayout, goodsLayout;

    private ImageView imageView;
    private TextView priceRmbTextView, priceTextView, numTextView;
    private TextView lookPwdTextView;
    /**
     * Countdown created by startTimer for an order with an empty state and a non-"0" expire time.
     * It is cancelled before each broadcast reload and in onDestroy.
     */
    private CountDownTimer timer;
    /**
     * Last order bound; it stays null until the first response with code 100. The long-press copy
     * handlers check it for null, and every other action reads it directly, so actions are only
     * reachable once the page has bound an order.
     */
    private MallOrderInfo model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.order_info);
        // initListeners comes after initView because it attaches to the views that initView looks
        // up.
        initView();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        // A missing order_mark reads as 0, which leaves isSale false and gives the buyer view; the
        // same mark is also passed to the detail request.
        String id = getIntent().getStringExtra("order_id");
        int orderMark = getIntent().getIntExtra("order_mark", 0);
        if (orderMark == 1) {
            isSale = true;
        }
        String userId = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("mallOrderDetail", OrderDataManager.mallOrderDetail(userId, id, orderMark,
                (call, response) -> {
                    // Code 100 binds the order and 101 shows the empty page. Any other code ends
                    // loading without binding, so model keeps its previous value; with none yet
                    // the failure state shows.
                    switch (response.code) {
                        case 100:
                            model = response.object;
                            setValueByModel(true);
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                            break;
                        case 101:
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            break;
                        default:
                            loadViewManager().changeLoadState(null == model ? HHSoftLoadStatus.FAILED : HHSoftLoadStatus.SUCCESS);
                            break;
                    }

                }, (call, t) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));

    }

    @Override
    protected void onDestroy() {
        // The receiver is only created when an order is first bound, so a page that never loaded
        // has nothing to unregister. Cancelling the timer stops onTick and onFinish from touching
        // views or sending a state change after destroy.
        if (null != receiver) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        if (null != timer) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * type is the server order_type, and time_info carries the extra text for it: the refund
     * reason (7), refuse reason (3), logistics number (4) or a timestamp (2), or "" for the
     * others. On code 100 the switch mirrors the new state into model, so the page redraws without
     * waiting for the reload that the broadcast triggers.
     */
    private void changeOrderState(final int type, String time_info) {
        // The progress dialog is dismissed first in the success callback, before the toast and any
        // state handling.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.send_resuest, false);
        String order_id = model.getOrderID();
        String user_id = UserInfoUtils.getUserID(getPageContext());
        String order_type = "" + type;
        addRequestCallToMap("changeOrderState", OrderDataManager.changeOrderState(order_id, user_id, order_type, time_info,
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server message is toasted for every response code, but only code 100
                    // changes model or sends the broadcast.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        String count;
                        switch (type) {
                            case 1:
                                // 确认收货
                                model.setOrderState("3");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_comment_wait));
                                // Decrements the cached unfinished count, clamped at zero. A
                                // stored "3" becomes "2"; "0", or a value TurnsUtils reads as 0,
                                // is saved as "0". The no_deal_count branches below use the same
                                // rule.
                                count = TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_finish_count"), 0)
                                        > 0 ? TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_finish_count"), 0) - 1 + ""
                                        : "0";
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_finish_count", count);
                                setValueByModel(false);
                                break;
                            case 2:
                                // 确认
                                model.setOrderState("1");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_confirm_yes));
                                setValueByModel(false);
                                break;
                            case 3:
                                // 拒绝
                                model.setOrderState("5");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_refuse_yes));
                                count = TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_deal_count"), 0) > 0
                                        ? TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_deal_count"), 0) - 1 + "" : "0";
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_deal_count", count);
                                setValueByModel(false);
                                break;
                            case 4:
                                // 送货
                                model.setOrderState("2");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_send_yes));
                                count = TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_deal_count"), 0) > 0
                                        ? TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_deal_count"), 0) - 1 + "" : "0";
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_deal_count", count);
                                setValueByModel(false);
                                break;
                            // Types 5 and 6 are the two delete requests, and 5 is also sent when
                            // the buyer's countdown ends. The screen closes, and the broadcast
                            // below is still sent afterwards.
                            case 5:
                            case 6:
                                finish();
                                break;
                            case 7:
                                // 退款
                                model.setOrderState("2");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_refund_su));
                                count = TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_finish_count"), 0)
                                        > 0 ? TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_finish_count"), 0) - 1 + ""
                                        : "0";
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_finish_count", count);
                                setValueByModel(false);
                                break;
                            case 8:
                                // 取消
                                model.setOrderState("6");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_close));
                                count = TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_deal_count"), 0) > 0
                                        ? TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_deal_count"), 0) - 1 + "" : "0";
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_deal_count", count);
                                setValueByModel(false);
                                break;
                            default:
                                break;
                        }
                        /*
                         * 通知订单状态已变更
                         */
                        Intent tempIntent = new Intent(
                                MyBroadcastReceiver.KEY_ORDER_INFO_CHANGE_STATE);
                        // This activity's own receiver listens for this action too, so after any
                        // successful change the timer is cancelled and the detail is fetched
                        // again.
                        localBroadcastManager.sendBroadcast(tempIntent);
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 初始化view
     */
    private void initView() {
        // The layout is inflated without a parent and then added to the base class's container
        // view.
        View view = View.inflate(getPageContext(), R.layout.mall_activity_order_info, null);
        countDownLayout = getViewByID(view, R.id.ll_order_info_time);
        hourTextView = getViewByID(view, R.id.tv_order_info_hour);
        minuteTextView = getViewByID(view, R.id.tv_order_info_minute);
        secondTextView = getViewByID(view, R.id.tv_order_info_seconds);
        stateTextView = getViewByID(view, R.id.tv_order_info_state);
        snTextView = getViewByID(view, R.id.tv_order_info_sn);
        timeTextView = getViewByID(view, R.id.tv_order_info_time);
        nameTextView = getViewByID(view, R.id.tv_order_info_name);
        telTextView = getViewByID(view, R.id.tv_order_info_tel);
        addressTextView = getViewByID(view, R.id.tv_order_info_address);
        goodsLayout = getViewByID(view, R.id.ll_order_info_goods);
        imageView = getViewByID(view, R.id.iv_order_info_image);
        titleTextView = getViewByID(view, R.id.tv_order_info_title);
        priceRmbTextView = getViewByID(view, R.id.tv_order_info_price_rmb);
        priceTextView = getViewByID(view, R.id.tv_order_info_price);
        numTextView = getViewByID(view, R.id.tv_order_info_num);
        lookPwdTextView = getViewByID(view, R.id.tv_order_info_look_pwd);
        memoTextView = getViewByID(view, R.id.tv_order_info_memo);
        deliveryTextView = getViewByID(view, R.id.tv_order_info_delivery);
        refauseTextView = getViewByID(view, R.id.tv_order_info_refause);
        factTextView = getViewByID(view, R.id.tv_order_info_money);
        moneyTextView = getViewByID(view, R.id.tv_order_info_total);

        // operation1 is always the chat button. operation2 and operation3 are reused for every
        // state, and their label, visibility and tag are reset in setValueByModel.
        operation1TextView = getViewByID(view, R.id.tv_order_info_chat);
        operation2TextView = getViewByID(view, R.id.tv_order_info_first);
        operation3TextView = getViewByID(view, R.id.tv_order_info_second);
        addressLayout = getViewByID(view, R.id.ll_order_info_address);
        containerView().addView(view);
    }

    /**
     * 初始化事件
     */
    public void initListeners() {
        // Every click goes to onClick, which dispatches on the view's integer tag. Views with no
        // tag fall to the id check there, which handles only the goods row.
        lookPwdTextView.setOnClickListener(this);
        operation2TextView.setOnClickListener(this);
        operation3TextView.setOnClickListener(this);
        operation1TextView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        goodsLayout.setOnClickListener(this);
        // Returning true consumes the long press, so no click follows the copy.
        addressTextView.setOnLongClickListener(v -> {
            if (model != null) {
                SystemUtils.copyToClipboard(getPageContext(), model.getConsigneeAddress());
            }
            return true;
        });
        snTextView.setOnLongClickListener(v -> {
            if (model != null) {
                SystemUtils.copyToClipboard(getPageContext(), model.getOrderSn());
            }
            return true;
        });
    }

    /**
     * 根据数据给控件赋值
     *
     * @param showOpreAndGoods 是否同时刷新订单基本信息和商品信息
     */
    private void setValueByModel(boolean showOpreAndGoods) {
        // The receiver is registered lazily on the first successful bind and never again, so
        // onDestroy only unregisters one that exists.
        if (null == receiver) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(MyBroadcastReceiver.KEY_ORDER_PAY_SUCCESS);
            intentFilter.addAction(MyBroadcastReceiver.KEY_ORDER_INFO_CHANGE_STATE);
            receiver = new MyBroadcastReceiver();
            localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }
        // true comes from a detail load and rebinds everything. false comes from changeOrderState
        // and refreshes only the explanation, status line and buttons.
        if (showOpreAndGoods) {
            snTextView.setText(Html.fromHtml(String.format(
                    getString(R.string.format_order_info_sn),
                    model.getOrderSn())));
            timeTextView.setText(Html.fromHtml(String.format(
                    getString(R.string.format_order_info_time),
                    model.getOrderAddTime())));
            nameTextView.setText(String.format(getString(R.string.address_user_name),
                    model.getConsignee()));
            telTextView.setText(model.getConsigneePhone());
            addressTextView.setText(String.format(getString(R.string.format_address_info), model.getConsigneeAddress()));
            List<MallGoodsInfo> goodsInfolist = model.getGoodsInfos();
            // Only the first goods item is shown. An empty or null list leaves the goods views as
            // they were.
            if (goodsInfolist != null && goodsInfolist.size() > 0) {
                MallGoodsInfo goodsInfo = goodsInfolist.get(0);
                HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, goodsInfo.getGoodsImg(), imageView);
                titleTextView.setText(goodsInfo.getGoodsName());
                priceRmbTextView.setText(getString(R.string.hx_coin_unit) + ":" + goodsInfo.getGoodsPriceHxcoin());
                priceTextView.setText(goodsInfo.getLocalCurrencyUnit() + ":" + goodsInfo.getGoodsPriceLocalMoney());
                numTextView.setText(String.format(getString(R.string.format_order_num), goodsInfo.getTotalBuyNum()));
                // The password link is visible only for goods whose isVirtual is "1".
                if ("1".equals(goodsInfo.getIsVirtual())) {
                    lookPwdTextView.setVisibility(View.VISIBLE);
                } else {
                    lookPwdTextView.setVisibility(View.GONE);
                }
            }
            memoTextView.setText(model.getMemo());
            // Shows the free-shipping text only when the flag is "1"; otherwise the field is
            // blanked.
            deliveryTextView.setText("1".equals(model.getIsFreeShipping()) ? getString(R.string.delivery_free) : "");
            factTextView.setText(getString(R.string.hx_coin_unit) + model.getPayAmount());
            moneyTextView.setText(getString(R.string.hx_coin_unit) + model.getOrderTotalPrice());
        }
        // The explanation row is hidden when the text is null or empty.
        if (!TextUtils.isEmpty(model.getExplain())) {
            refauseTextView.setVisibility(View.VISIBLE);
            refauseTextView.setText(model.getExplain());
        } else {
            refauseTextView.setVisibility(View.GONE);
        }
        stateTextView.setText(Html.fromHtml(String.format(
                getString(R.string.format_order_info_state),
                model.getOrderStatus())));
        // Refund state is parsed with 0 as the fallback. Any nonzero value overrides the order
        // state and leaves only a delete button.
        int backState = TurnsUtils.getInt(model.getRefundState(), 0);
        int state;
        // An empty order state becomes -1, the case that can offer payment or run the countdown.
        state = !TextUtils.isEmpty(model.getOrderState()) ? Integer.valueOf(model.getOrderState()) : -1;
        // Both tags run the same chat branch in onClick, which opens the chat with the buyer for
        // the seller and with the merchant for the buyer.
        if (isSale) {
            operation1TextView.setText(R.string.goods_contact_buy);
            operation1TextView.setTag(0);
        } else {
            operation1TextView.setText(R.string.goods_contact);
            operation1TextView.setTag(1);
        }
        // Refund in progress: the seller's delete uses tag 7 (server type 6) and the buyer's uses
        // tag 8 (server type 5).
        if (backState != 0) {
            countDownLayout.setVisibility(View.GONE);
            if (isSale) {
                operation2TextView.setVisibility(View.VISIBLE);
                operation3TextView.setVisibility(View.GONE);
                operation2TextView.setText(R.string.order_state_del);
                operation2TextView.setOnClickListener(this);
                operation2TextView.setTag(7);
            } else {
                operation2TextView.setVisibility(View.VISIBLE);
                operation3TextView.setVisibility(View.GONE);
                operation2TextView.setText(R.string.order_state_del);
                operation2TextView.setOnClickListener(this);
                operation2TextView.setTag(8);
            }
        } else {
            // Hidden here for every state; the countdown reappears only through updateTimeView on
            // the timer's first tick.
            countDownLayout.setVisibility(View.GONE);
            switch (state) {
                // State 0: the seller gets refuse (tag 3) and confirm (tag 4, the time picker).
                // The buyer gets apply-for-refund (tag 11).
                case 0:
                    if (isSale) {
                        operation2TextView.setVisibility(View.VISIBLE);
                        operation3TextView.setVisibility(View.VISIBLE);
                        operation2TextView.setText(R.string.order_state_refuse);
                        operation3TextView.setText(R.string.order_state_confirm);
                        operation2TextView.setOnClickListener(this);
                        operation3TextView.setOnClickListener(this);
                        operation2TextView.setTag(3);
                        operation3TextView.setTag(4);
                    } else {
                        operation2TextView.setVisibility(View.VISIBLE);
                        operation3TextView.setVisibility(View.GONE);
                        operation2TextView.setText(R.string.order_state_refund_apply);
                        operation2TextView.setOnClickListener(this);
                        operation2TextView.setTag(11);
                    }
                    break;
                // State 1: only the seller has an action, ship (tag 5). The buyer sees just the
                // chat button.
                case 1:
                    if (isSale) {
                        operation2TextView.setVisibility(View.GONE);
                        operation3TextView.setVisibility(View.VISIBLE);
                        operation3TextView.setText(R.string.order_state_send);
                        operation3TextView.setOnClickListener(this);
                        operation3TextView.setTag(5);
                    } else {
                        operation2TextView.setVisibility(View.GONE);
                        operation3TextView.setVisibility(View.GONE);
                    }
                    break;
                // State 2: only the buyer acts, with confirm receipt (tag 6).
                case 2:
                    if (isSale) {
                        operation2TextView.setVisibility(View.GONE);
                        operation3TextView.setVisibility(View.GONE);
                    } else {
                        operation2TextView.setVisibility(View.GONE);
                        operation3TextView.setVisibility(View.VISIBLE);
                        operation3TextView.setText(R.string.order_state_confirm_receipt);
                        operation3TextView.setOnClickListener(this);
                        operation3TextView.setTag(6);
                    }
                    break;
                // State 3: the seller can delete (tag 7). The buyer can delete (tag 8) or write a
                // comment (tag 9).
                case 3:
                    if (isSale) {
                        operation2TextView.setVisibility(View.VISIBLE);
                        operation3TextView.setVisibility(View.GONE);
                        operation2TextView.setText(R.string.order_state_del);
                        operation2TextView.setOnClickListener(this);
                        operation2TextView.setTag(7);
                    } else {
                        operation2TextView.setVisibility(View.VISIBLE);
                        operation3TextView.setVisibility(View.VISIBLE);
                        operation2TextView.setText(R.string.order_state_del);
                        operation3TextView.setText(R.string.order_state_comment);
                        operation2TextView.setOnClickListener(this);
                        operation3TextView.setOnClickListener(this);
                        operation2TextView.setTag(8);
                        operation3TextView.setTag(9);
                    }
                    break;
                // States 4, 5 and 6 offer only delete, tagged 7 or 8 by side so the server type
                // matches the role.
                case 4:
                case 5:
                case 6:
                    operation2TextView.setVisibility(View.VISIBLE);
                    operation3TextView.setVisibility(View.GONE);
                    operation2TextView.setText(R.string.order_state_del);
                    operation2TextView.setOnClickListener(this);
                    if (isSale) {
                        operation2TextView.setTag(7);
                    } else {
                        operation2TextView.setTag(8);
                    }
                    break;
                // State -1 with expire time "0" offers the seller close (tag 10) and the buyer
                // delete. Any other expire time starts the countdown; meanwhile the seller has no
                // action buttons and the buyer gets delete and pay (tag 2).
                case -1:
                    if (isSale) {
                        if ("0".equals(model.getExpireTime())) {
                            operation2TextView.setVisibility(View.VISIBLE);
                            operation3TextView.setVisibility(View.GONE);
                            operation2TextView.setText(R.string.order_state_close);
                            operation2TextView.setOnClickListener(this);
                            operation2TextView.setTag(10);
                        } else {
                            startTimer();
                            operation2TextView.setVisibility(View.GONE);
                            operation3TextView.setVisibility(View.GONE);
                        }
                    } else {
                        if ("0".equals(model.getExpireTime())) {
                            operation2TextView.setVisibility(View.VISIBLE);
                            operation3TextView.setVisibility(View.GONE);
                            operation2TextView.setText(R.string.order_state_del);
                            operation2TextView.setOnClickListener(this);
                            operation2TextView.setTag(8);
                        } else {
                            startTimer();
                            operation2TextView.setVisibility(View.VISIBLE);
                            operation2TextView.setText(R.string.order_state_del);
                            operation2TextView.setOnClickListener(this);
                            operation3TextView.setVisibility(View.VISIBLE);
                            operation3TextView.setText(R.string.order_state_pay);
                            operation3TextView.setOnClickListener(this);
                            operation2TextView.setTag(8);
                            operation3TextView.setTag(2);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The expire time is read as seconds, with 0 as the fallback. For example, "90" gives a 90000
     * ms timer ticking each 1000 ms, with each tick redrawing the digits.
     */
    private void startTimer() {
        timer = new CountDownTimer(TurnsUtils.getLong(model.getExpireTime(), 0) * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                updateTimeView(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // On expiry the seller gets the close button (tag 10). The buyer side sends server
                // type 5 at once, and on success the screen finishes.
                countDownLayout.setVisibility(View.GONE);
                if (isSale) {
                    operation2TextView.setVisibility(View.VISIBLE);
                    operation3TextView.setVisibility(View.GONE);
                    operation2TextView.setText(R.string.order_state_close);
                    operation2TextView.setOnClickListener(MallOrderInfoActivity.this);
                    operation2TextView.setTag(10);

                } else {
                    changeOrderState(5, "");
                }
            }
        };
        timer.start();
    }

    /**
     * 时间更新
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    private void updateTimeView(long millisUntilFinished) {
        // Example: 3725000 ms is 3725 s. second = 5, minutes = 62, minute = 2, hours = 1, shown as
        // "01", "02", "05". Hours are not wrapped, so 100 or more hours show three digits.
        if (millisUntilFinished <= 0) {
            countDownLayout.setVisibility(View.GONE);
        } else {
            countDownLayout.setVisibility(View.VISIBLE);
            long seconds = millisUntilFinished / 1000;
            long second = seconds % 60;
            String s_second;
            if (second < 10) {
                s_second = "0" + second;
            } else {
                s_second = "" + second;
            }
            long minutes = (seconds - second) / 60;
            long minute = minutes % 60;
            String s_min;
            if (minute < 10) {
                s_min = "0" + minute;
            } else {
                s_min = "" + minute;
            }
            long hours = (minutes - minute) / 60;

            String s_hour;
            if (hours < 10) {
                s_hour = "0" + hours;
            } else {
                s_hour = "" + hours;
            }
            hourTextView.setText(s_hour);
            minuteTextView.setText(s_min);
            secondTextView.setText(s_second);

        }
    }

    /**
     * state is a dialog mode, not an order state: 0 is a refund reason, 2 a send time, 3 a refuse
     * reason and 4 a logistics number. The mode sets the visible fields here and picks the server
     * type in the confirm handler below.
     */
    private void showOrderOper(final int state) {
        final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View view = View.inflate(getPageContext(), R.layout.mall_window_order_oper, null);
        final LinearLayout timeLayout = getViewByID(view, R.id.ll_oper_time);
        final EditText contentEditText = getViewByID(view, R.id.et_oper_content);
        final TextView timeTextView = getViewByID(view, R.id.tv_oper_time);
        TextView sureTextView = getViewByID(view, R.id.tv_oper_sure);
        WindowManager.LayoutParams params;
        sureTextView.setOnClickListener(this);
        dialog.setContentView(view);
        params = dialog.getWindow().getAttributes();
        // The width is the screen width minus 30dp, applied to the window after the content is
        // set.
        params.width = HHSoftScreenUtils.screenWidth(getPageContext())
                - HHSoftDensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(params);
        dialog.show();
        timeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        switch (state) {
            case 0:
                timeLayout.setVisibility(View.GONE);
                contentEditText.setVisibility(View.VISIBLE);
                contentEditText.setHint(R.string.hint_refund_reason);
                sureTextView.setText(R.string.sure);
                break;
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
            default:
                break;
        }
        // The text modes check the trimmed input. When it is empty, the hint is toasted and the
        // dialog stays open; otherwise the request goes out and the dialog closes.
        sureTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (state) {
                    case 0:
                        // 退款
                        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_refund_reason);
                        } else {
                            changeOrderState(7, contentEditText.getText().toString().trim());
                            dialog.dismiss();
                        }
                        break;
                    case 2:
                        // If the label still reads the "send now" hint, the current time is sent
                        // in yyyy-MM-dd HH:mm:ss form; otherwise the label's own text is sent as
                        // server type 2.
                        String time = timeTextView.getText().toString();
                        if (getString(R.string.hint_send_time_now).equals(time)) {
                            time = HHSoftDateUtils.currentDateString("yyyy-MM-dd HH:mm:ss");
                            changeOrderState(2, time);
                        } else {
                            changeOrderState(2, time);
                        }
                        dialog.dismiss();
                        break;
                    case 3:
                        // 拒绝
                        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_refuse_reason);
                        } else {
                            changeOrderState(3, contentEditText.getText().toString().trim());
                            dialog.dismiss();
                        }
                        break;
                    case 4:
                        // 发货
                        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_logistics_sn);
                        } else {
                            dialog.dismiss();
                            changeOrderState(4, contentEditText.getText().toString().trim());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The picker starts at today. Its range runs from the previous year to the next year's 31
     * December, since Calendar months are zero-based and 11 is December.
     */
    private void showTimeWindow() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int year = selectedDate.get(Calendar.YEAR);
        startDate.set(year - 1, 1, 1);
        endDate.set(year + 1, 11, 31);
        TimePickerView pvTime = new TimePickerBuilder(getPageContext(),
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String time = HHSoftDateUtils.convertDateToString(date, "yyyy-MM-dd HH:mm:ss");
                        long picktime = date.getTime();
                        long currenttime = System.currentTimeMillis();
                        // 早于当前时间或距当前不足5分钟时按当前时间提交
                        if (currenttime > picktime || Math.abs(currenttime - picktime) < 5 * 60 * 1000) {
                            time = HHSoftDateUtils.currentDateString("yyyy-MM-dd HH:mm:ss");
                            changeOrderState(2, time);
                        } else {
                            changeOrderState(2, time);
                        }
                    }
                })
                .setDate(selectedDate).setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, true, true, true})
                .build();
        pvTime.show();
    }

    /**
     * Confirm-receipt prompt. The dialog closes for any action, and only the positive action sends
     * server type 1.
     */
    private void showOrderOpre() {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_get_goods), (dialog, action) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                changeOrderState(1, "");
            }
        });
    }

    /**
     * isCancel true comes from seller tag 7 and sends type 6; false comes from buyer tag 8 and
     * sends type 5. Both close the screen on success.
     */
    private void showOrderDel(final boolean isCancel) {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_del_order), (dialog, action) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                if (isCancel) {
                    changeOrderState(6, "");
                } else {
                    changeOrderState(5, "");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A non-null tag that is not an Integer is ignored, and the goods-row check below is not
        // reached.
        if (v.getTag() != null) {
            if (v.getTag() instanceof Integer) {
                // Tags are screen action codes, not the order_type sent to the server. 3 opens the
                // refuse dialog (type 3), 4 the time picker (type 2), 5 the shipping dialog (type
                // 4) and 6 confirm receipt (type 1). 7 and 8 delete (types 6 and 5), 10 submits
                // type 8 at once, and 11 opens the refund dialog (type 7). Change the tags set in
                // setValueByModel and this switch together.
                switch ((int) v.getTag()) {
                    case 0:
                    case 1:
                        // 商家联系或者买家联系
                        TransferParaModel model1 = isSale ? new TransferParaModel(
                                model.getBuyerUserID(),
                                model.getBuyerUserName(),
                                model.getBuyerLoginName(),
                                model.getBuyerUserSex()) : new TransferParaModel(
                                model.getMerchantUserID(),
                                model.getMerchantNickName(),
                                model.getMerchantLoginName(),
                                model.getMerchantUserSex());
                        // The peer is queued for insertion into the local user relation table
                        // through the IM client before the chat opens.
                        SmackIMClient.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                TableUserRelationList.getInstance().insertUserInfo(model1);
                            }
                        });
                        // The first goods item is attached as the chat's goods card, with its
                        // hxcoin price placed in the card's price field.
                        MallGoodsInfo goodsInfo1 = model.getGoodsInfos().get(0);
                        GoodsObjectsModel goods1 = new GoodsObjectsModel();
                        goods1.setGoods_id(goodsInfo1.getGoodsId());
                        goods1.setGoods_img(goodsInfo1.getGoodsImg());
                        goods1.setGoods_name(goodsInfo1.getGoodsName());
                        goods1.setGoods_price_rmb(goodsInfo1.getGoodsPriceHxcoin());
                        SmackIMUtils.startPrivateChatWithGoods(getPageContext(), model1.getId(), model1.getName(), model1.getHxCode(),
                                model1.getSex(), goods1);
                        break;
                    case 2:
                        // 去支付
                        Intent intent = new Intent(getPageContext(), PayActivity.class);
                        intent.putExtra("order_sn", model.getOrderSn());
                        intent.putExtra("money", model.getNeedPayPrice());
                        intent.putExtra("subject", model.getGoodsInfos().get(0)
                                .getGoodsName());
                        intent.putExtra("mark", 1);
                        startActivity(intent);
                        break;
                    case 3:
                        showOrderOper(3);
                        break;
                    case 4:
                        showTimeWindow();
                        break;
                    case 5:
                        showOrderOper(4);
                        break;
                    case 6:
                        showOrderOpre();
                        break;
                    case 7:
                        showOrderDel(true);
                        break;
                    case 8:
                        showOrderDel(false);
                        break;
                    case 9:
                        // The comment screen receives the whole order and isInfo set to true.
                        Intent intent2 = new Intent();
                        intent2.setClass(getPageContext(), GoodsCommentAddActivity.class);
                        intent2.putExtra("model", model);
                        intent2.putExtra("isInfo", true);
                        startActivity(intent2);
                        break;
                    case 10:
                        changeOrderState(8, "");
                        break;
                    case 11:
                        showOrderOper(0);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // The goods row carries no tag, so it is matched by id and opens the first goods
            // item's detail page.
            if (v.getId() == R.id.ll_order_info_goods) {
                Intent intent3 = new Intent(getPageContext(),
                        MallGoodsInfoActivity.class);
                intent3.putExtra("id", model.getGoodsInfos().get(0).getGoodsId());
                startActivity(intent3);
            }
        }
    }

    /**
     * Both stay null until the first successful bind registers the receiver in setValueByModel.
     */
    private MyBroadcastReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Receives the two local actions registered in setValueByModel and reloads the detail for
     * either of them.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        private static final String KEY_ORDER_INFO_CHANGE_STATE = "com.albetia.business.im_order_info_change_state";
        private static final String KEY_ORDER_PAY_SUCCESS = "com.albetia.business.im_order_pay_success";

        @Override
        public void onReceive(Context context, Intent intent) {
            /*
             * 重新加载详情
             */
            if (null != timer) {
                timer.cancel();
            }
            onPageLoad();
        }
    }
}
