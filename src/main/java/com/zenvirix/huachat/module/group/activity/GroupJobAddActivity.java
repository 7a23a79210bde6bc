/*
 * Single-field text entry page whose behavior depends on the mark extra: 1 adds a group job, 2
 * renames an existing one, and 3 collects a group card text without any network call. The title
 * and hint follow the mark, and the save button checks the trimmed input. On success the page
 * finishes with RESULT_OK and puts the text and the mark into the result intent for the caller.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.utils.ResponseUtils;

/**
 * 添加单个职位的页面
 */
public class GroupJobAddActivity extends HHSoftUIBaseActivity {
    //页面类型：1—群职位添加，2—群职位修改，3—群聊设置备注
    private int mark = 0;

    /**
     * Read from the "group_id" extra and passed to both the add and the update request.
     */
    private String groupID = "";
    /**
     * 输入框
     */
    private EditText mEditText;

    /**
     * 保存
     */
    private TextView mTextView;

    /**
     * Extra keys shared with callers; FLAG_CONTENT also pre-fills the input when the page opens.
     */
    public static final String FLAG_CONTENT = "flag_content";
    public static final String FLAG_MARK = "flag_mark";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view has to be inflated before initValues, because initControlValue writes the hint
        // and the initial text into mEditText.
        containerView().addView(initView());
        initValues();
        initListeners();
    }

    /**
     * 初始化控件的值
     */
    private void initControlValue() {
        CharSequence title = "";
        CharSequence hint = "";
        String content = getIntent().getStringExtra(FLAG_CONTENT);
        // A mark outside 1 to 3 leaves the title and hint empty.
        switch (mark) {
            case 1:
                title = getString(R.string.group_job_add);
                hint = getString(R.string.input_group_job_name);
                break;
            case 2:
                title = getString(R.string.group_job_edit);
                hint = getString(R.string.input_group_job_name);
                break;
            case 3:
                title = getString(R.string.set_group_card);
                hint = getString(R.string.hint_group_card);
                break;
        }
        topViewManager().titleTextView().setText(title);
        mEditText.setHint(hint);
        // In edit mode the current job name arrives as FLAG_CONTENT; without that extra the field
        // starts empty.
        mEditText.setText(content);
    }

    /**
     * 添加或修改职位
     */
    private void editGroupInfo() {
        // Blank or whitespace-only input is rejected before any progress dialog or request is
        // started, and the same job-name prompt is shown in every mode.
        if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_group_job_name);
            return;
        }
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_user_info_now);
        String title = mEditText.getText().toString().trim();
        switch (mark) {
            case 1:
                // The result is returned only after the server reports code 100; otherwise the
                // page stays open and shows the server's message.
                addRequestCallToMap("addGroupJob", GroupDataManager.addGroupJob(groupID, title, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        Intent intent = new Intent();
                        intent.putExtra(FLAG_CONTENT, mEditText.getText().toString().trim());
                        intent.putExtra(FLAG_MARK, mark);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
                break;
            case 2:
                // Mode 2 needs the "position_id" extra to identify which job to update.
                String id = getIntent().getStringExtra("position_id");
                addRequestCallToMap("updateGroupJob", GroupDataManager.updateGroupJob(groupID, id, title, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        Intent intent = new Intent();
                        intent.putExtra(FLAG_CONTENT, mEditText.getText().toString().trim());
                        intent.putExtra(FLAG_MARK, mark);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
                break;
            case 3:
                // Mode 3 has nothing to send, so it closes the progress dialog it just opened and
                // returns the trimmed text straight away.
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                Intent intent = new Intent();
                intent.putExtra(FLAG_CONTENT, title);
                intent.putExtra(FLAG_MARK, mark);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 初始化界面
     *
     * @return 界面
     */
    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_info_edit, null);
        mEditText = getViewByID(view, R.id.et_user_info);
        mTextView = getViewByID(view, R.id.tv_sure);
        return view;
    }

    /**
     * 初始化控件的值
     */
    private void initValues() {
        // Missing extra gives mark 0.
        mark = getIntent().getIntExtra(FLAG_MARK, 0);
        groupID = getIntent().getStringExtra("group_id");
        initControlValue();
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editGroupInfo();
            }
        });
    }

}
