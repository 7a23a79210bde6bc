/*
 * Lists one group folder's files 15 at a time and lets the user pick a local file, name it, and
 * upload it to the group. The extras "groupId", "folderId" and "userType" configure both the list
 * query and the adapter. Results return through onActivityResult: START_TO_REMOVE comes from
 * screens the adapter opens and removes the row, while START_TO_CHOOSE_FILE resolves the picked
 * file, asks for a name, and calls addFile. A successful upload sends the local "count" broadcast,
 * which this activity also listens for in order to refresh its list.
 */
package com.zenvirix.huachat.module.group.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.GroupDataManager;
import com.zenvirix.huachat.module.group.adapter.GroupFileAdapter;
import com.zenvirix.huachat.module.group.model.GroupFileInfo;
import com.zenvirix.huachat.utils.GetPathByUriUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.io.File;
import java.util.List;

/**
 * 类介绍：群文件
 *
 */
public class GroupFileActivity extends HHSoftUIBaseListActivity<GroupFileInfo> {

	private String userId = "";
	private String userType = "";

	private GroupFileAdapter adapter;

	private MyBroadcastReceiver mMyBroadcastReceiver;
	private LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Request code passed to the adapter; its screens report a deleted file with this code.
	 */
	private final int START_TO_REMOVE = 10;
	private final int START_TO_CHOOSE_FILE = 11;
	/**
	 * Defaults to the last path segment of the picked file. A non-blank name typed in the dialog
	 * replaces it.
	 */
	private String fileName = "";// 选择的文件的名称
	private String filePath = "";// 选择的文件的本地地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.group_fire);
		topViewManager().moreTextView().setCompoundDrawablesWithIntrinsicBounds(R.drawable.add_top, 0, 0, 0);
		topViewManager().moreTextView().setOnClickListener(view -> {
			// Asks any app that can return openable content of any MIME type. If no app can handle
			// the chooser, a toast is shown instead of crashing.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("*/*");
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			try {
				startActivityForResult(
						Intent.createChooser(intent, getString(R.string.gf_choose_file)), START_TO_CHOOSE_FILE);
			} catch (ActivityNotFoundException ex) {
				// No file manager installed
				HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.gf_no_file_manger);
			}
		});
		userId = UserInfoUtils.getUserID(getPageContext());
		userType = getIntent().getStringExtra("userType");
		getPageListView().setDivider(new ColorDrawable(getResources().getColor(R.color.background)));
		getPageListView().setDividerHeight(HHSoftDensityUtils.dip2px(getPageContext(), 1));

		// The receiver stays registered for the whole life of the activity and is unregistered in
		// onDestroy. Because this activity also sends "count" after an upload, its own receiver
		// triggers a list refresh as well.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("count");
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getPageContext()); // 获取实例
		mMyBroadcastReceiver = new MyBroadcastReceiver();
		mLocalBroadcastManager.registerReceiver(mMyBroadcastReceiver, intentFilter); // 注册监听
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMyBroadcastReceiver != null) {
			mLocalBroadcastManager.unregisterReceiver(mMyBroadcastReceiver);
		}
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		String folderId = getIntent().getStringExtra("folderId");
		// A missing folder id is sent to the list query as "-1". The adapter and the upload still
		// receive the raw extra.
		folderId = TextUtils.isEmpty(folderId) ? "-1" : folderId;
		addRequestCallToMap("groupFileList",
				GroupDataManager.groupFileList("", folderId, userId, getPageIndex(),

						getIntent().getStringExtra("groupId"), (call, result) -> {
							// On failure the callback receives null, and the base list class
							// decides how to display that.
							callBack.callBack(result.object);
						}, (call, e) -> callBack.callBack(null)));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<GroupFileInfo> list) {
		// Receives the content view and START_TO_REMOVE so it can open screens whose results come
		// back to onActivityResult here.
		adapter = new GroupFileAdapter(getPageContext(), list, getIntent().getStringExtra("groupId"), userType,
				contentView(), START_TO_REMOVE, getIntent().getStringExtra("folderId"));
		return adapter;
	}

	@Override
	protected void itemClickListener(int position) {
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == START_TO_REMOVE) {
				// Forwards the removal result to this activity's own caller as well.
				setResult(RESULT_OK, data);
				// "posi" is the row index in the loaded page list. The -1 default skips removal
				// when the extra is absent.
				int position = data.getIntExtra("posi", -1);
				if (position >= 0) {
					getPageListData().remove(position);
					adapter.notifyDataSetChanged();
					// The same intent is re-sent locally under the action "remove" so that other
					// registered receivers see the deletion.
					data.setAction("remove");
					LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(data);
				}
			} else if (requestCode == START_TO_CHOOSE_FILE) {
				Uri uri = data.getData();
				filePath = GetPathByUriUtils.getInstance().getPath(getPageContext(), uri);
				if (TextUtils.isEmpty(filePath)) {
					HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.gf_no_file);
				} else {
					// For example, "/sdcard/Download/a.pdf" gives "a.pdf". A path without "/"
					// gives index -1 and keeps the whole string.
					int index = filePath.lastIndexOf("/");
					fileName = filePath.substring(index + 1, filePath.length());
					// 弹出dialog，输入文件名称
					showOptionDialog();
				}
			}
		}
	}

	private void showOptionDialog() {
		final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
		final View view = View.inflate(getPageContext(), R.layout.dialog_msg_lock, null);
		final EditText nameEditText = getViewByID(view, R.id.et_lock_pwd);
		TextView titleTextView = getViewByID(view, R.id.tv_dialog_msg);
		TextView cancelTextView = getViewByID(view, R.id.tv_dialog_cancel);
		TextView sureTextView = getViewByID(view, R.id.tv_dialog_sure);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		int screenWidth = HHSoftScreenUtils.screenWidth(getPageContext());
		int padding = HHSoftDensityUtils.dip2px(getPageContext(), 30);
		// Makes the dialog the screen width minus 30dp.
		lp.width = screenWidth - padding;
		window.setAttributes(lp);
		titleTextView.setVisibility(View.GONE);
		nameEditText.setHint(R.string.hint_gf_file_name);
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		sureTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A blank entry keeps the default name and still uploads. Only the cancel button
				// skips the upload.
				dialog.dismiss();
				String fileName = nameEditText.getText().toString().trim();
				if (!TextUtils.isEmpty(fileName)) {
					GroupFileActivity.this.fileName = fileName;
				}
				addFile();
			}
		});
		dialog.show();
	}

	private void addFile() {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.upload_ing, false);
		String groupId = getIntent().getStringExtra("groupId");
		String folderId = getIntent().getStringExtra("folderId");

		File file = new File(filePath);
		// Records a size of 0 when nothing exists at the resolved path.
		long fileSize = file.exists() ? file.length() : 0;

		addRequestCallToMap("upGroupFile",
				GroupDataManager.upGroupFile(filePath, folderId, groupId, userId, fileName, fileSize, (call, result) -> {
							HHSoftTipUtils.getInstance().dismissProgressDialog();
							HHSoftTipUtils.getInstance().showToast(getPageContext(), result.msg);
							if (100 == result.code) {
								String groupFileCount;
								// When the list was empty, it is reloaded from the server and the
								// count is "1". Otherwise the returned object is filled with local
								// details, put at the top, and the count becomes the number of
								// loaded rows, which only includes pages fetched so far.
								if (getPageListData() == null || getPageListData().size() == 0) {
									groupFileCount = "1";
									// 重新加载列表数据
									onPageLoad();

								} else {
									GroupFileInfo fileInfo = result.object;
									fileInfo.setDownLoadTimes("0");
									fileInfo.setGroupID(groupId);
									fileInfo.setFileName(fileName);
									fileInfo.setUploadTime(getString(R.string.gf_add_folder_just));
									fileInfo.setFileSize(fileSize + "");
									fileInfo.setUserID(userId);
									fileInfo.setUserName(UserInfoUtils.getUserInfo(getPageContext(),
											"nick_name"));
									getPageListData().add(0, fileInfo);
									adapter.notifyDataSetChanged();
									groupFileCount = getPageListData().size() + "";
								}
								// Reports the new file count together with the folder id to local
								// receivers, including this activity's own.
								Intent intent = new Intent("count");
								intent.putExtra("count", groupFileCount);
								intent.putExtra("folderId", getIntent().getStringExtra("folderId"));
								LocalBroadcastManager.getInstance(getPageContext()).sendBroadcast(intent);
							}
						},
						(call, e) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call)));
	}

	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("count")) {
				getPageListView().onManualRefresh();
			}
		}
	}
}
