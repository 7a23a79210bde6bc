/*
 * Reads assets as streams or strings, decodes byte arrays into bitmaps, and copies an input stream
 * into a file while reporting percentage progress.
 */
package com.zenvirix.huachat.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftStreamUtils;
import com.zenvirix.huachat.proxy.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	/**
	 * 获取assets中的文件为字符串
	 */
	public static String getAssetsStr(Context context, String fileName) {
		InputStream stream = getInputStreamFromAssets(context, fileName);
		return HHSoftStreamUtils.convertStreamToString(stream);
	}

	/**
	 * 取得Assets中的文件作为流返回
	 */
	public static InputStream getInputStreamFromAssets(Context context, String fileName) {
		// An asset that cannot be opened is logged and yields null, which getAssetsStr passes
		// straight to HHSoftStreamUtils.convertStreamToString.
		AssetManager asset = context.getAssets();
		InputStream inputStream = null;
		try {
			inputStream = asset.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * 将字节数组转化为图片
	 *
	 * @param icon 图片字节数组
	 */
	public static Bitmap convertByteArrayToBitmap(byte[] icon) {
		// An empty array returns null without decoding. The array itself must not be null, since
		// reading its length would throw.
		if (icon.length != 0) {
			return BitmapFactory.decodeByteArray(icon, 0, icon.length);
		}
		return null;
	}

	/**
	 * 把输入流直接保存到文件里面
	 * 
	 * @param stream
	 *            输入流
	 * @param downloadPath
	 *            下载路径
	 */
	public static boolean writeStreamToFileWithListener(InputStream stream, String downloadPath, long fileSize, DownloadListener listener) {
		// A null stream or empty path returns false before any file is created.
		if (null == stream || TextUtils.isEmpty(downloadPath)) {
			return false;
		}
		File file = new File(downloadPath);
		long readSize = 0;
		try {
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = stream.read(buffer)) != -1) {
				fos.write(buffer, 0, length);
				// Progress is reported only when there is a listener and fileSize is positive, as
				// readSize*100/fileSize percent; for example, 262 144 bytes read of 524 288 gives
				// 50.
				if (null != listener && fileSize > 0) {
					readSize += length;
					listener.onProgress((int) (readSize * 100 / fileSize));
				}
			}
			fos.flush();
			fos.close();
			stream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("chen", "writeStreamToFileWithListener==" + Log.getStackTraceString(e));
			return false;
		}
	}
}
