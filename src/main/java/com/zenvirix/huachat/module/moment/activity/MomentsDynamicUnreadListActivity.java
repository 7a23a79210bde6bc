package com.zenvirix.huachat.module.moment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MomentDataManager;
import com.zenvirix.huachat.module.moment.model.MomentsDynamicUnreadInfo;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 朋友圈未读通知列表. With "notice_ids" it shows just those notices, else all of them 15 a page.
 * A notice opens its moment; "clear" deletes every notice.
 */
public class MomentsDynamicUnreadListActivity extends HHSoftUIBaseListActivity<MomentsDynamicUnreadInfo> {

	private String noticeIDs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.message);
		topViewManager().moreTextView().setText(R.string.clear);
		topViewManager().moreTextView().setOnClickListener(v -> clearUnreadList());
		noticeIDs = getIntent().getStringExtra("notice_ids");
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void getListData(HHSoftCallBack callBack) {
		addRequestCallToMap("momentsUnreadList", MomentDataManager.momentsUnreadList(UserInfoUtils.getUserID(getPageContext()),
				noticeIDs, getPageIndex(), (call, response) -> callBack.callBack(response.object),
				(call, t) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MomentsDynamicUnreadInfo> list) {
		return new MomentsDynamicUnreadListAdapter(getPageContext(), list);
	}

	@Override
	protected void itemClickListener(int position) {
		MomentsDynamicUnreadInfo info = getPageListData().get(position);
		Intent intent = new Intent(getPageContext(), MomentsDynamicDetailsActivity.class);
		intent.putExtra("wordsId", info.getWordsID());
		intent.putExtra("shareId", info.getShareID());
		startActivity(intent);
	}

	private void clearUnreadList() {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.clearing, false);
		addRequestCallToMap("clearDynamicUnreadList", MomentDataManager.clearDynamicUnreadList(UserInfoUtils.getUserID(getPageContext()),
				(call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					if (100 == response.code) {
						// Only the listed notices were asked for; after a clear the whole list reloads.
						noticeIDs = "";
						setPageIndex(1);
						loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
					}
				}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}
}
