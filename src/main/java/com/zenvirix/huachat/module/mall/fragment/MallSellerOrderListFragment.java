/*
 * Shows a paged list of the seller's orders for one state, with actions on each row that change an
 * order's state on the server. Each load reads the search filters from the host
 * MallSellerOrderIndexActivity; on the "all" page, the first page of each load also sends the
 * totals back to the host. After a successful change, the row is updated locally, and a local
 * broadcast tells every order list, including this one, to reload. The receiver and the row
 * countdown task live as long as the fragment and are released in onDestroy.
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
import com.zenvirix.huachat.module.mall.activity.MallSellerOrderIndexActivity;
import com.zenvirix.huachat.module.mall.activity.MallSellerOrderInfoActivity;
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
 * 卖家订单列表：one order state of the seller's own orders (order type "1"), with the row actions
 * of MallSellerOrderListAdapter. Reloads on the order-change broadcasts like the other order lists.
 */
public class MallSellerOrderListFragment extends BaseLazyListFragement<MallOrderInfo> {
    /**
     * Read from UserInfoUtils in onCreate and sent with both the list request and the state-change
     * request.
     */
    private String userID = "";
    /**
     * 查询状态，-1 为全部
     */
    private String state = "-1";
    /**
     * 订单类别：1 卖家订单
     */
    private String tagType = "1";
    /**
     * Kept so that state changes can refresh the rows and the countdown task can be detached.
     */
    private MallSellerOrderListAdapter adapter;
    /**
     * The countdown task given to the adapter; it is kept here so cancelCountDown can stop it.
     */
    private CountDownTask mCountDownTask;
    /**
     * The manager and the receiver are kept so onDestroy can unregister the same receiver that
     * registerBroadcast added.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    private OrderChangeReceiver receiver;

    /**
     * The state goes into the fragment's arguments, so the fragment is built with an empty
     * constructor and reads its state back in onCreate.
     */
    public static MallSellerOrderListFragment newInstance(String state) {
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        MallSellerOrderListFragment fragment = new MallSellerOrderListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The host activity supplies the title bar, so this fragment's own top bar is emptied.
        topViewManager().topView().removeAllViews();
        userID = UserInfoUtils.getUserID(getPageContext());
        // The argument replaces the "-1" default, so each page lists only the state it was built
        // with.
        state = getArguments().getString("state");
        registerBroadcast();
        getPageListView().setDivider(new ColorDrawable(
                ContextCompat.getColor(getPageContext(), R.color.background)));
        getPageListView().setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 8));
        // The list starts in the loading state.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    public void onDestroy() {
        // The countdown is stopped and the receiver removed before the base class finishes tearing
        // down.
        cancelCountDown();
        // The null check covers teardown before registerBroadcast has run.
        if (receiver != null) {
            mLocalBroadcastManager.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    protected int getPageSize() {
        // Each request asks for 15 orders.
        return 15;
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // The host must be MallSellerOrderIndexActivity; any other host fails this cast. The
        // filters are read fresh on each call, so a new search affects the next load.
        MallSellerOrderIndexActivity activity = (MallSellerOrderIndexActivity) getActivity();
        addRequestCallToMap("mallOrderList", OrderDataManager.mallOrderSellerList(getPageIndex(),
                userID, state, tagType, activity.getKeyWord(), activity.getStartTime(), activity.getEndTime(),
                (call, response) -> {
                    // Code 100 carries data, 101 means no rows and gives an empty list, and any
                    // other code or a network failure gives null.
                    if (100 == response.code) {
                        MallOrderGatherInfo orderGatherInfo = (MallOrderGatherInfo) response.object;
                        // Only the first page of the "all" list updates the totals. For example,
                        // page 2 of "all" or page 1 of state "0" leaves them as they are.
                        if (1 == getPageIndex() && "-1".equals(state)) {
                            activity.setCount(orderGatherInfo);
                        }
                        callBack.callBack(orderGatherInfo.getOrderInfos());
                    } else if (101 == response.code) {
                        callBack.callBack(new ArrayList<>());
                    } else {
                        callBack.callBack(null);
                    }
                }, (call, t) -> callBack.callBack(null)));
    }

    @Override
    protected void onItemClickListener(int position) {
        // The detail screen is opened with only the order id.
        Intent intent = new Intent(getPageContext(), MallSellerOrderInfoActivity.class);
        intent.putExtra("order_id", getPageListData().get(position).getOrderID());
        startActivity(intent);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<MallOrderInfo> pageListData) {
        // The adapter gets the seller order type, so rows show the seller's actions.
        adapter = new MallSellerOrderListAdapter(getPageContext(), pageListData, tagType,
                new IAdapterViewClickListener() {
                    @Override
                    public void adapterClickListener(int position, int which_item, View view) {
                    }

                    @Override
                    public void adapterClickListener(int position, View view) {
                        // The tag is the action: 0 contact, 3 refuse, 4 confirm, 5 send, 7 delete,
                        // 10 close; -1 (selection) needs nothing here.
                        switch ((int) view.getTag()) {
                            case 0:
                                contactBuyer(getPageListData().get(position));
                                break;
                            case 3:
                                // Refuse and send both open the text dialog. Send's tag 5 passes
                                // 4, which is later sent as the new state, just as refuse passes
                                // 3.
                                showOrderOper(3, position);
                                break;
                            case 4:
                                // Confirm, delete and close send state 2, 6 and 8 straight away,
                                // with an empty memo and no dialog.
                                changeOrderState(2, "", position);
                                break;
                            case 5:
                                showOrderOper(4, position);
                                break;
                            case 7:
                                changeOrderState(6, "", position);
                                break;
                            case 10:
                                changeOrderState(8, "", position);
                                break;
                            default:
                                break;
                        }
                    }
                });
        // The task is created with the adapter and handed to it so that rows can show countdowns.
        mCountDownTask = CountDownTask.create();
        adapter.setCountDownTask(mCountDownTask);
        return adapter;
    }

    /**
     * Sends the new state and, on code 100, shows it in the row as the order detail does; every
     * list then reloads through the broadcast.
     */
    private void changeOrderState(int orderState, String memo, int position) {
        // The progress dialog covers the request and is dismissed when any response arrives.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.send_resuest, false);
        addRequestCallToMap("changeOrderState", OrderDataManager.changeOrderState(
                getPageListData().get(position).getOrderID(), userID, "" + orderState, memo,
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        MallOrderInfo orderInfo = getPageListData().get(position);
                        // The row is changed without a reload. For example, sending state 2
                        // (confirm) makes the row's state "1", and sending 4 (send) makes it "2".
                        switch (orderState) {
                            case 2:
                                orderInfo.setOrderState("1");
                                orderInfo.setOrderStatus(getString(R.string.order_state_confirm_yes));
                                break;
                            case 3:
                                orderInfo.setOrderState("5");
                                orderInfo.setOrderStatus(getString(R.string.order_state_refuse_yes));
                                break;
                            case 4:
                                orderInfo.setOrderState("2");
                                orderInfo.setOrderStatus(getString(R.string.order_state_send_yes));
                                break;
                            case 6:
                                // Delete removes the row, which moves every later row's position
                                // down by one.
                                getPageListData().remove(position);
                                break;
                            case 8:
                                orderInfo.setOrderState("6");
                                orderInfo.setOrderStatus(getString(R.string.order_state_close));
                                break;
                            default:
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        // This fragment listens for this same action, so every order list,
                        // including this one, reloads after the local change.
                        mLocalBroadcastManager.sendBroadcast(new Intent("com.albetia.business.im_order_list_change_state"));
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 拒绝（3）需填写原因，发货（4）需填写物流单号
     */
    private void showOrderOper(final int which, final int position) {
        // One dialog layout serves both refuse and send; only the text field is used here.
        final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View view = View.inflate(getPageContext(), R.layout.mall_window_order_oper, null);
        LinearLayout timeLayout = getViewByID(view, R.id.ll_oper_time);
        EditText contentEditText = getViewByID(view, R.id.et_oper_content);
        TextView sureTextView = getViewByID(view, R.id.tv_oper_sure);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The dialog spans the screen width less 30dp.
        params.width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(params);
        dialog.show();
        // The time row is hidden, so only the text field shows.
        timeLayout.setVisibility(View.GONE);
        contentEditText.setVisibility(View.VISIBLE);
        // The hint is also the toast shown when the field is left empty.
        final int hint = which == 3 ? R.string.hint_refuse_reason : R.string.hint_logistics_sn;
        contentEditText.setHint(hint);
        sureTextView.setText(which == 3 ? R.string.order_state_confirm_refuse : R.string.order_state_confirm_send);
        sureTextView.setOnClickListener(v -> {
            String content = contentEditText.getText().toString().trim();
            // Text that is empty after trimming keeps the dialog open and sends nothing.
            if (TextUtils.isEmpty(content)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), hint);
                return;
            }
            // The dialog closes before the request starts, and the entered text is sent as the
            // memo.
            dialog.dismiss();
            changeOrderState(which, content, position);
        });
    }

    /**
     * 联系买家
     */
    private void contactBuyer(MallOrderInfo orderInfo) {
        // The buyer's id, name, login name and sex from the order make up the chat partner.
        TransferParaModel model = new TransferParaModel(orderInfo.getBuyerUserID(),
                orderInfo.getBuyerUserName(), orderInfo.getBuyerLoginName(),
                orderInfo.getBuyerUserSex());
        // The buyer is stored in the user relation table through SmackIMClient's execute, and the
        // private chat is then opened with the same id, name, code and sex.
        SmackIMClient.getInstance().execute(() -> TableUserRelationList.getInstance().insertUserInfo(model));
        SmackIMUtils.startPrivateChat(getPageContext(), model.getId(), model.getName(),
                model.getHxCode(), model.getSex());
    }

    /**
     * The task is only cancelled if an adapter was created, and it is detached from the adapter
     * before it is cancelled.
     */
    private void cancelCountDown() {
        if (adapter != null) {
            adapter.setCountDownTask(null);
            if (mCountDownTask != null) {
                mCountDownTask.cancel();
            }
        }
    }

    /**
     * Restarts from page 1 with the host's search filters.
     */
    public void orderSearch() {
        // A search always restarts at page 1.
        setPageIndex(1);
        // With rows present, the list's manual refresh reloads them; with none, the loading state
        // is shown instead.
        if (getPageListData() != null && getPageListData().size() != 0) {
            getPageListView().onManualRefresh();
        } else {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        // These three actions each trigger a reload: a change from a list, a change from an
        // order's detail, and a finished payment.
        filter.addAction("com.albetia.business.im_order_list_change_state");
        filter.addAction("com.albetia.business.im_order_info_change_state");
        filter.addAction("com.albetia.business.im_order_pay_success");
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
        receiver = new OrderChangeReceiver();
        mLocalBroadcastManager.registerReceiver(receiver, filter);
    }

    private class OrderChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three actions reloads this page, including the broadcast this fragment
            // sends after its own changes.
            onPageLoad();
        }
    }
}
