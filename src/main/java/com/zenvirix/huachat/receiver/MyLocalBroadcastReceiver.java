/*
 * Reacts to system broadcasts. Screen unlock and boot completion start a background service
 * through ServiceUtils with argument 0. A locale change relaunches MainActivity as a fresh task
 * with extra source 3, so the interface is rebuilt in the new language. Any other action is
 * ignored.
 */
package com.zenvirix.huachat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftLogUtils;
import com.zenvirix.huachat.module.index.MainActivity;
import com.zenvirix.smack.utils.ServiceUtils;

public class MyLocalBroadcastReceiver extends BroadcastReceiver {
	private final String tag = MyLocalBroadcastReceiver.class.getSimpleName();
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		HHSoftLogUtils.i(tag, "onReceive==" + intent.getAction());
		this.mContext = context;
		String action = intent.getAction();
		switch (action) {
			// User present has no break, so it falls through to boot completed and both start the
			// same service.
			case Intent.ACTION_USER_PRESENT://解锁
			case Intent.ACTION_BOOT_COMPLETED: {
				ServiceUtils.startService(mContext, 0);
				break;
			}
			case Intent.ACTION_LOCALE_CHANGED: {
				HHSoftLogUtils.i(tag, "切换语言环境==");
				Intent intentLang = new Intent(mContext, MainActivity.class);
				intentLang.putExtra("source", 3);
				//清空原有任务栈
				intentLang.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				//设置为一个新任务
				intentLang.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intentLang);
				break;
			}
			default:
				break;
		}
	}
}
