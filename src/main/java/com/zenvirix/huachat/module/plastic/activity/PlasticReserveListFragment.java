/*
 * Shows a paged list of the user's project reservations for the state passed in the fragment's
 * "state" argument, and lets the user cancel, pay for or review one. Row buttons report a String
 * tag through the adapter listener. "cancel" first asks for confirmation, "pay" goes straight to
 * the payment password dialog, and the entered password together with a flag picks
 * projectReserveCancel or projectReserveConfirm. A server reply with code 100, or an OK result
 * from the review or detail screen, resets to page 1 and reloads the list.
 */
package com.zenvirix.huachat.module.plastic.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.PlasticDataManager;
import com.zenvirix.huachat.model.PayPwdInfo;
import com.zenvirix.huachat.module.plastic.adapter.PlasticReserveListAdapter;
import com.zenvirix.huachat.module.plastic.model.PlasticReserveInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.PayUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 预约记录
 */
public class PlasticReserveListFragment extends HHSoftUIBaseListFragment<PlasticReserveInfo> {
    /**
     * Assigned only in instanceAdapter.
     */
    private PlasticReserveListAdapter adapter;

    @Override
    protected void onCreate() {
        super.onCreate();
        // Empties the base class top view, so the fragment shows no header of its own.
        topViewManager().topView().removeAllViews();
        // 设置重新加载
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, v -> {
            // 设置正在加载
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });

        // 设置正在加载
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * 获取分页大小
     */
    @Override
    protected int getPageSize() {
        return 15;
    }

    /**
     * 获取列表数据
     */
    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // @formatter:off
        addRequestCallToMap("projectReserveList",
                PlasticDataManager.projectReserveList(UserInfoUtils.getUserID(getPageContext()), getArguments().getString("state"), getPageIndex(),
                        (call, response) -> callBack.callBack(response.object), (call, t) -> callBack.callBack(null)));
    }

    /**
     * 初始化适配器
     */
    @Override
    protected BaseAdapter instanceAdapter(List<PlasticReserveInfo> pageListData) {
        adapter = new PlasticReserveListAdapter(getPageContext(), pageListData, new IAdapterViewClickListener() {
            // This variant is left empty; row buttons report through the two-argument variant
            // below.
            @Override
            public void adapterClickListener(int position, int id, View view) {

            }

            @Override
            public void adapterClickListener(int position, View view) {
                // Views without a tag are ignored, and a tag must be a String or the cast throws
                // ClassCastException.
                if (view.getTag() != null) {
                    switch ((String) view.getTag()) {
                        case "cancel":
                            showOptionDialog(position);
                            break;
                        case "pay":
                            // Flag 2 means the password will confirm the reservation.
                            showPayPwd(2, position);
                            break;
                        case "evaluation":
                            Intent intent = new Intent(getPageContext(), PlasticProjectCommentAddActivity.class);
                            // The review screen gets the scheduled id as "reserveId"; an OK result
                            // reloads the list through onActivityResult.
                            intent.putExtra("reserveId", getPageListData().get(position).getScheduledId());
                            startActivityForResult(intent, REQUEST_CODE_EVALUATION);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        return adapter;
    }

    /**
     * item点击
     */
    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), PlasticProjectInfoActivity.class);
        intent.putExtra("projectId", getPageListData().get(position).getProjectId());
        // Only reservations whose scheduledState is "1" open the detail screen with isReserve set
        // and the reservation id attached.
        if ("1".equals(getPageListData().get(position).getScheduledState())) {
            intent.putExtra("isReserve", true);
            intent.putExtra("reserveId", getPageListData().get(position).getScheduledId());
        }
        startActivityForResult(intent, REQUEST_CODE_INFO);
    }

    /**
     * Each screen gets its own request code, but both lead to the same reload.
     */
    private static final int REQUEST_CODE_EVALUATION = 10;
    private static final int REQUEST_CODE_INFO = 11;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other request code leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && (requestCode == REQUEST_CODE_EVALUATION || requestCode == REQUEST_CODE_INFO)) {
            setPageIndex(1);
            onPageLoad();
        }
    }

    private void showOptionDialog(final int position) {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_cancel_reserve), (dialog, which) -> {
            dialog.dismiss();
            // Only the positive button continues to the password step, with flag 1 (cancel); any
            // other button just closes the dialog.
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                showPayPwd(1, position);
            }
        });
    }

    private void showPayPwd(final int flag, final int position) {
        PayPwdInfo payPwdResultInfo = new PayPwdInfo();
        payPwdResultInfo.setContext(getPageContext());
        payPwdResultInfo.setKey_id(UserInfoUtils.getUserID(getPageContext()));
        payPwdResultInfo.setMark(1);
        payPwdResultInfo.setMoney("");
        // The dialog hands back the entered password as a String. Flag 1 cancels and flag 2
        // confirms; any other flag does nothing.
        payPwdResultInfo.setListener(data -> {
            String payPwd = (String) data;
            if (1 == flag) {
                projectReserveCancel(position, payPwd);
            } else if (2 == flag) {
                projectReserveConfirm(position, payPwd);
            }
        });
        PayUtils.showPayPwdDialog(payPwdResultInfo);
    }

    private void projectReserveCancel(final int position, final String payPwd) {
        // 显示进度条对话框
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // @formatter:off
        addRequestCallToMap("projectReserveCancel",
                PlasticDataManager.projectReserveCancel(UserInfoUtils.getUserID(getPageContext()), getPageListData().get(position).getScheduledId(),
                        payPwd, (call, response) -> {
                    // 关闭对话框
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server message is shown for any reply code, but only code 100 resets to
                    // page 1 and reloads.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        setPageIndex(1);
                        onPageLoad();
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void projectReserveConfirm(final int position, final String payPwd) {
        // 显示进度条对话框
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // @formatter:off
        addRequestCallToMap("projectReserveConfirm",
                PlasticDataManager.projectReserveConfirm(UserInfoUtils.getUserID(getPageContext()), getPageListData().get(position).getScheduledId(),
                        payPwd, (call, response) -> {
                    // 关闭对话框
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // A failed confirmation leaves the list unchanged, and only the server message
                    // tells the user what happened.
                    if (100 == response.code) {
                        setPageIndex(1);
                        onPageLoad();
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
