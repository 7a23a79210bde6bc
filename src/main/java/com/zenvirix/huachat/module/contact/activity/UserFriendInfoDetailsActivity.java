/*
 * Shows a friend's profile read-only: the FriendInfo passed as the "model" intent extra fills
 * seven text views. onCreate sets the title, then picks the NODATA or SUCCESS load state depending
 * on whether the extra exists. It then inflates the layout through initView and calls
 * setValueByModel. The views must be bound by initView before setValueByModel writes to them.
 * Nothing is fetched from the network, so onPageLoad has nothing to do.
 */
package com.zenvirix.huachat.module.contact.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.contact.model.FriendInfo;

/**
 * 好友对方资料
 */
public class UserFriendInfoDetailsActivity extends HHSoftUIBaseLoadActivity {


    /**
     * Bound in initView; each one receives a single FriendInfo field in setValueByModel.
     */
    private TextView nickNameTextView, sexTextView, birthdayTextView,
            jobTextView, companyTextView, schoolTextView, projectTextView;
    /**
     * Used only in onCreate to choose the load state.
     */
    private FriendInfo model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.details_info);
        model = (FriendInfo) getIntent().getSerializableExtra("model");
        // A missing extra shows the no-data state; the content view is still added below but stays
        // unfilled.
        if (model == null) {
            loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
        } else {
            loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
        }


        //更多详细资料
        containerView().addView(initView());


        setValueByModel();
    }

    private View initView() {
        // Inflated without a parent; onCreate attaches it to containerView.
        View view = View.inflate(getPageContext(), R.layout.activity_user_friend_info_more_details, null);
        nickNameTextView = getViewByID(view, R.id.tv_user_name);
        sexTextView = getViewByID(view, R.id.tv_user_sex);
        birthdayTextView = getViewByID(view, R.id.tv_user_birthday);
        jobTextView = getViewByID(view, R.id.tv_user_job);
        companyTextView = getViewByID(view, R.id.tv_user_company);
        schoolTextView = getViewByID(view, R.id.tv_user_school);
        projectTextView = getViewByID(view, R.id.tv_user_project);
        return view;
    }

    private void setValueByModel() {

        // Reads the extra again into a local; when it is absent the method returns and every view
        // keeps its layout text.
        FriendInfo model = (FriendInfo) getIntent().getSerializableExtra("model");
        if (model == null || TextUtils.isEmpty(model.toString())) {
            return;
        }
        nickNameTextView.setText(model.getNickName());
        // Sex "0" shows the man string; any other value shows the woman string.
        if (model.getSex().equals("0")) {
            sexTextView.setText(R.string.man);
        } else {
            sexTextView.setText(R.string.woman);
        }
        birthdayTextView.setText(model.getBirthday());
        jobTextView.setText(model.getProfession());
        companyTextView.setText(model.getCompany());
        schoolTextView.setText(model.getSchool());
        projectTextView.setText(model.getProjectName());


    }

    @Override
    protected void onPageLoad() {

    }
}
