/*
 * Collects a number and hands it back to the caller through setResult. The int extra "mark" picks
 * the mode: 1 sets up a share-limit entry with numeric input that is returned as "num" only when
 * it is at least 1, and any other value, including the default 0, sets up a price entry returned
 * as "money" only when it is not negative. FCPublishShortcutWordsActivity starts this page without
 * "mark", so it gets the price mode.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.utils.InputFilterUtils;
import com.zenvirix.huachat.utils.TurnsUtils;

/**
 * 朋友圈书签分享金额设置
 *
 */
public class FCPublishShortcutWordsMoneyActivity extends HHSoftUIBaseActivity implements
        View.OnClickListener {
    private EditText moneyEditText;
    private TextView sureTextView, hintTextView;
    /**
     * 1 selects share-limit mode; any other value selects price mode.
     */
    private int mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initValues, which branches on it.
        mark = getIntent().getIntExtra("mark", 0);
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        View view = View.inflate(getPageContext(),
                R.layout.activity_publish_story_shortcutwords_money, null);
        moneyEditText = getViewByID(view,
                R.id.et_circle_publish_shortcut_words_money);
        sureTextView = getViewByID(view, R.id.tv_sure);
        hintTextView = getViewByID(view, R.id.tv_circle_publish_shortcut_words_money);
        containerView().addView(view);
    }

    private void initValues() {
        if (1 == mark) {
            topViewManager().titleTextView().setText(R.string.moment_coupon_share_limit_set);
            moneyEditText.setHint(R.string.moment_coupon_share_limit_input);
            // Number input type applies only in share-limit mode; price mode keeps the layout's
            // input type.
            moneyEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            hintTextView.setText(R.string.moment_coupon_share_limit_set);
        } else {
            topViewManager().titleTextView().setText(
                    R.string.shortcut_words_set_share_money);
        }
    }

    private void initListeners() {
        // 控制金额小数点后只能输入两位
        InputFilterUtils.save2DecimalForEditText(moneyEditText);
        sureTextView.setOnClickListener(this);
    }

    /**
     * Only sureTextView uses this listener, so every click here is a confirm.
     */
    @Override
    public void onClick(View v) {
        if (1 == mark) {
            if (TextUtils.isEmpty(moneyEditText.getText().toString().trim())) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(),
                        R.string.moment_coupon_share_limit_input);
                return;
            }
            // The trimmed text is parsed with a default of 0; a value such as 0.5 is below 1 and
            // is rejected with the input hint.
            if (TurnsUtils.getDouble(moneyEditText.getText().toString().trim(),0) < 1) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(),
                        R.string.moment_coupon_share_limit_input);
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("num", moneyEditText.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (TextUtils.isEmpty(moneyEditText.getText().toString().trim())) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(),
                        R.string.input_shortcut_words_set_share_money);
                return;
            }
            // Only negative values are rejected here, so "0" is accepted as a price.
            if (TurnsUtils.getDouble(moneyEditText.getText().toString().trim(),0) < 0) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(),
                        R.string.input_shortcut_words_set_share_money);
                return;
            }
            Intent intent = new Intent();
            // The trimmed text is returned, not the parsed number, so "1.50" comes back as "1.50".
            intent.putExtra("money", moneyEditText.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
