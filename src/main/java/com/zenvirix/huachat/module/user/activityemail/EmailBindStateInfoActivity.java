/*
 * Asks the server for the email bind state, then either shows a hint with a button or forwards
 * straight to the verify screen. The "verify_type" extra decides whether the lookup uses a phone
 * number or the stored user ID. The response model is kept in a field that the button listener
 * reads to choose its next screen. Every screen change ends with finish(), so going back skips
 * this page.
 */
package com.zenvirix.huachat.module.user.activityemail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.module.user.model.UserEmailBindInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;

/**
 * 个人-绑定邮箱状态信息
 */
public class EmailBindStateInfoActivity extends HHSoftUIBaseLoadActivity {

    private TextView infoTextView;
    private TextView sureTextView;
    /**
     * Set only when the state request returns code 100.
     */
    private UserEmailBindInfo model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView().addView(initView());
        topViewManager().titleTextView().setText(R.string.user_bind_mail);
        topViewManager().lineViewVisibility(View.GONE);
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onPageLoad() {
        getEmailBindInfo();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_email_bind_state, null);
        infoTextView = getViewByID(view, R.id.tv_email_bind_info);
        sureTextView = getViewByID(view, R.id.tv_email_sure);
        return view;
    }

    /**
     * 设置监听
     */
    public void initListeners() {
        sureTextView.setOnClickListener(v -> {
            // State "1" opens EmailBindActivity without a mark, so it starts in fresh-bind mode.
            // State "2" opens EmailInfoActivity with mark 1 and the stored email. Any other state
            // does nothing here.
            if ("1".equals(model.getState())) {
                startActivity(new Intent(getPageContext(), EmailBindActivity.class));
                finish();
            } else if ("2".equals(model.getState())) {
                Intent intent = new Intent(getPageContext(), EmailInfoActivity.class);
                intent.putExtra("mark", 1);
                intent.putExtra("email", model.getEmail());
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 获取邮箱绑定信息
     */
    private void getEmailBindInfo() {
        String type;
        String account;
        // For verify_type "23", type "2" is sent with the "phone" extra. Otherwise type "1" is
        // sent with the stored user ID.
        if ("23".equals(getIntent().getStringExtra("verify_type"))) {
            type = "2";
            account = getIntent().getStringExtra("phone");
        } else {
            type = "1";
            account = UserInfoUtils.getUserID(getPageContext());
        }
        // A code other than 100, or a network failure, shows FAILED.
        addRequestCallToMap("userEmailBindState", MainDataManager.userEmailBindState(type, account, (call, response) -> {
            if (100 == response.code) {
                model = response.object;
                if ("1".equals(model.getState())) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    infoTextView.setText(R.string.user_email_bind_go_hint);
                } else if ("2".equals(model.getState())) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    infoTextView.setText(R.string.user_email_bind_no_verify_hint);
                } else {
                    Intent intent = new Intent(getPageContext(), EmailBindActivity.class);
                    intent.putExtra("mark", 2);
                    intent.putExtra("email", model.getEmail());
                    String verify_type = getIntent().getStringExtra("verify_type");
                    // For verify types "23", "22" and "24" the phone comes from this intent; for
                    // others it comes from the stored "user_phone". verify_type is forwarded
                    // either way, even when it is null.
                    if ("23".equals(verify_type) || "22".equals(verify_type) || "24".equals(verify_type)) {
                        intent.putExtra("phone", getIntent().getStringExtra("phone"));
                    } else {
                        intent.putExtra("phone", UserInfoUtils.getUserInfo(getPageContext(), "user_phone"));
                    }
                    intent.putExtra("verify_type", verify_type);
                    startActivity(intent);
                    finish();
                }
            } else {
                loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
            }
        }, (call, throwable) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

}
