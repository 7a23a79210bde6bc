/*
 * Shows whether the signed-in user has a phone number bound and, if so, lets them upload their
 * phone contacts and then open the contact-friend list. initValue shows the cached phone from
 * UserInfoUtils right away. When that phone is empty the page goes to the loading state, and
 * onPageLoad fetches the user info from the server, stores it and reads the phone again. The text
 * of sureTextView carries the step: while it reads the upload prompt a click asks for consent, and
 * after consent it is switched so later clicks open ContactMobileFriendListActivity.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.model.LoginInfo;
import com.zenvirix.huachat.module.user.activityinfo.UserRealNameAuthenActivity;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.TableUserSet;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.UserSetModel;

import java.util.HashMap;

/**
 * 功能：通讯录手机绑定
 */
public class ContactMobileBindActivity extends HHSoftUIBaseLoadActivity {
    private ImageView bindImageView;
    /**
     * The click handler compares sureTextView's text with a string resource, so changing the label
     * strings or these setText calls changes what a click does.
     */
    private TextView phoneTextView, sureTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.edit_anthen_phone);
        // initView must run before initValue, which reads and sets the views that initView finds.
        initView();
        initValue();
    }

    @Override
    protected void onPageLoad() {
        // The request is registered under the key "userInfo" through addRequestCallToMap; a null
        // response object and a failed request both leave the page in the FAILED state.
        addRequestCallToMap("userInfo", UserDataManager.userInfo(UserInfoUtils.getUserID(getPageContext()),
                (call, response) -> {
                    LoginInfo loginInfo = response.object;
                    if (loginInfo == null) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        // The fresh info is saved first so that the "user_phone" lookup on the
                        // next line reads the server value rather than the older cached one.
                        UserInfoUtils.saveUserSimpleInfo(getPageContext(), loginInfo);
                        String phone = UserInfoUtils.getUserInfo(getPageContext(), "user_phone");
                        // With no phone bound, the upload button is hidden and the user is
                        // prompted to go to real-name authentication.
                        if (TextUtils.isEmpty(phone)) {
                            bindImageView.setImageResource(R.drawable.phone_bind_no);
                            phoneTextView.setText(R.string.hint_user_phone_bind);
                            sureTextView.setVisibility(View.GONE);
                            showAuthenDialog();
                        } else {
                            phoneTextView.setText(String.format(getString(R.string.format_phone_bind), phone));
                        }
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_phone_bind, null);
        bindImageView = getViewByID(view, R.id.iv_phone_bind_state);
        phoneTextView = getViewByID(view, R.id.tv_phone_num);
        sureTextView = getViewByID(view, R.id.tv_sure);
        containerView().addView(view);
    }

    private void initValue() {
        // The label is compared with the upload_contacts string: while they match, a click asks
        // for consent; once showTipDialog has changed the label, a click opens the friend list.
        sureTextView.setOnClickListener(view -> {
            if (sureTextView.getText().equals(getString(R.string.upload_contacts))) {
                showTipDialog();
            } else {
                startActivity(new Intent(getPageContext(), ContactMobileFriendListActivity.class));
            }
        });

        String userInfo = UserInfoUtils.getUserInfo(getPageContext(), "user_phone");
        if (!TextUtils.isEmpty(userInfo)) {
            phoneTextView.setText(String.format(getString(R.string.format_phone_bind), userInfo));
        } else {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    private void showTipDialog() {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.hint_upload_contacts),
                (dialog, action) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        // Changing the label first makes the next click on sureTextView open the
                        // friend list instead of asking again.
                        sureTextView.setText(R.string.look_phone_contacts);
                        // The same UserSetModel, with state 1 under key 3, goes both to
                        // TableUserSet and to the SmackContext cache for the current user, so the
                        // stored and cached settings agree.
                        SmackIMClient.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                UserSetModel model = new UserSetModel();
                                model.setState(1);
                                HashMap<Integer, UserSetModel> map = new HashMap<>();
                                map.put(3, model);
                                TableUserSet.getInstance().saveUserSet(map);
                                SmackContext.getInstance().putSystemSetInfoInCache(UserInfoUtils.getUserID(getPageContext()), 3, model);
                            }
                        });
                    }
                });
    }

    private void showAuthenDialog() {
        DialogUtils.showTipDialog(getPageContext(), getString(R.string.hint_user_phone_bind),
                (dialog, action) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(getPageContext(), UserRealNameAuthenActivity.class);
                    intent.putExtra("is_load", false);
                    startActivity(intent);
                });
    }
}
