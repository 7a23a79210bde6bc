/*
 * Lists a group's members 15 per page, with an optional keyword filter chosen on a separate search
 * screen. Started with is_chat true, tapping a member returns that member's nickname as the result
 * and finishes. Otherwise the tap opens GroupMemberInfoActivity. Members whose duty is "1" or "4"
 * also get an add button that opens the friend picker, and a successful add triggers a manual
 * refresh. Each non-empty page received is batch-stored in the local group member table.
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
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.baseui.BaseKeyWorldActivity;
import com.zenvirix.huachat.module.chat.activity.ChatFriendListActivity;
import com.zenvirix.huachat.module.group.adapter.GroupMemberListAdapter;
import com.zenvirix.huachat.module.group.model.GroupMemberInfo;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.TableGroupMemberList;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.List;

/**
 * 群成员列表
 *
 */
public class GroupMemberListActivity extends HHSoftUIBaseListActivity<GroupMemberInfo> {

	private static final int REQUEST_CODE_GROUP_MEMBER_ADD = 10;
	private static final int REQUEST_CODE_FOR_SEARCH = 11;
	/**
	 * Sent with every list request and pre-filled into the search screen; it starts empty, meaning
	 * no filter.
	 */
	private String key_word = "";
	private boolean isChat = false;
	/**
	 * The first onResume, right after onCreate, does not call onPageLoad. Every later resume
	 * reloads, for example on return from a member profile.
	 */
	private boolean isFirst = true;
	private TransferParaModel paraModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.group_member);
		paraModel = (TransferParaModel) getIntent().getSerializableExtra("model");
		isChat = getIntent().getBooleanExtra("is_chat", false);
		if (!isChat) {
			String duty = getIntent().getStringExtra("member_duty");
			// The add button appears only outside chat mode, and only for duty "1" or "4".
			if (duty.equals("1") || duty.equals("4")) {
				topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_top, 0, 0, 0);
				// The friend picker opens in chatType 1 with this group's model, and its result
				// comes back under REQUEST_CODE_GROUP_MEMBER_ADD.
				topViewManager().moreTextView().setOnClickListener(v -> {
					Intent intent = new Intent(getPageContext(), ChatFriendListActivity.class);
					intent.putExtra("chatType", 1);
					intent.putExtra("model", paraModel);
					startActivityForResult(intent, REQUEST_CODE_GROUP_MEMBER_ADD);
				});
			}
		}
		View serchView = View.inflate(getPageContext(), R.layout.include_search, null);
		LinearLayout searchLayout = getViewByID(serchView, R.id.ll_base_search);
		topViewManager().topView().addView(serchView);
		searchLayout.setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(), BaseKeyWorldActivity.class);
			intent.putExtra("key", key_word);
			startActivityForResult(intent, REQUEST_CODE_FOR_SEARCH);
		});
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			isFirst = false;
		} else {
			onPageLoad();
		}
	}

	@Override
	protected void getListData(final HHSoftCallBack back) {
		String userID = UserInfoUtils.getUserID(getPageContext());
		// A missing or empty "source" extra falls back to "1".
		String source = getIntent().getStringExtra("source");
		if (TextUtils.isEmpty(source)) {
			source = "1";
		}
		addRequestCallToMap("groupMemberList", GroupDataManager.groupMemberList(userID, getPageIndex(), paraModel.getId(), key_word, source,
				(call, response) -> {
					List<GroupMemberInfo> list = response.object;
					// Only non-empty pages are written to the local table, keyed by the group ID,
					// through SmackIMClient.execute.
					if (null != list && list.size() > 0) {
						SmackIMClient.getInstance()
								.execute(() -> TableGroupMemberList.getInstance().batchInsertGroupMember(paraModel.getId(), list));
					}
					back.callBack(list);
				}, (call, e) -> back.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GroupMemberInfo> list) {
		return new GroupMemberListAdapter(getPageContext(), list);
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void itemClickListener(int position) {
		final GroupMemberInfo model = getPageListData().get(position);
		if (isChat) {
			Intent intent = new Intent();
			intent.putExtra("name", model.getNickName());
			// In chat mode only the nickname is returned; the caller receives it under "name".
			setResult(RESULT_OK, intent);
			finish();
		} else {
			String puserID = model.getUserID();
			Intent intent = new Intent(getPageContext(), GroupMemberInfoActivity.class);
			intent.putExtra("model", paraModel);
			intent.putExtra("puser_id", puserID);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored. A search result replaces the keyword and restarts from
		// page 1, and a completed add asks the list view for a manual refresh.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case REQUEST_CODE_FOR_SEARCH:
					key_word = data.getStringExtra("key");
					setPageIndex(1);
					onPageLoad();
					break;
				case REQUEST_CODE_GROUP_MEMBER_ADD:
					getPageListView().onManualRefresh();
					break;
			}
		}
	}
}
