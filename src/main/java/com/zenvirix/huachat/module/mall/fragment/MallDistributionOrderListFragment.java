/*
 * Shows one seller-side page of distribution orders, filtered by the state passed to newInstance
 * and by the keyword and time range held in the host index activity. onCreate reads the state,
 * registers a local broadcast receiver and shows the loading state; getListData then fetches pages
 * of 15 and, on page 1, pushes summary counts back to the host. Row buttons are routed by view tag
 * to chat, grab-order, close, refuse or delete actions. Each successful state change edits or
 * removes the row and broadcasts a change action, which this fragment's own receiver answers by
 * reloading the list.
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
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.OrderDataManager;
import com.zenvirix.huachat.module.ddm.view.BaseLazyListFragement;
import com.zenvirix.huachat.module.mall.activity.MallDistributionOrderIndexActivity;
import com.zenvirix.huachat.module.mall.activity.MallDistributionOrderInfoActivity;
import com.zenvirix.huachat.module.mall.model.MallOrderGatherInfo;
import com.zenvirix.huachat.module.mall.model.MallOrderInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.utils.countdown.CountDownTask;
import com.zenvirix.smack.dbtable.TableUserRelationList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are MallOrderInfo items, and the host activity must be MallDistributionOrderIndexActivity,
 * because getListData casts getActivity() to it on every request.
 */
public class MallDistributionOrderListFragment extends BaseLazyListFragement<MallOrderInfo> {

    /**
     * 首次进入执行
     */
    @Override
    protected void onCreate() {
        // Field initializers run at construction, before this method, so the state read from the
        // arguments replaces the "-1" default.
        super.onCreate();
        // 取消ToolBar
        topViewManager().topView().removeAllViews();
        // Cached once for list requests; changeOrderState and orderForSellerOwner read the user ID
        // again on every call.
        userID = UserInfoUtils.getUserID(getPageContext());
        state = getArguments().getString("state");
        // Registered before the first load, so a change broadcast that arrives during that load
        // also triggers a reload.
        registerBroadcast();
        getPageListView().setDivider(new ColorDrawable(
                ContextCompat.getColor(getPageContext(), R.color.background)));
        getPageListView().setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 8));
        // orderSearch uses the same loading state when the list has no rows.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onDestroy() {
        // The countdown is cancelled before the receiver is removed and before the base class
        // tears the page down.
        cancelCountDown();
        unregisterBroadcast();
        super.onDestroy();
    }

    /**
     * Puts the state in the arguments, where onCreate expects to find it.
     */
    public static MallDistributionOrderListFragment newInstance(String state) {
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        MallDistributionOrderListFragment fragment = new MallDistributionOrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * keyWord, startTime and endTime are overwritten from the host activity at the start of every
     * page request, so these defaults are replaced before any request is sent.
     */
    private String userID = "";
    private String keyWord = "";
    private String startTime = "0";
    private String endTime = "0";

    /**
     * 查询状态，-1 为全部
     */
    private String state = "-1";
    /**
     * 订单类别
     */
    private String tagType = "2";

    /**
     * Summary returned with page 1; later pages do not replace it.
     */
    private MallOrderGatherInfo orderGatherInfo;

    @Override
    protected int getPageSize() {
        // The base list class pages by this size, so page 2 holds orders 16 to 30.
        return 15;
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // The filters are read again for each page, so a page fetched after the host's values
        // change uses the new values.
        keyWord = ((MallDistributionOrderIndexActivity) getActivity()).getKeyWord();
        startTime = ((MallDistributionOrderIndexActivity) getActivity()).getStartTime();
        endTime = ((MallDistributionOrderIndexActivity) getActivity()).getEndTime();
        addRequestCallToMap("mallOrderList", OrderDataManager.mallOrderSellerList(getPageIndex(),
                userID, state, tagType, keyWord, startTime, endTime, (call, response) -> {
                    // Code 100 passes the page's orders on. Code 101 passes an empty list. Every
                    // other code, and any transport failure, passes null.
                    if (100 == response.code) {
                        // Only page 1 updates the host. On the "-1" tab the whole summary goes to
                        // setCount, and on the "7" tab only the to-be-order count goes to
                        // setOrderCount. Other states push nothing.
                        if (1 == getPageIndex()) {
                            orderGatherInfo = (MallOrderGatherInfo) response.object;
                            if ("-1".equals(state)) {
                                ((MallDistributionOrderIndexActivity) getActivity())
                                        .setCount(orderGatherInfo);
                            } else if ("7".equals(state)) {
                                ((MallDistributionOrderIndexActivity) getActivity())
                                        .setOrderCount(orderGatherInfo.getToBeOrderCount());
                            }
                        }
                        callBack.callBack(((MallOrderGatherInfo) response.object).getOrderInfos());
                    } else if (101 == response.code) {
                        callBack.callBack(new ArrayList<>());
                    } else {
                        callBack.callBack(null);
                    }
                }, (call, t) -> callBack.callBack(null)));
    }

    /**
     * list item click
     */
    @Override
    protected void onItemClickListener(int position) {
        // position indexes the page list data directly, and the detail screen receives only the
        // order ID.
        Intent intent =
                new Intent(getPageContext(), MallDistributionOrderInfoActivity.class);
        intent.putExtra("order_id", getPageListData().get(position).getOrderID());
        startActivity(intent);
    }

    private MallDistributionOrderListAdapter adapter;

    /**
     * 实例化Adapter
     */
    @Override
    protected BaseAdapter instanceAdapter(List<MallOrderInfo> pageListData) {
        // Only the two-argument callback does any work; the overload that takes which_item has an
        // empty body.
        adapter = new MallDistributionOrderListAdapter(getPageContext(), pageListData,
                new IAdapterViewClickListener() {

                    @Override
                    public void adapterClickListener(int position, int which_item,
                                                     View view) {
                    }

                    @Override
                    public void adapterClickListener(int position, View view) {
                        // Each clickable view in a row must carry a non-null String tag, because
                        // both the cast and the switch need one. Unknown tags fall through to
                        // default and do nothing.
                        String tag = (String) view.getTag();
                        MallOrderInfo orderInfo =
                                getPageListData().get(position);
                        switch (tag) {
                            case "chatBuyer":
                                contactBuyer(orderInfo);
                                break;
                            case "chatSeller":
                                contactSeller(orderInfo);
                                break;
                            case "order":
                                orderForSellerOwner(position);
                                break;
                            case "close":
                                // "close" sends code 8 and "delete" sends code 6. "refuse" first
                                // opens the reason dialog, which then sends code 3.
                                changeOrderState(8, "", position);
                                break;
                            case "refuse":
                                showOrderOper(3, position, "");
                                break;
                            case "delete":
                                changeOrderState(6, "", position);
                                break;
                            default:
                                break;
                        }
                    }
                });
        // Each new adapter gets a fresh countdown task, and mCountDownTask then points to that
        // latest task.
        startCountDown();
        return adapter;
    }

    /**
     * Sends orderState as a string code. On code 100 the row is updated locally: 2 sets state "1",
     * 3 sets "5", 4 sets "2", 8 sets "6", and 1 sets "3", each with its matching status text.
     * Codes 5 and 6 remove the row instead. For example, deleting the row at position 4 sends "6",
     * and on success item 4 is removed and the later rows move up.
     */
    private void changeOrderState(int orderState, String reason, int position) {
        // The dialog cannot be cancelled; the success callback dismisses it before anything else
        // happens.
        HHSoftTipUtils.getInstance().showProgressDialog(getContext(), R.string.send_resuest,
                false);
        // The order ID is taken when the request is made, but the response looks up the row again
        // by the same position.
        addRequestCallToMap("changeOrderState", OrderDataManager.changeOrderState(
                getPageListData().get(position).getOrderID(),
                UserInfoUtils.getUserID(getContext()), "" + orderState, reason,
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server message is shown whatever the response code.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        MallOrderInfo orderInfo =
                                getPageListData().get(position);
                        switch (orderState) {
                            case 2:
                                orderInfo.setOrderState("1");
                                orderInfo.setOrderStatus(
                                        getContext().getString(R.string.order_state_confirm_yes));
                                adapter.notifyDataSetChanged();
                                break;
                            case 3:
                                orderInfo.setOrderState("5");
                                orderInfo.setOrderStatus(
                                        getContext().getString(R.string.order_state_refuse_yes));
                                adapter.notifyDataSetChanged();
                                break;
                            case 4:
                                orderInfo.setOrderState("2");
                                orderInfo.setOrderStatus(
                                        getContext().getString(R.string.order_state_send_yes));
                                adapter.notifyDataSetChanged();
                                break;
                            case 6:
                            case 5:
                                getPageListData().remove(position);
                                adapter.notifyDataSetChanged();
                                break;
                            case 8:
                                orderInfo.setOrderState("6");
                                orderInfo.setOrderStatus(
                                        getContext().getString(R.string.order_state_close));
                                adapter.notifyDataSetChanged();
                                break;
                            case 1:
                                orderInfo.setOrderState("3");
                                orderInfo.setOrderStatus(
                                        getContext().getString(R.string.order_state_comment_wait));
                                adapter.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                        // Sent only after a success. This fragment's receiver listens for this
                        // action, so the local edit above is followed by a full reload through
                        // onPageLoad.
                        Intent intent = new Intent();
                        intent.setAction("com.albetia.business.im_order_list_change_state");
                        LocalBroadcastManager.getInstance(getContext())
                                .sendBroadcast(intent);
                    }
                }, (call, t) ->
                        ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 抢单
     */
    private void orderForSellerOwner(int position) {
        // A successful grab makes no change to the row locally. The list updates only through the
        // reload that the broadcast below triggers.
        HHSoftTipUtils.getInstance().showProgressDialog(getContext(), R.string.send_resuest,
                false);
        String orderID = getPageListData().get(position).getOrderID();
        addRequestCallToMap("orderForSellerOwner",
                OrderDataManager.orderForSellerOwner(UserInfoUtils.getUserID(getContext()),
                        orderID, (call, response) -> {
                            HHSoftTipUtils.getInstance().dismissProgressDialog();
                            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                            if (100 == response.code) {
                                Intent intent = new Intent();
                                intent.setAction("com.albetia.business.im_order_list_change_state");
                                LocalBroadcastManager.getInstance(getContext())
                                        .sendBroadcast(intent);
                            }
                        }, (call, t) ->
                                ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * Only whichItem 3 is set up: the time row is hidden, the reason field is shown, and the
     * confirm button sends a refusal. For any other value the dialog opens, but confirming does
     * nothing.
     */
    private void showOrderOper(final int whichItem, final int position, String time) {
        final Dialog orderDialog = new Dialog(getContext(), R.style.albetia_dialog);
        View dialogView = View.inflate(getContext(), R.layout.mall_window_order_oper, null);
        LinearLayout ll_oper_time = getViewByID(dialogView, R.id.ll_oper_time);
        EditText et_oper_content = getViewByID(dialogView, R.id.et_oper_content);
        TextView tv_oper_time = getViewByID(dialogView, R.id.tv_oper_time);
        TextView tv_oper_sure = getViewByID(dialogView, R.id.tv_oper_sure);
        orderDialog.setContentView(dialogView);
        WindowManager.LayoutParams params = orderDialog.getWindow().getAttributes();
        // The dialog is the screen width minus 30dp. For example, on a 1080px-wide screen at
        // density 3, 1080 - 90 gives 990px.
        params.width = HHSoftScreenUtils.screenWidth(getContext()) - HHSoftDensityUtils.dip2px(
                getContext(), 30);
        orderDialog.getWindow().setAttributes(params);
        orderDialog.show();
        if (whichItem == 3) {
            ll_oper_time.setVisibility(View.GONE);
            et_oper_content.setVisibility(View.VISIBLE);
            et_oper_content.setHint(R.string.hint_refuse_reason);
            tv_oper_sure.setText(R.string.order_state_confirm_refuse);
        }
        tv_oper_sure.setOnClickListener(view -> {
            if (whichItem == 3) {
                // A reason made only of spaces trims to empty, so a toast is shown and the dialog
                // stays open for another try.
                if (TextUtils.isEmpty(et_oper_content.getText().toString().trim())) {
                    HHSoftTipUtils.getInstance().showToast(getContext(),
                            R.string.hint_refuse_reason);
                    return;
                }
                orderDialog.dismiss();
                // The dialog is dismissed before the request, and the trimmed reason is sent with
                // code 3.
                changeOrderState(3, et_oper_content.getText().toString().trim(),
                        position);
            }
        });
    }

    /**
     * 联系买家
     */
    private void contactBuyer(MallOrderInfo orderInfo) {
        // The buyer's ID, name, login name and sex are packed into the model that the relation
        // table and the chat screen use.
        TransferParaModel model = new TransferParaModel(orderInfo.getBuyerUserID(),
                orderInfo.getBuyerUserName(), orderInfo.getBuyerLoginName(),
                orderInfo.getBuyerUserSex());
        // The insert runs on the IM client's executor. The chat screen is opened straight away and
        // does not wait for the insert to finish.
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TableUserRelationList.getInstance().insertUserInfo(model);
            }
        });
        SmackIMUtils.startPrivateChat(getContext(), model.getId(), model.getName(),
                model.getHxCode(), model.getSex());
    }

    /**
     * 联系商家
     */
    private void contactSeller(MallOrderInfo orderInfo) {
        // Same flow as contactBuyer, but built from the merchant fields of the order.
        TransferParaModel model = new TransferParaModel(orderInfo.getMerchantUserID(),
                orderInfo.getMerchantNickName(), orderInfo.getMerchantLoginName(),
                orderInfo.getMerchantUserSex());
        SmackIMClient.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TableUserRelationList.getInstance().insertUserInfo(model);
            }
        });
        SmackIMUtils.startPrivateChat(getContext(), model.getId(), model.getName(),
                model.getHxCode(), model.getSex());
    }

    /**
     * Set only by startCountDown, which runs after an adapter exists.
     */
    private CountDownTask mCountDownTask;

    /**
     * only called when ui was destroyed.<br />
     * call this method to make ui destroyed correctly.
     */
    private void cancelCountDown() {
        // If no adapter was ever built, startCountDown never ran, so there is no task to cancel.
        // Detaching the task from the adapter comes first.
        if (adapter != null) {
            adapter.setCountDownTask(null);
            if (mCountDownTask != null) {
                mCountDownTask.cancel();
            }
        }
    }

    /**
     * only called when ui should start count down.<br />
     * call this method to make ui start count down correctly.
     */
    private void startCountDown() {
        // Creates the task and hands it to the adapter just built in instanceAdapter.
        mCountDownTask = CountDownTask.create();
        adapter.setCountDownTask(mCountDownTask);
    }

    /**
     * Resets to page 1. If rows are shown, the list's manual refresh is triggered; otherwise the
     * loading state is shown, since there is nothing to pull-refresh.
     */
    public void orderSearch() {
        setPageIndex(1);
        if (hasData()) {
            getPageListView().onManualRefresh();
        } else {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    /**
     * True only when the list exists and holds at least one order.
     */
    public boolean hasData() {
        return getPageListData() != null && getPageListData().size() != 0;
    }

    private IntentFilter mIntentFilter;
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * 注册广播
     */
    private void registerBroadcast() {
        // Order-list changes, order-info changes and payment success all lead to the same full
        // reload.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.albetia.business.im_order_list_change_state");
        mIntentFilter.addAction("com.albetia.business.im_order_info_change_state");
        mIntentFilter.addAction("com.albetia.business.im_order_pay_success");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
        receiver = new MyLocationBroadcastReceiver();
        mLocalBroadcastManager.registerReceiver(receiver, mIntentFilter);
    }

    private void unregisterBroadcast() {
        // receiver is null only if registerBroadcast never ran, in which case there is nothing to
        // unregister.
        if (receiver != null) {
            mLocalBroadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * Ignores the intent's contents, so every registered action has the same effect.
     */
    private class MyLocationBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads the list through the base class, which then calls getListData again.
            onPageLoad();
        }
    }

    /**
     * Assigned in registerBroadcast and checked in unregisterBroadcast.
     */
    private MyLocationBroadcastReceiver receiver;
}
