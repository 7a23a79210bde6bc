/*
 * Uploads the device's phone contacts for the signed-in user and lists the matching people the
 * server returns, sorted, with an action for each entry. onCreate builds the list only when the
 * read-contacts permission is already granted; otherwise it requests the permission and shows the
 * no-data state. onPageLoad fills list, adapter and inviteCode from one upload response, and both
 * click handlers then index into that list. An entry whose isFollow is "5" gets an SMS invitation
 * containing inviteCode; other entries can be followed through editRelationState or opened as a
 * profile.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.contact.model.MobilePhoneInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.PhoneUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.Collections;
import java.util.List;

/**
 * 功能：通讯录手机好友列表
 */
public class ContactMobileFriendListActivity extends HHSoftUIBaseLoadActivity implements IAdapterViewClickListener {

    private ListView listView;
    /**
     * Set only by a successful upload; adapter wraps this same list, so changes to its entries
     * show after notifyDataSetChanged.
     */
    private List<FriendInfo> list;
    private PhoneContactsListAdapter adapter;
    /**
     * Filled from the upload response and placed into the SMS invitation text.
     */
    private String inviteCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.look_phone_contacts);
        // Without the permission the list view is never inflated and no listeners are set; after
        // asking, the page just shows NODATA.
        if (!checkPermission(PermissionsConstant.PERMISSIONS_CONTACTS_READ)) {
            requestPermission(getString(R.string.permission_contacts_read_tip),
                    PermissionsConstant.PERMISSIONS_CONTACTS_READ);
            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
        } else {
            initView();
            initListeners();
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    @Override
    protected void onPageLoad() {
        List phoneContactList = SystemUtils.getPhoneContactList(getPageContext());
        // A null contact list shows a toast and returns without changing the load state or sending
        // any request.
        if (phoneContactList == null) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.open_phone_contacts_premission));
            return;
        }

        addRequestCallToMap("uploadContact", UserRelevantDataManager.uploadContact(UserInfoUtils.getUserID(getPageContext()),
                phoneContactList, (call, response) -> {
                    // Code 100 with a non-empty friend list gives SUCCESS and 101 gives NODATA. An
                    // empty or null list, any other code, or a failed request gives FAILED.
                    if (100 == response.code) {
                        MobilePhoneInfo mobilePhoneInfo = response.object;
                        inviteCode = mobilePhoneInfo.getInviteCode();
                        list = mobilePhoneInfo.getFriendInfos();
                        if (list != null && list.size() > 0) {
                            // Collections.sort uses FriendInfo's natural ordering, and the adapter
                            // is built on the sorted list, so positions reported by adapter clicks
                            // match list indexes.
                            Collections.sort(list);
                            adapter = new PhoneContactsListAdapter(getPageContext(), list, this);
                            listView.setAdapter(adapter);
                            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                        } else {
                            loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                        }
                    } else if (101 == response.code) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void adapterClickListener(int position, View view) {
        if ("5".equals(list.get(position).getIsFollow())) {
            // The message is the formatted invite body with inviteCode, then a comma, then the
            // formatted download line with the fixed link.
            String inviteMsg = String.format(getString(R.string.format_invite_body), inviteCode) + ","
                    + String.format(getString(R.string.format_invite_download), "http://download.example/down/app.html");
            PhoneUtils.sendSMS(getPageContext(), list.get(position).getUserPhone(), inviteMsg);
        } else {
            DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_add_attention),
                    (dialog, action) -> {
                        dialog.dismiss();
                        if (HHSoftDialogActionEnum.POSITIVE == action) {
                            editRelationState(position);
                        }
                    });
        }
    }

    /**
     * Required by IAdapterViewClickListener; clicks on sub-items do nothing here.
     */
    @Override
    public void adapterClickListener(int position, int subPosition, View view) {
    }

    /**
     * position is captured by the callback, so it must still index the same entry when the
     * response arrives.
     */
    private void editRelationState(final int position) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait_attention);
        addRequestCallToMap("editUserRelation", UserRelevantDataManager.editUserRelation(UserInfoUtils.getUserID(getPageContext()),
                list.get(position).getUserID(), "1", (call, response) -> {
                    // The progress dialog is dismissed and the server message shown whatever the
                    // response code is.
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        //修改关注状态
                        list.get(position).setIsFollow(response.object);
                        adapter.notifyDataSetChanged();
                        sendBroadcast(new Intent("com.albetia.business.imaction_friend_refresh_server"));
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
        listView = getViewByID(view, R.id.listview);
        containerView().addView(view);
    }

    private void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose isFollow is "5" open nothing here; other rows open
                // UserFriendInfoActivity with that entry's user id.
                if (!"5".equals(list.get(position).getIsFollow())) {
                    Intent intent = new Intent(getPageContext(), UserFriendInfoActivity.class);
                    intent.putExtra("id", list.get(position - listView.getHeaderViewsCount()).getUserID());
                    startActivity(intent);
                }
            }
        });
    }
}
