/*
 * Add-friend screen listing several entry points: search, the user's own QR code, nearby friends,
 * scanning and phone contacts. onCreate inflates the layout, fills in the title and login name,
 * then attaches this activity as the click listener for every entry. onClick routes each view id
 * to the next screen. The nearby entry needs location permission: when it is missing a request is
 * made, and the base class's permissionsGranted and permissionsDenied callbacks either open the
 * nearby list or show a denial dialog.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.module.user.activityinfo.UserBarCodeActivity;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.model.UserSetInfoModel;
import com.jinlin.zxing.example.activity.CaptureActivity;

import java.util.List;

/**
 * 类描述：添加好友
 */
public class ContactAddIndexActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    /**
     * Clickable rows, each routed by its id in onClick.
     */
    private LinearLayout searchLayout, codeLayout, nearbyLayout, scanLayout, phoneContactLayout;
    private EditText searchEditText;
    private TextView loginNameTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must exist before initValues and initListeners touch them, hence this order.
        containerView().addView(initView());
        initValues();
        initListeners();
    }

    /**
     * 初始化View
     *
     * @return view
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_friend_add_main, null);

        searchLayout = (LinearLayout) getViewByID(view, R.id.ll_search_friend);
        searchEditText = (EditText) getViewByID(view, R.id.et_search);
        codeLayout = (LinearLayout) getViewByID(view, R.id.ll_user_qrcode);
        loginNameTextView = (TextView) getViewByID(view, R.id.tv_user_name);
        nearbyLayout = (LinearLayout) getViewByID(view, R.id.ll_nearby_friend);
        scanLayout = (LinearLayout) getViewByID(view, R.id.ll_scan);
        phoneContactLayout = (LinearLayout) getViewByID(view, R.id.ll_phone_contact);
        return view;
    }

    /**
     * 初始化控件的值
     */
    private void initValues() {
        topViewManager().titleTextView().setText(R.string.friend_add);
        // Login name is inserted into the format string resource, read from UserInfoUtils at
        // creation only.
        loginNameTextView.setText(String.format(getString(R.string.format_user_login_name),
                UserInfoUtils.getUserLoginName(getPageContext())));
    }

    /**
     * 界面控件的监听事件
     */
    private void initListeners() {
        searchLayout.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        codeLayout.setOnClickListener(this);
        nearbyLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        phoneContactLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The search field and search row open the nearby friend list, not a search screen,
            // and skip the location permission check.
            case R.id.et_search:
            case R.id.ll_search_friend:
                jumpToNearFriendActivity();
                break;
            case R.id.ll_nearby_friend:
                // Without location permission the request is made and the click ends; the jump
                // happens later in permissionsGranted.
                if (!checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
                    requestPermission(getString(R.string.permission_location_tip),
                            PermissionsConstant.PERMISSIONS_LOCATION);
                    return;
                }
                jumpToNearFriendActivity();
                break;
            case R.id.ll_phone_contact:
                jumpToContactsActivity();
                break;
            case R.id.ll_scan:
                startActivity(new Intent(getPageContext(), CaptureActivity.class));
                break;
            case R.id.ll_user_qrcode:
                Intent intent = new Intent(getPageContext(), UserBarCodeActivity.class);
                // user_type "3" is passed as is to the QR code screen.
                intent.putExtra("user_type", "3");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void jumpToNearFriendActivity() {
        startActivity(new Intent(getPageContext(), ContactNearbyFriendListActivity.class));
    }

    private void jumpToContactsActivity() {
        // Looks up the current user's settings; if none are stored a new default model is used, so
        // the phone book flag decides between the mobile friend list and the binding screen.
        UserSetInfoModel infoModel = SmackContext.getInstance().getSystemSetInfo(UserInfoUtils.getUserID
                (getPageContext()));
        if (null == infoModel) {
            infoModel = new UserSetInfoModel();
        }
        if (infoModel.isPhoneBookOpen()) {
            startActivity(new Intent(getPageContext(), ContactMobileFriendListActivity.class));
        } else {
            startActivity(new Intent(getPageContext(), ContactMobileBindActivity.class));
        }
    }

    @Override
    protected void permissionsGranted() {
        super.permissionsGranted();
        // Re-checks location specifically, so granting some other permission does not open the
        // nearby list.
        if (checkPermission(PermissionsConstant.PERMISSIONS_LOCATION)) {
            jumpToNearFriendActivity();
        }
    }

    @Override
    protected void permissionsDenied(List<String> deniedPermissionsList) {
        super.permissionsDenied(deniedPermissionsList);
        // Any denial shows the location tip dialog, whose button only closes it.
        DialogUtils.showPermissionsDeniedDialog(getPageContext(), getString(R.string
                        .permission_apply_location_tip),
                (dialog, which) -> dialog.dismiss());
    }
}
