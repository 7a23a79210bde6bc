/*
 * Shows one category of luxury orders, chosen by the mark argument, loaded 20 at a time through
 * the base list fragment. Taps on row buttons become payment, address editing or confirmed
 * server-side order operations. onCreate puts the list into the loading state. Once getListData
 * has run, each of these resets to page 1 and reloads: becoming visible, resuming, returning from
 * a successful address edit, or a successful order operation. isFirstLoadingData is the flag that
 * holds back the visibility and resume reloads until the first fetch.
 */
package com.zenvirix.huachat.module.mallluxury.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListFragment;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MallLuxuryDataManager;
import com.zenvirix.huachat.module.mallluxury.activity.LuxuryOrderAddressEditActivity;
import com.zenvirix.huachat.module.mallluxury.activity.LuxuryOrderInfoActivity;
import com.zenvirix.huachat.module.mallluxury.activity.LuxuryPayActivity;
import com.zenvirix.huachat.module.mallluxury.adapter.LuxuryOrderAdapter;
import com.zenvirix.huachat.module.mallluxury.model.LuxuryOrderInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

public class MallLuxuryOrderFragment extends HHSoftUIBaseListFragment<LuxuryOrderInfo> implements IAdapterViewClickListener {
    //是否是第一次加载数据
    private boolean isFirstLoadingData = true;
    /**
     * Request code for the address editor; onActivityResult reloads only for this code with
     * RESULT_OK.
     */
    private static final int REQUEST_CODE_EDIT_ADDRESS = 0;

    @Override
    protected void onCreate() {
        super.onCreate();
        topViewManager().topView().removeAllViews();
        // Tapping the no-data view puts the list back into the loading state, giving the user a
        // way to retry.
        loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // Cleared on the first fetch so that later visibility and resume events are allowed to
        // reload.
        isFirstLoadingData = false;
        // mark is the tab index string ("0", "1", ...) that MallLuxuryOrderIndexFragment sets, and
        // it goes with the request to pick which orders come back. getArguments() must be
        // non-null, so this fragment needs that bundle.
        String mark = getArguments().getString("mark");
        // The call is stored under a fixed key via addRequestCallToMap. A failure hands null to
        // the base class instead of a list.
        addRequestCallToMap("luxuryOrderList", MallLuxuryDataManager.luxuryOrderList(UserInfoUtils.getUserID(getPageContext()),
                mark, getPageIndex(), getPageSize(), (call, response) -> callBack.callBack(response.object), (call, t) -> {
                    callBack.callBack(null);
                }));

    }

    @Override
    protected BaseAdapter instanceAdapter(List<LuxuryOrderInfo> data) {
        return new LuxuryOrderAdapter(getPageContext(), data, this);
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), LuxuryOrderInfoActivity.class);
        // position indexes getPageListData(), the rows currently loaded.
        intent.putExtra("order_id", getPageListData().get(position).getOrderID());
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Both visibility and resume reload from page 1, so orders changed on other screens show
        // fresh state. Before the first fetch, neither does anything.
        if (isVisibleToUser && !isFirstLoadingData) {
            setPageIndex(1);
            onPageLoad();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstLoadingData) {
            setPageIndex(1);
            onPageLoad();
        }
    }

    @Override
    public void adapterClickListener(int position, View view) {
        // Full payment and earnest payment both send getPayPrice. The tail branch below builds the
        // same bundle but sends getTailPrice.
        if (view.getId() == R.id.ll_mliorder_pay
                || view.getId() == R.id.ll_mliorder_pay_earnest) {
            //立即支付
            Bundle bundle = new Bundle();
            bundle.putString("pay_price", getPageListData().get(position).getPayPrice());
            bundle.putString("order_sn", getPageListData().get(position).getOrderSn());
            bundle.putString("order_id", getPageListData().get(position).getOrderID());
            bundle.putString("goodsType", getPageListData().get(position).getOrderType());
            Intent intent = new Intent(getPageContext(), LuxuryPayActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else if (view.getId() == R.id.ll_mliorder_cancel_order) {
            // The type string picks both the confirmation text in operLuxuryOrder and the
            // operation sent to the server: "1" here, "2" for receipt and "3" for delete.
            operLuxuryOrder("1", getPageListData().get(position).getOrderID());
        } else if (view.getId() == R.id.ll_mliorder_pay_tail) {
            Bundle bundle = new Bundle();
            bundle.putString("pay_price", getPageListData().get(position).getTailPrice());
            bundle.putString("order_sn", getPageListData().get(position).getOrderSn());
            bundle.putString("order_id", getPageListData().get(position).getOrderID());
            bundle.putString("goodsType", getPageListData().get(position).getOrderType());
            Intent intent = new Intent(getPageContext(), LuxuryPayActivity.class);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else if (view.getId() == R.id.ll_mliorder_sure_receipt) {
            operLuxuryOrder("2", getPageListData().get(position).getOrderID());
        } else if (view.getId() == R.id.ll_mliorder_delete) {
            operLuxuryOrder("3", getPageListData().get(position).getOrderID());
        } else if (view.getId() == R.id.ll_mliorder_edit_address) {
            Intent intent = new Intent(getPageContext(), LuxuryOrderAddressEditActivity.class);
            intent.putExtra("order_id", getPageListData().get(position).getOrderID());
            // Started for a result so that a successful edit can trigger a reload.
            startActivityForResult(intent, REQUEST_CODE_EDIT_ADDRESS);
        }
    }

    @Override
    public void adapterClickListener(int position, int postion2, View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_CODE_EDIT_ADDRESS == requestCode) {
                setPageIndex(1);
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        }
    }

    private void operLuxuryOrder(final String type, String order_id) {
        // Stays empty for any type other than "1", "2" or "3".
        String showTip = "";
        if ("1".equals(type)) {
            showTip = getString(R.string.luxury_order_cancel_order_hint);
        } else if ("2".equals(type)) {
            showTip = getString(R.string.luxury_order_sure_order_hint);
        } else if ("3".equals(type)) {
            showTip = getString(R.string.luxury_order_delete_order_hint);
        }
        DialogUtils.showOptionDialog(getPageContext(), showTip, (dialog, action) -> {
            // The dialog closes on any action; only the positive action sends the request.
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                addRequestCallToMap("operLuxuryOrder", MallLuxuryDataManager.operLuxuryOrder(type, UserInfoUtils.getUserID(getPageContext()), order_id, (call, response) -> {
                    // The server message is shown whether or not the operation succeeded. Only
                    // code 100 reloads from page 1.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        setPageIndex(1);
                        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                    }
                }, (call, t) -> HHSoftTipUtils.getInstance().showToast(getPageContext(), t.getMessage())));
            }
        });
    }

}
