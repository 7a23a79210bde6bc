/*
 * Downloads a file on an IntentService worker thread from the downloadUrl extra into the filePath
 * extra, and reports its state by posting Event.UpdateEvent on EventBus. onHandleIntent reads the
 * extras and passes a DownloadCallBack to download. That callback maps progress to values 1 to 99,
 * completion to 100 and failure to -1 with a message; a 0 event is posted when the request is
 * subscribed. download sends a byte range request and writes the response body into the file
 * through a RandomAccessFile, computing the percentage against the file length.
 */
package com.zenvirix.huachat.module.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitManager;
import com.zenvirix.hhsoftlibrarykit.retrofit.HHSoftRetrofitService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class DownloadIntentService extends IntentService {

    public DownloadIntentService() {
        // The string names the worker thread; intents are handled one at a time on it.
        super("InitializeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Both extras are required, and getExtras() is dereferenced directly, so the intent must
        // carry a bundle.
        String downloadUrl = intent.getExtras().getString("downloadUrl");
        String filePath = intent.getExtras().getString("filePath");

        // range is never changed here, so download always starts at byte 0, which also makes it
        // preallocate the file.
        long range = 0;
        File file = new File(filePath);
        if(file.exists()){
            long temp = range/file.length();
            if(0==file.length()){
                installApp(file);
                return;
            }
        }

        // Turns each download state into an UpdateEvent code that UpdateActivity reads: progress
        // values pass through unchanged, completion becomes 100, and an error becomes -1 carrying
        // the message.
        download(range,downloadUrl,filePath, new DownloadCallBack() {
            @Override
            public void onProgress(int progress) {
                EventBus.getDefault().post(new Event.UpdateEvent(progress, ""));
            }

            @Override
            public void onCompleted() {
                EventBus.getDefault().post(new Event.UpdateEvent(100, ""));
            }

            @Override
            public void onError(String msg) {
                EventBus.getDefault().post(new Event.UpdateEvent(-1, msg));
            }
        });
    }


    private void download(final long range, String downloadUrl, final String filePath, final DownloadCallBack callBack) {

        final File file = new File(filePath);

        // The Range value is "bytes=" plus the start offset plus "-" and, when the file already
        // exists, its current length; a fresh file gives "bytes=0-", and an existing 5000-byte
        // file gives "bytes=0-5000".
        String end = "-";
        if(file.exists()){
            end = end + file.length();
        }

        HHSoftRetrofitManager.getInstance().create("https://api.example/", HHSoftRetrofitService.class)
                .download("bytes="+Long.toString(range)+end,downloadUrl)
                .subscribe(new Observer<ResponseBody>() {
                    // The 0 event is posted on subscription, so the activity switches to its
                    // progress bar before any bytes arrive.
                    @Override public void onSubscribe(Disposable d) {
                        Log.i("DownloadLog","onSubscribe==");
                        EventBus.getDefault().post(new Event.UpdateEvent(0, ""));
                    }

                    @Override public void onNext(ResponseBody responseBody) {
                        Log.i("DownloadLog","onNext==");
                        InputStream is = null;
                        long total = range;
                        long responseLength = 0;
                        RandomAccessFile randomAccessFile = null;
                        try {
                            byte[] buf = new byte[2048];
                            int len = 0;
                            responseLength = responseBody.contentLength();
                            is = responseBody.byteStream();
                            // rwd mode writes each update to the file's content synchronously to
                            // the storage device.
                            randomAccessFile = new RandomAccessFile(file, "rwd");
                            // For a fresh download the file is sized to the response length up
                            // front, so the percentage below is measured against the full size
                            // rather than the bytes written so far.
                            if(range==0) {
                                randomAccessFile.setLength(responseLength);
                            }
                            randomAccessFile.seek(range);
                            int progress = 0;
                            while ((len = is.read(buf)) != -1) {
                                randomAccessFile.write(buf, 0, len);
                                total += len;
                                // Progress is total bytes written over the file length: after
                                // 2,048,000 of 10,240,000 bytes it is 20. Only values strictly
                                // between 0 and 100 that differ from the previous one are
                                // reported, which leaves 0 and 100 to onSubscribe and onCompleted.
                                int temp = (int) (total * 100 / randomAccessFile.length());
                                if(temp>0&&temp<100&&progress!=temp){
                                    callBack.onProgress(temp);
                                }
                                progress = temp;
                            }
                            // Reached once the stream ends; it posts 100 even if the last chunk
                            // was not reported as progress.
                            callBack.onCompleted();
                        } catch (Exception e){
                            Log.i("DownloadLog","Exception=="+e.getMessage());
                            callBack.onError(e.getMessage());
                            e.printStackTrace();
                        }finally {
                            try {
                                if (randomAccessFile != null) {
                                    randomAccessFile.close();
                                }
                                if (is != null) {
                                    is.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Failures signalled by the stream itself reach the same error callback as
                    // write failures.
                    @Override public void onError(Throwable e) {
                        Log.i("DownloadLog","onError=="+Log.getStackTraceString(e));
                        callBack.onError(e.getMessage());
                    }

                    @Override public void onComplete() {
                        Log.i("DownloadLog","onComplete==");
                    }
                });

    }

    private void installApp(File file) {
        Intent i = new Intent( Intent.ACTION_VIEW );
        // The service is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType( Uri.fromFile(file), "application/vnd.android.package-archive" );
        startActivity(i);
    }
}
