/*
 * Drives voice playback for one ImageView at a time. The view shows an animation while
 * MediaManager plays and returns to a still frame when playback ends, fails or is stopped. Storage
 * permission is checked first. The singleton remembers the last view, the animation style and the
 * URL now playing, so urlIsPlaying and stopVoiceWithState act on the current clip. animNum 1 picks
 * one pair of drawables, and any other value picks the other pair.
 */
package com.zenvirix.huachat.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.proxy.MediaPlayListener;

import pub.devrel.easypermissions.EasyPermissions;

public class MediaPlayerUtils {
	private static Context context;
	private AnimationDrawable animationDrawable;
	private static MediaPlayerUtils instance;
	private ImageView lastPlayImageView = null;// 上一次的控件对象
	private String voiceUrl = "";// 要播放的语音路径
	private String playingVoiceUrl = "";
	private int animType = 1;// 动画类型
	private boolean isCanStop = true;

	private MediaPlayerUtils() {
	}

	/**
	 * Only the first context passed is kept; later arguments are ignored.
	 */
	public static MediaPlayerUtils getInstance(Context contextInfo) {
		if (instance == null) {
			context = contextInfo;
			instance = new MediaPlayerUtils();
		}
		return instance;
	}

	public void playVoice(ImageView imageView, String childFilePath) {
		playVoice(imageView, childFilePath, 0);

	}

	public void playVoice(ImageView imageView, String childFilePath, int animNum) {
		playVoice(imageView, childFilePath, animNum, false);
	}

	public void playVoice(ImageView imageView, String childFilePath, int animNum, boolean isStreamPlay) {
		// Without storage permission, a dialog is shown and nothing plays.
		if (!EasyPermissions.hasPermissions(context, PermissionsConstant.PERMISSIONS_STORAGE)) {
			DialogUtils.showPermissionsDialog(context, context.getString(R.string.permission_apply_read_and_write_tip),
					(dialog, which) -> dialog.dismiss());
			return;
		}
		// Because && binds tighter than ||, this stops whenever a non-empty path was stored
		// before, or when the new path equals the stored one. On a first play with a new path it
		// does not stop.
		if (!TextUtils.isEmpty(voiceUrl) && !childFilePath.equals(voiceUrl) || childFilePath.equals(voiceUrl)) {
			stopVoice();
		}
		// These fields are set before the empty-path check, so an empty path still becomes the
		// tracked view and style.
		lastPlayImageView = imageView;
		voiceUrl = childFilePath;
		animType = animNum;
		if (TextUtils.isEmpty(childFilePath)) {
			HHSoftTipUtils.getInstance().showToast(context, R.string.path_not_exist);
			return;
		}
		playingVoiceUrl = childFilePath;
		animType = animNum;
		switch (animType) {
		case 0:
			lastPlayImageView.setImageResource(R.drawable.chat_voice_receive_bg);
			break;
		case 1:
			lastPlayImageView.setImageResource(R.drawable.voice_playing);
			break;
		default:
			lastPlayImageView.setImageResource(R.drawable.chat_voice_receive_bg);
			break;
		}
		// Read after the image is swapped, so this is the new animation; the cast requires an
		// animation drawable.
		animationDrawable = (AnimationDrawable) imageView.getDrawable();
		MediaManager.getInstance(context).playSound(childFilePath, new MediaPlayListener() {

			@Override
			public void onError() {
				stopVoice();
			}

			@Override
			public void onPreExecute() {
				// The animation starts only once MediaManager calls onPreExecute, which comes
				// after any download has finished.
				animationDrawable.start();
			}

			@Override
			public void onPostExecute(Object obj) {
				stopVoice();
			}
		});
	}

	/**
	 * A false value makes stopVoiceWithState do nothing until stopVoice runs again, since
	 * stopVoice resets the flag to true.
	 */
	public void setCanStop(boolean canstop) {
		isCanStop = canstop;
	}

	public void stopVoiceWithState() {
		if (isCanStop) {
			stopVoice();
		}
	}

	public void stopVoice() {
		setCanStop(true);
		if (lastPlayImageView == null) {
			return;
		}
		// Restores the still frame that matches the style used in playVoice.
		switch (animType) {
		case 0:
			lastPlayImageView.setImageResource(R.drawable.msgfrom_voice_playing_f3);
			break;
		case 1:
			lastPlayImageView.setImageResource(R.drawable.publish_voice_state_3);
			break;
		default:
			lastPlayImageView.setImageResource(R.drawable.msgfrom_voice_playing_f3);
			break;
		}
		if (animationDrawable != null) {
			animationDrawable.stop();
		}
		playingVoiceUrl = "";
		// This also releases MediaManager's shared player, whichever caller started it.
		MediaManager.getInstance(context).stop();
	}

	/**
	 * Matches only the path set by the last playVoice, until stopVoice clears it. url must be
	 * non-null while a clip is playing.
	 */
	public boolean urlIsPlaying(String url) {
		if (!TextUtils.isEmpty(playingVoiceUrl)) {
			if (url.equals(playingVoiceUrl)) {
				return true;
			}
		}
		return false;
	}

	public void setPlayingImageView(ImageView imageView) {
		this.lastPlayImageView = imageView;
	}

}
