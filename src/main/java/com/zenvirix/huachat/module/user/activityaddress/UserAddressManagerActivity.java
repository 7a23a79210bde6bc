/*
 * Lists the user's saved addresses and opens the add and edit screens from it. The base list
 * activity calls getListData to fetch the list and instanceAdapter to show it; the top-right
 * button starts UserAddressAddActivity and a row tap starts UserAddressEditActivity with that
 * row's address, both with request code SUCCESS. When either returns RESULT_OK, onRefreshData
 * reloads the list and sets isChangeAddress, which makes both the top back button and the hardware
 * back key return RESULT_OK to this screen's own caller.
 */
package com.zenvirix.huachat.module.user.activityaddress;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.module.user.model.UserAddressInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 功能: 用户地址管理
 */
public class UserAddressManagerActivity extends HHSoftUIBaseListActivity<UserAddressInfo> {
    /**
     * Used as the request code for both child screens, not as a result code.
     */
    public static final int SUCCESS = 0;
    private TextView moreBaseTextView, backTextView;

    // 地址是否有修改
    private boolean isChangeAddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.user_address);

        moreBaseTextView = topViewManager().moreTextView();
        moreBaseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_top, 0, 0, 0);
        backTextView = topViewManager().backTextView();
        moreBaseTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), UserAddressAddActivity.class);
            startActivityForResult(intent, SUCCESS);
        });
        backTextView.setOnClickListener(v -> {
            if (isChangeAddress) {
                setResult(RESULT_OK);
            }
            finish();
        });
        getPageListView().setDivider(null);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        addRequestCallToMap("addressList", MainDataManager.addressList(UserInfoUtils.getUserID(getPageContext()),
                "0",
                (call, response) -> {
                    // A failure hands null to the same callback, so the base list gets one answer
                    // for every request.
                    callBack.callBack(response.object);
                }, (call, throwable) -> callBack.callBack(null)));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserAddressInfo> list) {
        return new UserAddressManagerAdapter(getPageContext(), list);
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), UserAddressEditActivity.class);
        // The row's UserAddressInfo is sent under "model", the key the edit screen reads.
        intent.putExtra("model", getPageListData().get(position));
        startActivityForResult(intent, SUCCESS);
    }

    @Override
    protected int getPageSize() {
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens use SUCCESS, so the result code alone decides whether to reload.
        if (RESULT_OK == resultCode) {
            onRefreshData(0);
        }
    }

    public void onRefreshData(int type) {
        // Set before the switch, so every call, including type 1, marks the list as changed for
        // the back handlers.
        isChangeAddress = true;
        // Type 0 reloads, and type 1 shows the no-data state; other values do nothing but still
        // set the flag.
        switch (type) {
            case 0: // 下拉刷新
                // An empty or missing list goes back to the loading state; otherwise the list view
                // runs its pull-to-refresh.
                if (getPageListData() == null || getPageListData().size() == 0) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                } else {
                    getPageListView().onManualRefresh();
                }
                break;
            case 1: // 显示无数据
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event is handled and consumed, mirroring the top back button so the
        // result is set the same way on either path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isChangeAddress) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
