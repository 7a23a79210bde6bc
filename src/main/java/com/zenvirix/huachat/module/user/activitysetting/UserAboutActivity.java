/*
 * About screen: shows the app version name and sends four rows to their targets. Three rows open
 * UserWebUrlActivity with a "title" extra plus either a "type" code or a fixed page address. The
 * update row calls HHSoftVersionUtils.checkVersion directly. initView must fill the view fields
 * before onCreate sets their text and listeners.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.baseui.UserWebUrlActivity;
import com.zenvirix.huachat.utils.HHSoftVersionUtils;
import com.zenvirix.huachat.utils.SystemUtils;

/**
 * 关于界面
 *
 */
public class UserAboutActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    private TextView versionTextView, aboutUsTextView, updateTextView, useHelpTextView,
            privacyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 标题通用控件
        topViewManager().titleTextView().setText(R.string.user_set_about);
        containerView().addView(initView());
        // The version text is SystemUtils.appVersionName() as returned, with nothing added.
        versionTextView.setText(SystemUtils.appVersionName());
        aboutUsTextView.setOnClickListener(this);
        updateTextView.setOnClickListener(this);
        useHelpTextView.setOnClickListener(this);
        privacyTextView.setOnClickListener(this);
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.user_activity_about_huaxin, null);
        versionTextView = (TextView) getViewByID(view, R.id.tv_user_set_version);
        aboutUsTextView = (TextView) getViewByID(view, R.id.tv_user_set_about_us);
        updateTextView = (TextView) getViewByID(view, R.id.tv_user_set_update);
        useHelpTextView = (TextView) getViewByID(view, R.id.tv_user_set_use_help);
        privacyTextView = (TextView) getViewByID(view, R.id.tv_user_set_privacy);
        return view;
    }

    @Override
    public void onClick(View v) {
        // One intent variable is shared by the three page rows; the update row never uses it.
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_user_set_about_us:
                intent = new Intent(getPageContext(), UserWebUrlActivity.class);
                intent.putExtra("title", getString(R.string.user_about));
                // The about row sends type "3" and the help row sends type "2".
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            case R.id.tv_user_set_update:
                // The second argument is passed as true for this check, which the user starts from
                // the row.
                HHSoftVersionUtils.checkVersion(getPageContext(), true);
                break;
            case R.id.tv_user_set_use_help:
                intent = new Intent(getPageContext(), UserWebUrlActivity.class);
                intent.putExtra("title", getString(R.string.user_help));
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.tv_user_set_privacy:
                intent = new Intent(getPageContext(), UserWebUrlActivity.class);
                intent.putExtra("title", getString(R.string.privacy_policy));
                // Privacy is the only row that passes a fixed address in the "url" extra instead
                // of a "type" code.
                intent.putExtra("url", "https://mweb.example/explain/13.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
