/*
 * Lets the user pick a report reason from the repert_reason string array and report the user given
 * by the "puser_id" intent extra. A header TextView sits above the list, so click positions are
 * shifted by the header count before the adapter records a selection. The top-bar button sends the
 * report only when the adapter's selection is not -1.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.Arrays;

/**
 * 举报其他用户
 * 
 */
public class ChatUserReportActivity extends HHSoftUIBaseActivity {
	private ListView mListView;
	private ChatUserReportAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView must run first because initValues and initListeners use mListView, and
		// initValues creates mAdapter, which the listeners use.
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		View contendView = View.inflate(getPageContext(), R.layout.activity_base_listview, null);
		mListView = (ListView) getViewByID(contendView, R.id.listview);
		containerView().addView(contendView);
	}

	private void initValues() {
		topViewManager().titleTextView().setText(R.string.report_user);
		topViewManager().moreTextView().setText(getString(R.string.send_repoet));
		topViewManager().moreTextView().setOnClickListener(v->{
			// A selection of -1 means no reason has been picked yet.
			if(mAdapter.getSelectPosi()==-1){
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.select_report_reason);
			} else {
				reportUser(mAdapter.getReportReason());
			}
		});
		
		TextView headerTextView = new TextView(getPageContext());
		headerTextView.setBackgroundColor(getResources().getColor(R.color.background));
		headerTextView.setTextSize(14F);
		int padding = HHSoftDensityUtils.dip2px(getPageContext(), 10);
		headerTextView.setPadding(HHSoftDensityUtils.dip2px(getPageContext(), 16), padding, 0, padding);
		headerTextView.setTextColor(getResources().getColor(R.color.gray_text));
		headerTextView.setText(R.string.select_report_reason);
		// The header counts as a list position, which onItemClick corrects for.
		mListView.addHeaderView(headerTextView);
		
		mAdapter = new ChatUserReportAdapter(getPageContext(), Arrays.asList(getResources().getStringArray(R.array.repert_reason)));
		mListView.setAdapter(mAdapter);
		mListView.setBackgroundColor(getResources().getColor(R.color.white));
		mListView.setDivider(null);
	}

	private void initListeners() {
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Converts the list position to an adapter index. For example, tapping the first
				// reason with one header gives position 1, which becomes 0.
				mAdapter.notify(position-mListView.getHeaderViewsCount());
			}
		});
	}
	
	/**
	 * 举报他人
	 */
	private void reportUser(String reason_id) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.send_ing);
		String user_id = UserInfoUtils.getUserID(getPageContext());
		String te_user_id = getIntent().getStringExtra("puser_id");
		addRequestCallToMap("reportUser", MainDataManager.reportUser(user_id, te_user_id, reason_id, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			// The server message is shown whatever the code; both 100 and 104 close the screen,
			// and any other code leaves it open for another attempt.
			if (100 == response.code || 104 == response.code) {
				finish();
			}
		}, (call, e) -> ResponseUtils.defaultFailureCallBack(getApplicationContext(),call)));
	}
}
