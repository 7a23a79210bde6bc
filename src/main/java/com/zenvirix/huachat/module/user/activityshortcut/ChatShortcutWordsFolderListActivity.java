/*
 * Lists the user's quick-reply folders in one of three roles chosen by intent extras. Normally it
 * manages folders: the add icon creates one, and a long press opens a share/rename/delete menu.
 * With "move" true, tapping a folder confirms and then reassigns the phrase from the "model" extra
 * to that folder. With "back" true it acts as a picker: search replaces add, and a child page's
 * RESULT_OK, or a shared folder, goes back to the caller. Each server change updates the local
 * list only after response code 100.
 */
package com.zenvirix.huachat.module.user.activityshortcut;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.zenvirix.huachat.module.moment.activity.FCPublishShortcutWordsActivity;
import com.zenvirix.huachat.module.user.model.ChatShortcutWordsInfo;
import com.zenvirix.huachat.module.user.model.ShortcutWordsFolderInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷话术文件夹列表
 */
public class ChatShortcutWordsFolderListActivity extends HHSoftUIBaseListActivity<ShortcutWordsFolderInfo> {
	/**
	 * Shared request code for the search page and the folder-content page; onActivityResult does
	 * not check it and reacts to any RESULT_OK.
	 */
	private static final int START_TO_FILE = 3;
	/**
	 * Menu labels; their order must match the cases in showOperDialog: 0 share, 1 rename, 2
	 * delete.
	 */
	private ArrayList<String> list = new ArrayList<>();
	/**
	 * True when this page is opened to choose the target folder for moving one phrase.
	 */
	private boolean isMove = false;
	/**
	 * True in picker mode; pages opened from here get back = true too, so their chosen result can
	 * flow back through onActivityResult.
	 */
	private boolean isBack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initValues();
		topViewManager().titleTextView().setText(R.string.msg_shortcut_words);
		list.add(getString(R.string.share));
		list.add(getString(R.string.gf_rename));
		list.add(getString(R.string.cc_delete_food_class));
		isMove = getIntent().getBooleanExtra("move", false);
		isBack = getIntent().getBooleanExtra("back", false);
		TextView searchTextView = topViewManager().moreTextView();
		searchTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_big, 0, 0, 0);
		searchTextView.setOnClickListener(v -> {
			Intent intent = new Intent(getPageContext(), ChatShortcutWordsSearchActivity.class);
			intent.putExtra("back", true);
			startActivityForResult(intent, START_TO_FILE);
		});
		TextView addTextView = new TextView(getPageContext());
		addTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_top, 0, 0, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Left margin 16 dp and right margin 10 dp set the add icon apart from its neighbours in
		// the top bar.
		params.setMargins(HHSoftDensityUtils.dip2px(getPageContext(), 16), 0, HHSoftDensityUtils.dip2px(getPageContext(), 10), 0);
		addTextView.setLayoutParams(params);
		addTextView.setOnClickListener(v -> showOptionDialog(true, 0));
		topViewManager().moreLayout().addView(addTextView);
		// INVISIBLE keeps the search icon's space in the bar, while GONE removes the add icon's
		// space entirely.
		if (!isBack) {
			searchTextView.setVisibility(View.INVISIBLE);
		} else {
			addTextView.setVisibility(View.GONE);
		}
		getPageListView().setDivider(ContextCompat.getDrawable(getPageContext(), R.color.background));
		getPageListView().setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 1));
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	private void initValues() {
		getPageListView().setOnItemLongClickListener(
			new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int index, long id) {
					// The long-click index counts list header views, so they are subtracted to get
					// the data position; with one header, index 3 maps to data item 2.
					showOperDialog(index - getPageListView().getHeaderViewsCount());
					return true;
				}
			}
		);
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		// Unlike the phrase-list request, this one takes no page index, only the user ID.
		addRequestCallToMap("chatShortcutWordsFolderList", UserRelevantDataManager.chatShortcutWordsFolderList(UserInfoUtils.getUserID(getPageContext()), (call, response) -> callBack.callBack(response.object), (call, t) -> callBack.callBack(null)));
	}

	@Override
	protected int getPageSize() {
		return 0;
	}

	@Override
	protected BaseAdapter instanceAdapter(List<ShortcutWordsFolderInfo> list) {
		adapter = new ShortcutWordsFolderListAdapter(getPageContext(), list);
		return adapter;
	}

	private ShortcutWordsFolderListAdapter adapter;

	@Override
	protected void itemClickListener(int position) {
		// In move mode a tap never opens the folder; it only offers to move the phrase there.
		if (isMove) {
			DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_move), (dialog, action) -> {
				dialog.dismiss();
				switch (action) {
					case POSITIVE:
						moveFileToFolder(position);
						break;
					default:
						break;
				}
			});
		} else {
			Intent intent = new Intent(getPageContext(), ChatShortcutWordsSearchActivity.class);
			// The child page gets the same back flag, so in picker mode its RESULT_OK is forwarded
			// by onActivityResult.
			intent.putExtra("back", isBack);
			intent.putExtra("id", getPageListData().get(position).getFolderID());
			startActivityForResult(intent, START_TO_FILE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			// In picker mode the child's result data is forwarded unchanged and this page closes
			// as well. Otherwise the list is reloaded so it shows what the child page changed.
			if (getIntent().getBooleanExtra("back", false)) {
				setResult(RESULT_OK, data);
				finish();
			} else {
				onPageLoad();
			}
		}
	}

	private void showOperDialog(int position) {
		DialogUtils.showOperDialog(getPageContext(), list, value -> {
			int index = (int) value;
			switch (index) {
				case 0:
					// An empty folder (count "0") only gets a hint toast. Sharing does not go ahead
					// after it.
					if ("0".equals(getPageListData().get(position).getWordsCount())) {
						HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.shortcut_words_set);
						break;
					}
					// In picker mode the chosen folder goes back to the caller instead of opening
					// the publish page.
					if (isBack) {
						Intent intent = new Intent();
						intent.putExtra("model", getPageListData().get(position));
						intent.putExtra("mark", 1);
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Intent intent = new Intent(getPageContext(), FCPublishShortcutWordsActivity.class);
						intent.putExtra("model", getPageListData().get(position));
						startActivity(intent);
					}
					break;
				case 1:
					showOptionDialog(false, position);
					break;
				case 2:
					showDeleteDialog(position);
					break;
			}
		});
	}

	private void showDeleteDialog(final int position) {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_del_folder), (dialog, action) -> {
			dialog.dismiss();
			switch (action) {
				case POSITIVE:
					delFolder(position);
					break;
				default:
					break;
			}
		});
	}

	/**
	 * Handles both adding (isAddFolder true, position ignored) and renaming the folder at
	 * position. The rename field starts empty rather than holding the old name.
	 */
	private void showOptionDialog(final boolean isAddFolder, final int position) {
		final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
		View view = View.inflate(getPageContext(), R.layout.dialog_msg_lock, null);
		final EditText pwdEditText = (EditText) getViewByID(view, R.id.et_lock_pwd);
		TextView messageTextView = (TextView) getViewByID(view, R.id.tv_dialog_msg);
		TextView cancelTextView = (TextView) getViewByID(view, R.id.tv_dialog_cancel);
		TextView sureTextView = (TextView) getViewByID(view, R.id.tv_dialog_sure);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = HHSoftScreenUtils.screenWidth(getPageContext()) - HHSoftDensityUtils.dip2px(getPageContext(), 30);
		dialog.getWindow().setAttributes(params);
		messageTextView.setVisibility(View.GONE);
		pwdEditText.setHint(R.string.hint_gf_add_folder);
		cancelTextView.setOnClickListener(v -> dialog.dismiss());
		sureTextView.setOnClickListener(v -> {
			// A name that trims to empty is refused and the dialog stays open for another try.
			if (TextUtils.isEmpty(pwdEditText.getText().toString().trim())) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_gf_add_folder);
			} else {
				if (isAddFolder) {
					addFolder(pwdEditText.getText().toString().trim());
				} else {
					renameFolder(pwdEditText.getText().toString().trim(), position);
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void addFolder(final String folder_name) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		addRequestCallToMap("addChatShortcutWordsFolder", UserRelevantDataManager.addChatShortcutWordsFolder(UserInfoUtils.getUserID(getPageContext()), folder_name, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				// The reply object is the new folder's ID; a local record with a word count of "0"
				// is built from it, so the list does not have to be fetched again.
				String id = String.valueOf(response.object);
				ShortcutWordsFolderInfo model = new ShortcutWordsFolderInfo();
				model.setFolderID(id);
				model.setFolderName(folder_name);
				model.setWordsCount("0");
				// adapter is assigned only in instanceAdapter; while it is null there is no list
				// to append to, so a load is started instead.
				if (adapter == null) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
				} else {
					getPageListData().add(model);
					adapter.notifyDataSetChanged();
				}
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	private void renameFolder(String msg, final int position) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		// The position is fixed when the dialog is confirmed, and on success the new name is
		// written to that same row.
		addRequestCallToMap("renameChatShortcutWordsFolder", UserRelevantDataManager.renameChatShortcutWordsFolder(getPageListData().get(position).getFolderID(), msg, (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				getPageListData().get(position).setFolderName(msg);
				adapter.notifyDataSetChanged();
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	private void delFolder(final int position) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		// On a reply other than 100 the progress dialog is closed and nothing else changes.
		addRequestCallToMap("delChatShortcutWordsFolder", UserRelevantDataManager.delChatShortcutWordsFolder(UserInfoUtils.getUserID(getPageContext()), getPageListData().get(position).getFolderID(), (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			if (100 == response.code) {
				HHSoftTipUtils.getInstance().dismissProgressDialog();
				HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
				// The row is removed locally. When the last folder goes, the page switches to its
				// no-data state instead of redrawing an empty list.
				getPageListData().remove(position);
				if (getPageListData().size() == 0) {
					loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	private void moveFileToFolder(final int position) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait);
		// Move mode needs this extra. The phrase keeps its text and ID, and only its folder ID
		// changes to the tapped folder's.
		ChatShortcutWordsInfo model = (ChatShortcutWordsInfo) getIntent().getSerializableExtra("model");
		String userID = UserInfoUtils.getUserID(getPageContext());
		addRequestCallToMap("editChatShortcutWords", UserRelevantDataManager.editChatShortcutWords(model.getChatWordsContent(), userID, model.getChatWordsID(), getPageListData().get(position).getFolderID(), (call, response) -> {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
			if (100 == response.code) {
				// Returns RESULT_OK to the page that opened this one and closes once the move is
				// accepted.
				setResult(RESULT_OK);
				finish();
			}
		}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}
}
