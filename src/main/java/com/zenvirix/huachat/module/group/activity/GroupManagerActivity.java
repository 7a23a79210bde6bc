/*
 * Group management hub, opened with a GroupInfo passed in the "model" extra. A member whose duty
 * is "4" does not see edit or transfer, and the bottom button takes the exit path for them; every
 * other duty gets the dissolve path. Sub-screens open from here. A transfer or join-way result
 * closes this screen with "is_update" set to true. An info-edit result is merged into the model
 * and kept so it can be handed back on exit. Dissolving, exiting and all-member muting each call
 * the server first, and on success post EventBus events, update local data and send stanzas or
 * messages through SmackIMClient.
 */
package com.zenvirix.huachat.module.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.group.model.GroupEditInfo;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMPromptMessageBody;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.model.TransferParaModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 群管理
 */
public class GroupManagerActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

    private TextView editTextView, jobTextView, serviceTextView, transferTextView, joinTextView, sureTextView;
    private LinearLayout bannedLayout;
    private CheckBox bannedCheckBox;

    /**
     * Request codes that let onActivityResult tell the sub-screens apart; the job and service
     * lists are started without one.
     */
    private final int GROUP_TRANSFER = 3;
    private final int GROUP_INFO = 4;
    private final int GROUP_JOIN_WAY = 5;

    /**
     * Taken from the "model" extra in initValues and changed in place by info-edit results.
     */
    GroupInfo model;
    /**
     * Non-null only after an info-edit result that carried a model, and its presence decides
     * whether leaving returns RESULT_OK.
     */
    private GroupEditInfo editModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerView().addView(initView());
        initValues();
        initListeners();
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_manager_edit:
                intent = new Intent(getPageContext(), GroupInfoEditActivity.class);
                intent.putExtra("model", model);
                startActivityForResult(intent, GROUP_INFO);
                break;
            case R.id.tv_manager_job:
                intent = new Intent(getPageContext(), GroupJobListActivity.class);
                intent.putExtra("group_id", model.getGroupID());
                intent.putExtra("flag_mark", 2);
                startActivity(intent);
                break;
            case R.id.tv_manager_service:
                intent = new Intent(getPageContext(), GroupServiceListActivity.class);
                intent.putExtra("group_id", model.getGroupID());
                startActivity(intent);
                break;
            case R.id.tv_host_transfer://群转让
                intent = new Intent(getPageContext(), GroupTransferActivity.class);
                // The transfer screen receives only the group id and name, wrapped in a
                // TransferParaModel.
                intent.putExtra("model", new TransferParaModel(model.getGroupID(), model.getGroupName()));
                startActivityForResult(intent, GROUP_TRANSFER);
                break;
            case R.id.tv_sure:
                showDelDialog();
                break;
            case R.id.ll_manager_banned:
                groupMemberBanned();
                break;
            case R.id.tv_manager_join:
                intent = new Intent(getPageContext(), GroupJoinWaySetActivity.class);
                intent.putExtra("model", new TransferParaModel(model.getGroupID(), model.getGroupName()));
                // These extras set the starting selection and auth checkbox in
                // GroupJoinWaySetActivity.
                intent.putExtra("type", model.getJoinType());
                intent.putExtra("auth", model.getIsNeedRealNameAuth());
                startActivityForResult(intent, GROUP_JOIN_WAY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case GROUP_TRANSFER://群转让
                case GROUP_JOIN_WAY://群加入方式
                    // Both cases close this screen with is_update=true, so a join-way change also
                    // ends the manager screen and hands control back to the caller.
                    Intent intent = new Intent();
                    intent.putExtra("is_update", true);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                case GROUP_INFO:
                     // Only non-empty returned fields overwrite the model; a blank field keeps the
                     // value it had before.
                     editModel = (GroupEditInfo) data.getSerializableExtra("model");
                    if (editModel != null) {
                        if (!TextUtils.isEmpty(editModel.getGroupAddress())) {
                            model.setAddress(editModel.getGroupAddress());
                        }
                        if (!TextUtils.isEmpty(editModel.getGroupInfo())) {
                            model.setGroupDesc(editModel.getGroupInfo());
                        }
                        if (!TextUtils.isEmpty(editModel.getIsPublish())) {
                            model.setIsPublish(editModel.getIsPublish());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 确认退出或解散群对话框
     */
    private void showDelDialog() {
        // Both the dialog text and the action taken on a positive click depend on whether the duty
        // is "4".
        DialogUtils.showOptionDialog(getPageContext(), getString(model.getMemberDuty().equals("4") ?
                        R.string.quit_exit_group : R.string.quit_del_group),
                (dialog, action) -> {
                    dialog.dismiss();
                    if (action == HHSoftDialogActionEnum.POSITIVE) {
                        if (model.getMemberDuty().equals("4")) {
                            exitGroup();
                        } else {
                            dissolveGroup();
                        }
                    }
                });
    }

    /**
     * 解散群
     */
    private void dissolveGroup() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        String userId = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("dissolveGroup", GroupDataManager.dissolveGroup(model.getGroupID(), userId, (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // On success the local steps run in this order: post QuitGroupEvent, queue local DB
            // removal through SmackIMClient.execute, send the destroy stanza, then close.
            if (100 == response.code) {
                // Dissolving posts the same QuitGroupEvent that exiting posts, so listeners handle
                // both paths the same way.
                EventBus.getDefault().post(new Event.QuitGroupEvent(model.getGroupID()));
                SmackIMClient.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DBManager.getInstance().dissolveGroupFromDB(model.getGroupID());
                    }
                });
                SmackIMClient.getInstance().sendDestroyGroupStanza(model.getGroupID(), null);
                finish();
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 用户退出群
     */
    private void exitGroup() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        String userId = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("removeGroupMember", GroupDataManager.removeGroupMember(model.getGroupID(), userId, "0", (call, response) -> {
            HHSoftTipUtils.getInstance().dismissProgressDialog();
            HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
            // Success for this call is code 108, not 100; any other code only shows the server
            // message.
            if (108 == response.code) {
                EventBus.getDefault().post(new Event.QuitGroupEvent(model.getGroupID()));
                SmackIMClient.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        DBManager.getInstance().dissolveGroupFromDB(model.getGroupID());
                    }
                });
                SmackIMClient.getInstance().sendExitGroupStanza(model.getGroupID(), null);
                finish();
            }
        }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 用户全群禁言
     */
    private void groupMemberBanned() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        String userId = UserInfoUtils.getUserID(getPageContext());
        addRequestCallToMap("groupMemberBanned", GroupDataManager.groupMemberBanned(userId, model.getGroupID(),
                bannedCheckBox.isChecked() ? "0" : "1", (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        // Worked case: a checked box gives is_gag 0, the box is unchecked, the
                        // event carries 0, and the prompt uses the muting-off text with "0".
                        int is_gag = bannedCheckBox.isChecked() ? 0 : 1;
                        bannedCheckBox.setChecked(1 == is_gag);
                        EventBus.getDefault().post(new Event.GroupMemberBanned(1, model.getGroupID(), is_gag));
                        /**发送全群禁言状态的提示消息*/
                        HMPromptMessageBody promptMessageBody = new HMPromptMessageBody(3);
                        promptMessageBody.setContent(getString(1 == is_gag ? R.string.group_member_banned : R.string.group_member_banned_close));
                        promptMessageBody.setIs_gag(1 == is_gag ? "1" : "0");
                        HMMessage message = HMMessage.createPromptMessage(promptMessageBody);
                        message.setChatType(1);
                        message.setSendStatus(HMMessage.SendStatus.SEND);
                        message.setFromUserInfo(UserInfoUtils.getTransferUserInfo(getPageContext()));
                        TransferParaModel chatInfoModel = new TransferParaModel();
                        chatInfoModel.setId(model.getGroupID());
                        chatInfoModel.setName(model.getGroupName());
                        message.setToInfo(chatInfoModel);
                        SmackIMClient.getInstance().sendMessageForSmack(message, null);
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_group_manager, null);
        editTextView = getViewByID(view, R.id.tv_manager_edit);
        jobTextView = getViewByID(view, R.id.tv_manager_job);
        serviceTextView = getViewByID(view, R.id.tv_manager_service);
        transferTextView = getViewByID(view, R.id.tv_host_transfer);
        joinTextView = getViewByID(view, R.id.tv_manager_join);
        sureTextView = getViewByID(view, R.id.tv_sure);
        bannedLayout = getViewByID(view, R.id.ll_manager_banned);
        bannedCheckBox = getViewByID(view, R.id.cb_manager_banned);
        return view;
    }

    private void initValues() {
        topViewManager().titleTextView().setText(R.string.group_manager);
        // Top back button; it returns the edited model only when an info edit came back.
        topViewManager().backTextView().setOnClickListener(v -> {
            if (editModel != null) {
                Intent backIntent = new Intent();
                backIntent.putExtra("model", editModel);
                setResult(Activity.RESULT_OK, backIntent);
            }
            finish();
        });
        model = (GroupInfo) getIntent().getSerializableExtra("model");
        // Duty "4" hides editing and transfer and relabels the bottom button.
        if (model.getMemberDuty().equals("4")) {
            editTextView.setVisibility(View.GONE);
            transferTextView.setVisibility(View.GONE);
            sureTextView.setText(R.string.group_remove);
        }
        // The mute box starts checked only when the group's all-gag value is "1".
        bannedCheckBox.setChecked("1".equals(model.getIsAllGag()));
    }

    private void initListeners(){
        editTextView.setOnClickListener(this);
        jobTextView.setOnClickListener(this);
        serviceTextView.setOnClickListener(this);
        transferTextView.setOnClickListener(this);
        joinTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        bannedLayout.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back does the same as the top back button, and returning true consumes the key,
        // so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            if (editModel != null) {
                Intent backIntent = new Intent();
                backIntent.putExtra("model", editModel);
                setResult(Activity.RESULT_OK, backIntent);
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
