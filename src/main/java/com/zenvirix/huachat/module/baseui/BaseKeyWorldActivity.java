/*
 * Keyword entry screen that pre-fills its field from the "key" and "hint" extras. It returns the
 * typed text under "key" with RESULT_OK, either from the title bar's confirm button or from the
 * keyboard's search action. Both paths build the same result and hide the soft keyboard before
 * finishing.
 */
package com.zenvirix.huachat.module.baseui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.huachat.R;

public class BaseKeyWorldActivity extends HHSoftUIBaseActivity {

    private EditText keyEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.search);
        topViewManager().moreTextView().setText(R.string.sure);
        int padding = HHSoftDensityUtils.dip2px(getPageContext(), 5);
        topViewManager().moreTextView().setPadding(padding, padding, padding, padding);
        topViewManager().moreTextView().setOnClickListener(v -> {
            String key = keyEditText.getText().toString();
            if (TextUtils.isEmpty(key)) {
                key = "";
            }
            Intent it = new Intent();
            it.putExtra("key", key);
            setResult(RESULT_OK, it);
            closeSoftKeyWorld();
            finish();
        });
        View headSearchView = View.inflate(getPageContext(), R.layout.activity_keywords, null);
        keyEditText = (EditText) getViewByID(headSearchView, R.id.et_key_word);
        containerView().addView(headSearchView);

        String hint = getIntent().getStringExtra("hint");
        String key = getIntent().getStringExtra("key");
        if (!TextUtils.isEmpty(key)) {
            keyEditText.setText(key);
            // Puts the cursor after the pre-filled text so typing continues at the end.
            keyEditText.setSelection(key.length());
        }
        if (!TextUtils.isEmpty(hint)) {
            keyEditText.setHint(hint);
        }
        keyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions lets the
                // editor handle them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = keyEditText.getText().toString();
                    if (TextUtils.isEmpty(key)) {
                        key = "";
                    }
                    Intent it = new Intent();
                    it.putExtra("key", key);
                    setResult(RESULT_OK, it);
                    closeSoftKeyWorld();
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Uses the edit text's window token, so it is called before finish() while the view is still
     * attached.
     */
    private void closeSoftKeyWorld() {
        // 关闭输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(keyEditText.getWindowToken(), 0);
    }
}
