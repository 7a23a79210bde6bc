/*
 * Keeps the signed-in user's profile, account credentials, token and location in one private
 * SharedPreferences file, and mirrors some writes into the TableUserAccountInfo and TableUserInfo
 * tables. Readers fetch single keys or build model objects and parameter maps from that file,
 * filling absent values with "0" or empty defaults. A non-empty stored user id is what counts as
 * logged in. Login flows store the server response through saveUserLoginInfo or
 * saveUserSimpleInfo. exitLogin stops the Netty and Smack services, logs out both clients,
 * disposes the RabbitMQ connection, then clears the file, keeping only the token, credentials,
 * language and coordinates.
 */
package com.zenvirix.huachat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.zenvirix.huachat.model.LoginConfig;
import com.zenvirix.huachat.model.LoginInfo;
import com.zenvirix.huachat.module.index.LoginActivity;
import com.zenvirix.huachat.module.moment.param.FCHXShareParam;
import com.zenvirix.netty.imlib.NettyIM;
import com.zenvirix.netty.utils.NettyServiceUtils;
import com.zenvirix.rabbitmq.manager.ConnectionManager;
import com.zenvirix.smack.dbtable.TableUserAccountInfo;
import com.zenvirix.smack.dbtable.TableUserInfo;
import com.zenvirix.smack.imlib.SmackIM;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.model.TransferUserModel;
import com.zenvirix.smack.model.UserInfo;
import com.zenvirix.smack.utils.ServiceUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class UserInfoUtils {
	// 用户信息
	public static final String USER_ID = "user_id";
	/**
	 * Each constant is a key in the user_config preference file; those read by getRegisterParam
	 * and getUserInfoByCircle also become the keys of the maps they return, so changing a value
	 * changes both the stored key and what callers look up in those maps.
	 */
	public static final String USER_GENDER = "sex";
	public static final String USER_NICK_NAME = "nick_name";
	public static final String USER_LOGIN_NAME = "login_name";
	public static final String NO_FINISH = "no_finish_count";
	//未处理
	public static final String NO_TREATED = "no_deal_count";
	//用户是否有交易密码
	public static final String USER_PAY_PWD = "is_have_pay_pwd";

	public static final String USER_SIGNATURE = "signature";
	public static final String USER_ACCOUNT_NAME = "user_account_name";
	public static final String USER_ACCOUNT_PWD = "user_account_pwd";
	public static final String USER_INVITE_CODE = "invite_code";
	public static final String USER_GRADE_ID = "grade_id";
	public static final String USER_PHONE = "user_phone";
	public static final String SYS_IS_UNREAD = "sys_is_unread";
	public static final String USER_PHONE_LAST_FOUR = "last_four_digit";
	public static final String MULTI_LANG = "multi_lang";
	public static final String USER_FEES = "fees";
	public static final String USER_CERTIFICATE = "user_certificate_state";
	/* 当前位置 */
	public static final String LA = "la", LO = "lo";
	/**
	 * Place names are read with empty-string defaults, while the LA and LO coordinates default to
	 * "0" wherever they are read.
	 */
	public static final String LOCATION_COUNTRY = "location_country",
			LOCATION_ADMIN = "location_admin", LOCATION_CITY = "location_city",
			LOCATION_ADDRESS = "location_address", CITY_NAME = "city_name";

	/**
	 * The token is one of the few keys that clearUserInfo carries over, so it outlives logout.
	 */
	public static final String TOKEN = "token";

	public static final String SIGNATURE_TIME = "signature_time";

	/**
	 * No method in this class reads or writes this key.
	 */
	public static final String LOCATION_INFO = "location_info";
	// 保存着用户登录注册信息
	private static final String USER_CONFIG = "user_config";

	/**
	 * Several methods below open USER_CONFIG directly instead of calling this; both paths reach
	 * the same file, so all of them share one state.
	 */
	public static SharedPreferences getSP(Context context) {
		return context.getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE);
	}

	/**
	 * 是否登录
	 *
	 * @param context
	 * @return true:已登录false:未登录
	 */
	public static boolean isLogin(Context context) {
		// getUserInfo returns "" for an absent key, so a freshly cleared file reads as logged out;
		// getUserID's "0" fallback does not apply here.
		String userId = getUserInfo(context, USER_ID);
		return !TextUtils.isEmpty(userId);
	}

	/**
	 * 获取用户ID
	 *
	 * @param context
	 * @return
	 */
	public static String getUserID(Context context) {
		// After clearUserInfo drops USER_ID, this returns "0" rather than an empty string.
		String userId = getUserInfo(context, USER_ID);
		if (TextUtils.isEmpty(userId)) {
			userId = "0";
		}
		return userId;
	}


	/**
	 * 获取用户登录名
	 *
	 * @param context
	 * @return
	 */
	public static String getUserLoginName(Context context) {
		String loginName = getUserInfo(context, USER_ACCOUNT_NAME);
		if (TextUtils.isEmpty(loginName)) {
			loginName = "";
		}
		return loginName;
	}

	/**
	 * 获取用户登录密码
	 *
	 * @param context
	 * @return
	 */
	public static String getUserLoginPwd(Context context) {
		String pwd = getUserInfo(context, USER_ACCOUNT_PWD);
		if (TextUtils.isEmpty(pwd)) {
			pwd = "";
		}
		return pwd;
	}

	/**
	 * 获取用户的账户信息
	 *
	 * @param context
	 * @return
	 */
	public static LoginConfig getUserAccountInfo(Context context) {
		LoginConfig config = new LoginConfig();
		SharedPreferences sp = getSP(context);
		// Preferences are the fast path; only when the name or the password is empty does it fall
		// back to the account table for the current user id, which is "0" if none is stored.
		if (TextUtils.isEmpty(sp.getString(USER_ACCOUNT_NAME, "")) || TextUtils.isEmpty(sp.getString(USER_ACCOUNT_PWD, ""))) {
			String userId = getUserID(context);
			config = TableUserAccountInfo.getInstance().getUserAccountInfo(userId);
			// The table values are copied back into preferences only when both are non-empty, so
			// the next call takes the fast path; otherwise the table's config is returned as is,
			// possibly with empty fields.
			if (!TextUtils.isEmpty(config.getUsername())
					&& !TextUtils.isEmpty(config.getPassword())) {
				Editor editor = sp.edit();
				editor.putString(USER_ACCOUNT_NAME, config.getUsername());
				editor.putString(USER_ACCOUNT_PWD, config.getPassword());
				editor.commit();
			}
		} else {
			config.setUsername(sp.getString(USER_ACCOUNT_NAME, ""));
			config.setPassword(sp.getString(USER_ACCOUNT_PWD, ""));
		}
		return config;
	}

	/**
	 * 保存用户的账户信息
	 *
	 * @param config
	 */
	public static void saveUserAccountInfo(Context context, LoginConfig config) {
		// No empty check: null or empty fields overwrite both the preferences and the table.
		Editor editor = context.getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE).edit();
		editor.putString(USER_ACCOUNT_NAME, config.getUsername());
		editor.putString(USER_ACCOUNT_PWD, config.getPassword());
		editor.commit();
		// The preferences are committed before the table save.
		TableUserAccountInfo.getInstance().saveUserAccountInfo(config);
	}

	/**
	 * 获取token
	 *
	 * @param context
	 * @return
	 */
	public static String getToken(Context context) {
		String token = getUserInfo(context, TOKEN);
		if (TextUtils.isEmpty(token)) {
			token = "";
		}
		return token;
	}


	/**
	 * 保存登录返回信息
	 *
	 * @param context
	 * @param info 登录返回信息
	 */
	public static void saveUserLoginInfo(Context context, LoginInfo info) {
		// A response without a user id is ignored, since storing an empty id would make isLogin
		// report false.
		if (info == null || TextUtils.isEmpty(info.getUserID())) {
			return;
		}
		// Writes only a subset of the profile; keys it does not touch, such as invite code or
		// phone, keep their previous values because nothing is cleared first.
		Editor editor = getSP(context).edit();
		editor.putString(USER_CERTIFICATE, info.getUserCertificateState());
		editor.putString(USER_ID, info.getUserID());
		editor.putString(USER_NICK_NAME, info.getNickName());// 设置用户昵称
		editor.putString(USER_LOGIN_NAME, info.getLoginName());
		editor.putString(USER_GENDER, info.getSex());
		editor.putString(USER_SIGNATURE, info.getSignature());
		editor.putString(USER_FEES, info.getFees());
		editor.commit();
	}

	/**
	 * 保存登录返回信息
	 *
	 * @param context
	 * @param info 登录返回信息
	 */
	public static void saveUserSimpleInfo(Context context, LoginInfo info) {
		if (info == null || TextUtils.isEmpty(info.getUserID())) {
			return;
		}
		Editor editor = getSP(context).edit();
		// Superset of saveUserLoginInfo, adding invite code, phone, last four digits, grade, the
		// two pending counts and the pay-password flag; the fees key is not written here.
		editor.putString(USER_ID, info.getUserID());
		editor.putString(USER_NICK_NAME, info.getNickName());// 设置用户昵称
		editor.putString(USER_LOGIN_NAME, info.getLoginName());
		editor.putString(USER_GENDER, info.getSex());
		editor.putString(USER_SIGNATURE, info.getSignature());
		editor.putString(USER_CERTIFICATE, info.getUserCertificateState());
		editor.putString(USER_INVITE_CODE, info.getInviteCode());
		editor.putString(USER_PHONE, info.getUserPhone());
		editor.putString(USER_PHONE_LAST_FOUR, info.getLastFourDigit());
		editor.putString(USER_GRADE_ID, info.getGradeID());
		editor.putString(NO_FINISH, info.getNoFinishCount());
		editor.putString(NO_TREATED, info.getNoDealCount());
		editor.putString(USER_PAY_PWD, info.getIsHavePayPwd());
		editor.putString(USER_CERTIFICATE, info.getUserCertificateState());
		editor.commit();
	}

	/**
	 * 获取用户的简单信息
	 *
	 * @param context
	 * @return
	 */
	public static LoginInfo getUserSimpleInfo(Context context) {
		SharedPreferences sp = getSP(context);
		LoginInfo info = new LoginInfo();
		// User id and sex default to "0" here, whereas getCacheUserInfo and getTransferUserInfo
		// default sex to "".
		info.setUserID(sp.getString(USER_ID, "0"));
		info.setNickName(sp.getString(USER_NICK_NAME, ""));
		info.setLoginName(sp.getString(USER_LOGIN_NAME, ""));
		info.setUserCertificateState(sp.getString(USER_CERTIFICATE, ""));
		info.setSignature(sp.getString(USER_SIGNATURE, ""));
		info.setFees(sp.getString(USER_FEES, ""));
		info.setSex(sp.getString(USER_GENDER, "0"));
		info.setGradeID(sp.getString(USER_GRADE_ID, ""));
		return info;
	}

	/**
	 * 获取注册信息
	 *
	 * @param context
	 * @return
	 */
	public static Map<String, String> getRegisterParam(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE);
		Map<String, String> map = new HashMap<String, String>();
		map.put(LA, sharedPreferences.getString(LA, "0"));
		map.put(LO, sharedPreferences.getString(LO, "0"));
		map.put(LOCATION_COUNTRY, sharedPreferences.getString(LOCATION_COUNTRY, ""));
		map.put(LOCATION_ADMIN, sharedPreferences.getString(LOCATION_ADMIN, ""));
		map.put(LOCATION_CITY, sharedPreferences.getString(LOCATION_CITY, ""));
		map.put(LOCATION_ADDRESS, sharedPreferences.getString(LOCATION_ADDRESS, ""));
		// An absent token is still put into the map, as an empty string.
		String token = sharedPreferences.getString(TOKEN, "");
		if (TextUtils.isEmpty(token)) {
		}
		map.put(TOKEN, token);
		return map;
	}

	/**
	 * 获得用户信息缓存
	 *
	 * @param context
	 * @return
	 */
	public static UserInfo getCacheUserInfo(Context context) {
		SharedPreferences sp = getSP(context);
		UserInfo userInfo = new UserInfo();
		userInfo.setId(sp.getString(USER_ID, "0"));
		// The model's name is the stored nick name, not the login name.
		userInfo.setName(sp.getString(USER_NICK_NAME, ""));
		userInfo.setLoginName(sp.getString(USER_LOGIN_NAME, ""));
		userInfo.setSex(sp.getString(USER_GENDER, ""));
		return userInfo;
	}

	/**
	 * 获取转发用户信息
	 *
	 * @return
	 */
	public static TransferUserModel getTransferUserInfo(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE);
		TransferUserModel model = new TransferUserModel();
		model.setUserID(sharedPreferences.getString(USER_ID, "0"));
		model.setUserName(sharedPreferences.getString(USER_NICK_NAME, ""));
		// The hx code is filled from the login name.
		model.setHxCode(sharedPreferences.getString(USER_LOGIN_NAME, ""));
		model.setSex(sharedPreferences.getString(USER_GENDER, ""));
		// Job name and group remark are never stored, so they are always empty.
		model.setJobName("");
		model.setGroupRemark("");
		return model;
	}


	/**
	 * 获取用户信息
	 *
	 * @param context
	 * @param infoID
	 * @return
	 */
	public static String getUserInfo(Context context, String infoID) {
		// The single-key reader behind isLogin, getUserID, getToken and the credential getters; an
		// absent key yields "".
		SharedPreferences sharedPreferences = context.getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE);
		return sharedPreferences.getString(infoID, "");
	}

	/**
	 * 保存用户信息
	 *
	 * @param context
	 * @param infoID
	 * @param info
	 */
	public static void saveUserInfo(Context context, String infoID, String info) {
		Editor editor = context.getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE).edit();
		// Null or empty values are skipped, leaving any earlier value in place, so this overload
		// cannot blank a key; clearUserPwd writes "" directly for that reason.
		if (!TextUtils.isEmpty(info)) {
			editor.putString(infoID, info);
		}
		editor.commit();
	}

	/**
	 * 保存注册登陆的数据
	 *
	 * @param map
	 */
	public static void saveUserInfo(Context context, Map<String, String> map) {
		Editor editor = getSP(context).edit();
		// Unlike the single-key overload, every entry is written, including empty values; a null
		// map throws a NullPointerException on entrySet.
		for (Entry<String, String> entry : map.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	/**
	 * 保存token
	 *
	 * @param context
	 * @param token
	 */
	public static void saveOrUpdateToken(Context context, final String token) {
		Editor editor = context.getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE).edit();
		// An empty token leaves both the preference and the table untouched; a non-empty one is
		// committed to preferences and passed to SmackIMClient's execute for the table update.
		if (!TextUtils.isEmpty(token)) {
			editor.putString(TOKEN, token);
			SmackIMClient.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					TableUserAccountInfo.getInstance().saveOrUpdateToken(token);
				}
			});
		}
		editor.commit();
	}

	/**
	 * 用户信息的修改保存
	 *
	 * @param context
	 * @param mark    修改的信息类型，1:性别
	 * @param content
	 */
	public static void saveOrUpdateUserInfo(Context context, final int mark,
											final String content) {
		Editor editor = context.getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE).edit();
		if (!TextUtils.isEmpty(content)) {
			// Only mark 1 (gender) changes preferences; any other mark with non-empty content
			// still reaches TableUserInfo. Example: mark 1 with "2" sets the sex key to "2" and
			// calls saveOrUpdateUserInfo(1, "2") on the table.
			switch (mark) {
				case 1:
					editor.putString(USER_GENDER, content);
					break;
			}
			SmackIMClient.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					TableUserInfo.getInstance().saveOrUpdateUserInfo(mark, content);
				}
			});
		}
		editor.commit();
	}

	/**
	 * 获取用户信息
	 *
	 * @param context
	 * @param userList 要获取的信息的键
	 * @return
	 */
	public static Map<String, String> getUserInfo(Context context, List<String> userList) {
		SharedPreferences sp = getSP(context);
		// A null or empty list returns null rather than an empty map, so callers must check for
		// null; each requested key that is absent maps to "".
		if (userList != null && userList.size() > 0) {
			Map<String, String> userInfoMap = new HashMap<>();
			for (int i = 0; i < userList.size(); i++) {
				userInfoMap.put(userList.get(i), sp.getString(userList.get(i), ""));
			}
			return userInfoMap;
		}
		return null;
	}

	/**
	 * 构建自己的登录信息
	 *
	 * @param context
	 * @return
	 */
	public static com.zenvirix.netty.model.LoginInfo getNettyLoginInfo(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE);
		com.zenvirix.netty.model.LoginInfo info = new com.zenvirix.netty.model.LoginInfo();
		// The account is the login name, defaulting to "0"; the password comes from the
		// account-password key, not from the token.
		info.setAccount(sharedPreferences.getString(USER_LOGIN_NAME, "0"));
		info.setPwd(sharedPreferences.getString(USER_ACCOUNT_PWD, ""));
		info.setToken(sharedPreferences.getString(TOKEN, ""));
		return info;
	}

	/**
	 * 退出登录
	 *
	 * @param context
	 * @param jumpToLogin true:需要再跳转会登录页面false:不需要
	 */
	public static void exitLogin(Context context, boolean jumpToLogin) {
		// getNettyLoginInfo must run before clearUserInfo: the clear keeps token and password but
		// drops the login name, so afterwards the account would read as "0".
		NettyServiceUtils.stopService(context);
		NettyIM.getInstance().logout(getNettyLoginInfo(context));
		ServiceUtils.stopService(context);
		SmackIM.getInstance().logout();
		// The stored data is cleared only after all connections are shut down.
		ConnectionManager.getInstance().dispose();
		clearUserInfo(context);
		if (jumpToLogin) {
			jumpToLoginActivity(context);
		}
	}

	/**
	 * 跳转到登录
	 *
	 * @param context
	 */
	public static void jumpToLoginActivity(Context context) {
		// Context must be an Activity, because it is cast to finish the current screen after
		// starting login.
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("getui", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// CLEAR_TASK combined with NEW_TASK starts the login screen as the root of a fresh task,
		// removing the previous back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		((Activity) context).finish();
	}

	/**
	 * 获取用户信息用于朋友圈
	 *
	 * @param context
	 * @return
	 */
	public static Map<String, String> getUserInfoByCircle(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE);
		Map<String, String> map = new HashMap<String, String>();
		// User id and coordinates default to "0"; the other fields default to "".
		map.put(USER_ID, sharedPreferences.getString(USER_ID, "0"));
		map.put(USER_LOGIN_NAME, sharedPreferences.getString(USER_LOGIN_NAME, ""));
		map.put(USER_NICK_NAME, sharedPreferences.getString(USER_NICK_NAME, ""));
		map.put(USER_GENDER, sharedPreferences.getString(USER_GENDER, ""));
		map.put(USER_CERTIFICATE, sharedPreferences.getString(USER_CERTIFICATE, ""));
		map.put(LA, sharedPreferences.getString(LA, "0"));
		map.put(LO, sharedPreferences.getString(LO, "0"));
		return map;
	}

	/**
	 * 清除用户信息
	 *
	 * @param context
	 */
	public static void clearUserInfo(Context context) {
		SharedPreferences sp = getSP(context);
		// The surviving values are read before the edit; Editor.clear() is applied first at
		// commit, so the puts below are kept while every other key is removed.
		String token = sp.getString(TOKEN, "");
		String accountName = sp.getString(USER_ACCOUNT_NAME, "");
		String accountPwd = sp.getString(USER_ACCOUNT_PWD, "");
		String lang = sp.getString(MULTI_LANG, "");
		String la = sp.getString(LA, "0");
		String lo = sp.getString(LO, "0");

		Editor editor = sp.edit();
		editor.clear();
		editor.putString(TOKEN, token);
		editor.putString(USER_ACCOUNT_NAME, accountName);
		editor.putString(USER_ACCOUNT_PWD, accountPwd);
		editor.putString(MULTI_LANG, lang);
		editor.putString(LA, la);
		editor.putString(LO, lo);
		editor.commit();
		// The user table is cleared after the preference commit.
		TableUserInfo.getInstance().clearUserInfo();
	}

	/**
	 * 单独处理用户的密码信息
	 */
	public static void clearUserPwd(Context context, final String userID) {
		Editor editor = context.getSharedPreferences(USER_CONFIG, Context.MODE_PRIVATE).edit();
		// Writes "" directly, because saveUserInfo(Context, String, String) would skip an empty
		// value.
		editor.putString(USER_ACCOUNT_PWD, "");
		editor.commit();
		// The table update uses the caller's userID, not the stored one.
		TableUserAccountInfo.getInstance().updateUserPwd(userID, "");
	}

	/**
	 * 初始化用户信息给分享参数
	 *
	 * @param context
	 * @param param
	 */
	public static void initShareInfo(Context context, FCHXShareParam param) {
		// A null param is ignored; otherwise user id, latitude and longitude are copied, each
		// defaulting to "0".
		if (param != null) {
			SharedPreferences sharedPreferences = context.getSharedPreferences(USER_CONFIG,
					Context.MODE_PRIVATE);
			param.setUser_id(sharedPreferences.getString(USER_ID, "0"));
			param.setLat(sharedPreferences.getString(LA, "0"));
			param.setLng(sharedPreferences.getString(LO, "0"));
		}
	}
}
