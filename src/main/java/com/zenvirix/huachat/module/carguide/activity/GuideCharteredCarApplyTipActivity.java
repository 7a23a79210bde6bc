/*
 * Shows the chartered-car manager page, whose single apply button opens GuideCarApplyActivity.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;

/**
 * 描述：成为车导的申请入口
 */
public class GuideCharteredCarApplyTipActivity extends HHSoftUIBaseActivity {

    private TextView applyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.chartered_car_manager);
        View view = View.inflate(getPageContext(), R.layout.guide_activity_chartered_car_apply_tip, null);

        applyTextView = getViewByID(view, R.id.tv_guide_chartered_car_apply);
        containerView().addView(view);
        // No result is expected back; the application page just opens on top of this one.
        applyTextView.setOnClickListener(v -> {
            startActivity(new Intent(getPageContext(),
                    GuideCarApplyActivity.class));
        });
    }
}
