/*
 * Asks for a recharge amount and limits it to at most two digits after the decimal point while the
 * user types. When the amount is positive, it opens PayActivity for payment. The amount is handed
 * on as trimmed text, and a successful payment result is passed back to this page's caller as
 * "recharge" = true.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.baseui.PayActivity;
import com.zenvirix.huachat.utils.TurnsUtils;

/**
 * <p>
 * Description: 用户充值金额界面
 */
public class UserRechangeMoneyEditActivity extends HHSoftUIBaseActivity implements OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.recharge);
        containerView().addView(initView());
        initListeners();
    }

    private EditText moneyEditText;
    private TextView sureTextView;

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_rechange_money_edit, null);
        moneyEditText = getViewByID(view, R.id.et_extract_money);
        sureTextView = getViewByID(view, R.id.tv_extract_sure);
        return view;
    }



    private void initListeners() {
        sureTextView.setOnClickListener(this);
        // The watcher cuts any extra fraction digits as soon as they are typed, instead of
        // rejecting them on submit.
        moneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    String newText = "";
                    boolean isChange = false;
                    if (s.toString().startsWith("\\.")) {
                        //第一个字符如果是小数点
                        if (s.toString().length() > 3) {
                            newText = s.toString().substring(0, 3);
                            isChange = true;
                        }
                    } else {
                        // Example: "12.345" splits into "12" and "345", which becomes "12.34".
                        // Text with no decimal point, or with two or fewer fraction digits, is
                        // left unchanged.
                        String[] strings = s.toString().split("\\.");
                        if (strings.length > 1 && strings[1].length() > 2) {
                            newText = strings[0] + "." + strings[1].substring(0, 2);
                            isChange = true;
                        }
                    }
                    if (isChange) {
                        // setText fires afterTextChanged again, but the new text has at most two
                        // fraction digits, so the second pass changes nothing and the loop stops.
                        moneyEditText.setText(newText);
                        //保持光标在EditText的最后面
                        moneyEditText.setSelection(newText.length());
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Two checks apply: blank input after trimming, then a value that TurnsUtils.getFloat,
        // with a default of 0, turns into zero or less, such as "0.00".
        if (TextUtils.isEmpty(moneyEditText.getText().toString().trim())) {
            //如果没有输入金额
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.empty_extract_money);
            return;
        }
        if (TurnsUtils.getFloat(moneyEditText.getText().toString(), 0) <= 0) {
            //如果没有输入金额
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.empty_extract_money);
            return;
        }
        Intent intent = new Intent(getPageContext(), PayActivity.class);
        intent.putExtra("mark", 2);
        // The trimmed text is sent as is; it is not parsed into a number here.
        intent.putExtra("money", moneyEditText.getText().toString().trim());
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK whose data has "is_su" set to true closes this page. Any other outcome
        // keeps it open so the amount can be paid again.
        if (resultCode == RESULT_OK && data != null) {
            boolean isSu = data.getBooleanExtra("is_su", false);
            if (isSu) {
                Intent intent = new Intent();
                intent.putExtra("recharge", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

}
