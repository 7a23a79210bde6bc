/*
 * Process-wide holder of the signed-in user's id, login config and profile cache. Writes are sent
 * as numbered messages to one background HandlerThread, which applies them in send order and
 * persists them to tables. Reads run on the caller's thread and fall back to UserInfoUtils when
 * nothing is held in memory. init must supply a Context before those fallbacks run.
 */
package com.zenvirix.smack.userinfocache;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.zenvirix.huachat.model.LoginConfig;
import com.zenvirix.huachat.utils.UserInfoUtils;
import com.zenvirix.smack.dbtable.TableUserAccountInfo;
import com.zenvirix.smack.dbtable.TableUserInfo;
import com.zenvirix.smack.model.UserInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SmackUserInfoManager implements Handler.Callback {
	private Context mContext;
	private LoginConfig mLoginConfig;
	/**
	 * Keyed by user id and synchronized, because the worker thread writes it while callers read it
	 * from other threads.
	 */
	private Map<String, UserInfo> mUserInfoCache = Collections.synchronizedMap(new HashMap<String, UserInfo>());
	private Handler mWorkHandler;
	private String mUserId;

	private static class SingletonHolder {
		static SmackUserInfoManager sInstance = new SmackUserInfoManager();
	}

	public static SmackUserInfoManager getInstance() {
		return SingletonHolder.sInstance;
	}

	public SmackUserInfoManager() {
		final HandlerThread thread = new HandlerThread(SmackUserInfoManager.class.getSimpleName());
		thread.start();
		mWorkHandler = new Handler(thread.getLooper(), this);
	}

	public void init(Context context) {
		mContext = context;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Message codes: 0 clears state on logout, 1 stores and persists the login config, and 2
		// caches and persists a profile. Returning false lets the Handler's own empty
		// handleMessage run as well.
		switch (msg.what) {
			case 0:
				mUserId = null;
				mLoginConfig = null;
				clearUserInfoCache();
				break;
			case 1:
				LoginConfig loginConfig = (LoginConfig) msg.obj;
				if (loginConfig != null) {
					mLoginConfig = loginConfig;
					TableUserAccountInfo.getInstance().saveUserAccountInfo(mLoginConfig.getUsername(),
							mLoginConfig.getPassword());
				}
				break;
			case 2:
				UserInfo userInfo = (UserInfo) msg.obj;
				if (userInfo != null && mUserInfoCache != null) {
					// Saving a profile also makes its id the current user id.
					mUserId = userInfo.getId();
					mUserInfoCache.put(userInfo.getId(), userInfo);
					TableUserInfo.getInstance().saveUserInfo(userInfo);
				}
				break;
		}
		return false;
	}

	private void clearUserInfoCache() {
		if (mUserInfoCache != null) {
			mUserInfoCache.clear();
		}
	}

	public void setUserAccountInfo(LoginConfig loginConfig) {
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = loginConfig;
		mWorkHandler.sendMessage(msg);
	}

	public void setUserInfo(UserInfo userInfo) {
		Message msg = Message.obtain();
		msg.what = 2;
		msg.obj = userInfo;
		mWorkHandler.sendMessage(msg);
	}

	/**
	 * Falls back to the stored id when no profile has been saved since startup or logout. Because
	 * writes are queued, a call made right after setUserInfo can still see the previous value.
	 */
	public String getCurrentUserId() {
		if (TextUtils.isEmpty(mUserId)) {
			return UserInfoUtils.getUserID(mContext);
		}
		return mUserId;
	}

	public UserInfo getCurrentUserInfo() {
		String userId = getCurrentUserId();
		if (TextUtils.isEmpty(userId)) {
			return null;
		}
		UserInfo userInfo = mUserInfoCache.get(userId);
		if (userInfo == null) {
			// A cache miss returns UserInfoUtils' copy, and that copy is not added to
			// mUserInfoCache.
			userInfo = UserInfoUtils.getCacheUserInfo(mContext);
		}
		return userInfo;
	}

	public LoginConfig getCurrentLoginConfig() {
		if (mLoginConfig == null) {
			mLoginConfig = UserInfoUtils.getUserAccountInfo(mContext);
		}
		return mLoginConfig;
	}

	/**
	 * Edits the cached object in place only; nothing is persisted, and an id that is not in the
	 * cache is ignored.
	 */
	public void updateUserName(String userId, String userName) {
		UserInfo userInfo = mUserInfoCache.get(userId);
		if (userInfo != null) {
			userInfo.setName(userName);
		}
	}

	public void updateUserSex(String userId, String sex) {
		UserInfo userInfo = mUserInfoCache.get(userId);
		if (userInfo != null) {
			userInfo.setSex(sex);
		}
	}

	/**
	 * Queued behind any pending saves, so those are applied before the state is cleared.
	 */
	public void logout() {
		mWorkHandler.sendEmptyMessage(0);
	}

}
