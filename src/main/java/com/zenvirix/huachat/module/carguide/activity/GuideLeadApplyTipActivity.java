/*
 * Shows the guide application agreement screen under the guide manager title, and tapping its
 * apply text opens GuidePeopleApplyActivity.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;

/**
 * @function 申请协议
 */
public class GuideLeadApplyTipActivity extends HHSoftUIBaseActivity {
    private TextView applyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.guide_manager);
        View mainView = View.inflate(getPageContext(),R.layout.guide_activity_lead_apply_tip,null);
        applyTextView=(TextView) getViewByID(mainView,R.id.tv_guide_chartered_car_apply);
        containerView().addView(mainView);
        // Nothing finishes this screen here, so it stays on the back stack and pressing back from
        // the application returns to it.
        applyTextView.setOnClickListener(v -> startActivity(new Intent(getPageContext(),GuidePeopleApplyActivity.class)));
    }
}
