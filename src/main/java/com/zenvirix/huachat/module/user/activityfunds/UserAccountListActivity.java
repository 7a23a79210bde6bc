/*
 * Lists the user's saved payout accounts of the kind given by the "type" extra, and lets the user
 * add, delete or pick one. getListData asks UserRelevantDataManager for the accounts and hands the
 * result to the base list through its callback. instanceAdapter keeps the adapter in a field so
 * that a delete can refresh the list in place. A long press opens a confirm dialog, and
 * delAccountInfo removes the row once the server answers. Without the "center" extra the page acts
 * as a picker and returns the chosen account to its caller, and coming back from the add flow with
 * "extract" set reloads the list.
 */
package com.zenvirix.huachat.module.user.activityfunds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.user.model.UserAccountInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

public class UserAccountListActivity extends HHSoftUIBaseListActivity<UserAccountInfo> {
	private TextView moreBaseTextView;
	private UserAccountListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(getIntent().getStringExtra("title"));
		initValues();
		moreBaseTextView = topViewManager().moreTextView();
		moreBaseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_top, 0, 0, 0);
		// The request code 0 is never checked on return; onActivityResult reacts only to the
		// "extract" flag in the result.
		moreBaseTextView.setOnClickListener(v -> startActivityForResult(
				new Intent(getPageContext(), UserAccountAddChooseTypeActivity.class), 0));
		// Only for type "1" does tapping the empty-list view switch back to the loading state.
		if ("1".equals(getIntent().getStringExtra("type"))) {
			loadViewManager().setOnClickListener(HHSoftLoadStatus.NODATA,
					v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
		}
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected boolean isLoadMore() {
		// The account list is requested without a page, so each request brings the same accounts.
		return false;
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		String userID = UserInfoUtils.getUserID(getPageContext());
		String type = getIntent().getStringExtra("type");
		addRequestCallToMap("accountList", UserRelevantDataManager.accountList(userID, type,
				(call, response) -> callBack.callBack(response.object), (call, t) -> callBack.callBack(null)));
	}

	private void initValues() {
		getPageListView().setDivider(getResources().getDrawable(R.color.background));
		getPageListView().setDividerHeight(2);
		getPageListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions include header views, so these are subtracted to get the data
				// index: with one header, a long press at position 3 deletes item 2.
				showDelDialog(position - getPageListView().getHeaderViewsCount());
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserAccountInfo> infolist) {
		adapter = new UserAccountListAdapter(getPageContext(), infolist);
		return adapter;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode && data != null) {
			if (data.getBooleanExtra("extract", false)) {
				onPageLoad();
			}
		}
	}

	@Override
	protected void itemClickListener(int position) {
		// Without the "center" extra the page runs as a picker; with it set to true, taps on rows
		// do nothing.
		boolean is_center = getIntent().getBooleanExtra("center", false);
		if (!is_center) {
			UserAccountInfo model = getPageListData().get(position);
			// Accounts of type "1" cannot be picked, which matches the gray background the adapter
			// gives them; any other account goes back to the caller under "model".
			if (!"1".equals(model.getAccountType())) {
				// 可选
				Intent intent = new Intent();
				intent.putExtra("model", model);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}
	}

	private void showDelDialog(final int position) {
		String title = getString(R.string.is_del);
		DialogUtils.showOptionDialog(getPageContext(), title, (dialog, actionEnum) -> {
			dialog.dismiss();
			if (actionEnum == HHSoftDialogActionEnum.POSITIVE) {
				delAccountInfo(position);
			}
		});
	}

	private final int DEL = 1;

	private void delAccountInfo(final int position) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
		String userID = UserInfoUtils.getUserID(getPageContext());
		// The account is looked up by index before the request is sent, so the ID sent is the one
		// for the row the user confirmed.
		String account_id = getPageListData().get(position).getAccountID();
		addRequestCallToMap("delAccountInfo", UserRelevantDataManager.delAccountInfo(userID, account_id,
				(call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					// Only code 100 removes the row, while the server message is shown as a toast
					// for every answered request. Removing the last row switches to the no-data
					// state instead of refreshing an empty adapter.
					if (100 == response.code) {
						getPageListData().remove(position);
						if (getPageListData().size() > 0) {
							adapter.notifyDataSetChanged();
						} else {
							loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
						}
					}
				}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

}
