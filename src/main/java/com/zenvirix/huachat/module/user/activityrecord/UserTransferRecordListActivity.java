/*
 * Shows the signed-in user's transfer records as a paged list, 15 a page, on the base list
 * activity that calls getListData for each page. Tapping a row opens
 * UserTransferRecordInfoActivity with the record's transfer id. Long-pressing a row asks for
 * confirmation, sends a delete request, and on code 100 removes the record locally, then either
 * redraws the list or switches to the no-data state when nothing is left.
 */
package com.zenvirix.huachat.module.user.activityrecord;

import android.content.Intent;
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
import com.zenvirix.huachat.module.user.model.UserTransferRecordInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

public class UserTransferRecordListActivity extends HHSoftUIBaseListActivity<UserTransferRecordInfo> {

    /**
     * Sent with every page request; nothing in this class assigns it, so each request carries the
     * empty string.
     */
    private String keyWord = "";
    private static final int DEL_RECORD = 0;
    /**
     * Kept so the delete callback can redraw the rows after removing a record.
     */
    private UserTransferRecordListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.transfer_record);
        getPageListView().setDivider(null);
        getPageListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Subtracts header rows so the index points into the page data; with two headers,
                // pressing the first record gives 2 - 2 = 0.
                showDelDialog(position - getPageListView().getHeaderViewsCount());
                return true;
            }
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The page object from the response goes straight to the base callback, and a failed call
        // passes null.
        addRequestCallToMap("transferRecordList", UserRelevantDataManager.transferRecordList(userID, keyWord,
                getPageIndex(), (call, response) -> callBack.callBack(response.object),
                (call, t) -> callBack.callBack(null)
        ));
    }

    @Override
    protected BaseAdapter instanceAdapter(List<UserTransferRecordInfo> list) {
        adapter = new UserTransferRecordListAdapter(getPageContext(), list);
        return adapter;
    }

    @Override
    protected void itemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), UserTransferRecordInfoActivity.class);
        // The detail page reads this value back under the same key, "id".
        intent.putExtra("id", getPageListData().get(position).getTransferAccountID());
        startActivity(intent);
    }

    private void showDelDialog(final int position) {
        // Either button closes the dialog, and only the positive button deletes.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_del_record), (dialog, which) -> {
            dialog.dismiss();
            if (which == HHSoftDialogActionEnum.POSITIVE) {
                deleteTransferRecord(position);
            }
        });
    }

    private void deleteTransferRecord(final int position) {
        String userID = UserInfoUtils.getUserID(getPageContext());
        // The id is read before the request so it names the record that was long-pressed.
        String transferAccountID = getPageListData().get(position).getTransferAccountID();
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
        addRequestCallToMap("deleteTransferRecord", UserRelevantDataManager.deleteTransferRecord
                (userID, transferAccountID, (call, response) -> {
                    // The progress dialog is closed and the server message is shown for any code;
                    // only code 100 removes the record.
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        getPageListData().remove(position);
                        // An empty list after removal switches to the no-data state; otherwise the
                        // adapter redraws what remains.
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
