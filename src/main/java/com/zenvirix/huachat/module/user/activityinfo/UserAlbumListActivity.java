/*
 * Shows a paged list of a user's albums, fifteen per page, and lets the owner upload, delete,
 * manage or re-describe albums when the launching intent's isCanEdit flag is true. onCreate puts
 * the page into the LOADING state, getListData supplies each page from the server, and
 * instanceAdapter wraps the resulting list in UserAlbumListAdapter. The adapter's delete button
 * calls back into adapterClickListener, which opens an operation menu. Each chosen action either
 * calls the server and then edits getPageListData in place, or starts UserAlbumManagerActivity and
 * applies what it returns in onActivityResult.
 */
package com.zenvirix.huachat.module.user.activityinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseListActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.manager.UserRelevantDataManager;
import com.zenvirix.huachat.model.GalleryInfo;
import com.zenvirix.huachat.module.user.model.AlbumInfo;
import com.zenvirix.huachat.proxy.IAdapterViewClickListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人相册列表
 */
public class UserAlbumListActivity extends HHSoftUIBaseListActivity<AlbumInfo>
		implements View.OnClickListener, IAdapterViewClickListener {
	/**
	 * Kept after instanceAdapter so that later local edits to the page data can call
	 * notifyDataSetChanged on it.
	 */
	private UserAlbumListAdapter adapter;
	/**
	 * Request code for the upload screen; onActivityResult matches it to reload the list.
	 */
	private static final int UPLOAD_IMG = 0;
	/**
	 * Request code for the photo manager screen; onActivityResult matches it to apply the returned
	 * gallery list.
	 */
	private static final int START_ALBUM_EDIT = 3;
	/**
	 * 是否能编辑
	 */
	private boolean isUserSelf = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.user_album);
		// 判断是否是用来自己，如果是自己就要显示“添加分享文件”
		Intent intent = getIntent();
		// The same flag decides both the upload button here and, through the adapter, whether each
		// row shows its delete button.
		isUserSelf = intent.getBooleanExtra("isCanEdit", false);
		if (isUserSelf) {
			topViewManager().moreTextView().setText(R.string.add_share_file);
			// The upload screen reports back under UPLOAD_IMG, and on RESULT_OK the list reloads
			// from page 1.
			topViewManager().moreLayout().setOnClickListener(view -> {
				startActivityForResult(
						new Intent(getPageContext(), UserAlbumUploadActivity.class),
						UPLOAD_IMG);
			});
		}
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void getListData(final HHSoftCallBack callBack) {
		Intent intent = getIntent();
		String userId = intent.getStringExtra("userId");
		// The listed user comes from the "userId" extra, not the logged-in user. Success hands
		// response.object to the base list, and failure hands it null.
		addRequestCallToMap("userAlbumFolderList",
				UserRelevantDataManager.userAlbumFolderList(userId, getPageIndex(),
				(call, response) -> callBack.callBack(response.object),
				(call, t) -> callBack.callBack(null)));
	}

	@Override
	protected int getPageSize() {
		return 15;
	}

	@Override
	protected BaseAdapter instanceAdapter(final List<AlbumInfo> list) {
		adapter = new UserAlbumListAdapter(getPageContext(), list, isUserSelf);
		return adapter;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void itemClickListener(int position) {
	}

	@Override
	public void adapterClickListener(int position, View view) {
		int viewId = view.getId();
		// Only the row delete button is handled. Menu index 0 deletes the album, 1 opens the photo
		// manager and 2 edits the memo.
		if (viewId == R.id.tv_iua_del) {
			DialogUtils.showOperDialog(getPageContext(), R.array.album_list_manager, (result) -> {
				int index = (int) result;
				switch (index) {
					case 0:
						delAlbumItemDialog(position);
						break;
					case 1:
						Intent intent = new Intent(getPageContext(),
								UserAlbumManagerActivity.class);
						intent.putExtra("posi", position);
						// The position goes along as "posi" and the manager echoes it back, so the
						// result is applied to the same row.
						intent.putExtra("model", getPageListData().get(position));
						startActivityForResult(intent, START_ALBUM_EDIT);
						break;
					case 2:
						editAlbumMemoDialog(position);
						break;
					default:
						break;
				}
			});
		}
	}

	@Override
	public void adapterClickListener(int position, int index, View view) {
	}

	/**
	 * 删除相册内容
	 */
	private void delAlbumContent(int position) {
		// Deletion is sent with the logged-in user's ID, while listing uses the intent's userId.
		String albumId = getPageListData().get(position).getSubstanceID();
		String userId = UserInfoUtils.getUserID(getPageContext());
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(),
				R.string.deling);
		addRequestCallToMap("deleteUserAlbumContent", UserRelevantDataManager.deleteUserAlbumContent(userId,
				albumId, (call, response) -> {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
						// A response code of 100 counts as success. Only then is the row removed
						// locally; removing the last row switches to NODATA instead of redrawing
						// an empty list.
						if (100 == response.code) {
							getPageListData().remove(position);
							if (getPageListData().size() == 0) {
								loadViewManager().changeLoadState(
										HHSoftLoadStatus.NODATA);
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					}, (call, t) -> ResponseUtils
						.defaultFailureCallBack(getPageContext(), call)));
	}

	/**
	 * 编辑说明
	 */
	private void editAlbumMemoDialog(final int position) {
		// Reuses the dialog_msg_lock layout: its message view is hidden and its edit text becomes
		// the memo input.
		final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
		View view = View.inflate(getPageContext(), R.layout.dialog_msg_lock, null);
		final EditText editText = getViewByID(view, R.id.et_lock_pwd);
		TextView msgTextView = getViewByID(view, R.id.tv_dialog_msg);
		TextView cancelTextView = getViewByID(view, R.id.tv_dialog_cancel);
		TextView sureTextView = getViewByID(view, R.id.tv_dialog_sure);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
		// The dialog is the screen width less 30dp. For example, a 1080px screen at density 3
		// gives 1080 - 90 = 990px.
		attributes.width = HHSoftScreenUtils.screenWidth(getPageContext())
				- HHSoftDensityUtils.dip2px(getPageContext(), 30);
		dialog.getWindow().setAttributes(attributes);
		msgTextView.setVisibility(View.GONE);
		editText.setHint(R.string.input_album_memo);
		cancelTextView.setOnClickListener(view1 -> dialog.dismiss());
		sureTextView.setOnClickListener(view12 -> {
			// A blank or whitespace-only memo only shows a toast and leaves the dialog open;
			// otherwise the trimmed text is sent.
			if (TextUtils.isEmpty(editText.getText().toString().trim())) {
				HHSoftTipUtils.getInstance().showToast(getPageContext(),
						R.string.input_album_memo);
				return;
			}
			dialog.dismiss();
			editAlbumMemo(position,editText.getText().toString().trim());
		});
		dialog.show();
	}

	/**
	 * 是否删除相册dialog
	 */
	private void delAlbumItemDialog(final int position) {
		DialogUtils.showOptionDialog(getPageContext(),
				getString(R.string.sure_deal_album),
				(dialog, value) -> {
					dialog.dismiss();
					// Only the positive action deletes; any other action just closes the dialog.
					if(value==HHSoftDialogActionEnum.POSITIVE){
						delAlbumContent(position);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so a cancelled upload or a manager closed
		// without deletions leaves the list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case UPLOAD_IMG:
				setPageIndex(1);
				loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
				break;
			case START_ALBUM_EDIT:
				List<GalleryInfo> list = (List<GalleryInfo>) data
						.getSerializableExtra("list");
				// The manager returns a list only after deleting photos. An empty list means the
				// album has no photos left, so its row is dropped; otherwise the row's gallery is
				// replaced.
				if (list != null) {
					int pos = data.getIntExtra("posi", -1);
					if (list.size() == 0) {
						getPageListData().remove(pos);
						if (getPageListData().size() == 0) {
							loadViewManager().changeLoadState(
									HHSoftLoadStatus.NODATA);
						} else {
							adapter.notifyDataSetChanged();
						}
					} else {
						getPageListData().get(pos).setGalleryInfos(
								(ArrayList<GalleryInfo>) list);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 编辑说明的方法
	 */
	private void editAlbumMemo(final int pos, final String trim) {
		addRequestCallToMap("editAlbumMemo",
				UserRelevantDataManager.editAlbumMemo(
				UserInfoUtils.getUserID(getPageContext()),
				getPageListData().get(pos).getSubstanceID(), trim,
				(call, response) -> {
					// The memo is changed locally only on code 100. Unlike deletion, no progress
					// dialog or toast is shown on success.
					if (100 == response.code) {
						AlbumInfo albumInfo = getPageListData().get(pos);
						albumInfo.setMemo(trim);
						adapter.notifyDataSetChanged();
					}
				}, (call, t) -> ResponseUtils.defaultFailureCallBack(
						getPageContext(), call)));
	}
}
