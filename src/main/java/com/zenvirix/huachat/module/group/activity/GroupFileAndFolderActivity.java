/*
 * Shows a group's shared files as a paged list, with the group's folders in a header list above
 * it, and lets the user upload a file and create, rename or delete folders. onCreate wires the
 * top-bar button to a popup that either opens a system file chooser or opens the folder-name
 * dialog, registers a local broadcast receiver and starts loading. getListData stores each
 * response in model, and instanceAdapter builds the folder header from model's folder list.
 * Results from the chooser, the file-removal screen and a folder screen return through
 * onActivityResult. Folder requests and broadcasts edit model's folder list in place and then
 * refresh topAdapter.
 */
package com.zenvirix.huachat.module.group.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.group.adapter.GroupFileAdapter;
import com.zenvirix.huachat.module.group.adapter.GroupFolderAdapter;
import com.zenvirix.huachat.module.group.model.GroupFileAndFolderInfo;
import com.zenvirix.huachat.module.group.model.GroupFileInfo;
import com.zenvirix.huachat.module.group.model.GroupFolderInfo;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.GetPathByUriUtils;
import com.zenvirix.huachat.utils.JsonParse;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.TurnsUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.huachat.view.HHAtMostSwipeListView;
import com.zenvirix.huachat.view.swipe.SwipeMenu;
import com.zenvirix.huachat.view.swipe.SwipeMenuCreator;
import com.zenvirix.huachat.view.swipe.SwipeMenuItem;
import com.zenvirix.huachat.view.swipe.SwipeRefreshListView;
import com.zenvirix.huachat.window.CommonTopPopupWindow;

import java.io.File;
import java.util.List;

/**
 * Paged list of GroupFileInfo rows; the folders are not list items but rows of the separate header
 * list topListView.
 */
public class GroupFileAndFolderActivity extends HHSoftUIBaseListActivity<GroupFileInfo> {
	/**
	 * Latest page response; its folder list is the one list that topAdapter shows and that the
	 * add, rename, delete and broadcast code edit in place.
	 */
	private GroupFileAndFolderInfo model;
	private GroupFileAdapter adapter;
	private String userId = "";
	/**
	 * The values "1" and "4" enable the swipe rename/delete menu and are passed as the flag to the
	 * top popup.
	 */
	private String userType = "";
	private HHAtMostSwipeListView topListView;
	private GroupFolderAdapter topAdapter;
	/**
	 * Makes the swipe menu creator and its click listener be installed only once, even though
	 * addToptoListView runs each time an adapter is built.
	 */
	private boolean is_first = true;

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private final int START_TO_REMOVE = 10;// 跳转删除界面
	private final int START_TO_FOLDER = 11;// 跳转文件夹
	private final int START_TO_CHOOSE_FILE = 12;// 选择文件

	private final int ADD_FOLDER = 2;// 添加文件夹
	private final int RENAME_FOLDER = 3;// 重命名文件夹
	private final int REMOVE_FOLDER = 4;// 删除文件夹
	private final int ADD_FILE = 5;// 添加文件

	private IntentFilter mIntentFilter;
	private LocalBroadcastManager mLocalBroadcastManager;
	private MyBroadcastReceiver mMyBroadcastReceiver;

	// 选择文件之后进行传输
	private String fileName = "";
	private String filePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.group_fire);
		userId = UserInfoUtils.getUserID(getPageContext());
		Intent intent = getIntent();
		userType = intent.getStringExtra("userType");
		TextView more_TextView = topViewManager().moreTextView();
		// Shows the add icon to the right of the top-bar text.
		more_TextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.add_top, 0);
		int padding = HHSoftDensityUtils.dip2px(getPageContext(), 8);
		more_TextView.setPadding(padding, padding, padding, padding);
		more_TextView.setClickable(false);
		more_TextView.setOnClickListener(v -> {
			// The popup is built on the first tap and reused after that, so its click handler is
			// bound only once.
			if(popupWindow==null) {
				popupWindow = new CommonTopPopupWindow(getPageContext(), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The tv_top item starts the file chooser; any other clicked view opens
						// the new-folder dialog, and the popup is dismissed in both cases.
						if(view.getId()==R.id.tv_top) {
							// 选择文件
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							// Any MIME type is allowed, but CATEGORY_OPENABLE limits the choice to
							// content that can be opened as a stream.
							intent.setType("*/*");
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							// With no app able to handle the chooser intent, a toast is shown
							// instead.
							try {
								startActivityForResult( Intent.createChooser(intent, getString(R.string.gf_choose_file)), START_TO_CHOOSE_FILE);
							} catch (ActivityNotFoundException ex){
								HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.gf_no_file_manger);
							}
						}else {
							// 新建文件夹
							showOptionDialog(true, 0);
						}
						popupWindow.dismiss();
					}
				}, "1".equals(userType) || "4".equals(userType));
			}
			// The popup drops down anchored to the page's content view.
			popupWindow.showAsDropDown(contentView());
		});
		// The receiver is registered before the first load and unregistered in onDestroy.
		initValues();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}


	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		String groupId = getIntent().getStringExtra("groupId");
		addRequestCallToMap("getGroupFileAndFolder", GroupDataManager.getGroupFileAndFolder(userId,
				getPageIndex(), groupId, (call, response) -> {
					// A null response object and a request failure both report null to the base
					// class's callback; otherwise only the file list is passed on, and the folders
					// stay in model.
					model = response.object;
					if (model == null) {
						callBack.callBack(null);
					} else {
						callBack.callBack(model.getFileList());
					}
				}, (call, e) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GroupFileInfo> list) {
		getPageListView().setDivider(new ColorDrawable(getResources().getColor(R.color.background)));
		getPageListView().setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 1));
		// Builds or refreshes the folder header; it reads model's folder list with no null check,
		// so getListData must have stored a non-null model first.
		addToptoListView();
		// START_TO_REMOVE is handed to the adapter, so a removal screen it opens returns here with
		// that request code.
		adapter = new GroupFileAdapter(getPageContext(), list,getIntent().getStringExtra("groupId"), userType, contentView(), START_TO_REMOVE, "");
		return adapter;
	}

	@Override
	protected int getPageSize() {
		// Fifteen files per page.
		return 15;
	}

	@Override
	protected void itemClickListener(int position) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only unregisters once initValues has created the receiver.
		if (mMyBroadcastReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mMyBroadcastReceiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; cancelled screens change nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case START_TO_CHOOSE_FILE:
				final Uri uri = data.getData();
				filePath = GetPathByUriUtils.getInstance().getPath(getPageContext(), uri);
				// When no file path can be resolved from the Uri, a toast is shown and no upload
				// dialog opens.
				if(TextUtils.isEmpty(filePath)) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(),R.string.gf_no_file);
					return;
				}
				// For example "/sdcard/docs/report.pdf" gives pos 12 and fileName "report.pdf"; a
				// path with no slash gives pos -1 and the whole string.
				int pos = filePath.lastIndexOf("/");
				fileName = filePath.substring(pos + 1, filePath.length());
				showOptionDialog();
				break;
			case START_TO_REMOVE:
				// Reloads from page one, so the list reflects the files removed on that screen.
				setPageIndex(1);
				onPageLoad();
				break;
			case START_TO_FOLDER:
				@SuppressWarnings("unchecked")
				List<GroupFolderInfo> foldersList = (List<GroupFolderInfo>) data.getSerializableExtra("list");
				if (foldersList != null && foldersList.size() > 0) {
					model.getFolderList().addAll(0, foldersList);
					topAdapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Asks for an optional new name before uploading the chosen file; it reuses the
	 * dialog_msg_lock layout with its message text hidden.
	 */
	private void showOptionDialog() {
		final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
		View view = View.inflate(getPageContext(), R.layout.dialog_msg_lock, null);
		EditText nameEditText = (EditText) getViewByID(view, R.id.et_lock_pwd);
		TextView msgTextView = (TextView) getViewByID(view, R.id.tv_dialog_msg);
		TextView cancelTextView = (TextView) getViewByID(view, R.id.tv_dialog_cancel);
		TextView sureTextView = (TextView) getViewByID(view, R.id.tv_dialog_sure);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog is the screen width less 30dp.
		params.width = HHSoftScreenUtils.screenWidth(getPageContext())
				- HHSoftDensityUtils.dip2px(getPageContext(), 30);
		dialog.getWindow().setAttributes(params);

		msgTextView.setVisibility(View.GONE);
		nameEditText.setHint(R.string.hint_gf_file_name);
		// 监听
		cancelTextView.setOnClickListener(v -> dialog.dismiss());

		sureTextView.setOnClickListener(v -> {
			dialog.dismiss();
			// A blank entry keeps the original file name.
			String name = nameEditText.getText().toString().trim();
			// 获取文件类型
			int dotIndex = fileName.lastIndexOf(".");
			String fileType = dotIndex >= 0 ? fileName.substring(dotIndex, fileName.length()) : "";
			fileName = TextUtils.isEmpty(name) ? fileName : (name + fileType);
			addFile();
		});

		dialog.show();
	}

	// 上传文件处理
	private void addFile() {
		// The progress dialog cannot be cancelled by the user; the success callback dismisses it.
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.upload_ing, false);
		final String groupId = getIntent().getStringExtra("groupId");
		File file = new File(filePath);
		// A file that does not exist is sent with size 0.
		final long fileSize = file.exists() ? file.length() : 0;
		addRequestCallToMap("upGroupFile",
				GroupDataManager.upGroupFile(filePath, "0", groupId, userId, fileName, fileSize,
						(call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							// Code 100 counts as success in each request callback in this class.
							if (100 == response.code) {
								GroupFileInfo fileInfo = response.object;
								fileInfo.setUploadTime("0");
								fileInfo.setGroupID(groupId);
								fileInfo.setFileName(fileName);
								fileInfo.setUploadTime(getString(R.string.gf_add_folder_just));
								fileInfo.setFileSize("" + fileSize);
								fileInfo.setUserID(userId);
								fileInfo.setUserName(UserInfoUtils.getUserInfo(getPageContext(), "nick_name"));
								// After a successful upload the list is reloaded from the server
								// rather than edited locally.
								onPageLoad();
							}
						}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 新建或重命名文件夹
	 */
	final void showOptionDialog( final boolean isAdd, final int position) {
		final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
		View view = View.inflate(getPageContext(), R.layout.dialog_msg_lock, null);
		final EditText nameEditText = (EditText) getViewByID(view, R.id.et_lock_pwd);
		TextView msgTextView = (TextView) getViewByID(view, R.id.tv_dialog_msg);
		TextView cancelTextView = (TextView) getViewByID(view, R.id.tv_dialog_cancel);
		TextView sureTextView = (TextView) getViewByID(view, R.id.tv_dialog_sure);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = HHSoftScreenUtils.screenWidth(getPageContext())
				- HHSoftDensityUtils.dip2px(getPageContext(), 30);
		dialog.getWindow().setAttributes(params);

		msgTextView.setVisibility(View.GONE);
		nameEditText.setHint(R.string.hint_gf_add_folder);
		// 监听
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		sureTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A blank name shows a toast and leaves the dialog open.
				if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.hint_gf_add_folder);
					return;
				}
				// isAdd picks create or rename; for rename, position indexes model's folder list.
				if (isAdd) {
					addFolder(nameEditText.getText().toString().trim());
				} else {
					renameFolder(nameEditText.getText().toString().trim(), position);
				}
				// The dialog closes only after the request has been started.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 添加文件夹
	 */

	private void addFolder(final String name) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.gf_adding_folder, false);
		addRequestCallToMap("addGroupFolder",
				GroupDataManager.addGroupFolder(getIntent().getStringExtra("groupId"),
						UserInfoUtils.getUserID(getPageContext()), name, (call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							if (100 == response.code) {
								// The new folder's id is read from the raw response body.
								String folderId = JsonParse.parseFieldWithEecode(response.result, "folder_id");
								GroupFolderInfo folder = new GroupFolderInfo("0",
										getString(R.string.gf_add_folder_just), name, folderId);
								// With no header adapter yet, for example when the group had no
								// folders, a reload is done so addToptoListView builds the header;
								// otherwise the folder is put at the top of the shown list.
								if (topAdapter == null) {
									onPageLoad();
								} else {
									model.getFolderList().add(0, folder);
									topAdapter.notifyDataSetChanged();
								}
							}
						}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 重命名
	 */

	private void renameFolder(final String name, final int position) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_ing, false);
		addRequestCallToMap("renameFolder",
				GroupDataManager.renameFolder(name, getIntent().getStringExtra("groupId"),
						UserInfoUtils.getUserID(getPageContext()), model.getFolderList().get(position).getFolderID(),
						(call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							if (100 == response.code) {
								model.getFolderList().get(position).setFolderName(name);
								topAdapter.notifyDataSetChanged();
							}
						}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 删除文件夹
	 */
	private void removeFolder(final int position) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling, false);
		addRequestCallToMap("delFolder",
				GroupDataManager.delFolder(UserInfoUtils.getUserID(getPageContext()),
						model.getFolderList().get(position).getFolderID(), (call, response) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
							if (100 == response.code) {
								// After a successful delete the entry at the same position is
								// removed from the shown list.
								model.getFolderList().remove(position);
								topAdapter.notifyDataSetChanged();
							}
						}, (call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	private void addToptoListView() {
		// Nothing is done before the base class has created its list view.
		if (getPageListView() == null) {
			return;
		}
		// A header list is inflated only while the page list holds at most one header view and
		// there is at least one folder.
		if (getPageListView().getHeaderViewsCount() <= 1
				&& model.getFolderList().size() > 0) {
			topListView = (HHAtMostSwipeListView) View.inflate(getPageContext(), R.layout.top_swipe_listview, null);
			getPageListView().addHeaderView(topListView);
		}
		if (model.getFolderList().size() > 0) {
			// Shows the header again if an earlier empty folder list had hidden it.
			if (topListView != null && topListView.getVisibility() == View.GONE) {
				topListView.setVisibility(View.VISIBLE);
			}
			// A new adapter is built over model's folder list itself, so later in-place edits show
			// up after notifyDataSetChanged.
			topAdapter = new GroupFolderAdapter(getPageContext(), model.getFolderList());
			topListView.setAdapter(topAdapter);
			topListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View itemView, final int position, long id) {
					// Positions below the header count are the header list's own header rows; the
					// rest are shifted down by that count, so with one header, position 3 opens
					// folder index 2.
					if (position >= topListView.getHeaderViewsCount()) {
						Intent intent = new Intent();
						intent.setClass(getPageContext(), GroupFileActivity.class);
						intent.putExtra("userType", userType);
						intent.putExtra("folderId",
								model.getFolderList().get(position - topListView.getHeaderViewsCount()).getFolderID());
						intent.putExtra("groupId",getIntent().getStringExtra("groupId"));
						// The folder screen may return a list of folders, which onActivityResult
						// puts at the top.
						startActivityForResult(intent, START_TO_FOLDER);
					}
				}
			});
			// Only for userType "1" or "4", and only on the first call.
			if(("1".equals(userType) || "4".equals(userType)) && is_first) {
				is_first = false;
				SwipeMenuCreator creator = new SwipeMenuCreator() {
					@Override
					public boolean create(SwipeMenu menu, int header_count) {
						SwipeMenuItem recoverItem = new SwipeMenuItem(getPageContext());
						// set item title/bgRole/color/width
						recoverItem.setTitle(R.string.gf_rename);
						recoverItem.setBackground(R.color.orange);
						recoverItem.setTitleColor(Color.WHITE);
						recoverItem.setTitleSize(18);
						recoverItem.setWidth(HHSoftDensityUtils.dip2px(getPageContext(), 90));
						menu.addMenuItem(recoverItem);

						SwipeMenuItem removeItem = new SwipeMenuItem(getPageContext());
						// set item title/bgRole/color/width
						removeItem.setTitle(R.string.del);
						removeItem.setBackground(R.color.red);
						removeItem.setTitleColor(Color.WHITE);
						removeItem.setTitleSize(18);
						removeItem.setWidth(HHSoftDensityUtils.dip2px(getPageContext(), 90));
						menu.addMenuItem(removeItem);
						return false;
					}

				};
				topListView.setMenuCreator(creator);
				topListView.setOnMenuItemClickListener(new SwipeRefreshListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
						// Rename reuses the folder dialog with isAdd false; delete asks for
						// confirmation first and passes the same position to removeFolder.
						if (index == 0) {
							showOptionDialog(false, position);
						} else {
							DialogUtils.showOptionDialog(
									getPageContext(),
									getString(R.string.hint_gf_del_folder_and_file),
									(dialog, which) -> {
										dialog.dismiss();
										if (which == HHSoftDialogActionEnum.POSITIVE) {
											removeFolder(position);
										}
									});
						}
						return false;
					}
				});
			}
		} else {
			// Hides the header when there are no folders.
			if (topListView != null && topListView.getVisibility() == View.VISIBLE) {
				topListView.setVisibility(View.GONE);
			}
		}
	}

	private void initValues() {
		// "remove" updates folder file counts; "count" makes the list refresh.
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("remove");
		mIntentFilter.addAction("count");
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getPageContext());
		mMyBroadcastReceiver = new MyBroadcastReceiver();
		mLocalBroadcastManager.registerReceiver(mMyBroadcastReceiver, mIntentFilter);
	}

	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each folder is checked against both ids: the folder with id toId gains one file and
			// the one with id fromId loses one.
			if (intent.getAction().equals("remove")) {
				String toId = intent.getStringExtra("toId");
				String fromId = intent.getStringExtra("fromId");

				for (int i = 0; i < model.getFolderList().size(); i++) {
					if (toId.equals(model.getFolderList().get(i).getFolderID())) {
						// The count is parsed with a default of 0, so "5" becomes "6", and an
						// unparseable count becomes "1".
						int count = TurnsUtils.getInt(model.getFolderList().get(i).getFileCount(), 0);
						model.getFolderList().get(i).setFileCount("" + (count + 1));
					}
					if (fromId.equals(model.getFolderList().get(i).getFolderID())) {
						int count = TurnsUtils.getInt(model.getFolderList().get(i).getFileCount(), 0);
						model.getFolderList().get(i).setFileCount("" + (count - 1));
					}
				}

				if (topAdapter != null) {
					topAdapter.notifyDataSetChanged();
				}
			} else {
				// Any other action in the filter, which is "count", refreshes the file list
				// through the list view's manual refresh.
				getPageListView().onManualRefresh();
			}
		}

	}
	/**
	 * Built on the first tap of the top-bar button and reused after that.
	 */
	CommonTopPopupWindow popupWindow;
}
