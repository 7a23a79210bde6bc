/*
 * Runs a 60-second countdown on a TextView that keeps it unclickable until the count ends, and
 * formats millisecond durations as hh:mm:ss strings. One shared instance holds the current timer,
 * so cancelTimer can stop what showTimer started.
 */
package com.zenvirix.huachat.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zenvirix.huachat.R;

public class ShowTimerUtils {
	private CountDownTimer timer;
	private static ShowTimerUtils timerUtils;

	/**
	 * Creates the single shared instance lazily, on the first call.
	 */
	public static ShowTimerUtils getInstence() {
		if (timerUtils == null) {
			timerUtils = new ShowTimerUtils();
		}
		return timerUtils;
	}

	public void showTimer(TextView textV, Context mContext) {
		// Counts 60 000 ms with a tick each second. Every tick disables clicks and shows the
		// remaining whole seconds through the get_code_latter format, and onFinish restores the
		// get_code text and clickability.
		timer = new CountDownTimer(1000 * 60, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				textV.setClickable(false);
				String str = String.format(mContext.getString(R.string.get_code_latter), millisUntilFinished / 1000);
				textV.setText(str);

			}

			@Override
			public void onFinish() {
				textV.setText(R.string.get_code);
				textV.setClickable(true);
			}
		};
		timer.start();
	}

	/** 关闭定时器 **/
	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 获取倒计时字符串
	 */
	public String getCountdownStr(long time) {
		String countdown = "";
		if (time <= 0) {
			return countdown;
		}
		// Example: 3 725 000 ms gives 3725 s, remainder 5 gives "05", leaving 62 min; remainder 2
		// gives "02" and hour 1 gives "01", so the result is 01:02:05. Hours are not wrapped, so
		// 100 hours prints as 100. Zero or negative input returns the empty string.
		long second = (time / 1000);
		String endSecond;
		long remainSecond = second % 60;
		if (remainSecond < 10) {
			endSecond = "0" + remainSecond;
		} else {
			endSecond = "" + remainSecond;
		}
		long minute = (second - remainSecond) / 60;
		String endMinite;
		long remainMinite = minute % 60;
		if (remainMinite < 10) {
			endMinite = "0" + remainMinite;
		} else {
			endMinite = "" + remainMinite;
		}
		String endhour;
		long hour = (minute - remainMinite) / 60;
		if (hour < 10) {
			endhour = "0" + hour;
		} else {
			endhour = "" + hour;
		}
		countdown = endhour + ":" + endMinite + ":" + endSecond;
		return countdown;
	}
}
