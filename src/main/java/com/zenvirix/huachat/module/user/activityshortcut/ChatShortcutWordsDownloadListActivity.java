/*
 * Shows a paged list of quick-reply phrases, 15 per page, from the folder given by the "folder_id"
 * extra, and can copy that folder into the user's own collection. getListData sends the user ID,
 * the current page index and that folder ID, and hands the reply object back to the base list
 * class, or null on failure. Tapping a row opens a detail page with that phrase's text. When the
 * "from" extra is 1, a bottom button opens a name dialog. Confirming stores the name and calls
 * downloadShortcutWord, which closes the page once the server answers with code 100.
 */
package com.zenvirix.huachat.module.user.activityshortcut;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.user.adapter.CircleShortcutWordsListAdapter;
import com.zenvirix.huachat.module.user.model.ChatShortcutWordsInfo;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.List;

/**
 * 在线下载快捷话术列表
 */
public class ChatShortcutWordsDownloadListActivity extends HHSoftUIBaseListActivity<ChatShortcutWordsInfo> {
	/**
	 * onActivityResult closes this page when a result under this request code comes back as
	 * RESULT_OK.
	 */
	private static final int REQUEST_CODE_PAY = 10;
	private TextView downloadTextView;
	private static final int DOWNLOAD_SHORTCUT_WORDS = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.msg_shortcut_words);
		initValues();
		// getListData sends this value, so it is read before the loading state is set on the next
		// line.
		folder_id = getIntent().getStringExtra("folder_id");
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private String folder_id = "";

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		// The page index is taken from the base class on each call, so every load asks for one
		// page of this folder's phrases.
		addRequestCallToMap("chatShortcutWordsList", UserRelevantDataManager.chatShortcutWordsList(UserInfoUtils.getUserID(getPageContext()), getPageIndex(), folder_id, "", (call, response) -> callBack.callBack(response.object), (call, t) -> callBack.callBack(null)));
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ChatShortcutWordsInfo> list) {
		return new CircleShortcutWordsListAdapter(getPageContext(), list);
	}

	@Override
	protected void itemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), MomentShortcutWordsActivity.class);
		intent.putExtra("content", getPageListData().get(position).getChatWordsContent());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == REQUEST_CODE_PAY) {
				finish();
			}
		}
	}

	/**
	 * Holds the last confirmed name. It pre-fills the dialog if the dialog is opened again, and it
	 * is sent as the new folder's name on download.
	 */
	private String folder_name = "";

	private void showAddFolderNameDialog() {
		// Reuses a generic input-dialog layout: its message line is hidden and its text field
		// takes the folder name.
		final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
		View view = View.inflate(getPageContext(), R.layout.dialog_msg_lock, null);
		final EditText nameEditText = (EditText) getViewByID(view, R.id.et_lock_pwd);
		TextView messageTextView = (TextView) getViewByID(view, R.id.tv_dialog_msg);
		TextView cancelTextView = (TextView) getViewByID(view, R.id.tv_dialog_cancel);
		TextView sureTextView = (TextView) getViewByID(view, R.id.tv_dialog_sure);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Dialog width is the screen width minus 30 dp. For example, on a 1080 px screen at
		// density 3 that is 1080 − 90 = 990 px.
		params.width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 30);
		dialog.getWindow().setAttributes(params);
		messageTextView.setVisibility(View.GONE);
		nameEditText.setHint(R.string.hint_gf_add_folder);
		if (!TextUtils.isEmpty(folder_name)) {
			nameEditText.setText(folder_name);
			nameEditText.setSelection(folder_name.length());
		}
		cancelTextView.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}
		);
		sureTextView.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Input is trimmed before the check, so a name of only spaces is refused with
					// the same hint the field shows.
					if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_gf_add_folder);
					} else {
						folder_name = nameEditText.getText().toString().trim();
						// The request starts before the dialog closes; its progress dialog stays
						// up until the server replies.
						downloadShortcutWord();
						dialog.dismiss();
					}
				}
			}
		);
		dialog.show();
	}

	private void downloadShortcutWord() {
		String userID = UserInfoUtils.getUserID(getPageContext());
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		addRequestCallToMap("downloadChatShortcutWords", UserRelevantDataManager.downloadChatShortcutWords(userID, folder_id, folder_name, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			// The server message is shown whether or not the download worked; only code 100 closes
			// the page.
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				finish();
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	private void initValues() {
		getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
		int from = getIntent().getIntExtra("from", 0);
		// The download button is built only when the caller passes from = 1; for other callers the
		// list has no download action.
		if (1 == from) {
			downloadTextView = new TextView(getPageContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			downloadTextView.setLayoutParams(params);
			downloadTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
			downloadTextView.setTextSize(16F);
			int padding = HHSoftDensityUtils.dip2px(getPageContext(), 10);
			downloadTextView.setPadding(padding, padding, padding, padding);
			downloadTextView.setGravity(Gravity.CENTER);
			downloadTextView.setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.main_base_color));
			// The button goes into the page's content view at full width with 10 dp padding on
			// every side.
			contentView().addView(downloadTextView);
			downloadTextView.setText(R.string.shortcut_words_download_free);
			downloadTextView.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showAddFolderNameDialog();
					}
				}
			);
		}
	}
}
