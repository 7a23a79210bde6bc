/*
 * Shows the translation service tip page under its own title and opens GuidePeopleApplyActivity
 * when the apply view is tapped, leaving this page on the back stack.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;

public class GuideTranslateApplyTipActivity extends HHSoftUIBaseActivity {

    private TextView applyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.translate_manager);
        View view = View.inflate(getPageContext(), R.layout.guide_activity_translate_apply_tip, null);
        applyTextView = getViewByID(view, R.id.tv_guide_chartered_car_apply);
        containerView().addView(view);
        // No extras are passed, unlike the transfer tip screen, which sends a mark value.
        applyTextView.setOnClickListener(v -> startActivity(new Intent(getPageContext(), GuidePeopleApplyActivity.class)));
    }
}
