/*
 * Shows a single-line edit screen for setting a member's remark in a group, configured from the
 * launching Intent, and saves the remark through the server. onCreate runs initView, initValues
 * and initListeners in that order, because initValues fills the EditText that initView inflates.
 * Tapping the confirm text trims the input and sends it with GroupDataManager.updateMemberRemark.
 * When the response code is 100, the new remark is posted on EventBus and then spread either to
 * the group over the IM connection or to the local member table. It is also returned to the caller
 * as FLAG_CONTENT with RESULT_OK before the screen closes.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.utils.LimitCharLengthFilter;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.TableGroupMemberList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.model.GroupRemindInfo;
import com.zenvirix.smack.model.TransferParaModel;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 更改备注界面基类
 */

public class BaseRemarkSettingActivity extends HHSoftUIBaseActivity {


    public static final String FLAG_MARK = "flag_mark";

    public static final String FLAG_CONTENT = "flag_content";

    /**
     * Chooses the title and hint in initControlValue; it is read from FLAG_MARK, with 0 as the
     * default.
     */
    private int mark = 0;

    String groupID = "";

    private EditText mEditText;
    private TextView mTextView;

    private TransferParaModel paraModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initValues();
        initListeners();
    }

    private void initView() {
        View mContentView = View.inflate(getPageContext(), R.layout.activity_user_info_edit, null);
        mEditText = (EditText) getViewByID(mContentView, R.id.et_user_info);
        mTextView = (TextView) getViewByID(mContentView, R.id.tv_sure);
        containerView().addView(mContentView);
    }

    private void initValues() {
        mark = getIntent().getIntExtra(FLAG_MARK, 0);
        // The model supplies the target member's id and the hxCode used in the group notice; it is
        // read under the literal key "model", not a constant.
        paraModel = (TransferParaModel) getIntent().getSerializableExtra("model");
        groupID = getIntent().getStringExtra("group_id");
        initControlValue();
    }

    private void initListeners() {
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMemberRemark(mEditText.getText().toString().trim());
            }
        });
    }

    private void initControlValue() {
        int limitLength = 50;
        // Input is capped by LimitCharLengthFilter with a limit of 50, and setFilters replaces any
        // filters set in the layout.
        mEditText.setFilters(new InputFilter[]{new LimitCharLengthFilter(limitLength)});
        String info = getIntent().getStringExtra(FLAG_CONTENT);
        //根据 mark 值处理不同

        String title = "";
        String hint = "";
        // Only mark 1 sets any text; any other value leaves both the title and the hint empty.
        switch (mark) {
            case 1:
                title = getString(R.string.set_group_card);
                hint = getString(R.string.hint_group_card_limit);
                break;

        }

        topViewManager().titleTextView().setText(title);
        mEditText.setHint(hint);
        mEditText.setText(info);
        // Puts the cursor after the prefilled text; this is skipped when the text is null or
        // empty.
        if (!TextUtils.isEmpty(info)) {
            mEditText.setSelection(info.length());
        }
    }

    private void updateMemberRemark(final String remark) {
        HHSoftTipUtils hhSoftTipUtils = HHSoftTipUtils.getInstance();
        hhSoftTipUtils.showProgressDialog(getPageContext(), R.string.wait);
        String useId = UserInfoUtils.getUserID(getPageContext());
        // When the target is the current user, toId becomes "0", and that value later decides
        // whether a group notice or a local table update follows.
        final String toId = paraModel.getId().equals(useId) ? "0" : paraModel.getId();
        Call<String> requestCall = GroupDataManager.updateMemberRemark(groupID, useId, toId,
                TextUtils.isEmpty(remark) ? "" : remark, (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    hhSoftTipUtils.showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        // The remark is read again from the EditText when the response arrives, so
                        // this value, not the argument that was sent, goes into the event, the
                        // notice and the result.
                        final String newRemark = mEditText.getText().toString().trim();
                        Event.OnSetGroupMemberInfoEvent mEvent = new Event.OnSetGroupMemberInfoEvent(
                                groupID, paraModel.getId(),
                                newRemark);
                        EventBus.getDefault().post(mEvent);
                        // Editing another member sends a remind stanza to the group room. Editing
                        // oneself instead writes the remark into TableGroupMemberList, and that
                        // write runs through SmackIMClient.execute.
                        if (!"0".equals(toId)) {
                            GroupRemindInfo groupRemindInfo =
                                    GroupRemindInfo.obtainGroupRemark(
                                            paraModel.getHxCode(), paraModel.getId(), groupID,
                                            newRemark);
                            SmackIMClient.getInstance().sendGroupRoomRemindStanza(groupRemindInfo, null);
                        } else {

                            SmackIMClient.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    TableGroupMemberList.getInstance()
                                            .updateGroupRemark(UserInfoUtils.getUserID(getPageContext()),
                                                    groupID, newRemark);
                                }
                            });
                        }
                        Intent intent = new Intent();
                        intent.putExtra(FLAG_CONTENT, newRemark);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
        // The call is registered under the name updateMemberRemark through the base activity's
        // addRequestCallToMap.
        addRequestCallToMap("updateMemberRemark", requestCall);
    }
}
