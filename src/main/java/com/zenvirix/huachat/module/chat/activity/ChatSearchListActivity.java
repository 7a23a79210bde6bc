/*
 * Lets the user search the messages of one conversation and pick a hit. The conversation comes
 * from the "model" and "chat_type" extras. A swipe-down or a tap on the search label runs
 * getMsgList when the trimmed keyword is non-empty; getMsgList loads matches from DBManager
 * through SmackIMClient's executor and binds them on the UI thread. Tapping a row finishes the
 * activity with RESULT_OK and that row's key id in "key_id".
 */
package com.zenvirix.huachat.module.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.MsgSearchListModel;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.List;

/**
 * Description chat search list activity
 */
public class ChatSearchListActivity extends HHSoftUIBaseActivity {

	private SwipeRefreshLayout mRefreshLayout;
	private ListView mListView;

	private EditText searchEditText;
	private TextView searchTextView;

	private TransferParaModel paraModel;
	private int chatType = 0;
	/**
	 * Replaced on each search by the database result; row clicks index into it, so it must stay
	 * the same list the adapter shows.
	 */
	private List<MsgSearchListModel> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initValues colours the mRefreshLayout created here, and initListeners
		// uses the search views that initValues inflates.
		initView();
		initValues();
		initListeners();
	}

	private void initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_base_swiperefreshlayput, null);
		mRefreshLayout = (SwipeRefreshLayout) getViewByID(view,
				R.id.swipeLayout);
		mListView = (ListView) getViewByID(view, R.id.listview);

		containerView().addView(view);
	}

	private void initValues() {
		mRefreshLayout
				.setColorSchemeColors(getResources().getColor(R.color.main_base_color));

		topViewManager().titleTextView().setText(R.string.search);
		View headerView = View.inflate(getPageContext(),
				R.layout.include_chat_record_search, null);

		searchEditText = (EditText) getViewByID(headerView, R.id.et_search);
		searchTextView = (TextView) getViewByID(headerView, R.id.tv_search);

		topViewManager().topView().addView(headerView);

		// Read with no fallback; getMsgList calls paraModel.getId(), so the caller must supply
		// this extra.
		paraModel = (TransferParaModel) getIntent()
				.getSerializableExtra("model");

		chatType = getIntent().getIntExtra("chat_type", 0);
	}

	private void initListeners() {
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// An empty or blank keyword stops the spinner the swipe just started and shows a
				// hint instead of querying.
				if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
					if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
						mRefreshLayout.setRefreshing(false);
					}
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_key);
				} else
					getMsgList();
			}
		});


		searchTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(searchEditText.getText().toString().trim())) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_key);
				} else
					getMsgList();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Rows exist only when mList was non-empty, so position is valid in mList.
				intent.putExtra("key_id", mList.get(position).getKeyID());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}


	/**
	 * 获取消息搜索列表
	 */
	private void getMsgList() {
		SmackIMClient.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				// Runs inside the Runnable given to execute, and the keyword is read again here,
				// so the text present when the Runnable runs is what gets searched.
				mList = DBManager.getInstance().loadSearchMsgListFromDB(paraModel.getId(), chatType, searchEditText.getText().toString().trim());
				// View updates are posted back with runOnUiThread rather than made directly in the
				// Runnable.
				runOnUiThread(() -> {
					if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
						mRefreshLayout.setRefreshing(false);
					}
					if (null != mList && mList.size() > 0) {

						MessageSearchListAdapter adapter = new MessageSearchListAdapter(getPageContext(), mList, paraModel, chatType, searchEditText.getText().toString().trim());
						mListView.setAdapter(adapter);
					} else {
						// A null or empty result clears the old rows, so none can be clicked
						// against the new, empty mList.
						mListView.setAdapter(null);
						HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.no_data);
					}
				});
			}
		});
	}
}
