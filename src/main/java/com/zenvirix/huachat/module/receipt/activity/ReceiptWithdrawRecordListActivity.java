/*
 * Shows one region's withdrawal records as a paged list and lets the user delete a record with a
 * long press. The base list class asks getListData for each page and passes a callback that gets
 * the response object, or null when the request fails. It then builds the adapter through
 * instanceAdapter. A long press turns the list position into a data index and asks for
 * confirmation. Only then is the delete request sent, and on success the record is removed from
 * the page data. The region comes from the "regionID" intent extra.
 */
package com.zenvirix.huachat.module.receipt.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserReceiptDataManager;
import com.zenvirix.huachat.module.user.model.ReceiptWithdrawRecordInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 功能描述:提现记录
 */
public class ReceiptWithdrawRecordListActivity extends
        HHSoftUIBaseListActivity<ReceiptWithdrawRecordInfo> {

    /**
     * Set in instanceAdapter and used by the delete callback to redraw the rows after a record is
     * removed.
     */
    private UserReceiptWithdrawRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.tixian_history);
        getPageListView().setDivider(null);
        getPageListView().setOnItemLongClickListener((parent, view, position, id) -> {
            // List positions count header views, so subtracting them gives the index into the page
            // data; with one header, position 3 maps to record 2. Returning true marks the long
            // press as handled.
            showDelDialog(position - getPageListView().getHeaderViewsCount());
            return true;
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }


    @Override
    protected int getPageSize() {
        // Each request asks for 15 records.
        return 15;
    }

    @Override
    protected void getListData(HHSoftCallBack callBack) {
        // Requests page getPageIndex() for the current user and the region from the intent, and
        // registers the call under a key in the request map. A failed request hands null to the
        // base class callback.
        addRequestCallToMap("receiptWithdrawRecordList",
                UserReceiptDataManager.receiptWithdrawRecordList(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("regionID"), getPageIndex(),
                        (call, response) -> callBack.callBack(response.object), (call, e) -> callBack.callBack(null)));
    }

    @Override
    protected void itemClickListener(int position) {

    }

    @Override
    protected BaseAdapter instanceAdapter(List<ReceiptWithdrawRecordInfo> totalList) {
        adapter = new UserReceiptWithdrawRecordAdapter(getPageContext(),
                totalList);
        return adapter;
    }

    /**
     * 删除提现记录dialog
     * @param posi
     */
    private void showDelDialog(final int posi){
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_del_record), (dialog, action) -> {
            // The dialog closes for every action, but only the positive action goes on to delete.
            dialog.dismiss();
            switch (action){
                case POSITIVE:
                    deleteExtractRecord(posi);
                    break;
            }
        });
    }

    /**
     * 删除提现记录
     * @param posi
     */
    private void deleteExtractRecord(final int posi){
        String userId = UserInfoUtils.getUserID(getPageContext());
        // The apply ID is read before the request, so the server is asked to delete the record at
        // the pressed position.
        String applyId = getPageListData().get(posi).getApplyID();
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.deling);
        addRequestCallToMap("deleteExtractRecord",UserReceiptDataManager.deleteReceiptWithdrawRecord(userId, applyId,
                (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // Only code 100 counts as success. Any other code shows the server's message
                    // and leaves the list unchanged.
                    if(100 == response.code){
                        HHSoftTipUtils.getInstance().showToast(getPageContext(),R.string.del_su);
                        getPageListData().remove(posi);
                        // Removing the last record switches the page to the no-data state instead
                        // of redrawing an empty list.
                        if(getPageListData().size()==0){
                            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                        }else{
                            adapter.notifyDataSetChanged();
                        }
                    }else{
                        HHSoftTipUtils.getInstance().showToast(getPageContext(),response.msg);
                    }

                }, (call, e) -> {
                    // A network failure also closes the progress dialog before the shared failure
                    // handling runs.
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    ResponseUtils.defaultFailureCallBack(getPageContext(),call);
                }));
    }
}
