/*
 * Shows the user's join date and lets them edit profession, company, school and project on a
 * UserInfo passed in under the extra "model". Each row opens UserInfoEditActivity with a field
 * mark and its current text. onActivityResult writes the returned text into baseModel and the
 * matching view and sets isEdit. Both the title back button and the hardware back key go through
 * backOper, which returns the edited model as RESULT_OK only when an edit happened.
 */
package com.zenvirix.huachat.module.user.activityinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.UserInfo;

public class UserInfoDetailsActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
    /**
     * These marks continue the numbering of UserInfoActivity's field codes, so every field has a
     * distinct flag_mark value.
     */
    private final static int EDIT_JOB = 5;//编辑职业
    private final static int EDIT_COMPANY = 6;//编辑公司
    private final static int EDIT_SCHOOL = 7;//编辑学校
    private final static int EDIT_PROJECT = 8;//编辑项目
    private final static int REQUEST_CODE_FOR_EDIT = 10;//编辑后返回
    private LinearLayout jobLayout, companyLayout, schoolLayout, projectLayout;
    private TextView jobTextView, companyTextView, schoolTextView, projectTextView, registerDateTextView;
    private UserInfo baseModel;
    /**
     * Set by any successful edit result, even one whose mark matches no field; backOper uses it to
     * decide whether to return a result.
     */
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView().addView(initView());
        topViewManager().titleTextView().setText(R.string.details_info);
        // There is no null check, so the caller must always pass the "model" extra.
        baseModel = (UserInfo) getIntent().getSerializableExtra("model");
        registerDateTextView.setText(baseModel.getJoinTime());
        jobTextView.setText(baseModel.getProfession());
        companyTextView.setText(baseModel.getCompany());
        schoolTextView.setText(baseModel.getSchool());
        projectTextView.setText(baseModel.getProjectName());
        initListeners();
    }

    private View initView() {
        View menuView = View.inflate(getPageContext(), R.layout.user_activity_info_more, null);
        registerDateTextView = getViewByID(menuView, R.id.tv_user_register_date);
        jobTextView = getViewByID(menuView, R.id.tv_user_job);
        companyTextView = getViewByID(menuView, R.id.tv_user_company);
        schoolTextView = getViewByID(menuView, R.id.tv_user_school);
        projectTextView = getViewByID(menuView, R.id.tv_user_project);
        jobLayout = getViewByID(menuView, R.id.ll_user_job);
        companyLayout = getViewByID(menuView, R.id.ll_user_company);
        schoolLayout = getViewByID(menuView, R.id.ll_user_school);
        projectLayout = getViewByID(menuView, R.id.ll_user_project);
        return menuView;
    }

    public void initListeners() {
        jobLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        schoolLayout.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        // The title back button is routed through backOper, so the result is set before finishing.
        topViewManager().backTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backOper();
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_user_job:
                intent = new Intent(getPageContext(),
                        UserInfoEditActivity.class);
                intent.putExtra("flag_mark", EDIT_JOB);
                intent.putExtra("flag_content", jobTextView.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_FOR_EDIT);
                break;
            case R.id.ll_user_company:
                intent = new Intent(getPageContext(),
                        UserInfoEditActivity.class);
                intent.putExtra("flag_mark", EDIT_COMPANY);
                intent.putExtra("flag_content", companyTextView.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_FOR_EDIT);
                break;
            case R.id.ll_user_school:
                intent = new Intent(getPageContext(),
                        UserInfoEditActivity.class);
                intent.putExtra("flag_mark", EDIT_SCHOOL);
                intent.putExtra("flag_content", schoolTextView.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_FOR_EDIT);
                break;
            case R.id.ll_user_project:
                intent = new Intent(getPageContext(),
                        UserInfoEditActivity.class);
                intent.putExtra("flag_mark", EDIT_PROJECT);
                intent.putExtra("flag_content", projectTextView.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_FOR_EDIT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (REQUEST_CODE_FOR_EDIT == requestCode) {
                isEdit = true;
                String content = data.getStringExtra("flag_content");
                // A missing mark defaults to 0, which matches no case, so the content is ignored
                // even though isEdit is already true.
                int mark = data.getIntExtra("flag_mark", 0);
                switch (mark) {
                    case EDIT_JOB:
                        baseModel.setProfession(content);
                        jobTextView.setText(content);
                        break;
                    case EDIT_COMPANY:
                        baseModel.setCompany(content);
                        companyTextView.setText(content);
                        break;
                    case EDIT_SCHOOL:
                        baseModel.setSchool(content);
                        schoolTextView.setText(content);
                        break;
                    case EDIT_PROJECT:
                        baseModel.setProjectName(content);
                        projectTextView.setText(content);
                        break;
                }
            }
        }
    }

    /**
     * 返回操作
     */
    private void backOper() {
        // Without edits no result is set, so the caller receives RESULT_CANCELED and
        // UserInfoActivity keeps its model unchanged.
        if (isEdit && baseModel != null) {
            Intent intent = new Intent();
            intent.putExtra("model", baseModel);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is handled here so that backOper sets the result before finish;
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backOper();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
