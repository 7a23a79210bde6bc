/*
 * Asks which kind of withdrawal account to add and opens the matching form. The bank button opens
 * UserAccountAddBankActivity, while the alipay and wx buttons both open UserAccountAddWxActivity
 * with an "accountType" extra. A successful result from either form is passed straight back to
 * this page's caller.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;

/**
 * <p>
 * Description:添加帐户选择类型
 * </p >
 */
public class UserAccountAddChooseTypeActivity extends HHSoftUIBaseActivity
        implements View.OnClickListener {

    private RadioGroup radioGroup;
    private TextView sureTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.choose_account_type);
        containerView().addView(initView());
        sureTextView.setOnClickListener(this);
    }

    private View initView() {
        View initView = View.inflate(getPageContext(), R.layout.activity_user_account_add_choose_type, null);
        radioGroup = getViewByID(initView, R.id.rg_uaact);
        sureTextView = getViewByID(initView, R.id.tv_uaact_sure);
        return initView;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_uaact_sure:
                Intent intent;
                // If no button is checked, no case matches and nothing opens.
                switch (radioGroup.getCheckedRadioButtonId()) {
                    case R.id.rb_uaact_bank:
                        // 银行
                        startActivityForResult(new Intent(getPageContext(), UserAccountAddBankActivity.class), 0);
                        break;
                    case R.id.rb_uaact_alipay:
                        // 支付宝
                        intent = new Intent(getPageContext(), UserAccountAddWxActivity.class);
                        // The form reads "accountType": "1" selects its wx wording and anything
                        // else its alipay wording, and the value is also sent with the request.
                        intent.putExtra("accountType", "0");// 类型
                        startActivityForResult(intent, 0);
                        break;

                    case R.id.rb_uaact_wx:
                        //微信
                        intent = new Intent(getPageContext(), UserAccountAddWxActivity.class);
                        intent.putExtra("accountType", "1");// 类型
                        startActivityForResult(intent, 0);
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child uses request code 0, so the code is not checked. Any RESULT_OK with data is
        // forwarded as this page's result and the page closes, while a cancel leaves it open to
        // pick again.
        if (resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

}
