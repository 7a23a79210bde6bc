/*
 * Edits one text property of a group on a single input screen. The caller's mark chooses which
 * property (1 description, 3 address, 4 name), and FLAG_CONTENT fills in the starting text. On
 * confirmation, the trimmed text is sent to the server with the current user id and the group id.
 * On success, the same text and mark are returned to the caller. A rename also updates the locally
 * stored group name and posts an event so that lists can refresh.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.utils.LimitCharLengthFilter;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.TableGroupList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.model.TransferParaModel;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * Description: 群信息编辑
 * <p>
 */

public class GroupInfoEditMoreActivity extends HHSoftUIBaseActivity {
    /**
     * Keys shared with callers: FLAG_MARK and FLAG_CONTENT carry the request in and the result
     * back out.
     */
    public final static String FLAG_MARK = "flag_mark", FLAG_CONTENT = "flag_content";

    private EditText mEditText;
    private TextView mTextView;

    /**
     * Stays 0 when no mark is passed; in that case the title, the hint and the empty-input toast
     * are all blank strings.
     */
    private int mark = 0;// 1:简介，3:地址，4:群名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView().addView(initView());
        initValues();
        initListeners();
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_user_info_edit, null);
        mEditText = (EditText) getViewByID(view, R.id.et_user_info);
        mTextView = (TextView) getViewByID(view, R.id.tv_sure);
        return view;
    }

    private void initValues() {
        mark = getIntent().getIntExtra(FLAG_MARK, 0);
        initControlValue();
    }

    private void initListeners() {
        mTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                editGroupInfo();
            }
        });
    }

    /**
     * 初始化控件的值和hint
     */
    private void initControlValue() {
        String control_value = getIntent().getStringExtra(FLAG_CONTENT);
        // A missing content extra becomes "", so setText and setSelection get a non-null value.
        if (TextUtils.isEmpty(control_value)) {
            control_value = "";
        }
        String control_hint = "";
        String title = "";
        switch (mark) {
            case 1:
                // 群简介
                title = getString(R.string.title_group_info_edit);
                control_hint = getString(R.string.intput_group_introduce);
                break;
            case 3:
                // 群地址
                title = getString(R.string.title_group_address_edit);
                control_hint = getString(R.string.intput_group_address);
                break;
            case 4:
                // 群名称
                title = getString(R.string.chat_group_name_edit);
                control_hint = getString(R.string.group_create_data_name_hint);
                // Only the name has a length cap, 20 through LimitCharLengthFilter; the
                // description and address are not filtered here.
                mEditText.setFilters(new InputFilter[]{new LimitCharLengthFilter(20)});// 最多输入20个字符群名称
                break;
            default:
                break;
        }
        topViewManager().titleTextView().setText(title);
        mEditText.setHint(control_hint);
        mEditText.setText(control_value);
        // Puts the cursor after the prefilled text; for "Hello", that is index 5.
        mEditText.setSelection(mEditText.getText().length());
    }

    private void editGroupInfo() {
        // Input of only whitespace counts as empty, so "   " shows the empty message for this mark
        // and nothing is sent.
        if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
            String control_hint = "";
            switch (mark) {
                case 1:
                    // 群简介
                    control_hint = getString(R.string.group_info_empty);
                    break;
                case 3:
                    // 群地址
                    control_hint = getString(R.string.address_empty);
                    break;
                case 4:
                    // 群名称
                    control_hint = getString(R.string.group_create_data_name_hint);
                    break;
                default:
                    break;
            }
            HHSoftTipUtils.getInstance().showToast(getPageContext(), control_hint);
            return;
        } else {
            HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_user_info_now);
            String user_id = UserInfoUtils.getUserID(getPageContext());
            String info = mEditText.getText().toString().trim();
            // group_id is read from the intent when the request is sent; GroupInfoEditActivity
            // puts it under "group_id".
            String group_id = getIntent().getStringExtra("group_id");
            addRequestCallToMap("editGroupInfo", GroupDataManager.editGroupInfo(user_id, group_id, info, mark,
                    (call, response) -> {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                        if (100 == response.code) {
                            // For a rename, the database write runs on SmackIMClient's executor
                            // while the event is posted straight away, so subscribers may not find
                            // the new name stored yet.
                            if (4 == mark) {
                                // 群名称
                                final TransferParaModel model = new TransferParaModel();
                                model.setId(getIntent().getStringExtra("group_id"));
                                model.setName(mEditText.getText().toString().trim());
                                SmackIMClient.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 更新群名称
                                        TableGroupList.getInstance().updateGroupName(model);
                                    }
                                });
                                // 主意，这里发送事件更新列表
                                EventBus.getDefault().post(new Event.OnSetGroupInfoEvent(0, model));
                            }
                            // 重新编辑更新信息
                            Intent intent = new Intent();
                            // The caller reads FLAG_CONTENT back into its view and its edit
                            // record. The screen closes only on code 100, so after a failed save
                            // the input stays for another try.
                            intent.putExtra(FLAG_CONTENT, mEditText.getText().toString().trim());
                            intent.putExtra(FLAG_MARK, mark);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
        }
    }
}
