/*
 * Builds and posts status-bar notifications and hands out the system audio, vibrator and
 * notification services. createNotification uses a reflective legacy path below Honeycomb and
 * Notification.Builder otherwise. The small icon and ticker text come from resources looked up by
 * name in the app package. showNotification posts the result under notifyId, which
 * clearNotification cancels.
 */
package com.zenvirix.smack.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Vibrator;

import java.lang.reflect.Method;

public class NotificationUtil {

	public static void showNotification(Context context, String title, String content, PendingIntent pi, int notifyId, int defaults){
		Notification notification = createNotification(context, title, content, pi, defaults);
		NotificationManager manger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A null notification from a failed legacy path is skipped; posting again with the same
		// notifyId replaces the one shown.
		if(notification != null){
			manger.notify(notifyId, notification);
		}
	}

	public static void showNotification(Context context, String title, String content, PendingIntent pi, int notifyId){
		// DEFAULT_ALL requests the default sound, vibration and lights.
		showNotification(context, title, content, pi, notifyId, Notification.DEFAULT_ALL);
	}

	public static void clearNotification(Context context, int notifyId){
		NotificationManager manger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manger.cancel(notifyId);
	}

	private static Notification createNotification(Context context, String title, String content, PendingIntent pi, int defaults){
		Notification notification = null;
		// getIdentifier returns 0 when the package has no notification_small_icon mipmap.
		int iconId = context.getResources().getIdentifier("notification_small_icon", "mipmap", context.getPackageName());
		boolean useDefaultIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
		// If notification_ticker_text is absent, getIdentifier returns 0 and getString throws
		// Resources.NotFoundException.
		String tickerText = context.getResources().getString(context.getResources().getIdentifier("notification_ticker_text", "string", context.getPackageName()));

		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			try {
				notification = new Notification(context.getApplicationInfo().icon, tickerText, System.currentTimeMillis());
				// setLatestEventInfo is called by reflection, so this compiles against SDKs that
				// no longer declare it. Any failure leaves notification null.
				Method setLatestEventInfo = Notification.class.getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
				setLatestEventInfo.invoke(notification, context, title, content, pi);
				notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_NO_CLEAR;
				notification.defaults = Notification.DEFAULT_ALL;
			}catch (Exception e){
				e.printStackTrace();
				notification = null;
			}
		}else{
			// The named small icon is used only from Lollipop on and only if it exists; otherwise
			// the app's own icon is used.
			if (iconId <= 0 || !useDefaultIcon) {
				iconId = context.getApplicationInfo().icon; // 应用程序图标代替
			}
			Bitmap largeBitmap = ((BitmapDrawable) context.getApplicationInfo().loadIcon(context.getPackageManager())).getBitmap();
			Notification.Builder builder = new Notification.Builder(context);
			builder.setLargeIcon(largeBitmap);
			builder.setSmallIcon(iconId); // 设置小图标
			builder.setTicker(tickerText); // 设置状态栏通知文字
			builder.setContentTitle(title);
			builder.setContentText(content);
			builder.setContentIntent(pi);
			builder.setAutoCancel(true);
			builder.setOngoing(true);
			builder.setDefaults(defaults);
			// getNotification is the older name for build(), which appeared in API 16.
			notification = builder.getNotification();
		}

		return notification;
	}

	/**
	 * Uses the application context to look up the service.
	 */
	public static NotificationManager getNotificationManager(Context context){
		return (NotificationManager)context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static int getRingerMode(Context context){
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return am.getRingerMode();
	}

	public static Vibrator getVibrator(Context context){
		return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
}
