/*
 * Plays voice clips through one MediaPlayer held in static state. playSound maps a URL to a cache
 * file named by its last path segment. A cached file plays at once; otherwise playServerSound
 * downloads it to that path and plays it when the download completes. The listener gets
 * onPreExecute before playback, onPostExecute after completion and onError on failure. stop
 * releases the player, so the next play builds a fresh one.
 */
package com.zenvirix.huachat.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.manager.base.BaseDataManager;
import com.zenvirix.huachat.proxy.DownloadListener;
import com.zenvirix.huachat.proxy.MediaPlayListener;

import java.io.File;

public class MediaManager {
	private static final String tag = "MediaManager";
	private static MediaPlayer mMediaPlayer;
	private static MediaPlayListener mHHMediaPlayImp;
	private static MediaManager mInstance;
	private static Context mContext;

	/**
	 * Each call replaces the stored context, so toasts use the latest caller's context.
	 */
	public static MediaManager getInstance(Context mContext) {
		if (mInstance == null) {
			mInstance = new MediaManager();
		}
		MediaManager.mContext = mContext;
		return mInstance;
	}

	/**
	 * 播放声音
	 * 
	 * @param fileUrl
	 */
	public void playSound(final String fileUrl, MediaPlayListener hhMediaPlayImp) {
		if (TextUtils.isEmpty(fileUrl)) {
			return;
		}
		// The cache path depends only on the last URL segment, so two URLs ending in the same name
		// share one file.
		final File file = new File(getSoundPath(fileUrl));
		if (file.exists() && file.isFile()) {
			playLocalSound(getSoundPath(fileUrl), hhMediaPlayImp);
		} else {
			playServerSound(fileUrl, hhMediaPlayImp, false);
		}
	}

	/**
	 * 播放本地的声音
	 * 
	 * @param filePath
	 * @param hhMediaPlayImp
	 */
	public void playLocalSound(final String filePath, final MediaPlayListener hhMediaPlayImp) {
		// A null listener means nothing plays, because its callbacks are called without null
		// checks.
		if (TextUtils.isEmpty(filePath) || hhMediaPlayImp == null) {
			return;
		}
		File file = new File(filePath);
		if (!file.exists() || !file.isFile()) {
			HHSoftTipUtils.getInstance().showToast(mContext, R.string.path_not_exist);
			return;
		}
		hhMediaPlayImp.onPreExecute();
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			// Returning false from onError leads the framework to call the completion listener as
			// well.
			mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mMediaPlayer.reset();
					return false;
				}
			});
		} else {
			// An existing player is reused after reset returns it to idle, which is the state in
			// which setDataSource is allowed.
			mMediaPlayer.reset();
		}
		try {
			mMediaPlayer.setDataSource(filePath);
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// The player is released before the listener is notified, so the listener can
					// start the next clip on a new player.
					MediaManager.this.stop();
					hhMediaPlayImp.onPostExecute(null);
				}
			});
			// prepare runs synchronously. A bad file throws into the catch, which releases the
			// player and reports onError.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			MediaManager.this.stop();
			hhMediaPlayImp.onError();
		}
	}

	/**
	 * 播放服务器的语音
	 * 
	 * @param fileUrl
	 *            语音下载的地址
	 * @param hhMediaPlayImp
	 *            播放语音的监听器
	 * @param isStreamPlay
	 *            是否采用流式播放（当前未使用）
	 */
	public void playServerSound(final String fileUrl, final MediaPlayListener hhMediaPlayImp, boolean isStreamPlay) {
		if (TextUtils.isEmpty(fileUrl) || hhMediaPlayImp == null) {
			return;
		}
		final String filePath = getSoundPath(fileUrl);
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		// The listener is kept in a static field and read in onCompleted, so the latest caller's
		// listener is the one used when any download finishes.
		mHHMediaPlayImp = hhMediaPlayImp;
		// 下载缓存文件在播放
		BaseDataManager.downloadFile(fileUrl, filePath, new DownloadListener() {
			@Override
			public void onProgress(int progress) {
			}

			@Override
			public void onError(final String msg) {
				// A failed download only shows a toast; the listener gets no onError.
				HHSoftTipUtils.getInstance().showToast(mContext, R.string.download_voice_fa);
			}

			@Override
			public void onCompleted() {
				playLocalSound(filePath, mHHMediaPlayImp);
			}
		});

	}

	/**
	 * 停止播放
	 */
	public void stop() {
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer.stop();
			} catch (IllegalStateException e) {
				// The player may be idle or in the error state; release it anyway.
			}
			// Release runs even if stop threw, and nulling the field makes the next playLocalSound
			// create a new player.
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * 获取声音的全路径
	 * 
	 * @param fileUrl
	 * @return
	 */
	public static String getSoundPath(String fileUrl) {
		// Example: ".../voice/abc.amr" gives VOICE_CACHE_DIR + "abc.amr", and the directory is
		// created on every call. A URL made only of slashes splits into no parts and yields "".
		String[] fileUrlArray = fileUrl.split("/");
		if (fileUrlArray.length > 0) {
			HHSoftFileUtils.createDirectory(ConstantParam.VOICE_CACHE_DIR);
			return ConstantParam.VOICE_CACHE_DIR + fileUrlArray[fileUrlArray.length - 1];
		}
		return "";
	}
}
