/*
 * Shows and edits the settings of a one-to-one chat: pin, mute, chat lock, remark, history,
 * blocking and reporting. Loading runs as a chain. onPageLoad fetches the partner's friend info
 * into model, getChatSetInfo then reads the stored settings into setMap, and bindValue fills the
 * views from both and registers for EventBus events. Pin and mute taps save through SmackIMClient
 * and wait for a ConversationSetEvent before the checkbox changes. Blocking goes through a server
 * request, then a relation table write and a privacy list stanza run off the UI thread. paraModel,
 * read from the launching Intent, supplies the partner's id, account code and sex to nearly every
 * step.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoRemarkActivity;
import com.zenvirix.huachat.module.contact.model.FriendGatherInfo;
import com.zenvirix.huachat.module.user.param.UserRemarkEditParam;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.TableUserRelationList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 单聊设置
 */
public class ChatPrivateSettingActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    private ImageView photoImageView, userAddImageView;
    private TextView nameTextView, lookTextView, sureTextView, clearTextView, reportTextView;
    private TextView remarkTextView, lockTextView;
    private LinearLayout topLayout, freeDisturbLayout, hideLayout, remarkLayout;
    private CheckBox topCheckBox, freeDisturbCheckBox, hideCheckBox;
    /**
     * Partner passed in under the "model" extra; every request, event check and launched screen
     * takes its id from here, and only onResume checks it for null.
     */
    private TransferParaModel paraModel;

    /**
     * Request codes that route the remark and lock screens' answers in onActivityResult.
     */
    private static final int REQUEST_CODE_EDIT_REMARK = 1;
    private static final int REQUEST_CODE_EDIT_LOCK = 2;
    /**
     * 操作类型 3拉黑 4取消拉黑
     */
    private String operType = "";
    /**
     * Chat settings keyed by setting type (0 pin, 1 mute, 2 lock), where a value of 1 means on; it
     * stays null if reading the settings fails, and bindValue then leaves the views as the layout
     * set them.
     */
    private Map<Integer, Integer> setMap;
    /**
     * Friend info from onPageLoad; bindValue reads the follow state from its user info, which is
     * why getChatSetInfo is only started once this is non-null.
     */
    private FriendGatherInfo model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topViewManager().titleTextView().setText(R.string.chat_set);
        // A missing extra leaves this null, and onPageLoad would then fail on paraModel.getId().
        this.paraModel = (TransferParaModel) getIntent().getSerializableExtra("model");
        // 初始化视图
        initView();
        // 初始化事件
        initListeners();
        // The page stays in the loading state until the chain started in onPageLoad ends in
        // SUCCESS or FAILED.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the avatar each time the screen comes back to the front, so a change made on a
        // screen opened from here shows up.
        if (null != photoImageView && null != paraModel) {
            // 用户头像
            loadUserPhoto();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in bindValue, so the activity stops receiving
        // ConversationSetEvent once destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPageLoad() {
        String userId = UserInfoUtils.getUserID(getPageContext());
        String puserId = paraModel.getId();
        // Step one of the load chain, for the signed-in user and the partner: a null result or a
        // failed request ends in FAILED, otherwise step two reads the chat settings.
        addRequestCallToMap("friendsInfo",
                UserDataManager.friendsInfo(getPageContext(), userId, puserId, (call, responseInfo) -> {
                    model = responseInfo.object;
                    if (null == model) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    } else {
                        getChatSetInfo();
                    }
                }, (call, error) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_head:
                // 用户详情页
                Intent info_intent = new Intent(getPageContext(), UserFriendInfoActivity.class);
                info_intent.putExtra("id", paraModel.getId());
                startActivity(info_intent);
                break;
            case R.id.iv_user_add:
                // 添加群成员
                Intent intent = new Intent(getPageContext(), ChatFriendListActivity.class);
                intent.putExtra("model", paraModel);
                startActivity(intent);
                break;
            case R.id.tv_set_remark:
                // 设置备注
                Intent remark_intent = new Intent(getPageContext(), UserFriendInfoRemarkActivity.class);
                // The remark screen gets id, account code and sex in a UserRemarkEditParam and
                // answers through onActivityResult under REQUEST_CODE_EDIT_REMARK.
                UserRemarkEditParam param = new UserRemarkEditParam();
                // 用户ID
                param.setPuserID(paraModel.getId());
                // 环信账号
                param.setHxCode(paraModel.getHxCode());
                // 用户性别
                param.setSex(paraModel.getSex());
                remark_intent.putExtra("param", param);
                startActivityForResult(remark_intent, REQUEST_CODE_EDIT_REMARK);
                break;
            case R.id.tv_chat_history_look:
                // 查看聊天记录
                Intent history_intent = new Intent(getPageContext(), ChatRecordListActivity.class);
                history_intent.putExtra("model", paraModel);
                // chat_type 0 is the same conversation type this screen passes to every
                // SmackIMClient call for this chat.
                history_intent.putExtra("chat_type", 0);
                startActivity(history_intent);
                break;
            case R.id.tv_chat_history_clear:
                // 清除
                showClearDialog();
                break;
            case R.id.ll_top_chat:
                // The row stays disabled until onEventMainThread receives the type 0 event for
                // this user, or the save fails. That handler is also the only place that flips
                // the checkbox; the click itself never does.
                topLayout.setClickable(false);
                // The value sent is the opposite of the current state: a checked box sends 0
                // (off), an unchecked one sends 1 (on).
                saveOrUpdateChatSetInfo(0, topCheckBox.isChecked() ? 0 : 1);
                break;
            case R.id.ll_free_disturb:
                // Same handshake as the pin row: disabled here, re-enabled and flipped by the type
                // 1 event, or only re-enabled when the save fails.
                freeDisturbLayout.setClickable(false);
                saveOrUpdateChatSetInfo(1, freeDisturbCheckBox.isChecked() ? 0 : 1);
                break;
            case R.id.tv_lock_chat:
                // 聊天加锁
                Intent lock_intent = new Intent(getPageContext(), ChatLockActivity.class);
                lock_intent.putExtra("model", paraModel);
                // mark is 0 while the label reads the lock text, which means the chat is unlocked
                // now, and 1 while it reads the unlock text; the label is where this screen keeps
                // the lock state, set by bindValue and onActivityResult.
                lock_intent.putExtra("mark", lockTextView.getText().toString().trim().equals(getString(R.string.lock_chat)) ? 0 : 1);
                lock_intent.putExtra("chat_type", 0);
                startActivityForResult(lock_intent, REQUEST_CODE_EDIT_LOCK);
                break;
            case R.id.tv_sure:
                // Whether this blocks or unblocks is decided in showDelDialog from the button's
                // current label.
                showDelDialog();
                break;
            case R.id.ll_hide:
                // The hide row only flips its checkbox; nothing in this class saves that value or
                // restores it on load.
                if (hideCheckBox.isChecked()) {
                    hideCheckBox.setChecked(false);
                } else {
                    hideCheckBox.setChecked(true);
                }
                break;
            case R.id.tv_report:
                // 举报用户
                Intent report_intent = new Intent(getPageContext(), ChatUserReportActivity.class);
                // The report screen gets only the partner id, under "puser_id".
                report_intent.putExtra("puser_id", paraModel.getId());
                startActivity(report_intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled remark or lock screen leaves both labels as
        // they were.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_EDIT_REMARK:
                        // 备注
                        if (null != data) {
                            // flag_content carries the new remark text; with no Intent the old
                            // text stays.
                            remarkTextView.setText(data.getStringExtra("flag_content"));
                        }
                        break;
                    case REQUEST_CODE_EDIT_LOCK:
                        // 聊天加锁
                        boolean isLock = data.getBooleanExtra("is_lock", false);
                        // 先发送事件过去聊天列表去刷新
                        EventBus.getDefault().post(new Event.ConversationSetEvent(0, paraModel.getId(), 2, isLock ? 1 : 0));
                        // When locked, the label offers unlocking, which is also what the next tap
                        // passes on as mark 1.
                        if (isLock) {
                            lockTextView.setText(R.string.unlock_chat);
                        } else {
                            lockTextView.setText(R.string.lock_chat);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * <p>功能描述：获取聊天页面的设置值</p>
     */
    private void getChatSetInfo() {
        // Both callbacks bind the views and show the page, so a failed read leaves setMap as it
        // was, which is null on the first load.
        SmackIMClient.getInstance().getChatSetInfo(0, paraModel.getId(), new SmackIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                setMap = (Map<Integer, Integer>) result;
                bindValue();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }

            @Override
            public void onError(SmackIMClient.ErrorCode error) {
                bindValue();
                loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
            }
        });
    }

    /**
     * <p>功能描述：绑定页面的值</p>
     */
    private void bindValue() {
        // Registering only here means events are handled once the checkboxes hold the stored state
        // that the handler will flip.
        EventBus.getDefault().register(this);

        // Side of the two square icons: a fifth of the screen width after 60dp of margin; a 1080px
        // screen at density 3 gives (1080 - 180) / 5 = 180px.
        int width = (HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 60.0F)) / 5;
        photoImageView.getLayoutParams().width = width;
        photoImageView.getLayoutParams().height = width;
        userAddImageView.getLayoutParams().width = width;
        userAddImageView.getLayoutParams().height = width;

        // 加载用户头像
        loadUserPhoto();
        // 用户昵称
        nameTextView.setText(paraModel.getName());

        // Each stored value of 1 turns its setting on and any other value turns it off; keys other
        // than 0, 1 and 2 are ignored, and a missing key leaves its view unchanged.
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
                        lockTextView.setText(getString(1 == entry.getValue() ? R.string.unlock_chat : R.string.lock_chat));
                        break;
                    default:
                        break;
                }
            }
        }

        // An empty follow state counts as "4". "-1" hides both report and block. "2" means already
        // blocked and offers unblocking. Every other value, "4" included, offers blocking.
        String isFollow = model.getUserInfo().getIsFollow();
        if (TextUtils.isEmpty(isFollow)) {
            isFollow = "4";
        }
        if ("-1".equals(isFollow)) {
            reportTextView.setVisibility(View.GONE);
            sureTextView.setVisibility(View.GONE);
        } else {
            reportTextView.setVisibility(View.VISIBLE);
            sureTextView.setVisibility(View.VISIBLE);
            if ("4".equals(isFollow)) {
                sureTextView.setText(R.string.defriend);
            } else if (isFollow.equals("2")) {
                // 已拉黑 可以取消拉黑
                sureTextView.setText(R.string.cancel_defriend);
            } else {
                // 默认状态
                sureTextView.setText(R.string.defriend);
            }
        }
    }

    /**
     * <p>功能描述：加载用户头像</p>
     */
    private void loadUserPhoto() {
        ImageUtils.loadRoundImageForUser(getPageContext(), paraModel.getHxCode(), paraModel.getSex(), photoImageView);
    }

    /**
     * <p>功能描述：初始化视图</p>
     */
    private void initView() {
        // The page body is inflated without a parent and then added to the base activity's
        // container, so all lookups below search rootView.
        View rootView = View.inflate(getPageContext(), R.layout.chat_activity_private_set, null);
        // 头像
        photoImageView = (ImageView) getViewByID(rootView, R.id.iv_user_head);
        // 昵称
        nameTextView = (TextView) getViewByID(rootView, R.id.tv_user_name);
        // 添加用户
        userAddImageView = (ImageView) getViewByID(rootView, R.id.iv_user_add);
        // 置顶
        topLayout = (LinearLayout) getViewByID(rootView, R.id.ll_top_chat);
        topCheckBox = (CheckBox) getViewByID(rootView, R.id.cb_top_chat);
        // 消息提醒
        freeDisturbLayout = (LinearLayout) getViewByID(rootView, R.id.ll_free_disturb);
        freeDisturbCheckBox = (CheckBox) getViewByID(rootView, R.id.cb_free_disturb);
        // 设置备注
        remarkLayout = (LinearLayout) getViewByID(rootView, R.id.ll_my_card);
        remarkTextView = (TextView) getViewByID(rootView, R.id.tv_set_remark);
        // 查看历史聊天记录
        lookTextView = (TextView) getViewByID(rootView, R.id.tv_chat_history_look);
        clearTextView = (TextView) getViewByID(rootView, R.id.tv_chat_history_clear);
        // 聊天加锁
        lockTextView = (TextView) getViewByID(rootView, R.id.tv_lock_chat);
        // 拉黑
        sureTextView = (TextView) getViewByID(rootView, R.id.tv_sure);
        // 聊天信息隐藏
        hideLayout = (LinearLayout) getViewByID(rootView, R.id.ll_hide);
        hideCheckBox = (CheckBox) getViewByID(rootView, R.id.cb_hide);
        // 举报
        reportTextView = (TextView) getViewByID(rootView, R.id.tv_report);

        containerView().addView(rootView);
    }

    /**
     * <p>功能描述：初始化事件</p>
     */
    private void initListeners() {
        // Every listener is this activity, and onClick tells the views apart by id, so each id
        // here needs a case there to do anything.
        photoImageView.setOnClickListener(this);
        userAddImageView.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        freeDisturbLayout.setOnClickListener(this);
        remarkTextView.setOnClickListener(this);
        lookTextView.setOnClickListener(this);
        clearTextView.setOnClickListener(this);
        lockTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        hideLayout.setOnClickListener(this);
        reportTextView.setOnClickListener(this);
    }

    /**
     * <p>功能描述：清除提示</p>
     */
    private void showClearDialog() {
        // Clearing runs only on the positive button and passes a null callback, so no result or
        // error is shown to the user.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_clear_chat_record), (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                // 确定
                SmackIMClient.getInstance().clearConversationMessages(0, paraModel.getId(), null);
            }
        });
    }

    /**
     * <p>功能描述：拉黑或取消拉黑提示</p>
     */
    private void showDelDialog() {
        String message;
        // The label is the only record of the block state here: the defriend text means not
        // blocked, so operType becomes "3" (block), and any other text gives "4" (unblock).
        String btn = sureTextView.getText().toString().trim();
        if (btn.equals(getString(R.string.defriend))) {
            operType = "3";
            message = getString(R.string.hint_defriend);
        } else {
            operType = "4";
            message = getString(R.string.quit_cancel_defriend);
        }

        DialogUtils.showOptionDialog(getPageContext(), message, (dialog, which) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                // 确定
                editRelationState();
            }
        });
    }

    /**
     * <p>功能描述：接口请求操作</p>
     */
    private void editRelationState() {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
        String userId = UserInfoUtils.getUserID(getPageContext());
        String puserId = paraModel.getId();
        addRequestCallToMap("editUserRelation",
                UserRelevantDataManager.editUserRelation(userId, puserId, operType, (call, responseInfo) -> {
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // Code 100 reports success and 101 failure, both through showHint with the
                    // returned object; any other code just shows the server message.
                    int code = responseInfo.code;
                    if (100 == code) {
                        showHint(true, responseInfo.object);
                    } else if (101 == code) {
                        showHint(false, responseInfo.object);
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), responseInfo.msg);
                    }
                }, (call, error) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * <p>功能描述：成功或者失败的提示</p>
     */
    private void showHint(boolean socess, String socessValue) {
        // operType is whatever the latest showDelDialog set, so the toast and label match the
        // action the user confirmed.
        if (operType.equals("3")) {
            // 拉黑
            if (socess) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.defriend_su);
                // The relation is stored as "2", which UserRelationRunnable also takes as the
                // signal to send the blocking stanza.
                sureTextView.setText(R.string.cancel_defriend);
                // 更改数据库里面的关系
                updateUserRelation("2");
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.defriend_fa);
            }
        } else if (operType.equals("4")) {
            // 取消拉黑
            if (socess) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.cancel_defriend_su);
                // After unblocking, the server returns the new relation: "4" hides the remark row,
                // any other value shows it, and the same value is then stored locally.
                if (socessValue.equals("4")) {
                    remarkLayout.setVisibility(View.GONE);
                } else {
                    remarkLayout.setVisibility(View.VISIBLE);
                }
                sureTextView.setText(R.string.defriend);
                // 更改数据库里面的关系
                updateUserRelation(socessValue);
            } else {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.cancel_defriend_fa);
            }
        }
    }

    /**
     * <p>功能描述：异步操作 修改用户关系</p>
     */
    private void updateUserRelation(String relationState) {
        // The table write and the stanza run on SmackIMClient's executor, not on the UI thread.
        SmackIMClient.getInstance().execute(new UserRelationRunnable(relationState));
    }

    /**
     * <p>功能描述：用户关系内部类</p>
     */
    private class UserRelationRunnable implements Runnable {

        String relationState;

        public UserRelationRunnable(String relationValue) {
            this.relationState = relationValue;
        }

        @Override
        public void run() {
            // An empty state skips the table write but still sends the unblock stanza, because
            // only "2" leads to blocking.
            if (!TextUtils.isEmpty(relationState)) {
                TableUserRelationList.getInstance().updateUserRealtion(paraModel.getId(), relationState);
            }
            if ("2".equals(relationState)) {
                // 屏蔽他人
                defriendForSmack();
            } else {
                unDefriendForSmack();
            }
        }
    }

    /**
     * <p>功能描述：屏蔽他人</p>
     */
    private void defriendForSmack() {
        // Privacy list action 0 is sent with the partner's account code to block.
        SmackIMClient.getInstance().sendPrivacyListStanza(0, paraModel.getHxCode());
    }

    /**
     * <p>功能描述：解除屏蔽</p>
     */
    private void unDefriendForSmack() {
        // Action 1 with the same account code reverses defriendForSmack.
        SmackIMClient.getInstance().sendPrivacyListStanza(1, paraModel.getHxCode());
    }

    /**
     * <p>功能描述：保存聊天设置</p>
     *
     * @param type  属性类型 0置顶 1屏蔽消息 2聊天加锁
     * @param value 值 0关闭 1开启
     */
    private void saveOrUpdateChatSetInfo(int type, final int value) {
        HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
        // Both callbacks close the progress dialog. After a save the checkbox and the row's
        // clickability are restored by the ConversationSetEvent; a failed save posts no event, so
        // onError makes the tapped row clickable again and leaves the checkbox as it was.
        SmackIMClient.getInstance().saveChatSetInfo(0, paraModel.getId(), type, value, new SmackIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
            }

            @Override
            public void onError(SmackIMClient.ErrorCode error) {
                HHSoftTipUtils.getInstance().dismissProgressDialog();
                (0 == type ? topLayout : freeDisturbLayout).setClickable(true);
            }
        });
    }

    /**
     * <p>功能描述：更新置顶聊天和消息提醒的状态</p>
     */
    @Subscribe
    public void onEventMainThread(final Event.ConversationSetEvent event) {
        // Only events for a one-to-one chat with this partner count. A type 0 or 1 event flips its
        // checkbox instead of setting a value, so the box stays right only while each event
        // answers one save, and it makes the row clickable again. Other types, such as the lock
        // event from onActivityResult, are ignored.
        if (null != event) {
            int conversationType = event.getConversationType();
            String targetId = event.getTargetId();
            if (conversationType == 0 && paraModel.getId().equals(targetId)) {
                int type = event.getType();
                switch (type) {
                    case 0:
                        // 置顶
                        topLayout.setClickable(true);
                        if (topCheckBox.isChecked()) {
                            topCheckBox.setChecked(false);
                        } else {
                            topCheckBox.setChecked(true);
                        }
                        break;
                    case 1:
                        // 消息提醒
                        freeDisturbLayout.setClickable(true);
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

}
