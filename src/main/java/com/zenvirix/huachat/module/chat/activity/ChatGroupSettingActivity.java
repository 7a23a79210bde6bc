/*
 * Displays and edits the settings of one group chat. getGroupInfo loads the group from the server
 * into model. setMemberValueByModel then fills the member grid, the shop and album previews and
 * the role-dependent controls, and getGroupChatSet reads the local pin, mute and lock flags from
 * the IM client into setMap and the checkboxes. Clicks go through onClick and onItemClick, often
 * via jumpToNextActivity, and child screens report back in onActivityResult by request code.
 * EventBus events for this group, subscribed only after the first successful load, flip
 * checkboxes, trigger a refresh or close the screen. Most handlers read model without a null
 * check, so they assume a load has succeeded.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.adapter.BaseImageAdapter;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.contact.model.FriendInfo;
import com.zenvirix.huachat.module.group.activity.BaseRemarkSettingActivity;
import com.zenvirix.huachat.module.group.activity.GroupAlbumListActivity;
import com.zenvirix.huachat.module.group.activity.GroupApplyFeesPayActivity;
import com.zenvirix.huachat.module.group.activity.GroupApplyRemarksActivity;
import com.zenvirix.huachat.module.group.activity.GroupBarCodeActivity;
import com.zenvirix.huachat.module.group.activity.GroupFileAndFolderActivity;
import com.zenvirix.huachat.module.group.activity.GroupInfoEditMoreActivity;
import com.zenvirix.huachat.module.group.activity.GroupManagerActivity;
import com.zenvirix.huachat.module.group.activity.GroupMemberInfoActivity;
import com.zenvirix.huachat.module.group.activity.GroupMemberListActivity;
import com.zenvirix.huachat.module.group.model.GroupEditInfo;
import com.zenvirix.huachat.module.group.model.GroupInfo;
import com.zenvirix.huachat.module.group.model.GroupMemberInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostGridView;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.imlib.SmackContext;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.model.TransferUserModel;
import com.zenvirix.smack.utils.SmackIMUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能:群信息页面
 */
public class ChatGroupSettingActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * View references filled once in initView from the inflated layout; listeners are attached in
     * initListeners, which must run afterwards.
     */
    private HHAtMostGridView memberGridView;// 群成员
    private LinearLayout memberMoreLayout;// 查看更多
    private TextView groupNameTextView;// 群名称
    private TextView groupRemarksTextView;// 群备注
    private LinearLayout sharePhoneLayout;// 是否显示群成员手机号
    private CheckBox sharePhoneCheckBox;// 同意手机
    private ImageView hostPhotoImageView;// 群主头像
    private TextView hostTextView;// 群主
    private LinearLayout shopLayout;// 群官方商户列表
    private HHAtMostGridView shopGridView;// 群官方商户列表
    private TextView managerTextView; // 群管理
    private TextView hintTextView;// 管理员可以在这里编辑群信息、管理群信息
    private LinearLayout topLayout; // 置顶聊天
    private CheckBox topCheckBox; // 置顶聊天多选框
    private LinearLayout freeDisturbLayout; // 消息免打扰
    private CheckBox freeDisturbCheckBox; // 消息免打扰多选框
    private TextView lockTextView; // 加锁聊天
    private TextView chatHistoryTextView; // 查看聊天记录
    private TextView clearTextView; // 清空聊天记录
    private TextView cardTextView;// 群名片
    private TextView infoTextView;// 群介绍
    private TextView barCodeTextView;// 群二维码
    private LinearLayout groupShareLayout;
    private TextView groupShareTextView;// 群共享
    private LinearLayout albumLayout;// 群相册
    private HHAtMostGridView albumGridView;// 群相册内容
    private TextView sureTextView;// 退群
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. EDIT_GROUP_CARD is
     * the code used for the group remarks editor, not for group cards; cards use
     * REQUEST_CODE_CARD.
     */
    private final int EDIT_GROUP_CARD = 2;
    private final int GROUP_MANAGER = 3;
    private final int EDIT_LOCK = 4;
    private final int REQUEST_CODE_CARD = 5;
    private final int REQUEST_CODE_GROUP_NAME = 6;
    private final int REQUEST_CODE_GROUP_MEMBER_ADD = 7;
    private final int REQUEST_CODE_GROUP_MEMBER_REMOVE = 8;

    /**
     * userID comes from the stored login info and groupID from the "group_id" extra; both are set
     * in onCreate and not changed afterwards.
     */
    private String userID = "", groupID = "";
    /**
     * Local chat settings of this group conversation, filled by getGroupChatSet. Keys are setting
     * types (0 pin, 1 mute, 2 lock) and a value of 1 means on.
     */
    private Map<Integer, Integer> setMap;
    /**
     * Latest group data from the server. It is null until the first successful load and is
     * replaced on every reload.
     */
    GroupInfo model;
    /**
     * Backing list of the member grid: the server's members, then an "add" placeholder, then a
     * "cut" placeholder for managers only. Grid positions index straight into it.
     */
    private List<GroupMemberInfo> memberList;
    /**
     * isManager is recomputed on each load from the member duty; isInit makes init run only once.
     */
    private boolean isManager = false, isInit = false;

    /**
     * Builds the view tree before wiring listeners, since initListeners uses fields that initView
     * sets. The load state starts at LOADING while the group data is fetched.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.chat_info);
        userID = UserInfoUtils.getUserID(getPageContext());
        groupID = getIntent().getStringExtra("group_id");
        initView();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Pairs with the EventBus registration done in init.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on every successful load, because setMemberValueByModel calls it. The flag stops a
     * second register, which greenrobot EventBus rejects for a subscriber that is already
     * registered, and stops duplicate setup of the top-bar button.
     */
    private void init() {
        if (isInit) {
            return;
        }
        isInit = true;
        topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.group_service_black, 0, 0, 0);
        // The lambda reads model when tapped, so it uses whichever group data was loaded last.
        topViewManager().moreTextView().setOnClickListener(v -> SmackIMUtils.startServiceChat(
                getPageContext(), model.getGroupID(), model.getGroupName()));
        EventBus.getDefault().register(this);
        SmackContext.getInstance().updateSignatureTime(System.currentTimeMillis() + "");
    }

    /**
     * First load without a progress dialog, since the load view itself shows the loading state.
     */
    @Override
    protected void onPageLoad() {
        getGroupInfo(false);
    }

    @Override
    public void onClick(View v) {
        // Each branch opens a related screen, runs an action or starts a request. Most branches
        // dereference model, so they expect a completed load.
        switch (v.getId()) {
            case R.id.tv_group_barcode:
                Intent intentBar = new Intent(getPageContext(), GroupBarCodeActivity.class);
                intentBar.putExtra("group_id", model.getGroupID());
                intentBar.putExtra("group_name", model.getGroupName());
                startActivity(intentBar);
                break;

            case R.id.tv_lock_chat:
                Intent intentLock = new Intent(getPageContext(), ChatLockActivity.class);
                intentLock.putExtra("model", new TransferParaModel(model.getGroupID(), model.getGroupName()));
                // 0:选择消息加锁 1:群消息解锁
                intentLock.putExtra("mark", lockTextView.getText().toString().trim().equals(
                        getString(R.string.lock_chat)) ? 0 : 1);
                // 0单聊、1群聊
                intentLock.putExtra("chat_type", 1);
                startActivityForResult(intentLock, EDIT_LOCK);
                break;
            case R.id.tv_group_share:
                Intent intentShare = new Intent(getPageContext(), GroupFileAndFolderActivity.class);
                intentShare.putExtra("groupId", model.getGroupID());
                intentShare.putExtra("userType", model.getMemberDuty());
                startActivity(intentShare);
                break;
            case R.id.tv_chat_history_look:
                Intent intentHistory = new Intent(getPageContext(), ChatRecordListActivity.class);
                intentHistory.putExtra("model", new TransferParaModel(model.getGroupID(), model.getGroupName()));
                intentHistory.putExtra("chat_type", 1);
                startActivity(intentHistory);
                break;
            case R.id.ll_group_album:
                jumpToNextActivity("album", 0);
                break;

            case R.id.ll_group_shop:
                jumpToNextActivity("shop", 0);
                break;

            case R.id.tv_group_card:
                jumpToNextActivity("card", 0);
                break;

            case R.id.tv_chat_history_clear:
                showClearDialog();
                break;
            // Opens the remark editor with the current remark text; the edited text comes back
            // under EDIT_GROUP_CARD.
            case R.id.tv_group_remarks:
                // 备注和备注信息
                Intent remarkIntent = new Intent(getPageContext(), BaseRemarkSettingActivity.class);
                remarkIntent.putExtra("flag_mark", 1);
                remarkIntent.putExtra("flag_content", groupRemarksTextView.getText().toString()
                        .trim());
                remarkIntent.putExtra("group_id", groupID);
                TransferUserModel userInfo = UserInfoUtils.getTransferUserInfo(getPageContext());
                remarkIntent.putExtra("model", new TransferParaModel(userID, userInfo
                        .getUserName(), userInfo.getHxCode(), userInfo.getSex()));
                startActivityForResult(remarkIntent, EDIT_GROUP_CARD);
                break;
            case R.id.tv_group_name:
                Intent nameEditIntent = new Intent(getPageContext(), GroupInfoEditMoreActivity.class);
                nameEditIntent.putExtra("flag_mark", 4);
                nameEditIntent.putExtra("flag_content", model.getGroupName());
                nameEditIntent.putExtra("group_id", model.getGroupID());
                startActivityForResult(nameEditIntent, REQUEST_CODE_GROUP_NAME);
                break;

            case R.id.tv_group_manager:
                Intent managerIntent = new Intent(getPageContext(), GroupManagerActivity.class);
                managerIntent.putExtra("model", model);
                startActivityForResult(managerIntent, GROUP_MANAGER);
                break;
            case R.id.tv_group_info_sure:
                // Duty "0" marks a non-member: the bottom button then reads "apply to join" (see
                // setMemberValueByModel), and for members it means leave. A group with isPublish
                // "0" refuses applications; joinType "2" routes to the fee payment screen, and
                // every other join type routes to the application remarks screen.
                if ("0".equals(model.getMemberDuty())) {// 申请加群
                    if ("0".equals(model.getIsPublish())) {// 群不开放
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_group_special);
                        return;
                    }
                    String joinType = model.getJoinType();
                    if ("2".equals(joinType)) {
                        // 进入收费付款页面
                        Intent intentApplyFree = new Intent(getPageContext(), GroupApplyFeesPayActivity.class);
                        intentApplyFree.putExtra("model", model);
                        startActivity(intentApplyFree);
                    } else {
                        Intent intentApply = new Intent(getPageContext(), GroupApplyRemarksActivity.class);
                        intentApply.putExtra("model", model);
                        startActivity(intentApply);
                    }

                } else {
                    showDelDialog();
                }
                break;
            case R.id.tv_group_host:
                Intent intent = new Intent(getPageContext(), UserFriendInfoActivity.class);
                intent.putExtra("id", model.getGroupHostID());
                startActivity(intent);
                break;
            case R.id.ll_share_phone:
                showUserPhone();
                break;
            case R.id.ll_top_chat:
                // Sends the inverse of the current box (checked → 0, unchecked → 1). The box is
                // not toggled here; the ConversationSetEvent subscriber below flips it for type 0.
                saveOrUpdateChatSetInfo(0, topCheckBox.isChecked() ? 0 : 1);
                break;

            case R.id.ll_free_disturb:
                // Same pattern as pinning, with setting type 1 for do-not-disturb.
                saveOrUpdateChatSetInfo(1, freeDisturbCheckBox.isChecked() ? 0 : 1);
                break;
            case R.id.ll_group_info_member_more:
                Intent intentMem = new Intent(getPageContext(), GroupMemberListActivity.class);
                intentMem.putExtra("model", new TransferParaModel(model.getGroupID(), model.getGroupName()));
                intentMem.putExtra("member_duty", model.getMemberDuty());
                intentMem.putExtra("is_chat", false);
                startActivity(intentMem);
                break;

            default:
                break;
        }
    }

    /**
     * The position is passed on for every grid, but jumpToNextActivity uses it only for the member
     * grid, where it indexes memberList including the add/cut placeholders.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == memberGridView) {
            jumpToNextActivity("member", position);
        } else if (parent == albumGridView) {
            jumpToNextActivity("album", position);
        } else if (parent == shopGridView) {
            jumpToNextActivity("shop", position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is dropped, including member add/remove, so a cancelled child screen
        // causes no refresh.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case GROUP_MANAGER:
                if (data == null) {
                    return;
                }
                // The manager screen can ask for a full reload, done by putting the load view back
                // into LOADING instead of patching fields.
                if (data.getBooleanExtra("is_update", false)) {
                    loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
                    return;
                }
                // Partial update: only non-empty fields from the returned edit overwrite model, so
                // an empty description leaves the old text on screen.
                GroupEditInfo editInfo = (GroupEditInfo) data.getSerializableExtra("model");
                if (editInfo != null) {
                    if (!TextUtils.isEmpty(editInfo.getGroupInfo())) {
                        model.setGroupDesc(editInfo.getGroupInfo());
                        infoTextView.setText(model.getGroupDesc());
                    }
                    if (!TextUtils.isEmpty(editInfo.getIsPublish())) {
                        model.setIsPublish(editInfo.getIsPublish());
                    }
                }
                break;
            case EDIT_GROUP_CARD:
                if (data == null) {
                    return;
                }
                groupRemarksTextView.setText(data.getStringExtra("flag_content"));
                break;
            case EDIT_LOCK:
                if (data == null) {
                    return;
                }
                // The returned lock state is posted as a group (type 1) conversation setting of
                // kind 2. This screen's own ConversationSetEvent subscriber ignores kind 2, so the
                // label is updated directly below.
                boolean mark = data.getBooleanExtra("is_lock", false);
                int isLock = mark ? 1 : 0;
                // 群聊会话，设置类型2为加锁
                EventBus.getDefault().post(new Event.ConversationSetEvent(
                        1, model.getGroupID(), 2, isLock));
                if (isLock != 0) {
                    lockTextView.setText(R.string.unlock_chat);
                } else {
                    lockTextView.setText(R.string.lock_chat);
                }
                break;
            case REQUEST_CODE_CARD:
                if (data == null) {
                    return;
                }
                // mark 0 means a friend was picked and the card goes to that user; 1 means a group
                // was picked and it goes to that group. Any other value sends nothing.
                int mark2 = data.getIntExtra("mark", 0);
                if (mark2 == 0) {
                    FriendInfo friendInfo = (FriendInfo) data.getSerializableExtra("model");
                    sendGroupCardMessageToUser(friendInfo);
                } else if (1 == mark2) {
                    GroupInfo groupInfo = (GroupInfo) data.getSerializableExtra("model");
                    sendGroupCardMessageToGroup(groupInfo);
                }
                break;
            case REQUEST_CODE_GROUP_NAME:
                if (data == null) {
                    return;
                }
                String groupName = data.getStringExtra("flag_content");
                model.setGroupName(groupName);
                groupNameTextView.setText(groupName);
                break;
            // Both membership changes refetch the whole group with a progress dialog so that the
            // grid and counts match the server.
            case REQUEST_CODE_GROUP_MEMBER_ADD:
            case REQUEST_CODE_GROUP_MEMBER_REMOVE:
                getGroupInfo(true);
                break;
            default:
                break;
        }
    }

    /**
     * 获取群信息接口
     */
    private void getGroupInfo(boolean isUpdate) {
        // isUpdate marks a refresh over a page that is already shown; it adds a blocking dialog
        // that both callbacks dismiss. The first load relies on the load view instead.
        if (isUpdate) {
            HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading, false);
        }
        addRequestCallToMap("getDiscussGroupInfo", GroupDataManager.getDiscussGroupInfo(
                getPageContext(), userID, groupID, (call, response) -> {
                    if (isUpdate) {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                    }
                    // Code 100 is success. The order matters: model is replaced, the views are
                    // repainted (which also runs init once), then the chat settings are fetched.
                    // Any other code, or a transport failure, switches the whole page to FAILED,
                    // even on a refresh.
                    if (100 == response.code) {
                        model = response.object;
                        setMemberValueByModel();
                        getGroupChatSet();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, t) -> {
                    if (isUpdate) {
                        HHSoftTipUtils.getInstance().dismissProgressDialog();
                    }
                    loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                }));
    }

    // 打开或关闭群成员手机号接口
    private void showUserPhone() {
        // Sends the current checkbox state, not the new one. The server message is shown whatever
        // the outcome, and the box is flipped only on code 100, so a failed request leaves it
        // unchanged.
        addRequestCallToMap("showUserPhone", GroupDataManager.showUserPhone(userID,
                model.getGroupID(), sharePhoneCheckBox.isChecked(), (call, response) -> {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (100 == response.code) {
                        if (sharePhoneCheckBox.isChecked()) {
                            sharePhoneCheckBox.setChecked(false);
                        } else {
                            sharePhoneCheckBox.setChecked(true);
                        }
                    }
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    // 群成员退群接口
    private void exitGroup() {
        // Leaves the group as the current user; the "0" argument is passed through unchanged.
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);

        addRequestCallToMap("removeGroupMember", GroupDataManager.removeGroupMember(
                model.getGroupID(), userID, "0", (call, response) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    // This request reports success as 108, not 100. Other screens are told of the
                    // quit, the local group data is deleted on the IM client's executor, the exit
                    // stanza is sent, and the screen closes. This activity's own QuitGroupEvent
                    // subscriber also receives the post and calls finish for the same group.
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
                }, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    private void initView() {
        // Inflates the settings layout without a parent and adds it to the base activity's content
        // container.
        View view = View.inflate(getPageContext(), R.layout.chat_activity_group_set, null);
        memberGridView = (HHAtMostGridView) getViewByID(view, R.id.gv_group_info_member);// 群成员列表
        memberMoreLayout = (LinearLayout) getViewByID(view, R.id.ll_group_info_member_more);
        groupNameTextView = (TextView) getViewByID(view, R.id.tv_group_name);
        groupRemarksTextView = (TextView) getViewByID(view, R.id.tv_group_remarks);
        sharePhoneLayout = (LinearLayout) getViewByID(view, R.id.ll_share_phone);
        sharePhoneCheckBox = (CheckBox) getViewByID(view, R.id.cb_share_phone);
        hostPhotoImageView = (ImageView) getViewByID(view, R.id.iv_group_host_photo);
        hostTextView = (TextView) getViewByID(view, R.id.tv_group_host);
        shopLayout = (LinearLayout) getViewByID(view, R.id.ll_group_shop);
        shopGridView = (HHAtMostGridView) getViewByID(view, R.id.gv_group_shop);
        managerTextView = (TextView) getViewByID(view, R.id.tv_group_manager);
        hintTextView = (TextView) getViewByID(view, R.id.tv_group_manager_hint);
        topLayout = (LinearLayout) getViewByID(view, R.id.ll_top_chat);
        topCheckBox = (CheckBox) getViewByID(view, R.id.cb_top_chat);
        freeDisturbLayout = (LinearLayout) getViewByID(view, R.id.ll_free_disturb);
        freeDisturbCheckBox = (CheckBox) getViewByID(view, R.id.cb_free_disturb);
        lockTextView = (TextView) getViewByID(view, R.id.tv_lock_chat);
        chatHistoryTextView = (TextView) getViewByID(view, R.id.tv_chat_history_look);
        clearTextView = (TextView) getViewByID(view, R.id.tv_chat_history_clear);
        cardTextView = (TextView) getViewByID(view, R.id.tv_group_card);
        infoTextView = (TextView) getViewByID(view, R.id.tv_group_info);
        barCodeTextView = (TextView) getViewByID(view, R.id.tv_group_barcode);
        groupShareLayout = (LinearLayout) getViewByID(view, R.id.ll_group_share);
        groupShareTextView = (TextView) getViewByID(view, R.id.tv_group_share);
        albumLayout = (LinearLayout) getViewByID(view, R.id.ll_group_album);
        albumGridView = (HHAtMostGridView) getViewByID(view, R.id.gv_group_album);
        sureTextView = (TextView) getViewByID(view, R.id.tv_group_info_sure);
        containerView().addView(view);
    }

    /**
     * Routes every clickable row to onClick and every grid to onItemClick; the view identity
     * decides the branch there.
     */
    private void initListeners() {
        sureTextView.setOnClickListener(this);
        groupNameTextView.setOnClickListener(this);
        groupRemarksTextView.setOnClickListener(this);
        hostTextView.setOnClickListener(this);
        managerTextView.setOnClickListener(this);
        sharePhoneLayout.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        freeDisturbLayout.setOnClickListener(this);
        lockTextView.setOnClickListener(this);
        chatHistoryTextView.setOnClickListener(this);
        clearTextView.setOnClickListener(this);
        barCodeTextView.setOnClickListener(this);
        groupShareTextView.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        memberGridView.setOnItemClickListener(this);
        memberMoreLayout.setOnClickListener(this);
        albumGridView.setOnItemClickListener(this);
        sureTextView.setOnClickListener(this);
        shopLayout.setOnClickListener(this);
        shopGridView.setOnItemClickListener(this);
        cardTextView.setOnClickListener(this);
    }

    /**
     * 描述:传模型赋值
     */
    private void setMemberValueByModel() {
        // 初始化需要赋值回显数据
        init();
        // Duties "1" and "4" count as managers. They get the manage entry and hint, and the
        // leave/apply button is hidden; everyone else sees that button and no manage entry.
        if (model.getMemberDuty().equals("1") || model.getMemberDuty().equals("4")) {
            isManager = true;
            managerTextView.setVisibility(View.VISIBLE);
            hintTextView.setVisibility(View.VISIBLE);
            sureTextView.setVisibility(View.GONE);
        } else {
            isManager = false;
            managerTextView.setVisibility(View.GONE);
            hintTextView.setVisibility(View.GONE);
            sureTextView.setVisibility(View.VISIBLE);
        }
        // A new list on each load, so placeholders from an earlier load never pile up.
        memberList = new ArrayList<>();
        if (model.getMemberInfos() != null && model.getMemberInfos().size() > 0) {
            memberList.addAll(model.getMemberInfos());
        }
        // memberNum arrives as a string. Above 19 the "see more" row is shown; a value that cannot
        // be parsed counts as 0 and hides it.
        if (TurnsUtils.getInt(model.getMemberNum(), 0) > 19) {
            memberMoreLayout.setVisibility(View.VISIBLE);
        } else {
            memberMoreLayout.setVisibility(View.GONE);
        }
        // Placeholder recognised in jumpToNextActivity by userImg "add"; it opens the friend
        // picker to invite members. The "cut" placeholder below opens member removal and is added
        // only for managers.
        GroupMemberInfo addModel = new GroupMemberInfo();
        addModel.setUserImg("add");
        memberList.add(addModel);
        if (isManager) {
            GroupMemberInfo removeModel = new GroupMemberInfo();
            removeModel.setUserImg("cut");
            memberList.add(removeModel);
        }
        memberGridView.setAdapter(new ChatSetMemberListAdapter(getPageContext(), memberList));
        groupNameTextView.setText(model.getGroupName()); // 群名称
        groupRemarksTextView.setText(model.getRemarks());// 群备注
        // The phone-sharing box is checked only when the flag is exactly "1".
        sharePhoneCheckBox.setChecked("1".equals(model.getIsShowUserPhone())); // 显示群成员手机号多选框
        ImageUtils.loadCircleImageForUser(getPageContext(), model.getGroupHost(), model.getSex(),
                hostPhotoImageView);
        // Falls back to the host's ID when the host has no nickname.
        if (TextUtils.isEmpty(model.getGroupHostNickName())) {
            hostTextView.setText(model.getGroupHostID());
        } else {
            hostTextView.setText(model.getGroupHostNickName());// 群主昵称
        }
        // 商户列表
        if (null != model.getMerchantInfos() && model.getMerchantInfos().size() > 0) {
            // At most 4 merchant thumbnails are shown. The grid is sized to fit them exactly: with
            // size 4 the width is 4×45dp + 3×5dp = 195dp (converted to px) and the height is 45dp,
            // with 10dp margins on each side. Size is at least 1 here, so size − 1 is never
            // negative.
            List limitList = new ArrayList<>();
            limitList.addAll(model.getMerchantInfos());
            if (limitList.size() > 4) {
                limitList = limitList.subList(0, 4);
            }
            int size = limitList.size();
            int horizontalSpacing = HHSoftDensityUtils.dip2px(getPageContext(), 5.0F);
            int columnsWidth = HHSoftDensityUtils.dip2px(getPageContext(), 45.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnsWidth * size +
                    (size - 1) * horizontalSpacing, columnsWidth);
            params.setMargins(horizontalSpacing * 2, 0, horizontalSpacing * 2, 0);
            shopGridView.setLayoutParams(params);
            shopGridView.setNumColumns(size);
            shopLayout.setVisibility(View.VISIBLE);
            shopGridView.setVisibility(View.VISIBLE);
            shopGridView.setAdapter(new BaseImageAdapter(getPageContext(), limitList, 0));
        } else {
            shopLayout.setVisibility(View.GONE);
            shopGridView.setVisibility(View.GONE);
        }
        infoTextView.setText(model.getGroupDesc());// 群介绍
        // Same 4-item sizing as the shop grid, but only the album grid is hidden when the list is
        // empty; the album row stays visible and clickable.
        if (null != model.getAlbumInfos() && model.getAlbumInfos().size() > 0) {
            List limitList = new ArrayList<>();
            limitList.addAll(model.getAlbumInfos());
            if (limitList.size() > 4) {
                limitList = limitList.subList(0, 4);
            }
            int size = limitList.size();
            int horizontalSpacing = HHSoftDensityUtils.dip2px(getPageContext(), 5.0F);
            int columnsWidth = HHSoftDensityUtils.dip2px(getPageContext(), 45.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnsWidth * size +
                    (size - 1) * horizontalSpacing, columnsWidth);
            params.setMargins(horizontalSpacing * 2, 0, horizontalSpacing * 2, 0);
            albumGridView.setLayoutParams(params);
            albumGridView.setNumColumns(size);
            albumGridView.setVisibility(View.VISIBLE);
            albumGridView.setAdapter(new BaseImageAdapter(getPageContext(), limitList, 0));
        } else {
            albumGridView.setVisibility(View.GONE);
        }
        // The bottom button reads "apply to join" for non-members (duty "0") and "leave group"
        // otherwise. For managers the button is hidden above.
        sureTextView.setText("0".equals(model.getMemberDuty()) ? R.string.group_apply_add : R.string.group_remove);
    }

    /**
     * 获取聊天设置信息
     */
    private void getGroupChatSet() {
        // Reads the local settings of the group conversation (type 1). On error nothing happens,
        // so the checkboxes and lock label keep their previous state.
        SmackIMClient.getInstance().getChatSetInfo(1, groupID,
                new SmackIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        setMap = (Map<Integer, Integer>) object;
                        setSetValue();

                    }

                    @Override
                    public void onError(SmackIMClient.ErrorCode e) {

                    }
                });
    }

    /**
     * On confirm, only this group conversation's messages are cleared through the IM client; the
     * group membership is not touched.
     */
    private void showClearDialog() {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_clear_chat_record),
                (dialog, action) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        SmackIMClient.getInstance().clearConversationMessages(
                                1, groupID, null);
                    }
                });
    }

    /**
     * 描述:跳转到相应的页面
     */
    private void jumpToNextActivity(String type, int position) {
        // 0群成员 1群内商铺 2群相册 3群名片
        TransferParaModel userModel = new TransferParaModel(model.getGroupID(), model.getGroupName());
        int flag = -1;
        switch (type) {
            case "member":
                flag = 0;
                break;
            case "shop":
                flag = 1;
                break;
            case "album":
                flag = 2;
                break;
            case "card":
                flag = 3;
                break;
            default:
                break;
        }
        switch (flag) {
            case 0:
                GroupMemberInfo memberInfo = memberList.get(position);
                // A placeholder is recognised by its userImg marker, not by position, so a real
                // member whose image field equals "add" or "cut" would be routed the same way.
                if ("add".equals(memberInfo.getUserImg())) {
                    Intent intent = new Intent(getPageContext(), ChatFriendListActivity.class);
                    intent.putExtra("chatType", 1);
                    intent.putExtra("model", userModel);
                    // With fewer than 9 members, their login names are passed to the picker as
                    // "list"; with 9 or more, no list is sent at all.
                    if (model.getMemberInfos().size() < 9) {
                        ArrayList<String> userList = new ArrayList<>();
                        for (GroupMemberInfo groupMemberInfo : model.getMemberInfos()) {
                            userList.add(groupMemberInfo.getLoginName());
                        }
                        intent.putStringArrayListExtra("list", userList);
                    }
                    startActivityForResult(intent, REQUEST_CODE_GROUP_MEMBER_ADD);
                } else if ("cut".equals(memberInfo.getUserImg())) {
                    // 群员踢出群
                    Intent intent = new Intent(getPageContext(), ChatGroupMemberRemoveActivity.class);
                    intent.putExtra("model", userModel);
                    startActivityForResult(intent, REQUEST_CODE_GROUP_MEMBER_REMOVE);
                } else {
                    // 群成员
                    Intent intent = new Intent(getPageContext(), GroupMemberInfoActivity.class);
                    intent.putExtra("model", userModel);
                    intent.putExtra("puser_id", memberInfo.getUserID());
                    startActivity(intent);

                }
                break;
            // Shops are not opened; only a toast is shown.
            case 1:
                // 群内商铺
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.function_open_no);
                break;
            case 2:
                // 群相册
                Intent intent = new Intent(getPageContext(), GroupAlbumListActivity.class);
                intent.putExtra("model", model);
                startActivity(intent);
                break;
            case 3:
                // 群名片
                Intent intent1 = new Intent(getPageContext(), ChatCardChooseListActivity.class);
                //  0单聊、1群聊
                intent1.putExtra("chat_type", 1);
                intent1.putExtra("model", userModel);
                startActivityForResult(intent1, REQUEST_CODE_CARD);
                break;
            default:
                break;
        }
    }

    /**
     * 描述:设置勾选框的样式
     */
    private void setSetValue() {
        if (setMap != null && setMap.size() > 0) {
            for (Map.Entry<Integer, Integer> entry : setMap.entrySet()) {
                switch (entry.getKey()) {
                    case 0:
                        topCheckBox.setChecked(1 == entry.getValue());
                        break;
                    case 1:
                        freeDisturbCheckBox.setChecked(1 == entry.getValue());
                        break;
                    case 2:
                        lockTextView.setText(getString(1 == entry.getValue() ?
                                R.string.unlock_chat : R.string.lock_chat));
                        break;

                    default:
                        break;
                }
            }
        }
    }

    // 退群确认
    private void showDelDialog() {
        // Exit happens only after a positive confirmation; any other action just closes the
        // dialog.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_exit_group),
                (dialog, action) -> {
                    dialog.dismiss();
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        exitGroup();
                    }
                });
    }

    /**
     * Saves one setting for this group conversation (type 1). Both callbacks only dismiss the
     * dialog, so the visible checkbox depends on the ConversationSetEvent arriving.
     */
    private void saveOrUpdateChatSetInfo(int setType, int setValue) {
        Log.i("chen", "saveOrUpdateChatSetInfo==");
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        SmackIMClient.getInstance().saveChatSetInfo(1, groupID, setType, setValue, new SmackIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onError(SmackIMClient.ErrorCode e) {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
            }
        });
    }

    /**
     * Shares the current group's card with a single user: chat type 0 is one-to-one, and the
     * recipient is built from the picked friend.
     */
    private void sendGroupCardMessageToUser(FriendInfo friendInfo) {
        HMMessage hmMessage = HMMessage.createGroupCardSendMessage(model.getGroupID(), model.getGroupName());
        hmMessage.setChatType(0);
        hmMessage.setToInfo(new TransferParaModel(friendInfo.getUserID(),
                friendInfo.getNickName(), friendInfo.getLoginName(), friendInfo.getSex()));
        sendMessage(hmMessage);
    }

    private void sendGroupCardMessageToGroup(GroupInfo groupInfo) {
        // Sharing a group's card into that same group is refused with a toast and no message is
        // sent.
        if (model.getGroupID().equals(groupInfo.getGroupID())) {
            HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.error_group_card_no_self);
            return;
        }
        HMMessage hmMessage = HMMessage.createGroupCardSendMessage(model.getGroupID(), model.getGroupName());
        hmMessage.setChatType(1);
        hmMessage.setToInfo(new TransferParaModel(groupInfo.getGroupID(), groupInfo.getGroupName()));
        sendMessage(hmMessage);
    }

    private void sendMessage(HMMessage hmMessage) {
        // Stamps the sender with the current IM user's info before handing the message to
        // SmackIMUtils to send.
        hmMessage.setFromUserInfo(SmackIM.getInstance().getUserInfo().obtainMessageUserInfo());
        SmackIMUtils.sendMessage(getPageContext(), hmMessage, true);
    }

    /**
     * 描述:关于会话的设置事件(主要处理区分单群聊)
     */
    @Subscribe
    public void onEventMainThread(Event.ConversationSetEvent event) {
        // A plain @Subscribe uses EventBus's default delivery on the posting thread; the method
        // name does not change that. Only events for this group (conversation type 1 and matching
        // ID) are handled.
        if (null != event) {
            int chatType = event.getConversationType();
            String targetId = event.getTargetId();
            if (1 == chatType &&
                    groupID.equals(targetId)) {
                // Each matching event flips the box instead of setting it from the event, so two
                // events of the same kind return it to where it started. Type 2 (lock) is not
                // handled here.
                switch (event.getType()) {
                    case 0:// 置顶
                        if (topCheckBox.isChecked()) {
                            topCheckBox.setChecked(false);
                        } else {
                            topCheckBox.setChecked(true);
                        }
                        break;
                    case 1:// 免打扰
                        if (freeDisturbCheckBox.isChecked()) {
                            freeDisturbCheckBox.setChecked(false);
                        } else {
                            freeDisturbCheckBox.setChecked(true);
                        }
                        break;
                    default:
                        break;
                }

            }
        }

    }

    /**
     * 描述:ui界面移除群成员
     */
    @Subscribe
    public void onEventMainThread(Event.RemoveGroupMemberEvent event) {
        // Events that arrive before the first load (model null) are ignored. For this group, a
        // full refresh with a progress dialog rebuilds the member grid.
        if (event == null || model == null) {
            return;
        }
        String groupId = event.getGroupId();
        if (model.getGroupID().equals(groupId)) {
            getGroupInfo(true);
        }
    }

    @Subscribe
    public void onEventMainThread(Event.GroupMemberBanned event) {
        if (event == null || model == null) {
            return;
        }
        // Stores the operation type as a string in the all-gag field of model. No view on this
        // screen is updated.
        if (model.getGroupID().equals(event.getTargetId())) {
            model.setIsAllGag("" + event.getOperType());
        }
    }

    @Subscribe
    public void onEventMainThread(Event.QuitGroupEvent event) {
        if (event == null || model == null) {
            return;
        }
        // Closes the screen when this group is quit, including the quit posted by exitGroup above.
        if (event.getGroupId().equals(model.getGroupID())) {
            finish();
        }
    }
}
