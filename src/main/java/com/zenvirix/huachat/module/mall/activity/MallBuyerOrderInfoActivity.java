/*
 * Shows the buyer's side of one mall order. onPageLoad fetches the order named by the "order_id"
 * extra and stores it in model. On success it builds the page once through init() and fills it
 * through setValueByModel(true). The two action buttons carry string tags that setValueByModel
 * picks from the refund and order states, and their click handlers dispatch on those tags to
 * dialogs that end in changeOrderState. A successful change edits model in place, redraws the
 * state part and sends a local broadcast; the receiver registered in init() then cancels the
 * countdown and reloads the order.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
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
import com.zenvirix.huachat.utils.ImageUtils;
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
import java.util.List;

import retrofit2.Call;

/**
 * 功能:订单详情页面
 */
public class MallBuyerOrderInfoActivity extends HHSoftUIBaseLoadActivity {
    /**
     * All view fields are assigned in init() from the inflated layout, so they stay null until the
     * first response with code 100; setValueByModel and every click handler depend on init()
     * having run first.
     */
    private ImageView sellerHeadImageView, goodsImgImageView;
    private TextView sellerNameTextView, sellerChatTextView, goodsNameTextView, goodsNumTextView, goodsPriceRmbTextView,
            goodsPriceTextView, goodsPwdTextView, orderTimeTextView, orderInfoTextView, orderSnTextView,
            orderSnCopyTextView, orderMemoTextView, orderDeliveryTextView, payTimeTextView, confirmTimeTextView,
            shipTimeTextView;
    private TextView refauseTextView, countdownTimeTextView, stateTextView, operation2TextView, operation3TextView;
    private TextView consigneeNameTextView, consigneeTelTextView, consigneeAddressTextView, consigneeCertTextView;
    private LinearLayout goodsLayout;

    /**
     * Order from the latest successful detail response; changeOrderState edits its state and
     * status fields in place so setValueByModel(false) can redraw without a new request.
     */
    private MallOrderInfo model;
    /**
     * Countdown for unpaid orders, created in startTimer; it is cancelled in onDestroy and by the
     * receiver before each broadcast-triggered reload, so its onFinish cannot fire on stale data.
     */
    private CountDownTimer timer;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * receiver and localBroadcastManager are both set only in init(), so they stay null if no load
     * ever succeeded, which is why onDestroy checks receiver before unregistering.
     */
    private MyBroadcastReceiver receiver;

    /**
     * Set by the first init() call; later reloads through the receiver skip init(), so the layout
     * is not added to the container twice and the receiver is not registered again.
     */
    private boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This title shows only while loading; init() blanks it once the order content has been
        // added.
        topViewManager().titleTextView().setText(R.string.order_info);
        // 开始请求网络数据
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onDestroy() {
        // Checking receiver also covers localBroadcastManager, since both are assigned together in
        // init().
        if (null != receiver) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
        // Cancelling stops pending onTick and onFinish calls, which would otherwise touch views
        // and send action 5 after the page is gone.
        if (null != timer) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Requests the order detail and maps the reply to a load state; the broadcast receiver also
     * calls this directly to refresh the page after a state change.
     */
    @Override
    protected void onPageLoad() {

        String order_id = getIntent().getStringExtra("order_id");
        String user_id = UserInfoUtils.getUserID(getPageContext());
        String requestCode = "mallOrderDetail";
        Call<String> call = OrderDataManager.mallOrderDetail(user_id, order_id, 0,
                (call1, response) -> {
                    // Code 100 carries the order: init() builds the layout on the first success
                    // only, and every field is then refilled. Code 101 shows the no-data view. Any
                    // other code switches to SUCCESS without touching model or the views, so on a
                    // first load nothing has been inflated yet.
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
                }, (call12, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED));
        // Each reload registers its call under the same "mallOrderDetail" key with the base
        // activity.
        addRequestCallToMap(requestCode, call);
    }

    /**
     * Inflates the detail layout, binds every view, wires all click handlers and registers the
     * broadcast receiver. The handlers read model when clicked, not when wired, so after a reload
     * they act on the newest order.
     */
    private void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        // The loading title and the top bar divider are cleared once the order content replaces
        // the load view.
        topViewManager().titleTextView().setText("");
        topViewManager().lineView().setVisibility(View.GONE);
        View view = View.inflate(getPageContext(), R.layout.mall_activity_buyer_order_info, null);
        refauseTextView = getViewByID(view, R.id.tv_order_info_refause);
        stateTextView = getViewByID(view, R.id.tv_order_info_state);
        countdownTimeTextView = getViewByID(view, R.id.tv_order_info_countdown_time);
        operation2TextView = getViewByID(view, R.id.tv_order_info_first);
        operation3TextView = getViewByID(view, R.id.tv_order_info_second);

        consigneeNameTextView = getViewByID(view, R.id.tv_order_info_name);
        consigneeTelTextView = getViewByID(view, R.id.tv_order_info_tel);
        consigneeAddressTextView = getViewByID(view, R.id.tv_order_info_address);
        consigneeCertTextView = getViewByID(view, R.id.tv_order_info_contact_cert);

        sellerHeadImageView = getViewByID(view, R.id.iv_order_info_seller_head);
        sellerNameTextView = getViewByID(view, R.id.tv_order_info_seller_name);
        sellerChatTextView = getViewByID(view, R.id.tv_order_info_chat);

        goodsLayout = getViewByID(view, R.id.ll_order_info_goods);
        goodsImgImageView = getViewByID(view, R.id.iv_order_info_image);
        goodsNameTextView = getViewByID(view, R.id.tv_order_info_title);
        goodsNumTextView = getViewByID(view, R.id.tv_order_info_num);
        goodsPriceRmbTextView = getViewByID(view, R.id.tv_order_info_price_rmb);
        goodsPriceTextView = getViewByID(view, R.id.tv_order_info_price);
        goodsPwdTextView = getViewByID(view, R.id.tv_order_info_look_pwd);

        orderTimeTextView = getViewByID(view, R.id.tv_order_info_time);
        orderInfoTextView = getViewByID(view, R.id.tv_order_info_goods_info);
        orderSnTextView = getViewByID(view, R.id.tv_order_info_sn);
        orderSnCopyTextView = getViewByID(view, R.id.tv_order_info_copy);
        orderMemoTextView = getViewByID(view, R.id.tv_order_info_memo);
        orderDeliveryTextView = getViewByID(view, R.id.tv_order_info_delivery);
        payTimeTextView = getViewByID(view, R.id.tv_order_info_pay_time);
        confirmTimeTextView = getViewByID(view, R.id.tv_order_info_confirm_time);
        shipTimeTextView = getViewByID(view, R.id.tv_order_info_ship_time);


        // The layout enters the base container only here, which is the reason isInit must stop a
        // second run.
        containerView().addView(view);

        // The tag comes from setValueByModel: "delete" asks before deleting with action 5,
        // "refund" opens the reason dialog in mode 0, and "confirm" asks before confirming
        // receipt. Any other tag does nothing.
        operation2TextView.setOnClickListener(v -> {
            String tag = (String) v.getTag();
            switch (tag) {
                case "delete":
                    showOrderDel(false);
                    break;
                case "refund":
                    showOrderOper(0);
                    break;
                case "confirm":
                    showOrderOpre();
                    break;
            }
        });

        // "pay" hands PayActivity the order number, the amount due, the first goods name as
        // subject and a mark of 1; "comment" passes the whole order with isInfo set to true.
        operation3TextView.setOnClickListener(v -> {
            String tag = (String) v.getTag();
            switch (tag) {
                case "confirm":
                    showOrderOpre();
                    break;
                case "pay":
                    Intent intent = new Intent(getPageContext(), PayActivity.class);
                    intent.putExtra("order_sn", model.getOrderSn());
                    intent.putExtra("money", model.getNeedPayPrice());
                    intent.putExtra("subject", model.getGoodsInfos().get(0).getGoodsName());
                    intent.putExtra("mark", 1);
                    startActivity(intent);
                    break;
                case "comment":
                    // putting model directly as an extra compiles only because MallOrderInfo is
                    // Serializable or Parcelable; GoodsCommentAddActivity receives that whole
                    // object.
                    intent = new Intent();
                    intent.setClass(getPageContext(), GoodsCommentAddActivity.class);
                    intent.putExtra("model", model);
                    intent.putExtra("isInfo", true);
                    startActivity(intent);
                    break;
            }
        });

        // Long-pressing the address copies it to the clipboard; returning true consumes the press
        // so no normal click follows.
        consigneeAddressTextView.setOnLongClickListener(v -> {
            if (null != model) {
                SystemUtils.copyToClipboard(getPageContext(), model.getConsigneeAddress());
            }
            return true;
        });

        // Opens the first goods item together with the agent user id; only index 0 is used,
        // matching what setValueByModel shows.
        goodsLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), MallGoodsInfoActivity.class);
            intent.putExtra("id", model.getGoodsInfos().get(0).getGoodsId());
            intent.putExtra("agentUserId", model.getAgentUserID());
            startActivity(intent);
        });
        // Passes the first item's virtual goods list as a Serializable extra; this button is
        // visible only when that item's isVirtual is "1".
        goodsPwdTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), MallOrderGoodsVirtualListActivity.class);
            intent.putExtra("list", (Serializable) model.getGoodsInfos().get(0).getGoodsVirtualInfos());
            startActivity(intent);
        });
        // The local variable model shadows the field, so the order itself is read as this.model
        // inside this lambda.
        sellerChatTextView.setOnClickListener(v -> {
            final TransferParaModel model = new TransferParaModel(this.model.getMerchantUserID(),
                    this.model.getMerchantNickName(), this.model.getMerchantLoginName(), this.model.getMerchantUserSex());
            // The seller's data is written to the user-relation table through the IM client's
            // execute(), before the private chat is opened.
            SmackIMClient.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    TableUserRelationList.getInstance().insertUserInfo(model);
                }
            });

            // 进入聊天页面
            MallGoodsInfo info = this.model.getGoodsInfos().get(0);
            GoodsObjectsModel goodsModel = new GoodsObjectsModel();
            goodsModel.setGoods_id(info.getGoodsId());
            goodsModel.setGoods_img(info.getGoodsImg());
            goodsModel.setGoods_name(info.getGoodsName());
            goodsModel.setGoods_price_rmb(info.getGoodsPriceHxcoin());
            // The chat opens with the id, name, code and sex held by the TransferParaModel built
            // from the merchant fields above.
            SmackIMUtils.startPrivateChatWithGoods(getPageContext(), model.getId(), model.getName(),
                    model.getHxCode(), model.getSex(), null);
        });

        // Copies the order number, guarded by the same null check as the address long-press.
        orderSnCopyTextView.setOnClickListener(v -> {
            if (null != model) {
                SystemUtils.copyToClipboard(getPageContext(), model.getOrderSn());
            }
        });
        // 初始化广播
        IntentFilter filter = new IntentFilter();
        // Both actions lead to a full reload through MyBroadcastReceiver. changeOrderState sends
        // the second action after each successful change, so this page's own changes are also
        // reloaded from the server.
        filter.addAction("com.albetia.business.im_order_pay_success");
        filter.addAction("com.albetia.business.im_order_info_change_state");
        receiver = new MyBroadcastReceiver();
        // Registered once per activity because init() runs once; onDestroy unregisters it.
        localBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
        localBroadcastManager.registerReceiver(receiver, filter);
    }

    /**
     * Redraws the page from model. With isAll true every section is filled. With false only the
     * refusal reason, status text and action buttons are refreshed, which is all changeOrderState
     * needs after editing the state fields locally.
     */
    private void setValueByModel(boolean isAll) {
        if (isAll) {
            consigneeNameTextView.setText(model.getConsignee());
            consigneeTelTextView.setText(model.getConsigneePhone());
            consigneeAddressTextView.setText(model.getConsigneeAddress());
            // The certificate line joins the real name and ID number with a space, and is hidden
            // when the real name is empty.
            if (TextUtils.isEmpty(model.getConsigneeRealName())) {
                consigneeCertTextView.setVisibility(View.GONE);
            } else {
                consigneeCertTextView.setVisibility(View.VISIBLE);
                consigneeCertTextView
                        .setText((model.getConsigneeRealName() + " " + model.getConsigneeIdcard()));
            }

            String headUrl = model.getMerchantLoginName();
            String gender = model.getMerchantUserSex();
            ImageUtils.loadCircleImageForUser(getPageContext(), headUrl, gender, sellerHeadImageView);
            String userName = model.getMerchantNickName();
            sellerNameTextView.setText(userName);

            // goodsNumber stays an empty string; it is what the delivery line shows when shipping
            // is not free.
            String goodsNumber = "";
            String buyNum;
            List<MallGoodsInfo> list = model.getGoodsInfos();
            // Only the first goods item is shown; with a null or empty list buyNum becomes empty
            // and the goods views keep whatever they held before.
            if (null != list && list.size() > 0) {
                MallGoodsInfo info = list.get(0);
                HHSoftImageUtils.loadImage(getPageContext(), R.drawable.default_img, info.getGoodsImg(), goodsImgImageView);
                goodsNameTextView.setText(info.getGoodsName());
                goodsNumTextView.setText(String.format(getString(R.string.format_order_num), info.getTotalBuyNum()));
                // 花币的价格
                SpannableStringBuilder mes = new SpannableStringBuilder();
                mes.append(getString(R.string.hx_coin_unit));
                // tempLength marks where the digits begin, so the size span starts after the coin
                // unit prefix.
                int tempLength = mes.length();
                String goodsPriceHxcoin = info.getGoodsPriceHxcoin();
                mes.append(goodsPriceHxcoin);
                // The last three characters, such as a point and two decimals, keep the default
                // size, and everything before them is drawn at 16sp. For example, "128.50" enlarges
                // "128"; a price of three characters or fewer gets no enlarged part.
                String pay = goodsPriceHxcoin.substring(0, Math.max(0, goodsPriceHxcoin.length() - 3));
                // Example: a one-character unit and price "128.50" give pay "128", so the span
                // runs from index 1 to index 4 and ".50" keeps the default size.
                int endLength = (pay.length() + tempLength);
                // 设置字体大小
                mes.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 16)),
                        tempLength, endLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                goodsPriceRmbTextView.setText(mes);
                // 本地货币价格
                SpannableStringBuilder meg = new SpannableStringBuilder();
                meg.append(info.getLocalCurrencyUnit());
                // tempL is the unit length; with a one-character unit and "35.00" the span covers
                // index 1 to 3, enlarging "35".
                int tempL = meg.length();
                String goodsPriceLocalMoney = info.getGoodsPriceLocalMoney();
                meg.append(goodsPriceLocalMoney);
                // This has the same rule as the coin price: the last three characters are left at
                // the default size. For example, "35.00" enlarges "35".
                String pay1 = goodsPriceLocalMoney.substring(0, Math.max(0, goodsPriceLocalMoney.length() - 3));
                int endL = (pay1.length() + tempL);
                // 设置字体大小
                meg.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(getPageContext(), 16)),
                        tempL, endL, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                goodsPriceTextView.setText(meg);
                // 判断是否是虚拟商品
                if ("1".equals(info.getIsVirtual())) {
                    goodsPwdTextView.setVisibility(View.VISIBLE);
                } else {
                    goodsPwdTextView.setVisibility(View.GONE);
                }
                buyNum = info.getTotalBuyNum();
            } else {
                buyNum = "";
            }
            // Order times come in seconds, so they are multiplied by 1000 for the millisecond
            // formatter; getLong is given 0 as its fallback.
            orderTimeTextView.setText(getString(R.string.luxury_order_add_time) + "：" + HHSoftDateUtils
                    .convertMillisecondToString(TurnsUtils.getLong(model.getOrderAddTime(), 0) * 1000, "yyyy-MM-dd HH:mm"));
            // The info text is built from the buy count and the total price; the count and
            // everything from the coin unit to the end are coloured red.
            String orderInfo = String.format(getString(R.string.format_order_info), buyNum,
                    model.getOrderTotalPrice());
            SpannableString infoSpan = new SpannableString(orderInfo);
            // The span starts where buyNum first occurs in the text; with an empty buyNum that is
            // index 0 and the span has zero length.
            infoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.red)),
                    orderInfo.indexOf(buyNum), (orderInfo.indexOf(buyNum) + buyNum.length()),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The second span runs from the first coin unit to the end; indexOf returning -1 would
            // make setSpan throw, so the formatted text must contain the coin unit.
            infoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.red)),
                    orderInfo.indexOf(getString(R.string.hx_coin_unit)), orderInfo.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            orderInfoTextView.setText(infoSpan, TextView.BufferType.SPANNABLE);
            orderSnTextView.setText(getString(R.string.hint_record_order_sn) + "：" + model.getOrderSn());
            orderMemoTextView.setText(
                    getString(R.string.order_memo) + "：" + ((TextUtils.isEmpty(model.getMemo())) ? getString(R.string.nothing) : model.getMemo()));
            // Delivery reads as free when isFreeShipping is "1"; otherwise the label is followed
            // by goodsNumber, which is empty.
            orderDeliveryTextView.setText(getString(R.string.delivery) + "：" + (("1".equals(model.getIsFreeShipping())) ? getString(R.string.delivery_free) : goodsNumber));
            // 支付时间、确认交易时间、发货时间
            payTimeTextView.setVisibility((TurnsUtils.getLong(model.getPayTime(), 0) > 0) ? View.VISIBLE : View.GONE);
            payTimeTextView.setText(getString(R.string.mall_order_pay_time) + "：" + HHSoftDateUtils
                    .convertMillisecondToString(TurnsUtils.getLong(model.getPayTime(), 0) * 1000, "yyyy-MM-dd HH:mm"));
            confirmTimeTextView.setVisibility((TurnsUtils.getLong(model.getConfirmTime(), 0) > 0) ? View.VISIBLE : View.GONE);
            confirmTimeTextView.setText(getString(R.string.mall_order_confirm_time) + "：" + HHSoftDateUtils
                    .convertMillisecondToString(TurnsUtils.getLong(model.getConfirmTime(), 0) * 1000, "yyyy-MM-dd HH:mm"));
            shipTimeTextView.setVisibility((TurnsUtils.getLong(model.getShipTime(), 0) > 0) ? View.VISIBLE : View.GONE);
            shipTimeTextView.setText(getString(R.string.mall_order_ship_time) + "：" + HHSoftDateUtils
                    .convertMillisecondToString(TurnsUtils.getLong(model.getShipTime(), 0) * 1000, "yyyy-MM-dd HH:mm"));
        }
        // 拒绝的理由
        if (!TextUtils.isEmpty(model.getExplain())) {
            refauseTextView.setText(getString(R.string.mall_order_explain) + "：" + model.getExplain());
        } else {
            refauseTextView.setText(getString(R.string.mall_order_explain) + "：" + getString(R.string.nothing));
        }
        // The formatted status is parsed as HTML, so markup in the format string or in the
        // server's status text is rendered.
        stateTextView.setText(Html
                .fromHtml(String.format(getString(R.string.format_order_info_state), model.getOrderStatus())));
        int applyState = TurnsUtils.getInt(model.getRefundState(), 0);
        // An empty order state maps to -1, the unpaid branch below; a non-numeric value would make
        // Integer.valueOf throw.
        int orderState =
                (TextUtils.isEmpty(model.getOrderState())) ?
                        -1
                        : Integer.valueOf(model.getOrderState());
        // Any non-zero refund state wins over the order state: only the delete button is shown and
        // the method returns before the switch.
        if (0 != applyState) {
            countdownTimeTextView.setVisibility(View.GONE);
            operation2TextView.setVisibility(View.VISIBLE);
            operation3TextView.setVisibility(View.GONE);
            operation2TextView.setText(R.string.order_state_del);
            operation2TextView.setTag("delete");
            return;
        }
        // Hidden here for every state; only updateTimeView shows it again while a countdown is
        // ticking.
        countdownTimeTextView.setVisibility(View.GONE);
        switch (orderState) {
            // States 0 and 7 offer a refund, 1 shows no button, 2 confirms receipt, 3 offers
            // delete and comment, 4 to 6 offer delete, and -1 is unpaid. Any other value leaves
            // the buttons as they were.
            case 0:// 待确认
            case 7:// 退款中

                operation2TextView.setVisibility(View.VISIBLE);
                operation3TextView.setVisibility(View.GONE);
                operation2TextView.setText(R.string.order_state_refund_apply);
                operation2TextView.setTag("refund");
                break;
            case 1:// 已确认

                operation2TextView.setVisibility(View.GONE);
                operation3TextView.setVisibility(View.GONE);
                break;
            case 2:// 已发货
                operation2TextView.setVisibility(View.GONE);
                operation3TextView.setVisibility(View.VISIBLE);
                operation3TextView.setText(R.string.order_state_confirm_receipt);
                operation3TextView.setTag("confirm");
                break;
            case 3:// 待评价
                operation2TextView.setVisibility(View.VISIBLE);
                operation3TextView.setVisibility(View.VISIBLE);
                operation2TextView.setText(R.string.order_state_del);
                operation3TextView.setText(R.string.order_state_comment);
                operation2TextView.setTag("delete");
                operation3TextView.setTag("comment");
                break;
            case 4:// 已完结

            case 5:// 已拒绝

            case 6:// 已取消

                operation2TextView.setVisibility(View.VISIBLE);
                operation3TextView.setVisibility(View.GONE);
                operation2TextView.setText(R.string.order_state_del);
                operation2TextView.setTag("delete");
                break;
            case -1:// 待支付
                // An expire time of "0" means no countdown: the unpaid order can only be deleted,
                // and the method returns before startTimer.
                if ("0".equals(model.getExpireTime())) {
                    operation2TextView.setVisibility(View.VISIBLE);
                    operation3TextView.setVisibility(View.GONE);
                    operation2TextView.setText(R.string.order_state_del);
                    operation2TextView.setTag("delete");
                    return;
                }
                // On a broadcast reload the receiver has already cancelled the previous timer
                // before this branch runs again and replaces it.
                startTimer();
                operation2TextView.setVisibility(View.VISIBLE);
                operation2TextView.setText(R.string.order_state_del);
                operation3TextView.setVisibility(View.VISIBLE);
                operation3TextView.setText(R.string.order_state_pay);
                operation2TextView.setTag("delete");
                operation3TextView.setTag("pay");
                break;
        }

    }

    /**
     * 功能:开启时间
     */
    private void startTimer() {
        // expireTime holds the remaining seconds; for "90" the timer runs 90000 ms and ticks every
        // 1000 ms. onFinish sends action 5, the same action as the delete dialog, whose success
        // path closes the page.
        long parseLong = TurnsUtils.getLong(model.getExpireTime(), 0);
        timer = new CountDownTimer(1000 * parseLong, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimeView(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                confirmTimeTextView.setVisibility(View.GONE);
                changeOrderState(5, "");
            }
        };
        timer.start();
    }

    /**
     * 功能:更新计时布局
     */
    private void updateTimeView(long time) {
        // Splits the remaining milliseconds into zero-padded hours, minutes and seconds; hours do
        // not wrap at 24. Example: 3725000 ms is 3725 s, remainder 5 s, then 62 min giving 2 min
        // and 1 h, shown as 01:02:05.
        if (time <= 0) {
            countdownTimeTextView.setVisibility(View.GONE);
            return;
        }
        countdownTimeTextView.setVisibility(View.VISIBLE);
        long second = time / 1000;
        long reSecond = second % 60;
        String stringSecond;
        if (reSecond < 10) {
            stringSecond = "0" + reSecond;
        } else {
            stringSecond = "" + reSecond;
        }
        second = (second - reSecond) / 60;
        long reMinute = second % 60;
        String stringMinute;
        if (reMinute < 10) {
            stringMinute = "0" + reMinute;
        } else {
            stringMinute = "" + reMinute;
        }
        second = (second - reMinute) / 60;
        // 小时
        long reHours = second;
        String stringHours;
        if (reHours < 10) {
            stringHours = "0" + reHours;
        } else {
            stringHours = "" + reHours;
        }

        // Only the digits between the prefix and the auto-cancel suffix are red, using the lengths
        // recorded around that append.
        SpannableStringBuilder mes = new SpannableStringBuilder();
        mes.append(getString(R.string.at) + " ");
        int tempLength = mes.length();
        mes.append(stringHours + ":" + stringMinute + ":" + stringSecond);
        int endLength = (mes.length());
        mes.append(getString(R.string.mall_order_countdown_auto_cancel));
        // 设置倒计时颜色
        mes.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getPageContext(), R.color.red)),
                tempLength, endLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        countdownTimeTextView.setText(mes);
    }

    /**
     * 功能:改变订单状态
     */
    private void changeOrderState(int action, String msg) {
        // Sends the action code and remark for this order while a progress dialog is shown; both
        // reply callbacks dismiss or replace it.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.send_resuest, false);
        String requestCode = "changeOrderState";
        String userId = UserInfoUtils.getUserID(getPageContext());
        String aid = model.getOrderID();
        String act = "" + action;
        String remark = msg;

        Call<String> call = OrderDataManager.changeOrderState(aid, userId, act, remark,
                (call1, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server's message is shown for every reply code, but only code 100
                    // changes local state.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // On success each action rewrites the local state and status text; actions 8,
                    // 7, 4 and 3 also lower a stored counter, actions 5 and 6 close the page, and
                    // action 2 only redraws.
                    if (100 == response.code) {
                        int no_deal_count;
                        String stringValue = "0";
                        switch (action) {
                            case 8:// 关闭订单
                                model.setOrderState("6");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_close));
                                // 待处理订单数量
                                no_deal_count = TurnsUtils
                                        .getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_deal_count"), 0);
                                // The counter is lowered only when positive: a stored "3" is saved
                                // as "2", while "0" or a value getInt cannot read is saved as "0".
                                if (no_deal_count > 0) {
                                    --no_deal_count;
                                    stringValue = "" + no_deal_count;
                                }
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_deal_count", stringValue);
                                setValueByModel(false);
                                break;
                            case 7:// 申请退款
                                model.setOrderState("2");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_refund_su));
                                // 待完结订单数量
                                no_deal_count = TurnsUtils
                                        .getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_finish_count"), 0);
                                if (no_deal_count > 0) {
                                    --no_deal_count;
                                    stringValue = "" + no_deal_count;
                                }
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_finish_count", stringValue);
                                setValueByModel(false);
                                break;
                            case 6:// 取消订单
                            case 5:// 删除订单
                                // Delete and cancel finish the page instead of redrawing; the
                                // broadcast below is still sent.
                                finish();
                                break;
                            case 4:// 确认发货
                                model.setOrderState("2");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_send_yes));
                                // 待处理订单数量
                                no_deal_count = TurnsUtils
                                        .getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_deal_count"), 0);
                                if (no_deal_count > 0) {
                                    --no_deal_count;
                                    stringValue = "" + no_deal_count;
                                }
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_deal_count", stringValue);
                                setValueByModel(false);
                                break;
                            case 3:// 拒绝退货
                                model.setOrderState("5");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_refuse_yes));
                                // 待处理订单数量
                                no_deal_count = TurnsUtils
                                        .getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_deal_count"), 0);
                                if (no_deal_count > 0) {
                                    --no_deal_count;
                                    stringValue = "" + no_deal_count;
                                }
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_deal_count", stringValue);
                                setValueByModel(false);
                                break;
                            case 1:// 确认收货
                                model.setOrderState("3");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_comment_wait));
                                // 待完结订单数量
                                no_deal_count = TurnsUtils
                                        .getInt(UserInfoUtils.getUserInfo(getPageContext(), "no_finish_count"), 0);
                                if (no_deal_count > 0) {
                                    --no_deal_count;
                                    stringValue = "" + no_deal_count;
                                }
                                UserInfoUtils.saveUserInfo(getPageContext(), "no_finish_count", stringValue);
                                setValueByModel(false);
                                break;
                            case 2:// 确认交易
                                model.setOrderState("1");
                                model.setOrderStatus(getPageContext().getString(R.string.order_state_confirm_yes));
                                setValueByModel(false);
                                break;
                        }
                        // 通知订单状态改变
                        Intent intent = new Intent("com.albetia.business.im_order_info_change_state");
                        localBroadcastManager.sendBroadcast(intent);
                    }
                }, (call12, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call12));
        addRequestCallToMap(requestCode, call);
    }

    /**
     * 功能:弹出确认收货的对话框
     */
    private void showOrderOpre() {
        // Asks before confirming receipt and sends action 1 only for the positive button; any
        // other button just closes the dialog.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_get_goods), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                changeOrderState(1, "");
            }
        });
    }

    /**
     * 功能:弹出删除订单的对话框,如果是申请退货的订单取消则是取消订单
     */
    private void showOrderDel(boolean isRefund) {
        // The only call in this class passes false, so delete sends action 5; true would send the
        // cancel action 6.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_del_order), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                if (isRefund) {
                    changeOrderState(6, "");
                } else {
                    changeOrderState(5, "");
                }
            }
        });
    }

    /**
     * 功能:订单操作 0 申请退款 2 确认交易 3 拒绝退货 4 确认发货
     */
    private void showOrderOper(final int state) {
        // One dialog layout serves four modes chosen by state: 2 shows the time row, while 0, 3
        // and 4 show a text field with their own hint and button text. Mode 0 sends action 7; the
        // others send their own number.
        final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View view = View.inflate(getPageContext(), R.layout.mall_window_order_oper, null);
        LinearLayout timeLayout = getViewByID(view, R.id.ll_oper_time);
        final EditText contentEditText = getViewByID(view, R.id.et_oper_content);
        final TextView timeTextView = getViewByID(view, R.id.tv_oper_time);
        TextView sureTextView = getViewByID(view, R.id.tv_oper_sure);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is made 30dp narrower than the screen; the window attributes are applied
        // before show().
        lp.width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(lp);
        dialog.show();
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
            case 4:// 确认发货
                timeLayout.setVisibility(View.GONE);
                contentEditText.setVisibility(View.VISIBLE);
                contentEditText.setHint(R.string.hint_logistics_sn);
                sureTextView.setText(R.string.order_state_confirm_send);
                break;
            case 0: // 申请退款
                timeLayout.setVisibility(View.GONE);
                contentEditText.setVisibility(View.VISIBLE);
                contentEditText.setHint(R.string.hint_refund_reason);
                sureTextView.setText(R.string.sure);
        }
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text modes reject an empty trimmed entry with a toast and keep the dialog open.
                // Mode 2 sends the current time when the time row still shows its "now" text,
                // otherwise the shown text.
                switch (state) {
                    case 2:// 确认交易
                        String info = timeTextView.getText().toString();
                        if (getString(R.string.hint_send_time_now).equals(info)) {
                            changeOrderState(2, HHSoftDateUtils.currentDateString("yyyy-MM-dd HH:mm:ss"));
                        } else {
                            changeOrderState(2, info);
                        }
                        dialog.dismiss();
                        break;
                    case 3:// 拒绝退货
                        info = contentEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(info)) {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_refuse_reason);
                            return;
                        }
                        changeOrderState(3, contentEditText.getText().toString().trim());
                        dialog.dismiss();
                        break;
                    case 4:// 确认发货
                        info = contentEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(info)) {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_logistics_sn);
                            return;
                        }
                        // In this mode the dialog is dismissed before the request, in the others
                        // just after it; changeOrderState's progress dialog covers the wait either
                        // way.
                        dialog.dismiss();
                        changeOrderState(4, contentEditText.getText().toString().trim());
                        break;
                    case 0: // 申请退款
                        info = contentEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(info)) {
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_refund_reason);
                            return;
                        }
                        changeOrderState(7, contentEditText.getText().toString().trim());
                        dialog.dismiss();
                }
            }
        });
    }

    /**
     * 自定义广播
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {
        /**
         * Any registered action cancels the running countdown so its onFinish cannot fire, then
         * reloads the order; that reload skips init() because isInit is already true.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != timer) {
                timer.cancel();
            }
            onPageLoad();
        }
    }
}
