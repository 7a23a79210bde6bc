/*
 * Shows and edits one group member's settings: profile, admin role, position, remark and mute, and
 * lets the user remove the member, leave the group or dissolve it. The member arrives as the
 * serialized "model" extra and the group as "para_model". initValues hides rows by checking
 * whether the member is the logged-in user and by the member's auserDuty code. Each row click
 * either opens another screen for a result, which onActivityResult applies, or shows a confirm
 * dialog that runs a GroupDataManager request. On response code 100 the handlers update the
 * in-memory model and labels, then spread the change through EventBus, SmackIMClient stanzas and
 * local database writes, finishing the screen after removal or dissolution.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.hhsoftlibrarykit.window.HHSoftBottomMenuWindow;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.module.group.model.GroupMemberInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.dbtable.TableGroupMemberList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.Event;
import com.zenvirix.smack.model.GroupRemindInfo;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：群成员设置
 */
public class GroupMemberSettingActivity extends HHSoftUIBaseActivity implements View.OnClickListener {
	/**
	 * EDIT_JOB, EDIT_REMARK and GAG are the request codes that onActivityResult matches against.
	 */
	private static final int EDIT_JOB = 0;
	private static final int EDIT_REMARK = 1;
	private static final int REMOVE_MEMBER = 2;
	private static final int GAG = 3;
	private static final int CANCEL_GAG = 4;
	private static final int DISSOLVE_GROUP = 5;
	private static final int SET_VICE_HOST = 6;
	/**
	 * 信息基布局
	 */
	private LinearLayout infoLayout;
	/**
	 * 查看资料
	 */
	private TextView infoTextView;
	/**
	 * 设为群管理
	 */
	private LinearLayout viceHostLayout;
	/**
	 * 成员职务
	 */
	private LinearLayout jobLayout;
	/**
	 * 成员职务
	 */
	private TextView jobTextView;
	/**
	 * 修改备注
	 */
	private LinearLayout remarkLayout;
	/**
	 * 备注
	 */
	private TextView reamrkTextView;
	/**
	 * 禁言
	 */
	private LinearLayout gagLayout;
	/**
	 * 禁言
	 */
	private TextView gagTextView;
	/**
	 * 确定
	 */
	private TextView sureTextView;
	/**
	 * 传递过来的model
	 */
	private GroupMemberInfo model;
	/**
	 * Group being managed, read from the "para_model" extra. Its id goes into every request here,
	 * and its name goes into the admin, removal and unmute notices.
	 */
	TransferParaModel paraModel;
	/**
	 * Kept in a field so the item callback can dismiss the same window it was built with.
	 */
	private HHSoftBottomMenuWindow popupWindow;
	/**
	 * Logged-in user's ID, filled in initValues; isUserSelf compares the member against it.
	 */
	String userID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because initValues writes into the views it looks up. Listeners
		// are attached after the rows have been hidden or shown.
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		View view = View.inflate(getPageContext(), R.layout.activity_group_member_setting, null);
		infoLayout = getViewByID(view, R.id.ll_member_info);
		infoTextView = getViewByID(view, R.id.tv_member_info);
		viceHostLayout = getViewByID(view, R.id.ll_member_vice_host);
		jobLayout = getViewByID(view, R.id.ll_member_job);
		jobTextView = getViewByID(view, R.id.tv_member_job);
		remarkLayout = getViewByID(view, R.id.ll_member_remark);
		reamrkTextView = getViewByID(view, R.id.tv_member_remark);
		gagLayout = getViewByID(view, R.id.ll_member_gag);
		gagTextView = getViewByID(view, R.id.tv_member_gag);
		sureTextView = getViewByID(view, R.id.tv_sure);
		containerView().addView(view);
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.group_member_setting);
		// Every handler below reads this model, so it must be fetched before any of its fields are
		// used.
		model = (GroupMemberInfo) getIntent().getSerializableExtra("model");
		// 设置成员职务
		jobTextView.setText(model.getPositionName());
		reamrkTextView.setText(model.getRemarks());
		// An isGag of "1" marks the member as muted. The label is only filled in that case, and
		// the gag row's click checks the same flag.
		if (model.getIsGag().equals("1")) {
			gagTextView.setText(R.string.gag_in);
		}
		paraModel = (TransferParaModel) getIntent().getSerializableExtra("para_model");
		// userID must be set here, before isUserSelf runs on the lines below.
		userID = UserInfoUtils.getUserID(getPageContext());
		String auserDuty = model.getAuserDuty();
		// On the user's own entry the admin and mute rows go. There, "1" turns the button into
		// dissolve, while any other code also hides the job row and gives the button the
		// group_remove label. For other members, "4" hides the admin and job rows, and "3" leaves
		// only the profile row.
		if (isUserSelf()) {
			infoTextView.setText(R.string.look_myself_info);
			viceHostLayout.setVisibility(View.GONE);
			gagLayout.setVisibility(View.GONE);
			// 判断自己群角色
			if (auserDuty.equals("1")) {
				sureTextView.setText(R.string.dissolve_group);
			} else {
				jobLayout.setVisibility(View.GONE);
				sureTextView.setText(R.string.group_remove);
			}
		} else if (auserDuty.equals("4")) {
			viceHostLayout.setVisibility(View.GONE);
			jobLayout.setVisibility(View.GONE);
		} else if (auserDuty.equals("3")) {
			viceHostLayout.setVisibility(View.GONE);
			jobLayout.setVisibility(View.GONE);
			remarkLayout.setVisibility(View.GONE);
			gagLayout.setVisibility(View.GONE);
			sureTextView.setVisibility(View.GONE);
		}
	}

	private void initListeners() {
		infoLayout.setOnClickListener(this);
		viceHostLayout.setOnClickListener(this);
		jobLayout.setOnClickListener(this);
		remarkLayout.setOnClickListener(this);
		gagLayout.setOnClickListener(this);
		sureTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_member_info:// 个人资料
			// The job and remark branches reuse this intent variable, declared in the first case.
			Intent intent = new Intent(getPageContext(), UserFriendInfoActivity.class);
			intent.putExtra("id", model.getUserID());
			startActivity(intent);
			break;
		case R.id.ll_member_vice_host:// 设为群管理员或者取消群管理员
			showViceHostDialog();
			break;
		case R.id.ll_member_job:// 职务设置
			// With no position yet the job list opens directly; otherwise a menu offers changing
			// or clearing it.
			if (TextUtils.isEmpty(model.getPositionName())) {
				intent = new Intent(getPageContext(), GroupJobListActivity.class);
				intent.putExtra("group_id", paraModel.getId());
				intent.putExtra("flag_mark", 1);
				startActivityForResult(intent, EDIT_JOB);
			} else {
				showPositionWindow();
			}
			break;
		case R.id.ll_member_remark:// 修改备注
			intent = new Intent(getPageContext(), BaseRemarkSettingActivity.class);
			intent.putExtra("group_id", paraModel.getId());
			// The remark screen gets the member's id, nickname, login name and sex in a
			// TransferParaModel, plus the current remark text as its starting value.
			intent.putExtra("model", new TransferParaModel(model.getUserID(), model.getNickName(), model.getLoginName(), model.getSex()));
			intent.putExtra("flag_mark", 1);
			intent.putExtra("flag_content", reamrkTextView.getText().toString().trim());
			startActivityForResult(intent, EDIT_REMARK);
			break;
		case R.id.ll_member_gag:// 禁言
			// Muted members get an unmute confirmation. Unmuted ones go to the duration screen,
			// and its RESULT_OK flips the flag in onActivityResult.
			if (model.getIsGag().equals("1")) {
				// 取消禁言
				showDelDialog(model.getUserID(), true);
			} else {
				intent = new Intent(getPageContext(), GroupGapTimeSettingActivity.class);
				intent.putExtra("model", paraModel);
				intent.putExtra("puser_id", model.getUserID());
				intent.putExtra("hx_code", model.getLoginName());
				startActivityForResult(intent, GAG);
			}
			break;
		case R.id.tv_sure:// 确定
			// 判断是否为用户自己，若是则是退出群聊，或解散群聊
			showDelDialog(isUserSelf() ? "0" : model.getUserID(), false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, so labels and model change only after a confirmed edit.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case EDIT_JOB:
				// The job list returns an id and a name. updateMemberJob changes the label only
				// after the server answers with code 100.
				updateMemberJob(data.getStringExtra("type_id"), data.getStringExtra("type_name"));
				break;
			case EDIT_REMARK:
				reamrkTextView.setText(data.getStringExtra("flag_content"));
				break;
			case GAG:
				// Only the label and flag change here. The next click on the gag row then offers
				// unmuting instead of the duration screen.
				gagTextView.setText(R.string.gag_in);
				model.setIsGag("1");
			default:
				break;
			}
		}
	}

	private void showPositionWindow() {
		// Item 0 re-opens the job list and item 1 clears the position by sending type id "0" with
		// an empty name; other positions do nothing.
		List<String> itemList = Arrays.asList(getResources().getStringArray(R.array.group_position_manager));
		popupWindow = new HHSoftBottomMenuWindow(getPageContext(), itemList, position -> {
			popupWindow.dismiss();
			Intent intent;
			if (position == 0) {
				intent = new Intent(getPageContext(), GroupJobListActivity.class);
				intent.putExtra("group_id", paraModel.getId());
				intent.putExtra("flag_mark", 1);
				startActivityForResult(intent, EDIT_JOB);
			} else if (position == 1) {
				// 取消职务
				updateMemberJob("0", "");
			}
		});
		popupWindow.showAtLocation(contentView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void showViceHostDialog() {
		// 用户自己不能操作
		String message = "";
		// The prompt follows the member's current duty: "3" asks to make them an admin and "4"
		// asks to drop the role. Any other code leaves the message empty.
		if (model.getUserDuty().equals("3")) {
			message = String.format(getString(R.string.format_set_vice_host), model.getNickName());
		} else if (model.getUserDuty().equals("4")) {
			message = String.format(getString(R.string.format_cancel_vice_host), model.getNickName());
		}
		DialogUtils.showOptionDialog(getPageContext(), message, (dialog, action) -> {
            dialog.dismiss();
            // Only the positive button starts the request; any other action just closes the
            // dialog.
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                setViceHost();
            }
        });
	}

	private void setViceHost() {
		String userDuty = "";
		// The duty is toggled. For example, a member at "3" is sent with "4"; after code 100 the
		// model holds "4" and a set-admin notice goes out, so the next dialog offers cancelling.
		if (model.getUserDuty().equals("3")) {
			HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.set_vice_host_wait);
			userDuty = "4";
		} else if (model.getUserDuty().equals("4")) {
			HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.cancel_vice_host_wait);
			userDuty = "3";
		}
		// Same value as the userID field, read again from UserInfoUtils into a local of the same
		// name.
		String userID = UserInfoUtils.getUserID(getPageContext());
		addRequestCallToMap("setViceHost", GroupDataManager.setViceHost(paraModel.getId(), userID, model.getUserID(),
				userDuty, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			// The server's msg is toasted for any response, but only code 100 changes the model
			// and sends a notice.
			if (100 == response.code) {
				if (model.getUserDuty().equals("3")) {
					model.setUserDuty("4");
					GroupRemindInfo remindInfo = GroupRemindInfo.obtainGroupHostSet(model.getLoginName(),
							paraModel.getId(), paraModel.getName(), getString(R.string.format_msg_set_vice_host));
					SmackIMClient.getInstance().sendGroupRoomRemindStanza(remindInfo, null);
				} else if (model.getUserDuty().equals("4")) {
					model.setUserDuty("3");
					GroupRemindInfo remindInfo = GroupRemindInfo.obtainGroupHostCancel(model.getLoginName(),
							paraModel.getId(), paraModel.getName(), getString(R.string.format_msg_cancel_vice_host));
					SmackIMClient.getInstance().sendGroupRoomRemindStanza(remindInfo, null);
				}
			}
		}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 判断用户是否为自己
	 */
	private boolean isUserSelf() {
		// True when the logged-in user's ID equals the member's ID. This depends on userID having
		// been set in initValues.
		if (userID.equals(model.getUserID())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 更改职位
	 */
	private void updateMemberJob(final String typeId, final String typeName) {
		// typeId "0" with an empty typeName comes from the menu's clear option; a name picked in
		// the job list sets the position.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		// Each request is registered with the base activity under its own name through
		// addRequestCallToMap.
		addRequestCallToMap("updateMemberJob", GroupDataManager.updateMemberJob(UserInfoUtils.getUserID(getPageContext()),
				model.getUserID(), paraModel.getId(), typeId, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				// An empty typeName means the position was cleared, so the cancel message shows
				// instead of the set one.
				if (TextUtils.isEmpty(typeName)) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.cancel_su);
				} else {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.set_su);
				}
				model.setPositionName(typeName);
				jobTextView.setText(typeName);
				// Other screens receive the group id, the member id, the literal "0" and the new
				// position name through EventBus.
				Event.OnSetGroupMemberInfoEvent memberInfoEvent = new Event.OnSetGroupMemberInfoEvent(paraModel.getId(),
						model.getUserID(), "0", typeName);
				EventBus.getDefault().post(memberInfoEvent);
				// For another member the change goes out as a group notice. For the user's own
				// entry, the local member table is updated on SmackIMClient's executor instead.
				if (!isUserSelf()) {
					GroupRemindInfo remindInfo = GroupRemindInfo.obtainGroupPosition(model.getLoginName(), model.getUserID(),
							paraModel.getId(), typeName);
					SmackIMClient.getInstance().sendGroupRoomRemindStanza(remindInfo, null);
				} else {
					SmackIMClient.getInstance().execute(() -> TableGroupMemberList.getInstance()
							.updateGroupPosition(userID, paraModel.getId(), typeName));
				}
			}
		}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 删除成员
	 */
	private void removeGroupMember(final String memberId) {
		// memberId is either the target's ID or "0" when the user is on their own entry.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		addRequestCallToMap("removeGroupMember", GroupDataManager.removeGroupMember(paraModel.getId(), userID, memberId,
				(call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				// The local member-table delete is skipped for "0", the value used for the user's
				// own entry.
				if (!"0".equals(memberId)) {
					SmackIMClient.getInstance().execute(() -> TableGroupMemberList.getInstance()
							.removeGroupMember(memberId, paraModel.getId()));
				}
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.remove_su);
				// The event, revoke stanza and notice all use the model's member. On the user's
				// own entry they therefore carry the user's own ID and login name.
				EventBus.getDefault().post(new Event.RemoveGroupMemberEvent(paraModel.getId(), model.getUserID()));
				List<String> memberList = new ArrayList<>();
				memberList.add(model.getLoginName());
				SmackIMClient.getInstance().sendRevokeGroupMembershipStanza(paraModel.getId(), memberList, null);
				GroupRemindInfo remindInfo = GroupRemindInfo.obtainGroupRemoveMember(model.getLoginName(),
						paraModel.getId(), paraModel.getName(), getString(R.string.format_group_remove));
				SmackIMClient.getInstance().sendGroupRoomRemindStanza(remindInfo, null);
				finish();
			} else if (108 == response.code) {
				SmackIMClient.getInstance().execute(() -> DBManager.getInstance().dissolveGroupFromDB(paraModel.getId()));
				SmackIMClient.getInstance().sendExitGroupStanza(paraModel.getId(), null);
				EventBus.getDefault().post(new Event.QuitGroupEvent(paraModel.getId()));
				finish();
			}
		}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 显示确认取消dialog
	 */
	private void showDelDialog(final String memberId, final boolean isGag) {
		String message;
		if (isGag) {
			message = getString(R.string.quit_cancel_gag);
		} else {
			// The message is the unmute prompt for the gag row. On one's own entry it is the
			// dissolve prompt when userDuty is "1" and the exit prompt otherwise; for anyone else
			// it is the removal prompt.
			if (isUserSelf()) {
				message = model.getUserDuty().equals("1") ? getString(R.string.quit_del_group)
						: getString(R.string.quit_exit_group);
			} else {
				message = getString(R.string.quit_remove_group_member);
			}
		}
		DialogUtils.showOptionDialog(getPageContext(), message, (dialog, action) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                if (isGag) {
                    cancelGapTime();
                } else {
                    // Which request runs depends only on the member's userDuty: "1" dissolves the
                    // group, and any other value removes memberId.
                    if (model.getUserDuty().equals("1")) {
                        dissolveGroup();
                    } else {
                        removeGroupMember(memberId);
                    }
                }
            }
        });
	}

	/**
	 * 取消禁言
	 */
	private void cancelGapTime() {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.submit_ing);
		// Unmuting reuses setGapTime with "0" for both time values. On code 100 a notice is sent
		// and the flag is reset to "0", so the gag row opens the duration screen again.
		addRequestCallToMap("setGapTime", GroupDataManager.setGapTime(paraModel.getId(), userID,
				model.getUserID(), "0", "0", (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				GroupRemindInfo remindInfo = GroupRemindInfo.obtainGroupGagCancel(model.getLoginName(), paraModel.getId(),
						paraModel.getName(), getString(R.string.format_msg_cancel_gap));
				SmackIMClient.getInstance().sendGroupRoomRemindStanza(remindInfo, null);
				gagTextView.setText("");
				model.setIsGag("0");
			}
		}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	// 解散群
	private void dissolveGroup() {
		// On code 100 the group is dropped from the local DB on SmackIMClient's executor, a
		// destroy stanza goes out, QuitGroupEvent is posted and the screen closes. Other codes
		// only show the server's message.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		addRequestCallToMap("dissolveGroup", GroupDataManager.dissolveGroup(paraModel.getId(), userID, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				SmackIMClient.getInstance().execute(() -> DBManager.getInstance().dissolveGroupFromDB(paraModel.getId()));
				SmackIMClient.getInstance().sendDestroyGroupStanza(paraModel.getId(), null);
				EventBus.getDefault().post(new Event.QuitGroupEvent(paraModel.getId()));
				finish();
			}
		}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}
}
