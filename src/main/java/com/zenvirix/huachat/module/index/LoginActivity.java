/*
 * Login screen. It fills the name and password from the last saved account, and lets the user pick
 * another saved account from a popup or get a name back from the find-password page. It checks
 * that both fields are filled, then sends a login request with the stored latitude, longitude and
 * token. loginConfig is the shared state: initViewValue and the popup load it, checkArgs writes
 * the typed values into it, and userLogin sends it. On code 100 userLogin stores the returned user
 * ID in it, saves it and the login data, opens MainActivity and closes this screen.
 */
package com.zenvirix.huachat.module.index;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.model.LoginConfig;
import com.zenvirix.huachat.model.LoginInfo;
import com.zenvirix.huachat.module.index.window.LoginAccountPopupWindow;
import com.zenvirix.huachat.module.user.activityregister.UserRegister1PhoneActivity;
import com.zenvirix.huachat.module.user.activitysetting.UserPwdFindActiviy;
import com.zenvirix.huachat.utils.HHSoftVersionUtils;
import com.zenvirix.huachat.utils.LocationUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.TableUserAccountInfo;
import com.zenvirix.smack.dbtable.TableUserInfo;
import com.zenvirix.smack.imlib.SmackIMClient;

import java.util.List;

/**
 * 登录页
 */
public class LoginActivity extends HHSoftUIBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView forgetTextView, registerTextView;
    private TextView loginTextView, findTextView;
    private ImageView accountTextView, delNameImageView, delPswImageView;
    private EditText nameEditText, pwdEditText;
    private CheckBox box;

    private boolean getui = false;

    // 账号列表窗口
    private LoginAccountPopupWindow accountPopupWindow;
    // 登录账号信息
    private LoginConfig loginConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the base activity's top-bar content; onNewIntent clears it again.
        topViewManager().topView().removeAllViews();
        containerView().addView(initView());
        HHSoftVersionUtils.checkVersion(getPageContext(), false);
        initValues();
        initListeners();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent to the existing screen reloads the saved account, replacing whatever the
        // user had typed.
        super.onNewIntent(intent);
        // 查询账号信息
        initViewValue();
        topViewManager().topView().removeAllViews();
    }

    /**
     * 加载布局文件
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_login, null);
        nameEditText = getViewByID(view, R.id.et_login_name);
        accountTextView = getViewByID(view, R.id.img_login_name_account);
        delNameImageView = getViewByID(view, R.id.img_login_name_del);
        pwdEditText = getViewByID(view, R.id.et_login_psw);
        delPswImageView = getViewByID(view, R.id.img_login_psw_del);
        loginTextView = getViewByID(view, R.id.tv_login);
        forgetTextView = getViewByID(view, R.id.tv_login_forget_psw);
        registerTextView = getViewByID(view, R.id.tv_login_register);
        box = getViewByID(view, R.id.cb_login_psw);
        findTextView = getViewByID(view, R.id.tv_login_find);
        return view;
    }

    private void initValues() {
        initViewValue();
        Intent intent = getIntent();
        getui = intent.getBooleanExtra("getui", false);

        getWindow().setBackgroundDrawableResource(R.drawable.t_login_bg);

    }

    private void initListeners() {
        accountTextView.setOnClickListener(this);
        delNameImageView.setOnClickListener(this);
        delPswImageView.setOnClickListener(this);
        loginTextView.setOnClickListener(this);
        registerTextView.setOnClickListener(this);
        forgetTextView.setOnClickListener(this);
        findTextView.setOnClickListener(this);
        box.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // One intent is built up front; only the navigation cases give it a target, and the others
        // leave it unused.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_login_name_account:
                // 打开账号窗口
                showAccountWindow();
                break;
            case R.id.img_login_name_del:
                // 清空
                nameEditText.setText("");
                pwdEditText.setText("");
                break;
            case R.id.img_login_psw_del:
                pwdEditText.setText("");
                break;
            case R.id.tv_login:
                // The request starts only when checkArgs passes, and checkArgs is also what copies
                // the trimmed fields into the loginConfig that userLogin sends.
                if (checkArgs()) {
                    userLogin();
                }
                break;
            case R.id.tv_login_register:
                // 注册
                intent.setClass(getPageContext(), UserRegister1PhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_login_forget_psw:
                // 忘记密码---重置密码
                intent.setClass(getPageContext(), UserPwdFindActiviy.class);
                // The forget-password entry passes mark 1 and just opens the page. The
                // tv_login_find entry opens the same page with no mark and waits for a result.
                intent.putExtra("mark", 1);
                startActivity(intent);
                break;
            case R.id.tv_login_find:
                // 找回密码
                intent.setClass(getPageContext(), UserPwdFindActiviy.class);
                // Request code 0. onActivityResult does not check the code; on RESULT_OK it takes
                // the "name" extra.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The text length is read before the input type changes so the cursor can be put back at
        // the end afterwards, since changing the input type can move it.
        String pwd = pwdEditText.getText().toString();
        if (isChecked) {
            // 显示密码
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            // 隐藏密码
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        pwdEditText.setSelection(pwd.length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or an empty name leaves the field unchanged.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                String account = data.getStringExtra("name");
                if (!TextUtils.isEmpty(account)) {
                    // The name field is filled and the cursor placed after the last character; a
                    // null or empty name was already skipped.
                    nameEditText.setText(data.getStringExtra("name"));
                    nameEditText.setSelection(data.getStringExtra("name").length());
                }
            }
        }
    }

    /**
     * 展示用户窗口
     */
    private void showAccountWindow() {
        // Saved accounts are read through the IM client's executor, and the popup work is posted
        // back with runOnUiThread. A null or empty list returns early, so no popup opens.
        SmackIMClient.getInstance().execute(() -> {
            List<LoginConfig> list = TableUserAccountInfo.getInstance().getUserAccountInfoList();
            if (list == null || list.size() == 0) {
                return;
            }
            runOnUiThread(() -> {
                // The popup is created once and reused; each open calls initData again with the
                // fresh list and selection callback.
                if (accountPopupWindow == null) {
                    accountPopupWindow = new LoginAccountPopupWindow(getPageContext());
                }
                accountPopupWindow.initData(list, object -> {
                    accountPopupWindow.dismiss();
                    // The chosen account replaces loginConfig, so checkArgs later updates that
                    // object instead of creating a new one.
                    loginConfig = (LoginConfig) object;
                    if (loginConfig != null) {
                        nameEditText.setText(loginConfig.getUsername());
                        nameEditText.setSelection(nameEditText.getText().toString().length());
                        pwdEditText.setText(loginConfig.getPassword());
                    }
                });
                accountPopupWindow.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
            });

        });
    }

    /**
     * 展示界面帐号密码
     */
    private void initViewValue() {
        // Sets loginConfig to the saved account or to null. Null leaves the fields unchanged and
        // makes checkArgs create a new config.
        loginConfig = UserInfoUtils.getUserAccountInfo(getPageContext());
        if (loginConfig != null) {
            nameEditText.setText(loginConfig.getUsername());
            nameEditText.setSelection(nameEditText.getText().toString().length());
            pwdEditText.setText(loginConfig.getPassword());
        }
    }

    /**
     * 检验参数
     *
     * @return true表示参数正确，false表示参数错误
     */
    private boolean checkArgs() {
        // 名称
        String name = nameEditText.getText().toString().trim();
        // Both fields are trimmed before the check, so a name of only spaces, for example "   ",
        // becomes "" and fails. The password that is sent also has its surrounding spaces removed.
        if (TextUtils.isEmpty(name)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.login_name_hint);
            return false;
        }
        // 密码
        String pwd = pwdEditText.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.login_pwd_hint);
            return false;
        }

        // 没有保存过的账号信息时新建
        if (loginConfig == null) {
            loginConfig = new LoginConfig();
        }
        // The typed values overwrite any loaded ones, so edits made after picking a saved account
        // are what gets sent.
        loginConfig.setUsername(name);
        loginConfig.setPassword(pwd);

        return true;
    }

    /**
     * 用户登录
     */
    private void userLogin() {
        String lat = LocationUtils.getLa(getPageContext());
        String lng = LocationUtils.getLo(getPageContext());
        String token = UserInfoUtils.getToken(getPageContext());
        // A missing token is sent as an empty string rather than null.
        if (TextUtils.isEmpty(token)) {
            token = "";
        }
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.login_ing, false);
        // The call is registered in the base activity's request map under the key "userLogin".
        addRequestCallToMap("userLogin", UserDataManager.userLogin(loginConfig.getUsername(), loginConfig.getPassword(),
                lat, lng, token, (call, response) -> {
            // Every response shows the server's message and closes the progress dialog, whatever
            // the code; only code 100 goes further.
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                // 登录成功
                LoginInfo object = response.object;
                // The returned user ID is put into loginConfig before saving, so the stored
                // account record includes it.
                loginConfig.setUserid(object.getUserID());

                // 将账户密码保存
                UserInfoUtils.saveUserAccountInfo(getPageContext(), loginConfig);
                // 保存登录信息
                UserInfoUtils.saveUserLoginInfo(getPageContext(), object);
                // 保存登录用户信息,
                SmackIMClient.getInstance().execute(() -> {
                    // The user row is written through the IM client's executor; opening
                    // MainActivity below does not wait for the write.
                    TableUserInfo.getInstance().saveUserInfo(object);
                });
                // 跳转到首页
                Intent intent = new Intent(getPageContext(), MainActivity.class);
                // MainActivity receives "source" set to 1 and the response's push-user flag under
                // "is_push".
                intent.putExtra("source", 1);
                // 是否为推送用户
                intent.putExtra("is_push", object.getIsPushUser());
                startActivity(intent);
                // Finishing removes the login screen, so Back from the main screen does not return
                // here.
                finish();
            }

        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

}
