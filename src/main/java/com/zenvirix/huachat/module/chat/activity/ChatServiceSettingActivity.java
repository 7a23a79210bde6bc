/*
 * Shows the chat settings screen for one conversation passed in the "model" extra: its photo and
 * name, a pin-to-top checkbox, history viewing and clearing, and a lock entry. onCreate builds the
 * views and sets the LOADING state. onPageLoad fetches the stored settings map from SmackIMClient,
 * fills the checkbox and lock label, and switches to SUCCESS or FAILED. Clicks route through the
 * single onClick, which opens another activity, asks before clearing history, or saves the pin
 * flag. The lock label's text doubles as the lock state: it decides the "mark" extra and is
 * rewritten from ChatLockActivity's result.
 */
package com.zenvirix.huachat.module.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseLoadActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.group.activity.GroupInfoActivity;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.TransferParaModel;

import java.util.Map;

/**
 * Description 服务号的聊天信息
 */
public class ChatServiceSettingActivity extends HHSoftUIBaseLoadActivity
		implements View.OnClickListener {
	/**
	 * Used both as the request code for ChatLockActivity and as the settings-map key whose value 1
	 * shows the chat as locked.
	 */
	private static final int EDIT_LOCK = 2;
	private RelativeLayout infoLayout;
	private ImageView photoImageView;
	private TextView nameTextView;
	private LinearLayout topLayout;
	private CheckBox topCheckBox;
	private TextView lookTextView;
	private TextView clearTextView;
	private TextView lockTextView;
	private TransferParaModel paraModel;
	/**
	 * Maps each setting key to its value as returned by getChatSetInfo; key 0 is the pin flag, key
	 * EDIT_LOCK is the lock flag, and 1 means on for both.
	 */
	private Map<Integer, Integer> setMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.chat_set);
		paraModel = (TransferParaModel) getIntent()
				.getSerializableExtra("model");
		initView();
		initListeners();
		loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
	}

	@Override
	protected void onPageLoad() {
		getServiceSetInfo();
	}

	private void getServiceSetInfo() {
		// The 2 here matches the chat_type extra sent to the record and lock screens and the first
		// argument of the save and clear calls.
		SmackIMClient.getInstance().getChatSetInfo(2, paraModel.getId(), new SmackIMClient.ResultCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object data) {
				setMap = (Map<Integer, Integer>) data;
				loadGroupPhoto();

				nameTextView
						.setText(paraModel.getName() + getString(R.string.group_service));

				// A null or empty map leaves the checkbox and lock label as they were, and the
				// page still reaches SUCCESS.
				if (setMap != null && setMap.size() > 0) {
					for (Map.Entry<Integer, Integer> entry : setMap.entrySet()) {
						switch (entry.getKey()) {
							case 0:
								topCheckBox.setChecked(1 == entry.getValue()
										.intValue());
								break;
							case EDIT_LOCK:
								// Value 1 shows the unlock action and anything else shows the lock
								// action; onClick later reads this text back.
								lockTextView.setText(1 == entry.getValue().intValue() ? getString(R.string.unlock_chat) : getString(R.string.lock_chat));
								break;
							default:
								break;
						}
					}
				}
				loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
			}

			@Override
			public void onError(SmackIMClient.ErrorCode error) {
				loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
			}
		});

	}

	private void loadGroupPhoto() {
		ImageUtils.loadCircleImageForGroup(getPageContext(), paraModel.getId(),
				photoImageView);
	}

	private void initView() {
		View view = View.inflate(getPageContext(),
				R.layout.activity_chat_service_set, null);
		infoLayout = (RelativeLayout) getViewByID(view, R.id.rl_user_info);
		photoImageView = (ImageView) getViewByID(view, R.id.iv_user_image);
		nameTextView = (TextView) getViewByID(view, R.id.tv_user_name);
		topLayout = (LinearLayout) getViewByID(view, R.id.ll_top_chat);
		topCheckBox = (CheckBox) getViewByID(view, R.id.cb_top_chat);
		lookTextView = (TextView) getViewByID(view, R.id.tv_chat_history_look);
		clearTextView = (TextView) getViewByID(view, R.id.tv_chat_history_clear);
		lockTextView = (TextView) getViewByID(view, R.id.tv_lock_chat);
		containerView().addView(view);
	}

	private void initListeners() {
		infoLayout.setOnClickListener(this);
		topLayout.setOnClickListener(this);
		lookTextView.setOnClickListener(this);
		clearTextView.setOnClickListener(this);
		lockTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.rl_user_info:
				intent = new Intent(getPageContext(), GroupInfoActivity.class);
				intent.putExtra("group_id", paraModel.getId());
				startActivity(intent);
				break;
			case R.id.ll_top_chat:
				// 设置该聊天置顶，1为置顶
				saveOrUpdateChatSetInfo(0, topCheckBox.isChecked() ? 0 : 1);
				break;
			case R.id.tv_chat_history_look:
				intent = new Intent(getPageContext(),
						ChatRecordListActivity.class);
				intent.putExtra("model", paraModel);
				intent.putExtra("chat_type", 2);
				startActivity(intent);
				break;
			case R.id.tv_chat_history_clear:
				showClearDialog();
				break;
			case R.id.tv_lock_chat:
				intent = new Intent(getPageContext(), ChatLockActivity.class);
				intent.putExtra("model", paraModel);
				// mark is 1 when the label reads anything other than the lock action, meaning the
				// chat is currently shown as locked, and 0 otherwise.
				intent.putExtra("mark", !lockTextView.getText().toString().trim().equals(getString(R.string.lock_chat)) ? 1 : 0);
				intent.putExtra("chat_type", 2);
				startActivityForResult(intent, EDIT_LOCK);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case EDIT_LOCK:
					// A true is_lock makes the label offer unlocking; a missing extra counts as
					// false.
					boolean isLock = data.getBooleanExtra("is_lock", false);
					if (isLock) {
						lockTextView.setText(R.string.unlock_chat);
					} else {
						lockTextView.setText(R.string.lock_chat);
					}
					break;
			}
		}

	}

	/**
	 * 删除聊天记录的对话框
	 */
	private void showClearDialog() {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_clear_chat_record), (dialog, which) -> {
			dialog.dismiss();
			if (HHSoftDialogActionEnum.POSITIVE == which) {
				// With null as the callback, this screen gets no notice of success or failure.
				SmackIMClient.getInstance().clearConversationMessages(2, paraModel.getId(), null);
			}
		});
	}

	/**
	 * 插入或更新聊天设置
	 * @param chatType 设置项，0为置顶
	 * @param value    对应设置项的值
	 */
	private void saveOrUpdateChatSetInfo(int chatType, int value) {
		HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
		SmackIMClient.getInstance().saveChatSetInfo(2, paraModel.getId(), chatType, value, new SmackIMClient.ResultCallback() {

			@Override
			public void onSuccess(Object o) {
				HHSoftTipUtils.getInstance().dismissProgressDialog();
				// Toggling rather than setting from value keeps the box in step with what was
				// saved, because value was derived as the opposite of the box's state; on error
				// the box stays as it was.
				if (topCheckBox.isChecked()) {
					topCheckBox.setChecked(false);
				} else {
					topCheckBox.setChecked(true);
				}
			}

			@Override
			public void onError(SmackIMClient.ErrorCode error) {
				HHSoftTipUtils.getInstance().dismissProgressDialog();
			}
		});
	}
}
