/*
 * Shows a bound email address and offers one of two actions, chosen by the "mark" extra. Mark 1,
 * the default, is for an address waiting for verification. It shows a red hint, a resend button
 * and an edit icon that opens EmailBindActivity for a result. Any other mark shows an unbind
 * button. The email text shown comes from the intent and is replaced by the address an edit
 * returns.
 */
package com.zenvirix.huachat.module.user.activityemail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.event.Event;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人-邮箱绑定信息
 */
public class EmailInfoActivity extends HHSoftUIBaseActivity {

    private static final int EMAIL_BIND = 0;
    private static final int EMAIL_UNBIND = 1;

    /**
     * Tags the edit request so onActivityResult only takes the address from that screen.
     */
    private static final int REQUEST_CODE_EMAIL_EDIT = 10;


    private TextView contentTextView;
    private TextView hintTextView;
    private TextView sureTextView;
    /**
     * Defaults to 1 both here and in initValues, so a missing extra gives the resend mode.
     */
    private int mark = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView().addView(initView());
        initValues();
        initListeners();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_email_bind_info, null);
        contentTextView = getViewByID(view, R.id.tv_email_content);
        hintTextView = getViewByID(view, R.id.tv_email_hint);
        sureTextView = getViewByID(view, R.id.tv_email_sure);
        return view;
    }

    private void initValues() {
        mark = getIntent().getIntExtra("mark", 1);
        if (1 == mark) {
            topViewManager().titleTextView().setText(R.string.verify_email);
            // The top bar's "more" view becomes an edit icon, drawn on its left.
            topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_black, 0, 0, 0);
            topViewManager().moreTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getPageContext(), EmailBindActivity.class);
                    intent.putExtra("mark", 1);
                    intent.putExtra("email", getIntent().getStringExtra("email"));
                    // Opens EmailBindActivity in mark-1 edit mode. On success it returns the new
                    // address under "email".
                    startActivityForResult(intent, REQUEST_CODE_EMAIL_EDIT);

                }
            });
            hintTextView.setText(R.string.user_email_bind_ing_hint);
            hintTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.red));
            sureTextView.setText(R.string.resend_email);
        } else {
            topViewManager().titleTextView().setText(R.string.unbind_email);
            hintTextView.setText(R.string.user_email_bind_su_hint);
            hintTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_text));
            sureTextView.setText(R.string.unbind);
        }
        // Both modes show the "email" extra as the starting text.
        contentTextView.setText(getIntent().getStringExtra("email"));
    }

    /**
     * 设置监听
     */
    public void initListeners() {
        sureTextView.setOnClickListener(v -> {
            if (1 == mark) {
                userEmailBind();

            } else {
                userEmailUnbind();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to the edit request updates the text. A cancelled edit leaves it
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_EMAIL_EDIT) {
                contentTextView.setText(data.getStringExtra("email"));
            }
        }
    }

    /**
     * 重新发送邮箱
     */
    private void userEmailBind() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // Sends the bind request again for the "email" extra. Only the server's message is shown,
        // and the screen stays open whatever the code.
        addRequestCallToMap("userEmailBind", MainDataManager.userEmailBind(UserInfoUtils.getUserID(getPageContext()), getIntent().getStringExtra("email"), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
        }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 解绑邮箱
     */
    private void userEmailUnbind() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("userEmailUnbind", MainDataManager.userEmailUnbind(UserInfoUtils.getUserID(getPageContext()), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // On code 100 it posts UserEmailBindEvent with 1 and an empty address. This screen
            // stays open.
            if (100 == response.code) {
                EventBus.getDefault().post(new Event.UserEmailBindEvent(1, ""));
            }
        }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

}
