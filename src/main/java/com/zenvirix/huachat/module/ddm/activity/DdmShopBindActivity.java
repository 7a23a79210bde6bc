/*
 * Asks the user to authorise binding a merchant before opening that merchant's shop page. The
 * normal top bar is replaced by an authorisation layout whose logo depends on the source extra.
 * Refusing just closes the page, while allowing sends a bind request with the current user ID. A
 * 100 response opens DdmShopIndexActivity with the same merchant and source and closes this page;
 * any other code shows the server message.
 */
package com.zenvirix.huachat.module.ddm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

public class DdmShopBindActivity extends HHSoftUIBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes everything from the top bar so only the authorisation layout is shown.
        topViewManager().topView().removeAllViews();
        View containerView = View.inflate(getPageContext(), R.layout.window_ddms_auth, null);
        containerView().addView(containerView);
        ImageView ivDdmsLogo = (ImageView) containerView.findViewById(R.id.iv_ddms_logo);
        TextView tvAuthRefuse = (TextView) containerView.findViewById(R.id.tv_ddms_auth_refuse);
        TextView tvAuthAllow = (TextView) containerView.findViewById(R.id.tv_ddms_auth_allow);
        // Sources 1 and 2 pick different logos; other values keep the layout's own image.
        int source = TurnsUtils.getInt(getIntent().getStringExtra("source"), 0);
        if (1 == source) {
            ivDdmsLogo.setImageResource(R.drawable.ddms_logo);
        } else if (2 == source) {
            ivDdmsLogo.setImageResource(R.drawable.ndm_logo);
        }

        tvAuthRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvAuthAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The merchant is read from the "merchantID" extra and forwarded to the shop page
                // as "merchantId".
                merchatBind(getIntent().getStringExtra("merchantID"), getIntent().getStringExtra("source"));
            }
        });

    }

    private void merchatBind(final String merchatID, final String source) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        String userID = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("merchatBind", MainDataManager.merchatBind(userID, merchatID, source, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            if (100 == response.code) {
                Intent intent = new Intent(getPageContext(), DdmShopIndexActivity.class);
                intent.putExtra("merchantId", merchatID);
                intent.putExtra("source", source);
                startActivity(intent);
                // Finishing here keeps the authorisation screen out of the back stack once binding
                // succeeds.
                finish();
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }
}
