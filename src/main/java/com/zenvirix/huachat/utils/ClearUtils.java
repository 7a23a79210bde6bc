/*
 * Measures and clears a cache directory and shows its size in a TextView. getCacheSize sums file
 * lengths on an AsyncTask and shows KB, or MB from 1024 KB up; clearTask cancels that task. clear
 * empties Glide's memory cache, then on a worker thread deletes the path and Glide's disk cache.
 * It then posts to a handler that closes the progress dialog and shows a zero size or a toast. The
 * size field is shared by all of these steps.
 */
package com.zenvirix.huachat.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;

import java.io.File;

public class ClearUtils {

	private Dialog dialog;

	private AsyncTask<Void, Void, Long> clearTask;

	private static ClearUtils clearUtils;

	private float size = 0;
	private final int CLEAR = 0;

	public ClearUtils() {
	}

	/**
	 * Lazily creates the shared instance on first call; the public constructor still allows
	 * separate instances.
	 */
	public static ClearUtils getInstance() {
		if (clearUtils == null) {
			clearUtils = new ClearUtils();
		}
		return clearUtils;
	}

	/**
	 * mSize is in KB, and the text is formatted with the default locale. For example, 2048 shows
	 * as 2.00 with the MB label, while 1023 stays 1023.00 with the KB label.
	 */
	public void setValueToView(Context mContext, long mSize, TextView value) {
		size = mSize;
		String showSize = String.format("%.2f", size) + mContext.getString(R.string.kb);
		if (size >= 1024) {
			size = size / 1024;
			showSize = String.format("%.2f", size) + mContext.getString(R.string.Mb);
		}
		value.setText(showSize);
	}

	public void getCacheSize(final String path, final TextView view, final Context mContext) {
		Log.i("cyb", "缓存getCacheSize==");
		clearTask = new AsyncTask<Void, Void, Long>() {

			// Bytes are divided by 1024 in whole numbers, so a directory under 1024 bytes shows
			// 0.00 KB.
			@Override
			protected Long doInBackground(Void... params) {
				//将B转换成KB
				return getSize(path) / 1024l;
			}

			@Override
			protected void onPostExecute(Long result) {
				super.onPostExecute(result);

				// A cancelled task leaves the view untouched.
				if (isCancelled()) {
					return;
				}
				size = result;
				String showSize = String.format("%.2f", size) + mContext.getString(R.string.kb);
				if (size >= 1024) {
					size = size / 1024;
					showSize = String.format("%.2f", size) + mContext.getString(R.string.Mb);
				}
				Log.i("cyb", "缓存大小 showSize==" + showSize);
				view.setText(showSize);

			}
		};
		clearTask.execute();
	}

	public void clearTask() {
		if (clearTask != null && clearTask.getStatus() != AsyncTask.Status.FINISHED) {
			clearTask.cancel(true);
		}
	}

	public void clear(final String path, final TextView cacheSize,
					  final Context mContext, final boolean is_show) {
		HHSoftTipUtils.getInstance().showProgressDialog(mContext, R.string.clearing);
		Glide.get(mContext).clearMemory();
		new Thread(new Runnable() {

			@Override
			public void run() {
				deleteFile(path);
				Glide.get(mContext).clearDiskCache();
				cacheSize.setTag(mContext);
				Message msg = handler.obtainMessage();
				msg.what = CLEAR;
				// is_show picks what the handler receives: the TextView to reset to zero, or the
				// context for a success toast.
				if (is_show) {
					msg.obj = cacheSize;
				} else {
					msg.obj = mContext;
				}
				handler.sendMessage(msg);

			}
		}).start();
	}

	/**
	 * A no-argument Handler binds to the looper of the thread running the constructor. ClearUtils
	 * must therefore be created on a looper thread, such as the main thread, for handleMessage to
	 * run there.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			HHSoftTipUtils.getInstance().dismissProgressDialog();
			super.handleMessage(msg);
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {

				case CLEAR:
					// When obj is a Context, the cast throws ClassCastException and the catch
					// shows the toast instead. This is how the two is_show cases are told apart.
					try {
						((TextView) msg.obj).setText(R.string.size_zero);
						size = 0;
					} catch (Exception e) {
						Context mContext = (Context) msg.obj;
						HHSoftTipUtils.getInstance().showToast(mContext, R.string.clear_success);
					}

					break;

				default:
					break;
			}

		}

	};


	/**
	 * 返回值单位是B
	 */
	private long getSize(String path) {
		File file = new File(path);
		long size = 0;
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] fileArray = file.listFiles();
				// Recurses into subfolders and sums the file lengths; a missing path counts as 0
				// bytes.
				for (int i = 0; i < fileArray.length; i++) {
					size += getSize(fileArray[i].getAbsolutePath());
				}
			} else {
				size += file.length();
			}
		}
		return size;
	}


	/**
	 * 删除文件或文件夹
	 */
	private void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] fileArray = file.listFiles();
				// Children are deleted first because File.delete only removes an empty directory.
				for (File f : fileArray) {
					deleteFile(f.getAbsolutePath());
				}
				file.delete();
			}
		}
	}
}
