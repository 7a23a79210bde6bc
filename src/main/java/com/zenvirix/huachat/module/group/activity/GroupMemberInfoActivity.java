/*
 * Shows one group member's profile and lets the viewer follow, unfollow or unblock them, start a
 * private chat, read the signature, or open member settings. onCreate reads the current user ID,
 * the group model and the visited user ID, then builds the views. onPageLoad fetches the member,
 * and on success setValueByModel fills the views, registers for events and derives operType from
 * the follow state. Tapping the operation row asks for confirmation; editRelationState then sends
 * operType, and showHint drives the progress dialog, the result toasts, the button refresh and the
 * local relation-table update. Event subscriptions update the job title, or close the page when
 * the group is quit or this member is removed.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.group.model.GroupMemberInfo;
import com.zenvirix.huachat.module.user.activityfunds.BaseTextActivity;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.TableUserRelationList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.model.TransferParaModel;
import com.zenvirix.smack.utils.SmackIMUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人信息详情
 *
 */
public class GroupMemberInfoActivity extends HHSoftUIBaseLoadActivity implements View.OnClickListener {

    private LinearLayout operLayout, chatLayout;
    private TextView operTextView, nickNameTextView, sexTextView, distanceTextView, hxNumTextView, jobTextView,
            dutyTextView, signTextView, attentionTextView, fansTextView;
    private ImageView backImageView, setImageView, imageView, gradeImageView;

    /**
     * Filled only by a successful member-info response. The event handlers and later clicks read
     * it as the loaded profile.
     */
    private GroupMemberInfo model;
    /**
     * Group model taken from the "model" extra. Its ID selects the group for the info request, and
     * events are matched against it.
     */
    private TransferParaModel paraModel;
    private String userID = "", // 当前用户ID
            puserID = "", // 拜访用户ID
            operType = "";// 操作类型 1添加关注 2删除关注 4取消拉黑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated layout brings its own back and settings icons, so the base top bar is
        // emptied.
        topViewManager().topView().removeAllViews();
        userID = UserInfoUtils.getUserID(getPageContext());
        paraModel = (TransferParaModel) getIntent().getSerializableExtra("model");
        puserID = getIntent().getStringExtra("puser_id");
        initView();
        initListeners();
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPageLoad() {
        // The call is stored under "groupMemberInfo" in the request map. Only code 100 counts as
        // success; any other code, or a failed call, shows the failed state.
        addRequestCallToMap("groupMemberInfo", GroupDataManager.groupMemberInfo(getPageContext(), userID, puserID,
                paraModel.getId(), (call, response) -> {
                    if (100 == response.code) {
                        model = response.object;
                        setValueByModel();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_back:
                finish();
                break;
            case R.id.iv_user_set:
            // Settings receives both the group model and the loaded member model.
            Intent intent = new Intent(getPageContext(), GroupMemberSettingActivity.class);
            intent.putExtra("para_model", paraModel);
            intent.putExtra("model", model);
            startActivity(intent);
                break;
            case R.id.ll_info_chat:
                // The private chat is keyed by the visited user's ID, with the loaded nickname,
                // login name and sex passed along.
                SmackIMUtils.startPrivateChat(getPageContext(), puserID, model.getNickName(), model.getLoginName(),
                        model.getSex());
                break;
            case R.id.ll_info_oper:
                showDialog();
                break;
            case R.id.tv_user_sign:
                // The signature opens in a text screen under the "my signature" title string.
                Intent in = new Intent(getPageContext(), BaseTextActivity.class);
                in.putExtra("flag_title", getString(R.string.info_my_sign));
                in.putExtra("flag_content", model.getSignature());
                startActivity(in);
                break;
            default:
                break;
        }
    }

    private void initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_group_member_info, null);
        backImageView = getViewByID(view, R.id.iv_user_back);
        setImageView = getViewByID(view, R.id.iv_user_set);

        imageView = getViewByID(view, R.id.iv_user_photo);
        nickNameTextView = getViewByID(view, R.id.tv_user_name);
        sexTextView = getViewByID(view, R.id.tv_user_sex);
        distanceTextView = getViewByID(view, R.id.tv_user_distance);

        hxNumTextView = getViewByID(view, R.id.tv_user_hx_num);
        jobTextView = getViewByID(view, R.id.tv_user_job);
        dutyTextView = getViewByID(view, R.id.tv_user_duty);
        signTextView = getViewByID(view, R.id.tv_user_sign);

        operLayout = getViewByID(view, R.id.ll_info_oper);
        operTextView = getViewByID(view, R.id.tv_info_oper);
        chatLayout = getViewByID(view, R.id.ll_info_chat);

        attentionTextView = getViewByID(view, R.id.tv_user_attention);
        fansTextView = getViewByID(view, R.id.tv_user_fans);
        gradeImageView = getViewByID(view, R.id.iv_user_grade);

        containerView().addView(view);
    }

    private void initListeners() {
        backImageView.setOnClickListener(this);
        setImageView.setOnClickListener(this);
        operLayout.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        signTextView.setOnClickListener(this);
    }

    private boolean isUserSelf() {
        // Own profile means the visited ID equals the current user ID. This hides the operation
        // row and blocks the unfollow branch in setOperTextView.
        if (userID.equals(puserID)) {
            return true;
        } else {
            return false;
        }
    }

    private void setValueByModel() {
        // Registration waits until the model is loaded, so the subscribers below never see a null
        // model. The isRegistered check keeps a reload from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (isUserSelf()) {
            // Only the operation row is hidden on one's own profile; the chat row stays visible.
            operLayout.setVisibility(View.GONE);
        }
        nickNameTextView.setText(model.getNickName());

        ImageUtils.saveRoundImageForUser(getPageContext(), model.getLoginName(), model.getSex(), imageView);
        // The grade ID becomes the drawable level, so a level-list image can pick the badge. The 1
        // is the second argument given to TurnsUtils.getInt.
        gradeImageView.setImageLevel(TurnsUtils.getInt(model.getGradeID(), 1));
        // Certificate state "2" puts the certification icon to the right of the name. Any other
        // state clears all compound drawables, so a reused view never keeps a stale icon.
        if (model.getUserCertificateState().equals("2")) {
            nickNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.t_mine_certification_yes, 0);
        } else {
            nickNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0);
        }
        signTextView.setText(model.getSignature());

        // Sex "0" selects the boy icon and background. Every other value, including an empty one,
        // selects the girl ones.
        if (model.getSex().equals("0")) {
            sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy, 0, 0, 0);
            sexTextView.setBackgroundResource(R.drawable.boy_bg);
        } else {
            sexTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl, 0, 0, 0);
            sexTextView.setBackgroundResource(R.drawable.girl_bg);
        }
        // The age is followed directly by the unit string, so "25" plus age_unit gives "25" and
        // the unit.
        sexTextView.setText(model.getAge() + getString(R.string.age_unit));
        // Distance and last-login time share one line, joined by " | ".
        distanceTextView.setText(model.getDistance() + " | " + model.getLastLoginTime());

        // The counts are inserted through formatted string resources, so the wording lives in
        // resources.
        attentionTextView.setText(String.format(getString(R.string.format_user_attention_count), model.getAttentionCount()));
        fansTextView.setText(String.format(getString(R.string.format_user_fans_count), model.getFansCount()));

        hxNumTextView.setText(model.getLoginName());
        jobTextView.setText(model.getPositionName());
        dutyTextView.setText(model.getUserDutyStr());

        // The initial operType is derived here; before this call it is empty.
        setOperTextView(model.getIsFollow());
    }

    /**
     * 根据isFollow设置关注类型
     *
     * @param isFollow: 0:已关注对方（黑名单中）
     *                  1:未关注对方
     *                  2:已关注对方
     *                  3:已关注对方（黑名单中且组合名单）
     *                  4:未关注对方（黑名单中）
     */
    private void setOperTextView(String isFollow) {
        // "0" or "3" on another user's profile maps to operType "2", shown as the unfollow action.
        // "1" or "4" maps to "1", the follow action. "2" maps to "4", the cancel-defriend action.
        // Any other value, or "0"/"3" on one's own profile, leaves operType and the label as they
        // were.
        if ((isFollow.equals("0") || isFollow
                .equals("3"))
                && !isUserSelf()) {// 已关注对方（黑名单中）
            operType = "2";
            operTextView.setText(R.string.del_attention);
            operTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cancel_attention, 0, 0, 0);
        } else if (isFollow.equals("1")
                || isFollow.equals("4")) {// 未关注对方
            operType = "1";
            operTextView.setText(R.string.attention);
            operTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_attention, 0, 0, 0);
        } else if (isFollow.equals("2")) {
            operType = "4";
            operTextView.setText(R.string.cancel_defriend);
            operTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_attention, 0, 0, 0);
        }
    }

    /**
     * 编辑用户的关系
     */
    private void editRelationState() {
        // Called first with isResponse false, so showHint only opens the progress dialog that
        // matches operType; the empty string leaves the model untouched.
        showHint(false, true, "");
        addRequestCallToMap("editUserRelation", UserRelevantDataManager.editUserRelation(userID, puserID, operType,
                (call, response) -> {
                    // The progress dialog is dismissed on every server response before the code is
                    // checked.
                    HHSoftTipUtils.getInstance().dismissProgressDialog();
                    // Code 100 means the relation changed, and response.object carries the new
                    // follow value. 101 means it did not change and produces the failure toast.
                    // Any other code shows the server's message.
                    if (100 == response.code) {
                        showHint(true, true, response.object);
                    } else if (101 == response.code) {
                        showHint(true, false, "");
                    } else {
                        HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
    }

    /**
     * 联系人操作的时候弹出对话框
     */
    private void showDialog() {
        // The confirmation text follows operType. An empty operType gives an empty message, and
        // confirming still sends the request with that empty type.
        String message;
        if (operType.equals("2")) {
            message = getString(R.string.quit_del_attention);
        } else if (operType.equals("1")) {
            message = getString(R.string.quit_add_attention);
        } else if (operType.equals("4")) {
            message = getString(R.string.is_cancel_defriend);
        } else {
            message = "";
        }
        DialogUtils.showOptionDialog(getPageContext(), message, (dialog, which) -> {
            dialog.dismiss();
            // Only the positive button sends the change; any other action just closes the dialog.
            if (HHSoftDialogActionEnum.POSITIVE == which) {
                editRelationState();
            }
        });
    }

    /**
     * isResponse false opens the progress dialog. true with a change shows the success toast,
     * recomputes the button and updates the local relation table. true without a change shows the
     * failure toast.
     */
    private void showHint(boolean isResponse, boolean isStateChanged, final String isFollow) {
        // The progress and 101 paths pass "", which keeps the stored follow value.
        if (!TextUtils.isEmpty(isFollow)) {
            model.setIsFollow(isFollow);
        }
        if (operType.equals("2")) {
            if (isResponse) {
                if (isStateChanged) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.cancel_su);
                    // Recomputing from the new follow value also changes operType, so the next tap
                    // offers the opposite action.
                    setOperTextView(isFollow);
                    // The local relation-table write is handed to SmackIMClient.execute instead of
                    // running inline.
                    SmackIMClient.getInstance().execute(new Runnable() {

                        @Override
                        public void run() {

                            // 当联系人列表里里面有这条数据的时候，需要更改本地的关注状态
                            TableUserRelationList.getInstance().updateUserRealtion(puserID, isFollow);

                        }
                    });

                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.cancel_fa);
                }
            } else {
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.cancel_attention_now);
            }
        } else if (operType.equals("1")) {
            if (isResponse) {
                if (isStateChanged) {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.attention_su);
                    setOperTextView(isFollow);
                    SmackIMClient.getInstance().execute(new Runnable() {

                        @Override
                        public void run() {
                            // A new follow inserts the whole member model into the relation table,
                            // whereas the other two branches only update the stored follow value.
                            TableUserRelationList.getInstance().insertUserInfo(model);
                        }
                    });
                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.attention_fa);
                }
            } else {
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait_attention);
            }
        } else if (operType.equals("4")) {
            if (isResponse) {
                if (isStateChanged) {
                    // Cancel-defriend reuses the unfollow success and failure toasts, but its
                    // progress text differs.
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.cancel_su);
                    setOperTextView(isFollow);
                    SmackIMClient.getInstance().execute(new Runnable() {

                        @Override
                        public void run() {

                            // 当联系人列表里里面有这条数据的时候，需要更改本地的关注状态
                            TableUserRelationList.getInstance().updateUserRealtion(puserID, isFollow);

                        }
                    });

                } else {
                    HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.cancel_fa);
                }
            } else {
                HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait_cancel_defriend);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(Event.OnSetGroupMemberInfoEvent event) {
        // Only type 1 events for this member change the stored position name and the job text;
        // other types are ignored.
        if (model.getUserID().equals(event.getMemberUserId()) && 1 == event.getType()) {
            model.setPositionName(event.getPositionName());
            jobTextView.setText(event.getPositionName());
        }
    }

    @Subscribe
    public void onEventMainThread(Event.QuitGroupEvent event) {
        if (null != event && null != paraModel) {
            // Quitting the group shown here closes the profile; events for other groups are
            // ignored.
            if (event.getGroupId().equals(paraModel.getId())) {
                finish();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(Event.RemoveGroupMemberEvent event) {
        if (null != event && null != paraModel && null != model) {
            // The page closes only when both the group and the removed member match this profile.
            if (event.getGroupId().equals(paraModel.getId()) && event.getMemberUserId().equals(model.getUserID())) {
                finish();
            }
        }
    }
}
