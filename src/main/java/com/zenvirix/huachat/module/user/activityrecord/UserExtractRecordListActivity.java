/*
 * Shows the signed-in user's withdrawal records as a paged list built on the base list activity,
 * 15 records a page. The base class asks for each page through getListData and builds the adapter
 * through instanceAdapter. Long-press deletion runs in a fixed order: confirm dialog, then delete
 * request, then on code 100 local removal of the record and a refresh or a switch to the no-data
 * state. Tapping a row does nothing.
 */
package com.zenvirix.huachat.module.user.activityrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.user.model.WithdrawalInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 提现记录列表
 *
 */
public class UserExtractRecordListActivity extends HHSoftUIBaseListActivity<WithdrawalInfo> {

    private static final int DEL_RECORD = 0;
    /**
     * Kept so the delete callback can refresh the rows after it removes a record from the page
     * data.
     */
    private CashWithdrawalAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.tixian_history);
        getPageListView().setDivider(null);
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    public void initListeners() {
        getPageListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position the listener gets counts header rows, so subtracting them gives the
                // index into the page data; with one header, pressing the first record gives 1 - 1
                // = 0.
                showDelDialog(position - getPageListView().getHeaderViewsCount());
                return true;
            }
        });
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        String userId = UserInfoUtils.getUserID(getPageContext());
        // The page object from the response goes straight to the base callback, and a failed call
        // passes null; getPageIndex selects which page is asked for.
        addRequestCallToMap("cashWithdrawal", UserRelevantDataManager.cashWithdrawal(getPageIndex(), userId,
                (call, response) -> callBack.callBack(response.object),
                (call, t) -> callBack.callBack(null)));
    }

    /**
     * Tapping a withdrawal row has no action.
     */
    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    protected BaseAdapter instanceAdapter(List<WithdrawalInfo> list) {
        adapter = new CashWithdrawalAdapter(getPageContext(), list);
        return adapter;
    }

    private void showDelDialog(final int position) {
        // The dialog is dismissed for either button, and only the positive button goes on to
        // delete.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_del_record), (dialog, which) -> {
            dialog.dismiss();
            if (which == HHSoftDialogActionEnum.POSITIVE) {
                deleteExtractRecord(position);
            }
        });
    }

    private void deleteExtractRecord(final int position) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The record id is read by its index before the request, so the request names the record
        // that was long-pressed.
        String userApplyID = getPageListData().get(position).getUserApplyID();
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
        // On a response the progress dialog is closed and the server message is shown whatever the
        // code; only code 100 changes the list.
        addRequestCallToMap("deleteExtractRecord", UserRelevantDataManager.deleteExtractRecord
                (userID, userApplyID, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        getPageListData().remove(position);
                        // Removing the last record, for example a size of 1 falling to 0, switches
                        // to the no-data state instead of redrawing an empty list.
                        if (getPageListData().size() == 0) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * Fifteen records are asked for per page.
     */
    @Override
    protected int getPageSize() {
        return 15;
    }
}
