/*
 * Shows a group's album posts as a list paged 15 at a time, fetched through GroupDataManager
 * whenever the base list class asks getListData for a page. onCreate reads the GroupInfo passed
 * under "model", decides from its duty code and position name whether to offer uploading, and sets
 * the load view to LOADING. The adapter sends taps on an item's action view back to
 * adapterClickListener, which opens a menu: delete after confirmation, open the album manager
 * screen, or edit the memo in a dialog. onActivityResult reloads from page one after an upload and
 * patches or removes the item after a manager edit. Deletes and memo edits change the in-memory
 * list only after the server answers with code 100.
 */
package com.zenvirix.huachat.module.group.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.module.user.model.AlbumInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 类的用途：群相册列表
 */

public class GroupAlbumListActivity extends HHSoftUIBaseListActivity<AlbumInfo> implements IAdapterViewClickListener {
    /**
     * Group passed in by the caller under "model"; onCreate reads it at once, so the extra must be
     * present, and its group ID keys every request below.
     */
    private GroupInfo infoModel;
    /**
     * Created in instanceAdapter; the delete, edit and result paths call notifyDataSetChanged on
     * it, so they rely on the list having been built first.
     */
    private GroupAlbumListAdapter adapter;

    /**
     * Controls only the upload button; set in onCreate when the duty is "1" or "4" or a position
     * name exists.
     */
    private boolean isManager = false;//默认否
    /**
     * Request codes that onActivityResult uses to tell the upload screen's result from the manager
     * screen's result.
     */
    private static final int UPLOAD_IMG = 0;
    private static final int START_ALBUM_EDIT = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.group_photo_image);
        Intent intent = getIntent();
        infoModel = (GroupInfo) intent.getSerializableExtra("model");

        String memberDuty = infoModel.getMemberDuty();
        // A non-empty position name also grants upload rights, but instanceAdapter checks only the
        // duty codes, so such a member can upload yet sees no item actions.
        if ("1".equals(memberDuty) || "4".equals(memberDuty) || !TextUtils.isEmpty(infoModel.getPositionName())) {
            isManager = true;
        }

        if (isManager) {
            topViewManager().moreTextView().setText(R.string.add_share_file);
            topViewManager().moreLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getPageContext(), GroupAlbumUploadActivity.class);
                    intent.putExtra("groupId", infoModel.getGroupID());
                    startActivityForResult(intent, UPLOAD_IMG);

                }
            });
        }

        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);

    }

    @Override
    protected void getListData(final HHSoftCallBack callBack) {
        // On success the page's objects go to the base class callback; on failure it gets null.
        // The call is registered under a fixed key with the base class.
        Call call = GroupDataManager.getGroupAlbumFolderInfo(infoModel.getGroupID(), getPageIndex(), (call1, response) -> callBack.callBack(response.object), (call1, error) -> callBack.callBack(null));
        addRequestCallToMap("userAlbumFolderList", call);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<AlbumInfo> pageListData) {
        // Edit rights here come from duty "1" or "4" only, unlike isManager.
        boolean isCanEdit = "1".equals(infoModel.getMemberDuty()) || "4".equals(infoModel.getMemberDuty());
        adapter = new GroupAlbumListAdapter(getPageContext(), pageListData, isCanEdit);
        return adapter;
    }

    @Override
    protected void itemClickListener(int position) {

    }

    /*****
     * 删除内容删除图片
     *********/
    private void delAlbumContent(final int posi) {
        // posi indexes the current page list, so the item must still sit at that index when the
        // response arrives.
        String id = getPageListData().get(posi).getSubstanceID();
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
        Call<String> call = GroupDataManager.deleteAlbumContent(UserInfoUtils.getUserID(getPageContext()), id, (call1, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // The server message is toasted whatever the outcome; only code 100 removes the item
            // locally.
            if (100 == response.code) {
                getPageListData().remove(posi);
                // Removing the last item switches the view to NODATA instead of refreshing an
                // empty adapter.
                if (getPageListData().size() == 0) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

        }, (call1, error) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
        addRequestCallToMap("deleteAlbumContent", call);

    }

    @Override
    public void adapterClickListener(int posi, View v) {
        // Only the adapter's delete view is forwarded here, carrying the row position it was bound
        // to.
        if (v.getId() == R.id.tv_iga_del) {
            DialogUtils.showOperDialog(getPageContext(), R.array.album_list_manager, object -> {
                // The chosen index follows the order handled below: 0 deletes, 1 opens the manager
                // screen, 2 edits the memo.
                int index = (int) object;
                switch (index) {
                    case 0: {
                        delAlbumItem(posi);
                    }
                    break;
                    case 1: {
                        Intent intent = new Intent(getPageContext(), GroupAlbumManagerActivity.class);
                        intent.putExtra("group_id", infoModel.getGroupID());
                        intent.putExtra("posi", posi);
                        // The item and its position go along so the result can say which row to
                        // patch.
                        intent.putExtra("model", getPageListData().get(posi));
                        startActivityForResult(intent, START_ALBUM_EDIT);
                    }
                    break;
                    case 2: {
                        editAlbumMemoDialog(posi);
                    }
                    break;

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the list as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UPLOAD_IMG: {
                    // After an upload the index goes back to 1 and the list reloads, so the new
                    // post appears from the first page.
                    setPageIndex(1);
                    loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);// 从第一页加载数据
                }
                break;
                case START_ALBUM_EDIT: {
                    // "list" carries the item's remaining images; null means nothing changed.
                    List list = (List) data.getSerializableExtra("list");
                    if (list != null) {
                        int posi = data.getIntExtra("posi", -1);

                        // An empty image list means every image was removed, so the whole item is
                        // dropped as in a delete.
                        if (list.size() == 0) {
                            getPageListData().remove(posi);
                            if (getPageListData().size() == 0) {
                                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Otherwise the item's gallery is replaced with the returned images
                            // and the row redrawn.
                            getPageListData().get(posi).setGalleryInfos((ArrayList) list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            }
        }
    }


    /***********
     * 删除
     */
    private void delAlbumItem(final int positr) {
        // Any button closes the dialog; only the positive one starts the delete request.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_deal_album), (dialog, which) -> {
            dialog.dismiss();
            if (which == HHSoftDialogActionEnum.POSITIVE) {
                delAlbumContent(positr);
            }
        });
    }

    private void editAlbumMemoDialog(final int posi) {
        // Reuses the lock dialog layout: its password field takes the memo and its message text is
        // hidden.
        final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View view = View.inflate(getPageContext(), R.layout.dialog_msg_lock, null);
        final EditText mEditText = (EditText) getViewByID(view, R.id.et_lock_pwd);
        TextView tv_dialog_msg = (TextView) getViewByID(view, R.id.tv_dialog_msg);
        TextView tv_dialog_cancel = (TextView) getViewByID(view, R.id.tv_dialog_cancel);
        TextView tv_dialog_sure = (TextView) getViewByID(view, R.id.tv_dialog_sure);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Dialog width is the screen width minus 30dp of side margin.
        params.width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(params);
        tv_dialog_msg.setVisibility(View.GONE);
        mEditText.setHint(R.string.input_album_memo);
        tv_dialog_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        tv_dialog_sure.setOnClickListener(v -> {
            String memo = mEditText.getText().toString().trim();
            // An empty or whitespace-only memo shows a hint toast and keeps the dialog open.
            if (TextUtils.isEmpty(memo)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_album_memo);
                return;
            }
            dialog.dismiss();
            editAlbumMemo(posi, memo);
        });
        dialog.show();
    }

    /*****
     * 编辑内容
     *********/
    private void editAlbumMemo(final int position, final String memo) {

        // No progress dialog is shown here; the memo is stored locally only when the server
        // returns code 100.
        Call<String> call = GroupDataManager.editAlbumMemo(UserInfoUtils.getUserID(getPageContext()), infoModel.getGroupID(), getPageListData().get(position).getSubstanceID(),memo, (call1, response) -> {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                getPageListData().get(position).setMemo(memo);
                adapter.notifyDataSetChanged();
            }

        }, (call1, error) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call1));
        addRequestCallToMap("editAlbumMemo", call);

    }


    @Override
    public void adapterClickListener(int position, int resouce, View view) {

    }

    @Override
    protected int getPageSize() {
        // Page size sent with each list request through the base class.
        return 15;
    }

}
