/*
 * Shows a scanned code's text under the barcode_result title, writing the intent's result extra
 * after the same label and a colon into the inflated layout's text view.
 */
package com.zenvirix.huachat.module.baseui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;

public class BarCodeResultActivity extends HHSoftUIBaseActivity {
    private TextView resultTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.barcode_result);
        View view = View.inflate(getPageContext(), R.layout.activity_barcode_result, null);
        resultTextView = (TextView) getViewByID(view, R.id.tv_result);
        containerView().addView(view);
        // If the result extra is absent, getStringExtra gives null and the concatenation shows the
        // text "null" after the label.
        resultTextView.setText(getString(R.string.barcode_result) + ":" + getIntent().getStringExtra("result"));
    }
}
