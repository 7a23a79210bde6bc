/*
 * Shows an intro page that offers to upload the phone's contacts so that friend recommendations
 * can be made. The start button first checks the contacts-read permission. If it is missing, the
 * button requests it and stops there; permissionsGranted resumes the upload once the user allows
 * it. A successful upload, like the skip button, opens RecommendFriendListActivity and finishes
 * this page. The back key is swallowed, so those two paths are the only ways forward.
 */
package com.zenvirix.huachat.module.user.activityrecommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.SystemUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * <p>
 * 描述：推荐添加的联系人
 * </p>
 */
public class RecommendContactsMainActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    private TextView startTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView().addView(initView());
        initValues();
        initListeners();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_recommend_contacts, null);
        startTextView = getViewByID(view, R.id.tv_recommend_start);
        return view;
    }

    private void initValues() {
        // The back button is hidden and the "more" slot becomes a skip button that bypasses the
        // upload entirely.
        topViewManager().titleTextView().setText(R.string.search_friend);
        topViewManager().backTextView().setVisibility(View.GONE);
        topViewManager().moreTextView().setText(R.string.skip);
        topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpSearchFriendActivity();
            }
        });
    }

    private void initListeners() {
        startTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_tv_top_more:
                jumpSearchFriendActivity();
                break;
            case R.id.tv_recommend_start:
                // Without the permission, the flow pauses here; the upload is restarted from
                // permissionsGranted rather than from this click.
                if (!checkPermission(PermissionsConstant.PERMISSIONS_CONTACTS_READ)) {
                    requestPermission(getString(R.string.permission_contacts_read_tip),PermissionsConstant.PERMISSIONS_CONTACTS_READ);
                    return;
                }
                uploadPhoneContacts();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到推荐列表
     */
    private void jumpSearchFriendActivity() {
        startActivity(new Intent(getPageContext(), RecommendFriendListActivity.class));
        finish();
    }

    /**
     * 上传通讯录
     */
    private void uploadPhoneContacts() {
        // A null list is treated as unreadable contacts and only shows a toast. An empty, non-null
        // list is still uploaded.
        List contactList = SystemUtils.getPhoneContactList(getPageContext());
        if (contactList == null) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), getString(R.string.open_phone_contacts_premission));
            return;
        }
        // The progress dialog is dismissed only in the success callback, before the server message
        // is shown.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        UserDataManager.addUserContact(UserInfoUtils.getUserID(getPageContext()), contactList, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // Only code 100 moves on to the recommendation list; any other code leaves the user
            // here with the server's message as a toast.
            if (100 == response.code) {
                jumpSearchFriendActivity();
            }
        }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        // The check is repeated because this callback is not tied to one particular permission;
        // the upload starts only if contacts access was actually granted.
        if (checkPermission(PermissionsConstant.PERMISSIONS_CONTACTS_READ)) {
            uploadPhoneContacts();
        }
    }

    @Override
    protected void permissionsDenied(List<String> permissions) {
        super.permissionsDenied(permissions);
        DialogUtils.showPermissionsDeniedDialog(getPageContext(), getString(R.string.permission_apply_contact_tip), (dialog, which) -> dialog.dismiss());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key press means the page can be left only via skip or a successful
        // upload; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
