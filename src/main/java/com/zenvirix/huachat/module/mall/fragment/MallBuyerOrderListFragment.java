/*
 * Shows the buyer's mall orders for one order state as a paged list and lets the buyer act on each
 * order. Each page request reads the state from the fragment arguments and the keyword and time
 * range from the host MallBuyerOrderIndexActivity, then hands the rows to the base list class. Row
 * buttons go through the adapter's click listener to payment, review, chat, merchant info or
 * changeMallOrderState. changeMallOrderState updates the row and stored counters in place, or
 * reloads from page 1 when a row goes away. A countdown task is shared with the adapter, and a
 * local broadcast receiver reloads the list when orders change elsewhere; both are released in
 * onDestroy.
 */
package com.zenvirix.huachat.module.mall.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.OrderDataManager;
import com.zenvirix.huachat.module.baseui.PayActivity;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.ddm.view.BaseLazyListFragement;
import com.zenvirix.huachat.module.mall.activity.GoodsCommentAddActivity;
import com.zenvirix.huachat.module.mall.activity.MallBuyerOrderIndexActivity;
import com.zenvirix.huachat.module.mall.activity.MallBuyerOrderInfoActivity;
import com.zenvirix.huachat.module.mall.model.MallOrderInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.utils.countdown.CountDownTask;
import com.zenvirix.smack.dbtable.TableUserRelationList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.GoodsObjectsModel;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.List;

/**
 * 商城买家订单列表
 */
public class MallBuyerOrderListFragment extends BaseLazyListFragement<MallOrderInfo> {

    /**
     * Shared with the adapter through setCountDownTask; a new one is created each time
     * instanceAdapter runs and it is cancelled in cancelCountDown.
     */
    private CountDownTask mCountDownTask;
    private MallBuyerOrderListAdapter adapter;
    /**
     * Read once in onCreate and sent as the buyer ID with every list request.
     */
    private String user_id = "";//用户ID
    private MyBroadcastReceiver receiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Search filters, overwritten from the host activity at the start of every getListData call,
     * so these defaults only hold until the first request.
     */
    private String keyWord = "";
    private String startTime = "0";
    private String endTime = "0";

    @Override
    protected int getPageSize() {
        // Number of orders the base list class asks for per page request.
        return 15;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        //顶部View
        topViewManager().topView().removeAllViews();
        user_id = UserInfoUtils.getUserID(getPageContext());
        registerBroadcast();
        // Rows are separated by an 8dp gap in the background color rather than a line.
        getPageListView().setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(), R.color.background)));
        getPageListView().setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 8));
        // Puts the page into its loading state when it is created.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * The state string is stored in the arguments and read back in getListData on every page
     * request, so fragments built without this factory have no "state" argument.
     */
    public static MallBuyerOrderListFragment newInstance(String state) {
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        MallBuyerOrderListFragment fragment = new MallBuyerOrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Detaches and cancels the countdown and drops the receiver before the base class tears
        // down.
        cancelCountDown();
        unregisterBroadcast();
        super.onDestroy();
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // Casts the host activity, so this fragment only works inside MallBuyerOrderIndexActivity;
        // any other host throws ClassCastException here.
        keyWord = ((MallBuyerOrderIndexActivity) getActivity()).getKeyWord();
        startTime = ((MallBuyerOrderIndexActivity) getActivity()).getStartTime();
        endTime = ((MallBuyerOrderIndexActivity) getActivity()).getEndTime();
        // The request is stored under "mallOrderList"; success passes response.object to the base
        // callback, and failure passes null so the base class gets an answer either way.
        addRequestCallToMap("mallOrderList",
                OrderDataManager.mallOrderList(user_id, getArguments().getString("state"), getPageIndex(), keyWord,
                        startTime, endTime, (call, response) -> callBack.callBack(response.object),
                        (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MallOrderInfo> pageData) {
        // One listener handles every row button; the view ID picks the action and the view tag
        // picks its variant, because the same button shows different actions depending on the
        // order's state.
        adapter = new MallBuyerOrderListAdapter(getPageContext(), pageData, new IAdapterViewClickListener() {
            @Override
            public void adapterClickListener(int position, View view) {
                // The adapter calls with a null view when an unpaid order's payment time runs out,
                // and the order is then deleted with type 5 and no message.
                if (view == null) {
                    //待付款页面，超时未付款，删除订单
                    changeMallOrderState(5, "", position);
                    return;
                }
                final MallOrderInfo info = getPageListData().get(position);
                switch (view.getId()) {
                    case R.id.tv_order_list_operation2:// 申请退款/退货、删除订单
                        // Operation button 2 is tagged "del" or "refund"; any other tag does
                        // nothing.
                        if ("del".equals(view.getTag())) {
                            //删除订单
                            showOrderDelDialog(position);
                        } else if ("refund".equals(view.getTag())) {
                            //申请退款
                            showRefundDialog(position);
                        }
                        break;
                    case R.id.tv_order_list_operation3:// 去支付、确认收货、去评价
                        if ("pay".equals(view.getTag())) {
                            // 去支付
                            Intent intent = new Intent(getPageContext(), PayActivity.class);
                            // PayActivity gets mark 0 together with the order number, the amount
                            // still to pay and the goods name as the subject.
                            intent.putExtra("mark", 0);
                            intent.putExtra("order_sn", info.getOrderSn());
                            intent.putExtra("money", info.getNeedPayPrice());
                            intent.putExtra("subject", info.getGoodsName());
                            startActivity(intent);
                        } else if ("confirm_receipt".equals(view.getTag())) {
                            // 确认收货
                            showConfirmReceiptDialog(position);
                        } else if ("comment".equals(view.getTag())) {
                            //评价
                            Intent intent = new Intent(getPageContext(), GoodsCommentAddActivity.class);
                            intent.putExtra("model", info);
                            startActivity(intent);
                        }
                        break;
                    case R.id.tv_order_list_operation1:// 联系卖家
                        // Builds the chat partner from the merchant's fields and hands it to
                        // SmackIMClient.execute, which stores it in the user relation table,
                        // before the chat screen is opened.
                        final TransferParaModel model = new TransferParaModel(info.getMerchantUserID(),
                                info.getMerchantNickName(), info.getMerchantLoginName(), info.getMerchantUserSex());
                        SmackIMClient.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                TableUserRelationList.getInstance().insertUserInfo(model);
                            }
                        });
                        GoodsObjectsModel goodsModel = new GoodsObjectsModel();
                        goodsModel.setGoods_id(info.getGoodsID());
                        goodsModel.setGoods_img(info.getGoodsImage());
                        goodsModel.setGoods_name(info.getGoodsName());
                        goodsModel.setGoods_price_rmb(info.getGoodsPriceHxcoin());
                        // Opens a private chat with the merchant, using the ID, name, code and sex
                        // from the model built above.
                        SmackIMUtils.startPrivateChatWithGoods(getPageContext(), model.getId(), model.getName(),
                                model.getHxCode(), model.getSex(), null);
                        break;
                    // Tapping the shop logo or the shop name both open the merchant's user info
                    // screen.
                    case R.id.iv_order_list_shop_logo:// 商户logo
                    case R.id.tv_order_list_shop_name:// 商户名称
                        //查看商家信息
                        Intent intent = new Intent(getContext(), UserFriendInfoActivity.class);
                        intent.putExtra("id", info.getMerchantUserID());
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void adapterClickListener(int position, int count, View view) {
            }
        });
        // Each new adapter gets a freshly created countdown task.
        startCountDown();
        return adapter;
    }

    @Override
    protected void onItemClickListener(int position) {
        // Opens the detail screen with only the order ID; the detail screen changes are reported
        // back through the broadcast receiver.
        Intent intent = new Intent(getPageContext(), MallBuyerOrderInfoActivity.class);
        intent.putExtra("order_id", getPageListData().get(position).getOrderID());
        startActivity(intent);
    }

    /**
     * 修改订单状态
     *
     * @param type     7-退货退款、6-关闭订单、5-删除订单、4-办理退款、3-拒绝退款、2-退货退款撤销、1-确认收货
     * @param msg      附加说明，如退款原因
     * @param position 列表位置
     */
    private void changeMallOrderState(int type, String msg, final int position) {
        // Shows a progress dialog that cannot be cancelled by the user; the success callback
        // dismisses it before showing the server's message.
        HHSoftTipUtils.getInstance().showProgressDialog(getContext(), R.string.send_resuest, false);
        addRequestCallToMap("changeOrderState",
                OrderDataManager.changeOrderState(getPageListData().get(position).getOrderID(),
                        UserInfoUtils.getUserID(getContext()), type + "", msg, (call, response) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            // Only response code 100 changes local data; any other code just shows
                            // the returned message as a toast.
                            if (100 == response.code) {
                                MallOrderInfo info = getPageListData().get(position);
                                String noFinishCount;
                                int noDealCount;
                                String count;
                                // Types 1, 2, 3, 4 and 7 patch the row in place and redraw. Types
                                // 5 and 6 remove the order, so the list reloads from page 1. Any
                                // other type changes nothing locally.
                                switch (type) {
                                    case 1: // 确认收货
                                        info.setOrderState("3");
                                        info.setOrderStatus(getContext().getString(R.string.order_state_comment_wait));
                                        //更新消息数目
                                        noFinishCount = UserInfoUtils.getUserInfo(getContext(), "no_finish_count");
                                        noDealCount = TurnsUtils.getInt(noFinishCount, 0);
                                        if (noDealCount > 0) {
                                            noDealCount -= 1;
                                            count = noDealCount + "";
                                        } else {
                                            count = "0";
                                        }
                                        UserInfoUtils.saveUserInfo(getContext(), "no_finish_count", count);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    case 2: // 退货退款撤销
                                        info.setOrderState("1");
                                        info.setOrderStatus(getContext().getString(R.string.order_state_confirm_yes));
                                        adapter.notifyDataSetChanged();
                                        break;
                                    case 3: // 拒绝退款
                                        info.setOrderState("5");
                                        info.setOrderStatus(getContext().getString(R.string.order_state_refuse_yes));
                                        //更新消息数目
                                        noDealCount = TurnsUtils.getInt(
                                                UserInfoUtils.getUserInfo(getContext(), "no_deal_count"), 0);
                                        if (noDealCount > 0) {
                                            noDealCount -= 1;
                                            count = noDealCount + "";
                                        } else {
                                            count = "0";
                                        }
                                        UserInfoUtils.saveUserInfo(getContext(), "no_deal_count", count);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    case 4: // 办理退款
                                        info.setOrderState("2");
                                        info.setOrderStatus(getContext().getString(R.string.order_state_send_yes));
                                        //更新消息数目
                                        noDealCount = TurnsUtils.getInt(
                                                UserInfoUtils.getUserInfo(getContext(), "no_deal_count"), 0);
                                        if (noDealCount > 0) {
                                            noDealCount -= 1;
                                            count = noDealCount + "";
                                        } else {
                                            count = "0";
                                        }
                                        UserInfoUtils.saveUserInfo(getContext(), "no_deal_count", count);
                                        adapter.notifyDataSetChanged();
                                        break;
                                    case 5: // 删除订单
                                    case 6: // 关闭订单
                                        // Resetting to page 1 before onPageLoad makes the reload
                                        // start from the first page instead of the current one.
                                        setPageIndex(1);
                                        onPageLoad();
                                        break;
                                    case 7: // 退货退款
                                        // A refund request changes the refund state, not the order
                                        // state, and shows the refund status text.
                                        info.setRefundState("2");
                                        info.setOrderStatus(getContext().getString(R.string.order_state_refund_su));
                                        //更新消息数目
                                        noDealCount = TurnsUtils.getInt(
                                                UserInfoUtils.getUserInfo(getContext(), "no_deal_count"), 0);
                                        if (noDealCount > 0) {
                                            noDealCount -= 1;
                                            count = noDealCount + "";
                                        } else {
                                            count = "0";
                                        }
                                        UserInfoUtils.saveUserInfo(getContext(), "no_deal_count", count);
                                        adapter.notifyDataSetChanged();
                                        break;
                                }
                            }
                        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 申请退款
     */
    private void showRefundDialog(final int position) {
        // The dialog is as wide as the screen minus 30dp. Its shared layout is changed below to
        // show only a reason field and a confirm button.
        final Dialog dialog = new Dialog(getContext(), R.style.albetia_dialog);
        View view = View.inflate(getContext(), R.layout.mall_window_order_oper, null);
        final LinearLayout llOperTime = (LinearLayout) getViewByID(view, R.id.ll_oper_time);
        final EditText etOperContent = (EditText) getViewByID(view, R.id.et_oper_content);
        TextView tvOperTime = (TextView) getViewByID(view, R.id.tv_oper_time);
        TextView tvOperSure = (TextView) getViewByID(view, R.id.tv_oper_sure);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(getContext(), 30);
        dialog.getWindow().setAttributes(params);
        dialog.show();
        tvOperTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The time row is hidden and the text field is shown, so this layout works as a refund
        // reason form.
        llOperTime.setVisibility(View.GONE);
        etOperContent.setVisibility(View.VISIBLE);
        etOperContent.setHint(R.string.hint_refund_reason);
        tvOperSure.setText(R.string.sure);
        tvOperSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only reason is rejected with the hint as a toast, and the
                // dialog stays open.
                if (TextUtils.isEmpty(etOperContent.getText().toString().trim())) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_refund_reason);
                    return;
                }
                dialog.dismiss();
                // The trimmed reason is sent as the message with type 7, the refund request.
                changeMallOrderState(7, etOperContent.getText().toString().trim(), position);
            }
        });
    }

    /**
     * 删除订单
     */
    private void showOrderDelDialog(final int position) {
        // Only the positive button deletes the order; any other choice just closes the dialog.
        DialogUtils.showOptionDialog(getPageContext(), getContext().getString(R.string.hint_del_order), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                changeMallOrderState(5, "", position);
            }
        });
    }

    /**
     * 确认收货
     */
    private void showConfirmReceiptDialog(final int position) {
        // Only the positive button sends type 1 to confirm receipt.
        DialogUtils.showOptionDialog(getPageContext(), getContext().getString(R.string.hint_get_goods), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                changeMallOrderState(1, "", position);
            }
        });
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDown() {
        // Does nothing before an adapter exists. Otherwise it detaches the task from the adapter
        // first, then cancels it.
        if (adapter != null) {
            adapter.setCountDownTask(null);
            if (mCountDownTask != null) {
                mCountDownTask.cancel();
            }
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // Creates the task and hands it to the adapter; this needs adapter to be set, so it is
        // only called from instanceAdapter after the adapter is built.
        mCountDownTask = CountDownTask.create();
        adapter.setCountDownTask(mCountDownTask);
    }

    /**
     * Listens on the app-local broadcast manager for three order events: list state change, detail
     * state change and payment success. It is registered in onCreate and unregistered in
     * onDestroy.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.albetia.business.im_order_list_change_state");
        filter.addAction("com.albetia.business.im_order_info_change_state");
        filter.addAction("com.albetia.business.im_order_pay_success");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
        receiver = new MyBroadcastReceiver();
        mLocalBroadcastManager.registerReceiver(receiver, filter);
    }

    private void unregisterBroadcast() {
        // receiver is only set by registerBroadcast, so the check skips unregistering when
        // registration never ran.
        if (receiver != null) {
            mLocalBroadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * 本地广播接收类
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // All three order events call onPageLoad, which reloads without resetting the page
            // index; other actions are ignored.
            switch (intent.getAction()) {
                case "com.albetia.business.im_order_list_change_state":// 列表状态改变
                case "com.albetia.business.im_order_info_change_state":// 详情状态改变
                case "com.albetia.business.im_order_pay_success"://付款成功
                    onPageLoad();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called when the search filters change. It resets to page 1, then refreshes the list if rows
     * are showing or switches to the loading state if the list is empty; either way getListData
     * reads the new filters from the host.
     */
    public void orderSearch() {
        setPageIndex(1);
        if (hasData()) {
            getPageListView().onManualRefresh();
        } else {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    public boolean hasData() {
        // True only when the list data is non-null and has at least one row.
        return getPageListData() != null && getPageListData().size() != 0;
    }

}
