/*
 * Fourth registration step: collects the login password and passes the shared RegisterParam
 * forward. The param arrives in the "param" extra and prefills the field. A valid password goes to
 * UserRegister5SexActivity through startActivityForResult, so the sex step can hand back its
 * updated copy in onActivityResult. Pressing back writes a valid password into param and returns
 * it with RESULT_OK, so the earlier step keeps what was typed.
 */
package com.zenvirix.huachat.module.user.activityregister;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.index.LoginActivity;
import com.zenvirix.huachat.module.user.param.RegisterParam;

/**
 * 第四步，密码界面
 */

public class UserRegister4PwdActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    /**
     * Request code checked in onActivityResult to recognise the param returned by the sex step.
     */
    private static final int REQUEST_CODE_SEX = 10;
    private EditText pwdEditText;
    private TextView nextTextView, loginTextView;

    /**
     * Registration data carried through every step. It is replaced whole when the next step
     * returns its copy, so edits made there are kept on the way back.
     */
    private RegisterParam param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // 接收上个界面的param对象
        param = (RegisterParam) getIntent().getSerializableExtra("param");
        // Restores a password entered earlier, for example after returning from a later step, and
        // puts the cursor after its last character. The "param" extra is required, because it is
        // read here with no null check.
        if (!TextUtils.isEmpty(param.getLogin_pwd())) {
            pwdEditText.setText(param.getLogin_pwd());
            pwdEditText.setSelection(param.getLogin_pwd().length());
        }
        nextTextView.setOnClickListener(this);
        loginTextView.setOnClickListener(this);
    }

    /**
     * 初始化view
     */
    public void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_register4_pwd, null);
        pwdEditText = (EditText) getViewByID(view, R.id.et_register_pwd);
        nextTextView = (TextView) getViewByID(view, R.id.tv_register_next);
        loginTextView = (TextView) getViewByID(view, R.id.tv_register_login);
        // The inflated layout goes into the base activity's container view instead of being set as
        // the content view.
        containerView().addView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register_next:
                // saveParam shows its own toast and returns an empty string on any failed check,
                // so an empty result just stops here.
                String pwd = saveParam();
                if (TextUtils.isEmpty(pwd)) {
                    return;
                }
                Intent intent = new Intent(getPageContext(), UserRegister5SexActivity.class);
                // param is updated only after validation, so an invalid entry never overwrites a
                // password stored earlier.
                param.setLogin_pwd(pwd);
                intent.putExtra("param", param);
                startActivityForResult(intent, REQUEST_CODE_SEX);
                break;
            // 点击返回登录页面，关闭所有注册相关页面
            case R.id.tv_register_login:
                Intent intent0 = new Intent(getPageContext(), LoginActivity.class);
                intent0.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent0);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, leaves the current param untouched.
        if (resultCode == Activity.RESULT_OK) {

            if (data != null) {
                if (requestCode == REQUEST_CODE_SEX) {
                    param = (RegisterParam) data.getSerializableExtra("param");
                }
            }
        }
    }

    /**
     * ①判断是否为空 ②符合条件保存
     */
    private String saveParam() {
        // Length is measured after trimming. For example "abc12" (5) is too short, six to sixteen
        // characters pass, and seventeen is too long.
        String pwd = pwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.login_pwd_hint);
            return "";
        }
        if (pwd.length() < 6) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.login_pwd_short);
            return "";
        }
        if (pwd.length() > 16) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.login_pwd_more);
            return "";
        }
        return pwd;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // An empty or invalid entry shows saveParam's toast but still goes back, carrying
            // whatever password param already held.
            if (!TextUtils.isEmpty(saveParam())) {
                param.setLogin_pwd(saveParam());
            }
            Intent intent = new Intent();
            intent.putExtra("param", param);
            // RESULT_OK with the param lets the previous step pick up everything entered so far.
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        } else {
            // Keys other than back keep their default handling.
            return super.onKeyDown(keyCode, event);
        }
    }
}
