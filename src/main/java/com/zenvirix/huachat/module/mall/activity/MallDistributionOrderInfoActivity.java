/*
 * Shows the detail page of one distribution mall order for the merchant, loading it by the
 * "order_id" extra and filling an inflated layout from the returned MallOrderInfo. init binds
 * views, click listeners and the local broadcast receiver on the first successful load only;
 * setValueByModel then maps refund state and order state to the status line and to which action
 * buttons show, storing an action tag on two buttons that their listeners switch on. Actions go
 * through changeOrderState, which on success patches the model, redraws, adjusts stored counters
 * and sends a local broadcast. That broadcast, and a payment-success broadcast, reach
 * MyBroadcastReceiver, which cancels the countdown and calls onPageLoad again. A CountDownTimer
 * counts down an order in state -1 with time left and switches the third button to close when it
 * ends.
 */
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
 * 商城分销商城订单详情
 */
public class MallDistributionOrderInfoActivity extends HHSoftUIBaseLoadActivity {

    /**
     * These views are bound in init after the first successful load and stay null until then, so
     * setValueByModel and the click listeners rely on init having run first.
     */
    private TextView stateTextView, countdownTimeTextView, consigneeNameTextView, consigneeTelTextView,
            consigneeAddressTextView, orderSnTextView, orderSnCopyTextView, goodsNameTextView, goodsNumTextView,
            goodsPriceRmbTextView, goodsPriceTextView, goodsPwdTextView, orderInfoTextView, orderMemoTextView,
            orderDeliveryTextView, orderTimeTextView, payTimeTextView, confirmTimeTextView,
            shipTimeTextView, refauseTextView, operFirstTextView, operSecondTextView, operThirdTextView,
            operFourthTextView;
    private ImageView goodsImgImageView;
    private LinearLayout goodsLayout;
    /**
     * Holds the countdown created by startTimer; it is cancelled before every broadcast-driven
     * reload and in onDestroy so ticks stop writing to the views.
     */
    private CountDownTimer timer;
    /**
     * Set once by init; onPageLoad runs again on every received broadcast, and this flag keeps
     * those reloads from inflating a second layout and registering a second receiver.
     */
    private boolean isInit = false;
    /**
     * The order last returned by the server. Successful actions patch its state fields in place
     * before a local redraw, and the next reload replaces the whole object.
     */
    private MallOrderInfo model;
    /**
     * Created and registered only in init, so it stays null when no load ever succeeded; onDestroy
     * checks for that before unregistering.
     */
    private MyBroadcastReceiver receiver;
    private LocalBroadcastManager localBroadcastManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title and LOADING state set here stay until the callback in onPageLoad switches the
        // load state.
        super.onCreate(savedInstanceState);
        // 标题栏文字
        topViewManager().titleTextView().setText(R.string.order_info);
        // 加载界面显示
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onDestroy() {
        // The receiver only exists after init ran, so this check also covers pages whose load
        // never returned code 100.
        if (receiver != null) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        if (timer != null) {// 销毁计时器
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onPageLoad() {
        // The same method is called again by MyBroadcastReceiver, so every refresh re-reads this
        // extra and sends a fresh detail request.
        String orderId = getIntent().getStringExtra("order_id");// 订单id
        addRequestCallToMap("mallOrderDetail", OrderDataManager.mallOrderDetail(UserInfoUtils.getUserID(getPageContext()),
                orderId, 1, (call, response) -> {
                    int code = response.code;
                    // Code 100 carries the order: init builds the views on the first pass only,
                    // then setValueByModel(true) fills every field. Code 101 shows the empty
                    // state; any other code ends loading as SUCCESS without touching the views,
                    // and a network failure shows FAILED.
                    if (100 == code) {
                        model = response.object;
                        init();
                        setValueByModel(true);
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (101 == code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));

    }

    /**
     * 界面初始化
     */
    private void init() {
        if (isInit) {
            return;
        }// 如果已初始化则返回
        isInit = true;
        // The title text and its divider are dropped once the order layout is in place, since the
        // inflated layout carries its own status line.
        topViewManager().titleTextView().setText("");
        topViewManager().lineView().setVisibility(View.GONE);
        // 订单详情布局
        View headerView = View.inflate(getPageContext(), R.layout.mall_activity_distribution_order_info, null);
        stateTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_state);// 订单状态
        countdownTimeTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_countdown_time);// 订单倒计时
        consigneeNameTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_name);// 收货人
        consigneeTelTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_tel);// 收货电话
        consigneeAddressTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_address);// 收货地址
        orderSnTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_sn);// 订单编号
        orderSnCopyTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_copy);// 复制
        goodsLayout = (LinearLayout) getViewByID(headerView, R.id.ll_order_info_goods);// 商品layout
        goodsImgImageView = (ImageView) getViewByID(headerView, R.id.iv_order_info_image);// 商品图片
        goodsNameTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_title);// 商品标题
        goodsNumTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_num);// 数量
        goodsPriceRmbTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_price_rmb);// 商品价格
        goodsPriceTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_price);// 商品价格
        goodsPwdTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_look_pwd);// 查看虚拟商品
        orderInfoTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_goods_info);// 订单信息
        orderMemoTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_memo);// 订单备注
        orderDeliveryTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_delivery);// 运费
        refauseTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_refause);// 商家拒绝订单
        orderTimeTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_time);// 下单时间
        payTimeTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_pay_time);// 支付时间
        confirmTimeTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_confirm_time);// 确认订单时间
        shipTimeTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_ship_time);// 订单发货时间
        operFirstTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_chat);// 私聊
        operSecondTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_chat_selle);// 商家
        operThirdTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_first);// 自定义操作
        operFourthTextView = (TextView) getViewByID(headerView, R.id.tv_order_info_second);// 自定义操作
        // The layout is added to the base container once; later reloads only rewrite the views
        // bound above.
        containerView().addView(headerView);
        // 按标识执行删除、拒绝或关闭订单
        operThirdTextView.setOnClickListener(v -> {
            // The String tag written by setValueByModel or the timer's onFinish picks the action:
            // delete asks for confirmation and sends operation 6, refuse opens the reason dialog
            // that sends operation 3.
            switch ((String) v.getTag()) {
                case "delete":
                    showOrderDel();
                    break;
                case "refuse":
                    showOrderOper(3);
                    break;
                case "close":
                    // Closing sends operation 8 with no content. On success, case 8 of
                    // changeOrderState patches the model.
                    changeOrderState(8, "");
                    break;
                default:
                    break;
            }
        });
        // 联系货主
        operFourthTextView.setOnClickListener(v -> {
            // This button is made visible only for order state 7, where it carries the "order" tag
            // and asks the server to contact the owner.
            switch ((String) v.getTag()) {
                case "order":
                    orderForSellerOwner();
                    break;
                default:
                    break;
            }
        });
        //长按收货人地址
        consigneeAddressTextView.setOnLongClickListener(v -> {
            // Returning true consumes the long press, so no click is delivered afterwards.
            if (model != null) {
                SystemUtils.copyToClipboard(getPageContext(), model.getConsigneeAddress());
            }
            return true;
        });
        // 点击打开商品详情
        goodsLayout.setOnClickListener(v -> {
            // Opens the first goods entry; get(0) is called without a size check, so this relies
            // on the order holding at least one goods item.
            Intent intent = new Intent(getPageContext(), MallGoodsInfoActivity.class);
            intent.putExtra("id", model.getGoodsInfos().get(0).getGoodsId());
            intent.putExtra("agentUserId", model.getAgentUserID());
            startActivity(intent);
        });
        // 查看虚拟物品
        goodsPwdTextView.setOnClickListener(v -> {
            // The virtual item list of the first goods entry goes in as a Serializable extra, so
            // the list object must be serializable at runtime for the cast to succeed.
            Intent intent = new Intent(getPageContext(), MallOrderGoodsVirtualListActivity.class);
            intent.putExtra("list", (Serializable) model.getGoodsInfos().get(0).getGoodsVirtualInfos());
            startActivity(intent);
        });
        // 点击私聊买家
        operFirstTextView.setOnClickListener(v -> {
            //将对方用户存表。
            final TransferParaModel model = new TransferParaModel(this.model.getBuyerUserID(), this.model.getBuyerUserName(),
                    this.model.getBuyerLoginName(), this.model.getBuyerUserSex());
            // Inside this listener the local model shadows the order field, so order data is read
            // through this.model and the chat peer through model. The buyer is first stored in the
            // user relation table through the IM client's execute, then the private chat opens
            // with the buyer's id, name, code and sex.
            SmackIMClient.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    TableUserRelationList.getInstance().insertUserInfo(model);
                }
            });

            MallGoodsInfo goodsInfo = this.model.getGoodsInfos().get(0);// 商品信息
            GoodsObjectsModel goodsModel = new GoodsObjectsModel();
            goodsModel.setGoods_id(goodsInfo.getGoodsId());
            goodsModel.setGoods_img(goodsInfo.getGoodsImg());
            goodsModel.setGoods_name(goodsInfo.getGoodsName());
            goodsModel.setGoods_price_rmb(goodsInfo.getGoodsPriceHxcoin());
            SmackIMUtils.startPrivateChatWithGoods(getPageContext(), model.getId(), model.getName(),
                    model.getHxCode(), model.getSex(), null);
        });
        // 私聊商家
        operSecondTextView.setOnClickListener(v -> {
            // Same flow as the buyer chat, but the chat peer is built from the order's merchant
            // fields.
            final TransferParaModel model = new TransferParaModel(this.model.getMerchantUserID(),
                    this.model.getMerchantNickName(), this.model.getMerchantLoginName(),
                    this.model.getMerchantUserSex());
            SmackIMClient.getInstance().execute(new Runnable() {

                @Override
                public void run() {
                    TableUserRelationList.getInstance().insertUserInfo(model);
                }
            });

            MallGoodsInfo goodsInfo = this.model.getGoodsInfos().get(0);// 商品信息
            GoodsObjectsModel goodsModel = new GoodsObjectsModel();
            goodsModel.setGoods_id(goodsInfo.getGoodsId());
            goodsModel.setGoods_img(goodsInfo.getGoodsImg());
            goodsModel.setGoods_name(goodsInfo.getGoodsName());
            goodsModel.setGoods_price_rmb(goodsInfo.getGoodsPriceHxcoin());
            SmackIMUtils.startPrivateChatWithGoods(getPageContext(), model.getId(), model.getName(),
                    model.getHxCode(), model.getSex(), null);
        });
        // 复制订单号按钮
        orderSnCopyTextView.setOnClickListener(v -> {
            if (model != null) {
                SystemUtils.copyToClipboard(getPageContext(), model.getOrderSn());
            }
        });
        // 注册广播
        IntentFilter filter = new IntentFilter();
        // Both actions lead to the same cancel-and-reload in MyBroadcastReceiver: a payment
        // success, or a state change sent by this page itself or by another screen.
        filter.addAction("com.albetia.business.im_order_pay_success");
        filter.addAction("com.albetia.business.im_order_info_change_state");
        receiver = new MyBroadcastReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
        // Registration happens only here, so a page whose load never succeeded does not react to
        // these broadcasts.
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * 根据数据对象设置值
     *
     * @param isUpdate 是否是在数据回来时
     */
    private void setValueByModel(boolean isUpdate) {
        if (isUpdate) {// 只有更新时更新收货人信息
            // 收货人信息
            consigneeNameTextView.setText(String.format(getString(R.string.address_user_name),
                    model.getConsignee()));
            consigneeTelTextView.setText(model.getConsigneePhone());
            consigneeAddressTextView.setText(model.getConsigneeAddress());
            // 商品信息
            List<MallGoodsInfo> goodsInfos = model.getGoodsInfos();
            MallGoodsInfo goodsInfo = null;
            String goodsNum = "";
            if (goodsInfos != null && goodsInfos.size() > 0) {
                goodsInfo = goodsInfos.get(0);
                HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, goodsInfo.getGoodsImg(),
                        goodsImgImageView);
                goodsNameTextView.setText(goodsInfo.getGoodsName());
                // The total bought quantity as text, reused in the summary string further down.
                goodsNum = goodsInfo.getTotalBuyNum();
                goodsNumTextView.setText(String.format(getString(R.string.format_order_num), goodsNum));
                //商品标价
                SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
                priceBuilder.append(getString(R.string.hx_coin_unit));
                // The coin unit prefix is appended first, so start is the offset where the price
                // characters begin and the size span never covers the prefix.
                int start = priceBuilder.length();
                String goodsPriceHxcoin = goodsInfo.getGoodsPriceHxcoin();
                priceBuilder.append(goodsPriceHxcoin);
                // The last three characters (for example ".00") stay at the default size. For "12.00"
                // only "12" gets the 16sp span; a price of three characters or fewer gets none.
                goodsPriceHxcoin = goodsPriceHxcoin.substring(0, Math.max(0, goodsPriceHxcoin.length() - 3));
                int end = start + goodsPriceHxcoin.length();
                // AbsoluteSizeSpan with one argument takes pixels, so 16sp is converted to pixels
                // for the current display first.
                priceBuilder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 16)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                goodsPriceRmbTextView.setText(priceBuilder);
                //商品标价
                SpannableStringBuilder localPriceBuilder = new SpannableStringBuilder();
                // Built the same way as the coin price, with the goods' local currency unit as the
                // prefix.
                localPriceBuilder.append(goodsInfo.getLocalCurrencyUnit());
                int start1 = localPriceBuilder.length();
                String localMoney = goodsInfo.getGoodsPriceLocalMoney();
                localPriceBuilder.append(localMoney);
                // This follows the same rule as the coin price. For "35.50" only "35" is enlarged.
                localMoney = localMoney.substring(0, Math.max(0, localMoney.length() - 3));
                int end1 = start1 + localMoney.length();
                localPriceBuilder.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 16)),
                        start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                goodsPriceTextView.setText(localPriceBuilder);

                // The entry for viewing virtual goods is shown only when isVirtual is exactly "1".
                if ("1".equals(goodsInfo.getIsVirtual())) {
                    goodsPwdTextView.setVisibility(View.VISIBLE);
                } else {
                    goodsPwdTextView.setVisibility(View.GONE);
                }
            }
            // Two parts of the summary are coloured red: the first occurrence of the quantity
            // text, and everything from the first occurrence of the coin unit text to the end. The
            // second span needs the coin unit text to appear in the formatted summary; with an
            // empty goodsNum the first span has zero length at offset 0.
            String orderInfo = String.format(getString(R.string.format_order_info), goodsNum, model.getOrderTotalPrice());
            SpannableString info = new SpannableString(orderInfo);
            info.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.red)),
                    orderInfo.indexOf(goodsNum), orderInfo.indexOf(goodsNum) + goodsNum.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            info.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.red)),
                    orderInfo.indexOf(getString(R.string.hx_coin_unit)), orderInfo.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            orderInfoTextView.setText(info, TextView.BufferType.SPANNABLE);
            // 订单编号
            orderSnTextView.setText(getString(R.string.hint_record_order_sn) + "：" + model.getOrderSn());
            // 订单备注
            orderMemoTextView.setText(getString(R.string.order_memo) + "：" + (TextUtils.isEmpty(model.getMemo()) ?
                    getString(R.string.nothing) : model.getMemo()));
            // 运费
            orderDeliveryTextView.setText(getString(R.string.delivery) + "："
                    + (("1".equals(model.getIsFreeShipping())) ? getString(R.string.delivery_free) : ""));
            //下单时间
            orderTimeTextView.setText(getString(R.string.luxury_order_add_time) + "："
                    + HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(model.getOrderAddTime(), 0) * 1000,
                    "yyyy-MM-dd HH:mm"));
            //支付时间
            payTimeTextView.setVisibility(TurnsUtils.getLong(model.getPayTime(), 0) > 0 ? View.VISIBLE : View.GONE);
            // Times arrive as second counts in strings and are multiplied by 1000 for the
            // formatter, so "60" becomes 60000 ms. A value that does not read as greater than 0
            // hides the row, though its text is still set.
            payTimeTextView.setText(getString(R.string.mall_order_pay_time) + "："
                    + HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(model.getPayTime(), 0) * 1000,
                    "yyyy-MM-dd HH:mm"));
            //确认时间
            confirmTimeTextView.setVisibility(TurnsUtils.getLong(model.getConfirmTime(), 0) > 0 ? View.VISIBLE : View.GONE);
            confirmTimeTextView.setText(getString(R.string.mall_order_confirm_time) + "："
                    + HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(model.getConfirmTime(), 0) * 1000,
                    "yyyy-MM-dd HH:mm"));
            //发货时间
            shipTimeTextView.setVisibility(TurnsUtils.getLong(model.getShipTime(), 0) > 0 ? View.VISIBLE : View.GONE);
            shipTimeTextView.setText(getString(R.string.mall_order_ship_time) + "："
                    + HHSoftDateUtils.convertMillisecondToString(TurnsUtils.getLong(model.getShipTime(), 0) * 1000,
                    "yyyy-MM-dd HH:mm"));
        }
        // 拒绝原因
        if (!TextUtils.isEmpty(model.getExplain())) {
            // The explanation line is rewritten on every call, including local redraws after an
            // action, and shows the "nothing" text when the explanation is empty.
            refauseTextView.setText(getString(R.string.mall_order_explain) + "：" + model.getExplain());
        } else {
            refauseTextView.setText(getString(R.string.mall_order_explain) + "：" + getString(R.string.nothing));
        }
        // A non-zero refund state takes precedence over the order state: the status shows the
        // server's status text with the state icon, and the third button becomes delete.
        int refundState = TurnsUtils.getInt(model.getRefundState(), 0);
        // An empty order state leaves -1, the same value the switch below treats as the countdown
        // case; a non-empty value must be numeric, since Integer.valueOf throws
        // NumberFormatException otherwise.
        int orderState = -1;
        if (!TextUtils.isEmpty(model.getOrderState())) {
            orderState = Integer.valueOf(model.getOrderState());
        }
        if (refundState != 0) {// 有退款状态
            stateTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
            stateTextView.setTextSize(17);
            stateTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            stateTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 8));
            stateTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mall_seller_order_state, 0, 0, 0);
            stateTextView.setText(model.getOrderStatus());
            operFirstTextView.setVisibility(View.VISIBLE);// 私聊买家
            operSecondTextView.setVisibility(View.VISIBLE);// 私聊卖家
            operFourthTextView.setVisibility(View.GONE);// 联系货主
            operThirdTextView.setText(R.string.order_state_del);// 删除订单
            operThirdTextView.setTag("delete");// 标识删除订单
        } else {
            // Two status styles: state -1 with an expire time other than "0" draws a small bold
            // status from an HTML format string without icon; every other case uses the larger
            // coloured text with the state icon and 8dp padding.
            if (-1 == orderState && !"0".equals(model.getExpireTime())) {
                stateTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                stateTextView.setTextSize(14);
                stateTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                stateTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 0));
                stateTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                // String.format inserts the status text into the format resource, and
                // Html.fromHtml then renders whatever markup that resource holds.
                stateTextView.setText(Html.fromHtml(String.format(getString(R.string.format_order_info_state), model.getOrderStatus())));
            } else {
                stateTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
                stateTextView.setTextSize(17);
                stateTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                stateTextView.setCompoundDrawablePadding(HHSoftDensityUtils.dip2px(getPageContext(), 8));
                stateTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.mall_seller_order_state, 0, 0, 0);
                stateTextView.setText(model.getOrderStatus());
            }
            // The countdown line is hidden on each redraw; it becomes visible again only when a
            // timer tick reaches updateTimeView.
            countdownTimeTextView.setVisibility(View.GONE);// 倒计时时间
            switch (orderState) {
                case -1:
                    // An expire time of exactly "0" means the countdown is already over, so the
                    // close action is offered at once; otherwise the timer runs and its onFinish
                    // later shows the same close button.
                    if ("0".equals(model.getExpireTime())) {// 倒计时结束
                        operFirstTextView.setVisibility(View.VISIBLE);// 私聊买家
                        operSecondTextView.setVisibility(View.VISIBLE);// 私聊卖家
                        operThirdTextView.setVisibility(View.VISIBLE);// 关闭订单
                        operFourthTextView.setVisibility(View.GONE);// 联系货主
                        operThirdTextView.setText(R.string.order_state_close);// 关闭订单
                        operThirdTextView.setTag("close");// 标识自动取消订单
                    } else {// 设置倒计时
                        startTimer();
                        operThirdTextView.setVisibility(View.GONE);
                        operFourthTextView.setVisibility(View.GONE);// 联系货主
                    }
                    break;
                // States 3 to 6 all end with the delete action; a local refuse (state "5") or
                // close (state "6") lands here after changeOrderState.
                case 3:
                case 4:
                case 5:
                case 6:
                    operFirstTextView.setVisibility(View.VISIBLE);// 私聊买家
                    operSecondTextView.setVisibility(View.VISIBLE);// 私聊卖家
                    operThirdTextView.setVisibility(View.VISIBLE);// 删除订单
                    operFourthTextView.setVisibility(View.GONE);// 联系货主
                    operThirdTextView.setText(R.string.order_state_del);// 删除订单
                    operThirdTextView.setTag("delete");// 标识删除订单
                    break;
                // State 7 is the only one that shows both custom actions: refuse with a reason,
                // and contact the owner.
                case 7:
                    operFirstTextView.setVisibility(View.VISIBLE);// 私聊买家
                    operSecondTextView.setVisibility(View.VISIBLE);// 私聊卖家
                    operThirdTextView.setVisibility(View.VISIBLE);// 拒绝订单
                    operFourthTextView.setVisibility(View.VISIBLE);// 联系货主
                    operThirdTextView.setText(R.string.order_state_refuse);// 拒绝订单
                    operThirdTextView.setTag("refuse");// 标识拒绝订单
                    operFourthTextView.setText(R.string.mall_order_contact_owner_order);// 联系货主
                    operFourthTextView.setTag("order");// 标识联系货主
                    break;
                // Any other state, including "1" and "2" set locally after confirm, ship or
                // refund, leaves only the two chat buttons.
                default:
                    operFirstTextView.setVisibility(View.VISIBLE);// 私聊买家
                    operSecondTextView.setVisibility(View.VISIBLE);// 私聊卖家
                    operThirdTextView.setVisibility(View.GONE);
                    operFourthTextView.setVisibility(View.GONE);// 联系货主
                    break;
            }
        }
    }

    /**
     * 设置倒计时
     */
    private void startTimer() {
        // The expire time is read as seconds, converted to milliseconds and ticked once a second;
        // for example "90" gives a 90000 ms timer with roughly 90 ticks.
        timer = new CountDownTimer(TurnsUtils.getLong(model.getExpireTime(), 0) * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimeView(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // When time runs out the confirm time row is hidden and the third button switches
                // to close, matching the expire "0" branch of setValueByModel.
                confirmTimeTextView.setVisibility(View.GONE);
                operThirdTextView.setVisibility(View.VISIBLE);
                operFourthTextView.setVisibility(View.GONE);
                operThirdTextView.setText(R.string.order_state_close);
                operThirdTextView.setTag("close");// 标识自动取消订单
            }
        };
        timer.start();
    }

    /**
     * 倒计时时间实时更新
     *
     * @param time 时间
     */
    private void updateTimeView(long time) {
        // A remainder of zero or less hides the countdown line and draws nothing.
        if (time <= 0) {
            countdownTimeTextView.setVisibility(View.GONE);
            return;
        } else {
            countdownTimeTextView.setVisibility(View.VISIBLE);
        }
        // Whole seconds are split by 60 into seconds and minutes, the rest becomes hours without
        // wrapping, and each part below 10 gets a leading zero. Example: 3725000 ms gives 3725 s,
        // seconds 5, 62 minutes, minutes 2, hours 1, shown as 01:02:05.
        time = time / 1000;
        long second = time % 60;
        final String secondStr = second < 10 ? "0" + second : second + "";// 秒
        time = (time - second) / 60;
        long lastMin = time % 60;// 60进制的分
        String lastMinStr = lastMin < 10 ? "0" + lastMin : lastMin + "";
        long hour = (time - lastMin) / 60;// 60进制的时
        String hourStr = hour < 10 ? "0" + hour : hour + "";
        //时间
        SpannableStringBuilder timeBuilder = new SpannableStringBuilder();
        // Only the hh:mm:ss text between timeStart and timeEnd is coloured red; the prefix and the
        // auto cancel text keep the default colour.
        timeBuilder.append(getString(R.string.at) + " ");
        int timeStart = timeBuilder.length();
        timeBuilder.append(hourStr + ":" + lastMinStr + ":" + secondStr);
        int timeEnd = timeBuilder.length();
        timeBuilder.append(getString(R.string.mall_order_countdown_auto_cancel));
        timeBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.red)),
                timeStart, timeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        countdownTimeTextView.setText(timeBuilder);
    }

    /**
     * 删除订单
     */
    private void showOrderDel() {
        // The dialog is dismissed for any action; only the positive button sends operation 6,
        // whose success closes this page.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_del_order), (dialog, action) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                changeOrderState(6, "");
            }
        });

    }

    /**
     * 订单确认或拒绝窗口
     *
     * @param state 操作类型 0填写退款原因 2确认订单 3拒绝订单 4发货
     */
    private void showOrderOper(int state) {
        // A new dialog is built on each call; state decides which fields show here and is read
        // again by the confirm button to pick the operation sent.
        final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View view = View.inflate(getPageContext(), R.layout.mall_window_order_oper, null);
        LinearLayout timeLayout = (LinearLayout) getViewByID(view, R.id.ll_oper_time);// 选择时间
        final EditText contentEditText = (EditText) getViewByID(view, R.id.et_oper_content);// 备注文本
        final TextView timeTextView = (TextView) getViewByID(view, R.id.tv_oper_time);// 时间
        TextView sureTextView = (TextView) getViewByID(view, R.id.tv_oper_sure);// 确定
        dialog.setContentView(view);
        //改变window参数
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // The window width is the screen width minus 30dp.
        layoutParams.width = HHSoftScreenUtils.screenWidth(getPageContext()) -
                HHSoftDensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
        switch (state) {
            case 0:
                timeLayout.setVisibility(View.GONE);
                contentEditText.setVisibility(View.VISIBLE);
                contentEditText.setHint(R.string.hint_refund_reason);
                sureTextView.setText(R.string.sure);
                break;
            case 2:// 时间选择框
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
        sureTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each text branch trims the input; an empty entry shows the hint as a toast and
                // returns with the dialog still open. State 0 sends operation 7 with the refund
                // reason, 3 sends operation 3 with the refuse reason, and 4 sends operation 4 with
                // the logistics number.
                switch (state) {
                    case 0:
                        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                            HHSoftTipUtils.getInstance()
                                    .showToast(getPageContext(), R.string.hint_refund_reason);
                            return;
                        }
                        changeOrderState(7, contentEditText.getText().toString().trim());
                        dialog.dismiss();
                        break;
                    case 2:
                        // A time text equal to the "send now" hint means no time was picked, so
                        // the current time in yyyy-MM-dd HH:mm:ss is sent; any other text is sent
                        // as shown.
                        String time = timeTextView.getText().toString();
                        if (getString(R.string.hint_send_time_now).equals(time)) {
                            changeOrderState(2, HHSoftDateUtils
                                    .currentDateString("yyyy-MM-dd HH:mm:ss"));
                        } else {
                            changeOrderState(2, time);
                        }
                        dialog.dismiss();
                        break;
                    case 3:
                        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                            HHSoftTipUtils.getInstance()
                                    .showToast(getPageContext(), R.string.hint_refuse_reason);
                            return;
                        }
                        changeOrderState(3, contentEditText.getText().toString().trim());
                        dialog.dismiss();
                        break;
                    case 4:
                        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())) {
                            HHSoftTipUtils.getInstance()
                                    .showToast(getPageContext(), R.string.hint_logistics_sn);
                            return;
                        }
                        dialog.dismiss();
                        changeOrderState(4, contentEditText.getText().toString().trim());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * @param fun     操作类型
     * @param content 拒绝原因、物流单号或时间等附加内容
     */
    private void changeOrderState(int fun, String content) {
        // The progress dialog is dismissed in the success callback before the server message is
        // toasted, for every response code.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.send_resuest, false);
        // The operation number goes to the server as a string, with the order id, user id and the
        // extra content.
        addRequestCallToMap("changeOrderState", OrderDataManager.changeOrderState(model.getOrderID(),
                UserInfoUtils.getUserID(getPageContext()), fun + "", content, (call, response) -> {
                    int code = response.code;
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == code) {
                        // On success each operation patches the local order so
                        // setValueByModel(false) can redraw status and buttons at once; all other
                        // fields are refreshed by the reload the closing broadcast triggers.
                        String count = "0";
                        int oldCount;
                        switch (fun) {
                            case 1:
                                //订单状态
                                model.setOrderState("3");
                                //订单状态文字
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_comment_wait));
                                // 未完成数量减一
                                oldCount = TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(),
                                        "no_finish_count"), 0);
                                // The stored counter is lowered by one and floored at zero, so "3"
                                // becomes "2" and a stored "0" stays "0".
                                count = oldCount > 0 ? oldCount - 1 + "" : "0";
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_finish_count", count);
                                setValueByModel(false);
                                break;
                            case 2:// 接收订单
                                //订单状态
                                model.setOrderState("1");
                                //订单状态文字
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_confirm_yes));
                                setValueByModel(false);
                                break;
                            // Refuse moves the order to state "5", which setValueByModel shows
                            // with the delete action, and lowers the pending count.
                            case 3:// 拒绝订单
                                //订单状态
                                model.setOrderState("5");
                                //订单状态文字
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_refuse_yes));
                                // 未处理数量减一
                                oldCount = TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(),
                                        "no_deal_count"), 0);
                                count = oldCount > 0 ? oldCount - 1 + "" : "0";
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_deal_count", count);
                                setValueByModel(false);
                                break;
                            // Shipping moves the order to state "2", which falls into the default
                            // branch and leaves only the chat buttons.
                            case 4:// 订单发货
                                //订单状态
                                model.setOrderState("2");
                                //订单状态文字
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_send_yes));
                                // 未处理数量减一
                                oldCount = TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(),
                                        "no_deal_count"), 0);
                                count = oldCount > 0 ? oldCount - 1 + "" : "0";
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_deal_count", count);
                                setValueByModel(false);
                                break;
                            // Operations 5 and 6 close this page on success instead of redrawing
                            // it.
                            case 5:
                                finish();
                                break;
                            case 6:// 删除订单
                                finish();
                                break;
                            case 7:
                                //订单状态
                                model.setOrderState("2");
                                //订单状态文字
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_refund_su));
                                // 未完成数量减一
                                oldCount = TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(),
                                        "no_finish_count"), 0);
                                count = oldCount > 0 ? oldCount - 1 + "" : "0";
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_finish_count", count);
                                setValueByModel(false);
                                break;
                            // Close moves the order to state "6", so the third button turns from
                            // close into delete.
                            case 8:// 关闭订单
                                //订单状态
                                model.setOrderState("6");
                                //订单状态文字
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_close));
                                // 未处理数量减一
                                oldCount = TurnsUtils.getInt(UserInfoUtils.getUserInfo(getPageContext(),
                                        "no_deal_count"), 0);
                                count = oldCount > 0 ? oldCount - 1 + "" : "0";
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_deal_count", count);
                                setValueByModel(false);
                                break;
                            default:
                                break;
                        }
                        // 通知订单状态已改变
                        Intent intent = new Intent("com.albetia.business.im_order_info_change_state");
                        // This page's own receiver also hears this action, so after every
                        // successful operation it cancels the timer and reloads the order from the
                        // server, replacing the local patch.
                        localBroadcastManager.sendBroadcast(intent);
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 商家联系货主
     */
    private void orderForSellerOwner() {
        // Uses the same progress and toast handling as changeOrderState, but patches nothing in
        // the model.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.send_resuest, false);
        String orderID = model.getOrderID();
        addRequestCallToMap("orderForSellerOwner", OrderDataManager.orderForSellerOwner(UserInfoUtils.
                getUserID(getPageContext()), orderID, (call, response) -> {
            int code = response.code;
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // Success only broadcasts the state change; the refreshed data then arrives through
            // MyBroadcastReceiver on this page and any other listener.
            if (100 == code) {
                Intent intent = new Intent();
                intent.setAction("com.albetia.business.im_order_info_change_state");
                LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 订单确认时间选择框
     */
    private void showTimeWindow() {
        // Calendar months are zero-based, so the range runs from February 1 of the previous year
        // to December 31 of the next year, with the current time preselected.
        Calendar selectedDate = Calendar.getInstance();// 当前时间
        Calendar startDate = Calendar.getInstance();// 起始时间
        Calendar endDate = Calendar.getInstance();// 结束时间
        int year = selectedDate.get(Calendar.YEAR);
        startDate.set(year - 1, 1, 1);//起始时间为前一年
        endDate.set(year + 1, 11, 31);//结束时间为后一年年底
        TimePickerBuilder builder = new TimePickerBuilder(getPageContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String time = HHSoftDateUtils.convertDateToString(date,
                        "yyyy-MM-dd HH:mm:ss");
                // A pick earlier than now, or within five minutes of now (5*60*1000 = 300000 ms),
                // is sent as the current time; a pick 3 minutes ahead sends now, while one 10
                // minutes ahead sends the picked time.
                long currentTime = date.getTime();//当前选择时间毫秒
                long sysTime = System.currentTimeMillis();//系统当前时间毫秒
                if (sysTime > currentTime || Math.abs(sysTime - currentTime) < 5 * 60 * 1000) {
                    changeOrderState(2, HHSoftDateUtils.currentDateString("yyyy-MM-dd HH:mm:ss"));
                } else {
                    changeOrderState(2, time);
                }

            }
        });
        // All six picker fields are enabled, down to seconds, matching the yyyy-MM-dd HH:mm:ss
        // string sent with operation 2.
        builder.setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, true, true, true})
                .build().show();
    }

    /**
     * 接收广播
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cancelling first stops the old countdown before the reload's setValueByModel may
            // start a new one; onPageLoad then refetches, and init is skipped because isInit is
            // already set.
            if (timer != null) {
                timer.cancel();
            }
            onPageLoad();
        }
    }
}
