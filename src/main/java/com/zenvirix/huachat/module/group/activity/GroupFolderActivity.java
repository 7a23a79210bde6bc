/*
 * Lists a group's folders so a file can be moved into one, and lets the user create a folder from
 * a name dialog. The base list class calls getListData, which fetches the folders for the
 * "groupId" extra. Tapping a row sends the "fileId" extra to removeFileToFolder with that row's
 * folder ID. A successful add or move writes into one shared result intent and calls setResult, so
 * the caller can receive "fromId", the "list" of folders created here, and, after a move, "toId"
 * and "posi".
 */
package com.zenvirix.huachat.module.group.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.group.adapter.GroupFolderAdapter;
import com.zenvirix.huachat.module.group.model.GroupFolderInfo;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 群文件夹移动的页面
 */
public class GroupFolderActivity extends HHSoftUIBaseListActivity<GroupFolderInfo> {
    /**
     * Kept so addFolder can redraw the rows after it inserts a new folder at the top.
     */
    private GroupFolderAdapter adapter;
    /**
     * Result intent shared by every successful add and move; each success puts more extras on it
     * and sets it as the result again, so earlier extras stay on it.
     */
    private Intent intent;
    /**
     * Folders created during this visit, returned as the "list" extra and updated by
     * removeFileToFolder when the file is moved into one of them.
     */
    private List<GroupFolderInfo> addList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().titleTextView().setText(R.string.group_fire);
        intent = new Intent();
        // The source folder ID is echoed back only when the caller gave a non-empty one.
        String fromId = getIntent().getStringExtra("fromId");
        if (!TextUtils.isEmpty(fromId)) {
            intent.putExtra("fromId", fromId);
        }
        addList = new ArrayList<>();
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_top,0,0,0);
        topViewManager().moreTextView().setOnClickListener(v -> {
            // Until page data has been set, the add button does nothing.
            if (getPageListData() == null) {
                return;
            }
            showOptionDialog();
        });
        getPageListView().setDivider(new ColorDrawable(getResources().getColor(R.color.background)));
        getPageListView().setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 1F));
        // Shows the loading state on open; addFolder switches back to this state when it has no
        // rows to insert into.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // A failed request reports null to the base class, the same as having no data; the call is
        // stored under "groupFolderList" in the request map.
        addRequestCallToMap("groupFolderList", GroupDataManager.groupFolderList(getIntent().getStringExtra("groupId"),
                (call, response) -> callBack.callBack(response.object),
                (call, error) -> callBack.callBack(null)));

    }

    @Override
    protected BaseAdapter instanceAdapter(List<GroupFolderInfo> information) {
        adapter = new GroupFolderAdapter(getPageContext(), information);
        return adapter;
    }

    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected boolean isLoadMore() {
        // The folder list is requested without a page, so each request brings the same folders.
        return false;
    }

    @Override
    protected void itemClickListener(int position) {
        // A tap is the move action: the row's folder ID becomes the target for the file from the
        // "fileId" extra.
        removeFileToFolder(getPageListData().get(position).getFolderID());
    }

    private void showOptionDialog() {
        final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View dialogView = View.inflate(getPageContext(), R.layout.dialog_msg_lock, null);
        final EditText nameEditText = getViewByID(dialogView, R.id.et_lock_pwd);
        TextView msgTextView = getViewByID(dialogView, R.id.tv_dialog_msg);
        TextView cancelTextView = getViewByID(dialogView, R.id.tv_dialog_cancel);
        final TextView sureTextView = getViewByID(dialogView, R.id.tv_dialog_sure);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lay = dialog.getWindow().getAttributes();
        // The dialog is the screen width less 30dp.
        lay.width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 30F);
        dialog.getWindow().setAttributes(lay);
        msgTextView.setVisibility(View.GONE);
        nameEditText.setHint(R.string.hint_gf_add_folder);
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The name is trimmed, so blank or space-only input shows the hint as a toast and
                // keeps the dialog open.
                String name = nameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_gf_add_folder);
                    return;
                }
                addFolder(nameEditText.getText().toString().trim());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 添加文件夹
     */
    private void addFolder(String name) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.gf_adding_folder,false);
        // The new folder is created in the "groupId" group on behalf of the signed-in user.
        addRequestCallToMap("addGroupFolder", GroupDataManager.addGroupFolder(
                getIntent().getStringExtra("groupId"), UserInfoUtils.getUserID(getPageContext())
                , name, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Code 100 is the success value; any other code only shows the server message,
                    // which is already toasted above.
                    if (100 == response.code) {
                        // The new folder's ID is read from the "folder_id" field of the response
                        // result.
                        String folderID = JsonParse.parseFieldWithEecode(response.result, "folder_id");
                        GroupFolderInfo groupFolderInfo = new GroupFolderInfo("0",getString(R.string.gf_add_folder_just),name,folderID);
                        addList.add(groupFolderInfo);
                        // The whole list of folders created so far is put each time, so the caller
                        // gets all of them and not just the last one.
                        intent.putExtra("list", (Serializable) addList);
                        setResult(RESULT_OK, intent);
                        // With no rows yet there is nothing to insert into, so the list is put
                        // back in the loading state instead of adding the folder locally.
                        if (getPageListData() == null || getPageListData().size() == 0) {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                        } else {
                            // Otherwise the new folder goes first in the list, and the adapter
                            // from instanceAdapter redraws it.
                            getPageListData().add(0, groupFolderInfo);
                            adapter.notifyDataSetChanged();
                        }
                    }

                }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));

    }

    /**
     * 将文件移动到某个文件夹
     */
    private void removeFileToFolder(String folderID) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.gf_removeing,false);
        addRequestCallToMap("removeToFolder", GroupDataManager.removeToFolder(folderID, UserInfoUtils.getUserID(getPageContext())
                , getIntent().getStringExtra("fileId"), (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        // If the target is a folder created on this page, its entry in addList
                        // gets file count "1".
                        for (int i = 0; i < addList.size(); i++) {
                            if (folderID.equals(addList.get(i).getFolderID())) {
                                addList.get(i).setFileCount("1");
                            }
                        }
                        intent.putExtra("toId", folderID);
                        // The row position from the caller is passed back unchanged, or -1 when it
                        // was not given.
                        intent.putExtra("posi", getIntent().getIntExtra("posi", -1));
                        setResult(RESULT_OK, intent);

                    }
                }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
