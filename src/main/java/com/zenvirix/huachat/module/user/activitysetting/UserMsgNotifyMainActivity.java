/*
 * Menu for message-notification settings with two rows. One opens UserMsgNotifySetMainActivity for
 * new-message settings; the other opens UserMsgNotifyNoDistrubActivity for do-not-disturb.
 * initView inflates the layout and keeps both rows, and onCreate adds it to the container and
 * sends both clicks to onClick, which picks the target screen by view id.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;

/**
 * 功能：消息通知
 */
public class UserMsgNotifyMainActivity extends HHSoftUIBaseActivity implements
        View.OnClickListener {

    private TextView newMsgTextView, aaronliTextView;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        topViewManager().titleTextView().setText(R.string.msg_set);
        View nav = initView();
        containerView().addView(nav);
        // The listeners can only be set here, after initView has assigned both fields.
        newMsgTextView.setOnClickListener(this);
        aaronliTextView.setOnClickListener(this);
    }

    /**
     * 初始化
     */
    private View initView() {

        View view = View.inflate(getPageContext(), R.layout.activity_msg_set,
                null);
        newMsgTextView = (TextView) getViewByID(view, R.id.tv_new_msg_set);
        aaronliTextView = (TextView) getViewByID(view, R.id.tv_aaroli);
        return view;
    }

    @Override
    public void onClick(View v) {
        // An id outside the two rows falls to default and opens nothing.
        switch (v.getId()) {
            case R.id.tv_new_msg_set:      //新消息通知设置
                startActivity(new Intent(getPageContext(),UserMsgNotifySetMainActivity.class));
                break;
            case R.id.tv_aaroli:       //免打扰模式
                startActivity(new Intent(getPageContext(),UserMsgNotifyNoDistrubActivity.class));
                break;
            default:
                break;
        }
    }
}
