/*
 * Lists the members of a group, with keyword search, and lets the current user hand group
 * ownership to a chosen member. The group comes from a TransferParaModel in the launching intent,
 * and its id drives both the paged member request and the transfer call. Tapping a member opens a
 * confirmation dialog. transferGroup then calls the server and, on success, sends a group remind
 * stanza through SmackIMClient and finishes with RESULT_OK.
 */
package com.zenvirix.huachat.module.group.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.group.adapter.GroupMemberListAdapter;
import com.zenvirix.huachat.module.group.model.GroupMemberInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.GroupRemindInfo;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.List;

public class GroupTransferActivity extends HHSoftUIBaseListActivity<GroupMemberInfo> {


	/**
	 * Request code for the keyword screen; only results carrying it update key_word.
	 */
	private static final int REQUEST_CODE_FOR_SEARCH = 11;
	private TransferParaModel paraModel;
	/**
	 * Current search term, empty until a search returns; it is sent with every member request and
	 * prefilled into the search screen.
	 */
	private String key_word = "";
	private String userId = "";
	private final int TRANSFER_GROUP = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.group_member);
		paraModel = (TransferParaModel) getIntent().getSerializableExtra("model");
		userId = UserInfoUtils.getUserID(getPageContext());
		View searchView = View.inflate(getPageContext(), R.layout.include_search, null);
		LinearLayout searchLayout = (LinearLayout) getViewByID(searchView, R.id.ll_base_search);
		topViewManager().topView().addView(searchView);
		// The search bar only opens BaseKeyWorldActivity with the current term; the chosen term
		// comes back in onActivityResult.
		searchLayout.setOnClickListener(v -> {
			Intent intent1 = new Intent(getPageContext(), BaseKeyWorldActivity.class);
			intent1.putExtra("key", key_word);
			startActivityForResult(intent1, REQUEST_CODE_FOR_SEARCH);
		});
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		// Requests the current page of members for paraModel's group, filtered by key_word;
		// success passes response.object and failure passes null to the base list callback.
		addRequestCallToMap("groupMemberList",
				GroupDataManager.groupMemberList(UserInfoUtils.getUserID(getPageContext()),
						getPageIndex(), paraModel.getId(), key_word, "1",
						(call, response) -> callBack.callBack(response.object),
						(call, e) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GroupMemberInfo> list) {
		return new GroupMemberListAdapter(getPageContext(), list);
	}

	@Override
	protected void itemClickListener(int position) {
		GroupMemberInfo info = getPageListData().get(position);
		String transferUserId = info.getUserID();
		String remarks = info.getRemarks();
		String nickName = info.getNickName();
		// Remarks take priority over the nickname in the confirmation text. For example, empty
		// remarks and nickname "Li" put "Li" into the format_set_host message.
		String model = TextUtils.isEmpty(remarks) ? nickName : remarks;
		String format = String.format(getString(R.string.format_set_host), model);
		// Choosing yourself only shows the host_yes toast; the id compared is the logged-in
		// user's, read once in onCreate.
		if(userId.equals(transferUserId)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.host_yes);
		} else {
			DialogUtils.showOptionDialog(getPageContext(),
					format,
					(dialog, action) -> {
						dialog.dismiss();
						if (action == HHSoftDialogActionEnum.POSITIVE) {
							// The login name, not the user id, is what later goes into the remind
							// stanza.
							transferGroup(transferUserId,info.getLoginName());
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For a search result the term is replaced and paging restarts at page 1 before loading;
		// any RESULT_OK then also triggers the list view's manual refresh.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_FOR_SEARCH) {
				key_word = data.getStringExtra("key");
				setPageIndex(1);
				onPageLoad();
			}
			getPageListView().onManualRefresh();
		}
	}

	private void transferGroup(String transferUserId, String loginName) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.transfering, false);
		addRequestCallToMap("transferGroup", GroupDataManager.transferGroup(transferUserId, userId,
				paraModel.getId(), (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					// Code 100 means the transfer went through. The group is then told through a
					// remind stanza built from the new host's login name and the group's id and
					// name, and RESULT_OK is set before the screen closes.
					if (100 == response.code) {
						GroupRemindInfo groupRemindInfo = GroupRemindInfo.obtainGroupHostTransfer(
								loginName, paraModel.getId(), paraModel.getName(),getString(R.string.format_msg_set_host));
						SmackIMClient.getInstance().sendGroupRoomRemindStanza(groupRemindInfo, null);
						setResult(RESULT_OK);
						finish();
					}
				},
				(call,e) -> ResponseUtils.defaultFailureCallBack(getPageContext(),call)));
	}

}
