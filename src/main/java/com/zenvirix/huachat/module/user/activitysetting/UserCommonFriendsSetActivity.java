/*
 * Shows a single toggle for the common friends setting, with an icon for open or closed.
 * getOpenState reads the server value ("1" means open) into isOpen. Each tap sends the opposite
 * value and flips isOpen and the icon only after a code 100 reply. isOpening blocks further taps
 * while a request is in flight.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import retrofit2.Call;

/**
 * 共同好友设置
 */
public class UserCommonFriendsSetActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    private TextView openCommonFriendsTextView;
    /**
     * True from the moment a toggle request is sent until either of its callbacks runs.
     */
    private boolean isOpening = false;
    /**
     * Holds "1" for open, anything else for closed; it is "1" until the server answers.
     */
    private String isOpen = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.common_friends_set);
        View contentView = View.inflate(getPageContext(), R.layout.activity_common_friends_setting, null);
        openCommonFriendsTextView = getViewByID(contentView, R.id.tv_cfs_open);
        containerView().addView(contentView);
        openCommonFriendsTextView.setOnClickListener(this);
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getOpenState();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cfs_open:
                openCommonFriends();
                break;
        }
    }

    private void getOpenState() {
        addRequestCallToMap("openCommonFriendsState", UserDataManager.openCommonFriendsState(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
            if (100 == response.code) {
                isOpen = (String) response.object;
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                if ("1".equals(isOpen)) {
                    openCommonFriendsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_open, 0);
                } else {
                    openCommonFriendsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_close, 0);
                }
            } else {
                // A non-100 reply shows the no-data view, while a request failure shows the failed
                // view.
                loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
            }
        }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void openCommonFriends() {
        // Taps during a pending request are ignored; both callbacks reset the flag so the toggle
        // works again.
        if (isOpening) return;
        isOpening = true;
        String uid = UserInfoUtils.getUserID(getPageContext());
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        // Sends the target value: isOpen "1" sends "0", and any other value sends "1".
        addRequestCallToMap("openCommonCity", UserDataManager.openCommonCity(uid, "1".equals(isOpen) ? "0" : "1", (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            isOpening = false;
            if (100 == response.code) {
                // The local state flips only on success, so the icon keeps matching the server
                // after a failed request.
                isOpen = "1".equals(isOpen) ? "0" : "1";
                if ("1".equals(isOpen)) {
                    openCommonFriendsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_open, 0);
                } else {
                    openCommonFriendsTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chat_close, 0);
                }
            }
        }, (call, e) -> {
            isOpening = false;
            ResponseUtils.defaultFailureCallBack(getPageContext(), call);
        }));
    }

}
