/*
 * Entry page for red packets with two actions and a record link. The title bar's more button opens
 * the packet record list, the hand button opens packet publishing only for users whose stored
 * certificate state is "2", and the rob button opens the packet list. Users without that state get
 * a dialog that can send them to real-name authentication instead.
 */
package com.zenvirix.huachat.module.packet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.activityinfo.UserRealNameAuthenActivity;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

/**
 * 描述:红包主页
 */
public class PacketMainActivity extends HHSoftUIBaseActivity implements
        View.OnClickListener {
    private TextView handTextView;
    private TextView robTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().titleTextView().setText(R.string.red_bag);

        TextView moreTextView = topViewManager().moreTextView();
        moreTextView.setText(R.string.packet_record);

        moreTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(getPageContext(), PacketRecordListActivity.class);
                startActivity(mIntent);
            }
        });

        View view = View.inflate(getPageContext(),
                R.layout.activity_packet_main, null);
        handTextView = (TextView) getViewByID(view, R.id.tv_packet_hand);
        robTextView = (TextView) getViewByID(view, R.id.tv_packet_rob);
        containerView().addView(view);

        handTextView.setOnClickListener(this);
        robTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent mIntent = null;
        switch (v.getId()) {
            case R.id.tv_packet_hand:
                // Read at click time rather than in onCreate, so the check uses the value stored
                // at the moment of the click.
                String userCertificateState = UserInfoUtils.getUserInfo(getPageContext(),
                        "user_certificate_state");
                if (!"2".equals(userCertificateState)) {
                    DialogUtils.showOptionDialog(
                            getPageContext(), getString(R.string.authen_info_tip),
                            (dialog, hhsdae) -> {
                                dialog.dismiss();
                                // The dialog is dismissed for either choice, and only the positive
                                // action goes on to the authentication page.
                                if (HHSoftDialogActionEnum.POSITIVE == hhsdae) {
                                    Intent intent = new Intent(getPageContext(),
                                            UserRealNameAuthenActivity.class);
                                    // State "1" opens the authentication page with "is_load" set
                                    // to false; any other state that is not "2" opens it without
                                    // the extra.
                                    if (userCertificateState.equals("1")) {
                                        intent.putExtra("is_load", false);
                                    }
                                    startActivity(intent);
                                }
                            });
                    // Returns so that a user not at state "2" does not reach the publish page,
                    // whatever the dialog choice.
                    return;
                }
                mIntent = new Intent(getPageContext(), PacketPublishActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_packet_rob:
                mIntent = new Intent(getPageContext(), PacketListActivity.class);
                startActivity(mIntent);
                break;
        }
    }

}
