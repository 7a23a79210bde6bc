/*
 * Settings index with text rows that each open another settings screen, plus two rows that act
 * through confirmation dialogs: clearing cached data and logging out. On creation it adds the
 * sizes of two cache directories and the image cache and shows the total, divided by 1024, through
 * ClearUtils. The two choices of the clear dialog delete different sets of data and then refresh
 * the size label. The exit dialog first asks the server to update the token with "0" and logs out
 * locally only when the reply code is 100.
 */
package com.zenvirix.huachat.module.user.activitysetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialog;
import com.zenvirix.hhsoftlibrarykit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.manager.MainDataManager;
import com.zenvirix.huachat.module.user.activityaddress.UserAddressManagerActivity;
import com.zenvirix.huachat.module.user.activityshortcut.ChatShortcutWordsFolderListActivity;
import com.zenvirix.huachat.utils.ClearUtils;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.ResponseUtils;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.model.Event;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页-设置
 *
 */
public class UserSettingIndexActivity extends HHSoftUIBaseActivity implements View.OnClickListener {

	/**
	 * All are assigned in initView; each except clearSizeTextView gets this activity as its click
	 * listener.
	 */
	private TextView accountSecurityTextView, noticeTextView, privacyTextView, multilingualTextView, shortcutTextView, addressTextView, feedbackTextView, aboutTextView, clearTextView, clearSizeTextView, exitTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		topViewManager().titleTextView().setText(R.string.main_tab_set);
		// initView must run before initListeners and before the size lookup below, because both
		// use the fields it assigns.
		containerView().addView(initView());
		initListeners();
		// Long division by 1024 drops the remainder, so a total of 1,500 is shown as 1 and
		// anything under 1,024 as 0.
		long totalSize = HHSoftFileUtils.fileSize(ConstantParam.BASE_CACHR_DIR) + HHSoftFileUtils.fileSize(ConstantParam.DB_SAVE_CACHE_CHAT) + HHSoftImageUtils.cacheSize(getPageContext());
		ClearUtils.getInstance().setValueToView(getPageContext(), totalSize / 1024, clearSizeTextView);
	}


	private View initView() {
		View view = View.inflate(getPageContext(), R.layout.user_activity_set_index, null);
		accountSecurityTextView = (TextView) getViewByID(view, R.id.tv_user_set_account_security);
		noticeTextView = (TextView) getViewByID(view, R.id.tv_user_set_notice);
		privacyTextView = (TextView) getViewByID(view, R.id.tv_user_set_privacy);
		multilingualTextView = (TextView) getViewByID(view, R.id.tv_user_set_multilingual);
		shortcutTextView = (TextView) getViewByID(view, R.id.tv_user_set_shortcut);
		addressTextView = (TextView) getViewByID(view, R.id.tv_user_set_address);
		feedbackTextView = (TextView) getViewByID(view, R.id.tv_user_set_feedback);
		aboutTextView = (TextView) getViewByID(view, R.id.tv_user_set_about);
		clearTextView = (TextView) getViewByID(view, R.id.tv_user_set_clear);
		clearSizeTextView = (TextView) getViewByID(view, R.id.tv_user_set_clear_size);
		exitTextView = (TextView) getViewByID(view, R.id.tv_user_set_exit);

		return view;
	}

	private void initListeners() {
		accountSecurityTextView.setOnClickListener(this);
		noticeTextView.setOnClickListener(this);
		privacyTextView.setOnClickListener(this);
		multilingualTextView.setOnClickListener(this);
		shortcutTextView.setOnClickListener(this);
		addressTextView.setOnClickListener(this);
		feedbackTextView.setOnClickListener(this);
		aboutTextView.setOnClickListener(this);
		clearTextView.setOnClickListener(this);
		exitTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Eight rows open a screen directly; clear and exit open dialogs instead.
		switch (view.getId()) {
			case R.id.tv_user_set_account_security:
				startActivity(new Intent(getPageContext(), UserAccountSecurityActivity.class));
				break;
			case R.id.tv_user_set_notice:
				startActivity(new Intent(getPageContext(), UserMsgNotifyMainActivity.class));
				break;
			case R.id.tv_user_set_privacy:
				startActivity(new Intent(getPageContext(), UserPrivacyActivity.class));
				break;
			case R.id.tv_user_set_multilingual:
				startActivity(new Intent(getPageContext(), UserLangListActivity.class));
				break;
			case R.id.tv_user_set_shortcut:
				startActivity(new Intent(getPageContext(), ChatShortcutWordsFolderListActivity.class));
				break;
			case R.id.tv_user_set_address:
				startActivity(new Intent(getPageContext(), UserAddressManagerActivity.class));
				break;
			case R.id.tv_user_set_feedback:
				startActivity(new Intent(getPageContext(), UserFeedBackActivity.class));
				break;
			case R.id.tv_user_set_about:
				startActivity(new Intent(getPageContext(), UserAboutActivity.class));
				break;
			case R.id.tv_user_set_clear:
				showClearDialog();
				break;
			case R.id.tv_user_set_exit:
				showExitDialog();
				break;
		}
	}

	private void showClearDialog() {
		DialogUtils.showClearOptionDialog(getPageContext(), getString(R.string.quit_clear_chat), (HHSoftDialog dialog, HHSoftDialogActionEnum which) -> {
				dialog.dismiss();
				switch (which) {
					// Full clear: removes the chat cache directory and the image cache, then hands
					// the base cache directory and the size label to ClearUtils.clear. The image
					// save directory is recreated afterwards, and a MessagesClearEvent is posted
					// for EventBus subscribers.
					case POSITIVE: //全部清理
						HHSoftFileUtils.deleteDirectory(ConstantParam.DB_SAVE_CACHE_CHAT);
						HHSoftImageUtils.clearImageAllCache(getPageContext());
						ClearUtils.getInstance().clear(ConstantParam.BASE_CACHR_DIR, clearSizeTextView, getPageContext(), true);
						HHSoftFileUtils.createDirectory(ConstantParam.IMAGE_SAVE_CACHE);
						EventBus.getDefault().post(new Event.MessagesClearEvent(-1, ""));
						break;
					case NEGATIVE: //聊天记录缓存图片
						// Partial clear: the base cache directory and image cache are removed but
						// the chat cache directory is kept, so the label then shows only the size
						// of the chat cache.
						HHSoftFileUtils.deleteDirectory(ConstantParam.BASE_CACHR_DIR);
						HHSoftFileUtils.createDirectory(ConstantParam.IMAGE_SAVE_CACHE);
						HHSoftImageUtils.clearImageAllCache(getPageContext());
						long chatSize = HHSoftFileUtils.fileSize(ConstantParam.DB_SAVE_CACHE_CHAT);
						ClearUtils.getInstance().setValueToView(getPageContext(), chatSize / 1024, clearSizeTextView);
						break;
				}
			});
	}

	private void showExitDialog() {
		DialogUtils.showOptionDialog(getPageContext(), getString(R.string.quit_exit), (HHSoftDialog dialog, HHSoftDialogActionEnum which) -> {
				dialog.dismiss();
				if (which == HHSoftDialogActionEnum.POSITIVE) {
					HHSoftTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.wait, false);
					//更改token值
					MainDataManager.updateToken(UserInfoUtils.getToken(getPageContext()), "0", (call, response) -> {
						HHSoftTipUtils.getInstance().dismissProgressDialog();
						// Only code 100 logs the user out locally; any other code shows the server
						// message and keeps the session.
						if (100 == response.code) {
							UserInfoUtils.exitLogin(getPageContext(), true);
						} else {
							HHSoftTipUtils.getInstance().showToast(getPageContext(), response.msg);
						}
					}, (call, t) -> ResponseUtils.defaultFailureCallBack(getPageContext(), call));
				}
			});
	}
}
