/*
 * Shows the transfer service tip page under its title and, when the apply view is tapped, opens
 * GuideCarApplyActivity with an integer "mark" extra of 2, leaving this page on the back stack.
 */
package com.zenvirix.huachat.module.carguide.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;

public class GuideTransferApplyTipActivity extends HHSoftUIBaseActivity {

    private TextView applyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.transfer_manager);
        View view = View.inflate(getPageContext(), R.layout.guide_activity_transfer_apply_tip, null);
        applyTextView = getViewByID(view, R.id.tv_guide_transfer_apply);
        containerView().addView(view);
        applyTextView.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), GuideCarApplyActivity.class);
            // Each tap starts a new apply screen, and nothing here waits for a result.
            intent.putExtra("mark", 2);
            startActivity(intent);
        });
    }
}
