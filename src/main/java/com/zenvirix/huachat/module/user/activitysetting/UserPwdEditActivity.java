/*
 * Changes the user's password. When the confirm text is tapped, checkData reads the three fields
 * into old_pwd and new_pwd and checks them in a fixed order, showing a toast for the first check
 * that fails. Only then does editPsw send user_id, old_pwd and new_pwd through
 * UserDataManager.editPwd. The server message is always shown; on code 100 the saved password for
 * this user is cleared and the user is logged out.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

/**
 * 编辑密码
 */
public class UserPwdEditActivity extends HHSoftUIBaseActivity
        implements View.OnClickListener {
    private final int EDIT_PSW = 0;
    // 编辑密码
    private EditText oldPswEditText, newPswEditText, againEditText;
    private TextView sureTextView;
    /**
     * old_pwd and new_pwd are filled by checkData, and editPsw reads them, so checkData must run
     * first.
     */
    private String user_id = "", new_pwd = "", old_pwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView().addView(initView());
        topViewManager().titleTextView().setText(R.string.title_edit_psw);
        user_id = UserInfoUtils.getUserID(getPageContext());
        // Input is capped at 16 characters in the new and confirm fields only; the old password
        // field has no cap.
        newPswEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        againEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        sureTextView.setOnClickListener(this);
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_edit_psw,
                null);

        oldPswEditText = (EditText) getViewByID(view, R.id.et_old_psw);
        newPswEditText = (EditText) getViewByID(view, R.id.et_new_psw);
        againEditText = (EditText) getViewByID(view, R.id.et_again);
        sureTextView = (TextView) getViewByID(view, R.id.tv_sure);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                if (checkData()) {
                    editPsw();
                }
                break;
        }
    }

    /**
     * 验证数据
     *
     * @return 数据是否有效
     */
    private boolean checkData() {
        // Values are taken exactly as typed, with no trimming, so leading or trailing spaces count
        // as part of the password.
        old_pwd = oldPswEditText.getText().toString();
        new_pwd = newPswEditText.getText().toString();
        String again_pwd = againEditText.getText().toString();
        if (TextUtils.isEmpty(old_pwd)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(),
                    R.string.old_psw_empty);
            return false;
        }

        if (TextUtils.isEmpty(new_pwd)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(),
                    R.string.new_psw_empty);
            return false;
        }
        // Lengths from 6 to 16 pass. For example, "abc12" has 5 characters and shows the too-short
        // toast.
        if (new_pwd.length() < 6) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(),
                    R.string.login_pwd_short);
            return false;
        }
        if (new_pwd.length() > 16) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(),
                    R.string.login_pwd_more);
            return false;
        }

        // The emptiness of the confirm field is checked only after the new password passes its
        // length checks.
        if (TextUtils.isEmpty(again_pwd)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(),
                    R.string.again_psw_empty);
            return false;
        }
        // 新密码和确认密码必须一致
        if (!new_pwd.equals(again_pwd)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(),
                    R.string.psw_not_same);
            return false;
        }
        return true;
    }

    /**
     * 修改密码
     */
    private void editPsw() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
                R.string.editing_psw);
        // The call is registered under the key "editPwd" with the base activity.
        addRequestCallToMap("editPwd", UserDataManager.editPwd(user_id, old_pwd,
                new_pwd, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // The server message is shown on every response, whether it reports success or
                    // failure.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // Only code 100 counts as success; any other code keeps the user logged in and
                    // leaves the page open.
                    if (100 == response.code) {
                        // 修改成功后清除本地保存的密码
                        UserInfoUtils.clearUserPwd(getPageContext(), user_id);
                        // 退出登录
                        UserInfoUtils.exitLogin(getPageContext(), true);
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));

    }
}
