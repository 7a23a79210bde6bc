/*
 * Lets the user enter an email address and sends a bind or verification email, reusing the
 * register-assist layout. The "mark" extra picks the mode. Mark 1 edits an existing address and
 * returns it as a result. Mark 2 shows a fixed address and sends a verification through
 * registerAssistVerify. Any other value does a fresh bind that opens EmailInfoActivity afterwards.
 * Only a response code of 100 closes the screen; other codes keep it open for another try.
 */
package com.zenvirix.huachat.module.user.activityemail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.event.Event;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人-绑定邮箱
 */
public class EmailBindActivity extends HHSoftUIBaseActivity {

    private TextView titleTextView;
    private TextView countryTextView;
    private EditText contentEditText;
    private TextView hintTextView;
    private TextView sureTextView;

    /**
     * Read from the "mark" extra, defaulting to 0 when it is absent. It decides both the layout
     * setup and which request the button sends.
     */
    private int mark = 0;
    /**
     * True only for mark 1. After a successful bind it decides between returning a result and
     * opening EmailInfoActivity.
     */
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView().addView(initView());
        initValues();
        initListeners();
    }

    /**
     * 初始化布局
     *
     * @return 返回view
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_register2_assist, null);
        titleTextView = getViewByID(view, R.id.tv_register_assist_title);
        countryTextView = getViewByID(view, R.id.tv_register_assist_country);
        contentEditText = getViewByID(view, R.id.et_register_assist_content);
        hintTextView = getViewByID(view, R.id.tv_register_assist_hint);
        sureTextView = getViewByID(view, R.id.tv_register_next);
        return view;
    }


    public void initValues() {
        countryTextView.setVisibility(View.GONE);
        // The first entry of the register_assist string array is the default title. Mark 2
        // replaces it below.
        List<String> mList = Arrays.asList(getResources().getStringArray(R.array.register_assist));
        titleTextView.setText(mList.get(0));
        //邮箱
        contentEditText.setHint(R.string.hint_user_register_assist_mail);
        hintTextView.setText(R.string.hint_user_mail_bind);
        sureTextView.setText(R.string.send_verify_email);

        mark = getIntent().getIntExtra("mark", 0);
        String email = getIntent().getStringExtra("email");
        if (1 == mark) {
            isEdit = true;
            contentEditText.setText(email);
            // Mark 1 expects an "email" extra, since its length is used to put the cursor at the
            // end.
            contentEditText.setSelection(email.length());
        } else {
            isEdit = false;
            if (2 == mark) {
                //邮箱验证
                contentEditText.setText(email);
                // Making the field read-only means the verification goes to the address passed in.
                contentEditText.setFocusable(false);
                contentEditText.setEnabled(false);
                titleTextView.setText(R.string.email_assist_verify);
                //邮箱
                hintTextView.setText(R.string.hint_user_register_mail_verify);
                sureTextView.setText(R.string.send_email);
            }
        }
    }

    /**
     * 设置监听
     */
    public void initListeners() {
        sureTextView.setOnClickListener(v -> {
            if (2 == mark) {
                assistVerify();
            } else {
                userEmailBind();
            }
        });

    }

    /**
     * 绑定邮箱
     */
    private void userEmailBind() {
        String mail = contentEditText.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty and shows the
        // prompt toast.
        if (TextUtils.isEmpty(mail)) {
            //请输入邮箱
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_user_register_assist_mail);
            return;
        }
        // This dialog cannot be cancelled and is dismissed in the success callback. Failures go to
        // ResponseUtils.defaultFailureCallBack.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        addRequestCallToMap("userEmailBind", MainDataManager.userEmailBind(UserInfoUtils.getUserID(getPageContext()), mail, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            // The server's message is shown whatever the code. Only code 100 goes on to the steps
            // below.
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                if (2 != mark) {
                    String email = contentEditText.getText().toString().trim();
                    // Posts UserEmailBindEvent with 2 and the new address to any EventBus
                    // subscribers.
                    EventBus.getDefault().post(new Event.UserEmailBindEvent(2, email));
                    Intent intent;
                    // In edit mode the address goes back under "email" to the caller,
                    // EmailInfoActivity, which shows it in onActivityResult.
                    if (isEdit) {
                        intent = new Intent();
                        intent.putExtra("email", email);
                        setResult(Activity.RESULT_OK, intent);
                    } else {
                        intent = new Intent(getPageContext(), EmailInfoActivity.class);
                        intent.putExtra("email", email);
                        startActivity(intent);
                    }
                }
                finish();
            }
        }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 发送邮箱验证
     */
    private void assistVerify() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // Passes the "phone" and "verify_type" extras, the constant "1", an empty string and the
        // read-only email text. On code 100 the screen closes.
        addRequestCallToMap("registerAssistVerify", MainDataManager.registerAssistVerify(getIntent().getStringExtra("phone"), "1", getIntent().getStringExtra("verify_type"), "", contentEditText.getText().toString().trim(), (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                finish();
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

}
