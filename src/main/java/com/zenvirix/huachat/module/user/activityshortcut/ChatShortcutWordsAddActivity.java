/*
 * Lets the user write one quick-reply phrase and save it to the server, either as a new entry or
 * as a change to an existing one. The boolean "add" extra picks the mode in onCreate. In edit mode
 * the serializable "model" extra fills the text box, and saveSetting later reads the same extra
 * for its IDs. Saving sends the text with the current user ID and shows a progress dialog until
 * the reply comes back. On response code 100 it returns RESULT_OK to the caller and closes.
 */
package com.zenvirix.huachat.module.user.activityshortcut;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.module.user.model.ChatShortcutWordsInfo;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

/**
 * 添加/修改快捷话术
 */
public class ChatShortcutWordsAddActivity extends HHSoftUIBaseActivity {
	protected static final int SAVE_SETTING = 0;
	private EditText contentEditText;
	private TextView saveTextView;
	/**
	 * Defaults to edit mode when the "add" extra is absent, so a caller that creates a new phrase
	 * must pass true.
	 */
	private boolean isAdd = false;
	private String result = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(getPageContext(), R.layout.activity_chat_shortcut_words_add, null);
		contentEditText = (EditText) getViewByID(view, R.id.et_content);
		containerView().addView(view);
		// The title starts as "add" and is replaced below in edit mode.
		topViewManager().titleTextView().setText(R.string.add);
		saveTextView = topViewManager().moreTextView();
		saveTextView.setText(R.string.save);
		isAdd = getIntent().getBooleanExtra("add", false);
		if (!isAdd) {
			topViewManager().titleTextView().setText(R.string.edit);
			// Edit mode needs this extra; its text is copied in so the user changes the saved
			// wording rather than retyping it.
			ChatShortcutWordsInfo model = (ChatShortcutWordsInfo) getIntent().getSerializableExtra("model");
			contentEditText.setText(model.getChatWordsContent());
		}
		saveTextView.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveSetting();
				}
			}
		);
	}

	private void saveSetting() {
		String content = contentEditText.getText().toString();
		// Only a zero-length string is refused here; text made of spaces is sent as typed.
		if (TextUtils.isEmpty(content)) {
			HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.input_shortcut_words);
		} else {
			HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.save_ing);
			String userID = UserInfoUtils.getUserID(getPageContext());
			if (isAdd) {
				// The "id" extra is passed through unchanged as the request's third argument; this
				// page never reads it otherwise.
				addRequestCallToMap("addChatShortcutWords", UserRelevantDataManager.addChatShortcutWords(content, userID, getIntent().getStringExtra("id"), (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					result = (String) response.object;
					// 100 is the only code handled as success; any other code keeps the page open
					// and shows the server's message.
					if (100 == response.code) {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.save_success);
						setResult(RESULT_OK);
						finish();
					} else {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
			} else {
				ChatShortcutWordsInfo model = (ChatShortcutWordsInfo) getIntent().getSerializableExtra("model");
				// The phrase keeps its own ID and its current folder ID, so an edit changes only
				// the text.
				addRequestCallToMap("editChatShortcutWords", UserRelevantDataManager.editChatShortcutWords(content, userID, model.getChatWordsID(), model.getFolderID(), (call, response) -> {
					HHSoftTipUtils.getInstance().dismissProgressDialog();
					result = (String) response.object;
					if (100 == response.code) {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.save_success);
						setResult(RESULT_OK);
						finish();
					} else {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
					}
				}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
			}
		}
	}
}
