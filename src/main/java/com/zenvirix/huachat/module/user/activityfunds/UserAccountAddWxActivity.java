/*
 * Adds an alipay or wx withdrawal account, chosen by the "accountType" extra of the launching
 * intent. initValues sets the hint texts for that type. The get-code button requests a
 * verification code and starts a timer on success, and the add button validates the fields and
 * submits them. On a success code of 100 the page returns RESULT_OK with an "extract" flag and
 * closes.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.user.activityemail.EmailBindStateInfoActivity;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.ShowTimerUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

public class UserAccountAddWxActivity extends HHSoftUIBaseActivity implements
        View.OnClickListener {

    private TextView telTextView;
    private TextView getCodeTextView;
    private EditText codeEditText;
    /**
     * Holds the account text for both types; its hint is set from accountType.
     */
    private EditText alipayEditText;
    private EditText holderEditText;
    private TextView sureTextView;
    private TextView hintTextView;
    private TextView verifyAssistTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.title_account_add);
        containerView().addView(initView());
        initValues();

        // Listeners are set only after initView has bound the fields.
        getCodeTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        verifyAssistTextView.setOnClickListener(this);
    }

    private View initView() {
        View initView = View.inflate(getPageContext(), R.layout.activity_user_account_add, null);
        getCodeTextView = getViewByID(initView, R.id.tv_extract_get_code);
        codeEditText = getViewByID(initView, R.id.et_extract_verify_code);
        alipayEditText = getViewByID(initView, R.id.et_extract_account);
        holderEditText = getViewByID(initView, R.id.et_extract_holder);
        sureTextView = getViewByID(initView, R.id.tv_extract_add);
        telTextView = getViewByID(initView, R.id.tv_extract_add_phone);
        hintTextView = getViewByID(initView, R.id.tv_extract_account_hint);
        verifyAssistTextView = getViewByID(initView, R.id.tv_verify_assist);
        return initView;
    }

    /**
     * 设置提示内容
     */
    private void initValues() {
        String userInfo = UserInfoUtils.getUserInfo(getPageContext(),
                "last_four_digit");
        // A null stored value becomes an empty string so the formatted hint never shows the word
        // null.
        userInfo = TextUtils.isEmpty(userInfo) ? "" : userInfo;
        telTextView.setText(String.format(getString(R.string.format_extract_add_hint), userInfo));

        String accountType = getIntent().getStringExtra("accountType");
        // Only "1" gets the wx wording; any other value, including a missing extra, gets the
        // alipay wording.
        if ("1".equals(accountType)) {
            hintTextView.setText(R.string.hint_extract_add_wechat_acount);
            alipayEditText.setHint(R.string.input_extract_add_wechat_acount);
            // The field is emptied in both branches so only the hint for the current type shows.
            alipayEditText.setText("");
        } else {
            hintTextView.setText(R.string.hint_extract_add_alipay_acount);
            alipayEditText.setHint(R.string.input_extract_add_alipay_acount);
            alipayEditText.setText("");
        }
        // The assist text is HTML; tapping it opens EmailBindStateInfoActivity with verify_type
        // "2".
        verifyAssistTextView.setText(Html.fromHtml(getString(R.string.format_email_assist)));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_extract_get_code:// 获取验证码
                getVerifyCode();
                break;
            case R.id.tv_extract_add:// 确定
                addExtractAccountInfo();
                break;
            case R.id.tv_verify_assist:
                Intent intent = new Intent(getPageContext(), EmailBindStateInfoActivity.class);
                intent.putExtra("verify_type", "2");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getVerifyCode() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.get_verify_code_wait);
        String userID = UserInfoUtils.getUserID(getPageContext());
        String type = "2";
        String tag = "verifyCodeByUserID";
        // Same request as the bank form: the user id goes with type "2", the message is shown for
        // any response, and the timer on the get-code view starts only for code 100.
        addRequestCallToMap(tag, MainDataManager.verifyCodeByUserID(userID, type, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                ShowTimerUtils.getInstence().showTimer(getCodeTextView, getPageContext());
            }
        }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }


    /**
     * 添加提现帐号
     */
    private void addExtractAccountInfo() {
        // Here the code is checked first, then the account, then the holder; the first empty one
        // shows its hint and stops.
        String verifyCode = codeEditText.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_re_verify_code);
            return;
        }
        Intent intent = getIntent();
        String accountType = intent.getStringExtra("accountType");
        String account = alipayEditText.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            // The empty-account hint follows the same "1" test as initValues, so the message
            // matches the hint on screen.
            if ("1".equals(accountType)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_extract_add_wechat_acount);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_extract_add_alipay_acount);
            }
            return;
        }
        String holder = holderEditText.getText().toString().trim();
        if (TextUtils.isEmpty(holder)) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_extract_add_holder);
            return;
        }
        String userID = UserInfoUtils.getUserID(getPageContext());
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.notice_add_ing);
        String tag = "addExtractAccount";
        // accountType is passed through as received, and the licence path argument is always empty
        // for these types.
        addRequestCallToMap(tag, UserRelevantDataManager.addExtractAccount(userID, verifyCode, accountType, account, holder, "", (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            if (100 == response.code) {
                // The "extract" flag in this result is what UserAccountAddChooseTypeActivity
                // forwards to its caller.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("extract", true);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }, (call, throwable) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

}
