/*
 * Shows the privacy settings menu. onCreate inflates three text entries and makes the activity the
 * click listener for all of them. Each tap starts one settings screen: circle settings,
 * common-friend settings, or the blocked list, which gets its page title through the "title"
 * extra.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;

/**
 * 隐私设置页
 */
public class UserPrivacyActivity extends HHSoftUIBaseActivity
        implements View.OnClickListener {

    private TextView circleTextView, commonFriendTextView, defriendTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is inflated before anything else so that the three text view fields are set
        // before listeners are attached to them.
        View view = initView();
        topViewManager().titleTextView().setText(R.string.user_set_privacy);
        containerView().addView(view);
        circleTextView.setOnClickListener(this);
        commonFriendTextView.setOnClickListener(this);
        defriendTextView.setOnClickListener(this);
    }

    private View initView() {
        View view = View
                .inflate(getPageContext(), R.layout.user_activity_set_privacy,
                        null);
        circleTextView = (TextView) getViewByID(view, R.id.tv_user_set_circle);
        commonFriendTextView = (TextView) getViewByID(view,
                R.id.tv_user_set_common_friend);
        defriendTextView = (TextView) getViewByID(view, R.id.tv_user_set_defriend);

        return view;
    }

    @Override
    public void onClick(View v) {
        // Taps are told apart by view id; each entry starts one screen and this page stays on the
        // back stack.
        switch (v.getId()) {
            case R.id.tv_user_set_circle:
                startActivity(
                        new Intent(getPageContext(), UserCircleSetActivity.class));
                break;
            case R.id.tv_user_set_common_friend:
                startActivity(new Intent(getPageContext(),
                        UserCommonFriendsSetActivity.class));
                break;
            case R.id.tv_user_set_defriend:
                Intent intent = new Intent(getPageContext(), UserDefriendListActivity.class);
                // The blocked-list screen reads its title from this extra, so the title is set by
                // the caller here.
                intent.putExtra("title", getString(R.string.my_defriend));
                startActivity(intent);
                break;
        }
    }
}
