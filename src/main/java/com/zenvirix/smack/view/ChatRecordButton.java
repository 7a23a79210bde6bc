/*
 * Turns touches into one recording per press. ACTION_DOWN starts a MediaRecorder writing to a file
 * named after the start time; ACTION_UP or ACTION_CANCEL stops and releases it, and finishRecord
 * then hands the file to the listener or deletes it. The recorder, start time and file name are
 * shared between the two calls, so a release acts only on the take begun by the preceding press.
 * setCacheDirName must be called before the first press, because the file path is built from it.
 */
package com.zenvirix.smack.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;

import java.io.File;

/**
 * Hold-to-talk button of the chat input: pressing records an AMR file into the cache directory,
 * releasing reports the file and its whole seconds (at least 1); a take shorter than
 * MIN_INTERVAL_TIME or a cancelled touch is deleted.
 */
public class ChatRecordButton extends AppCompatTextView {
    /**
     * Milliseconds, compared with the time between press and release.
     */
    private static final int MIN_INTERVAL_TIME = 800;// 录音的最短时间
    private String mCacheDirName;
    private String mFileName;
    private long startTime;
    private MediaRecorder recorder;
    private OnFinishedRecordListener finishedListener;

    public ChatRecordButton(Context context) {
        super(context);
    }

    public ChatRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The directory the takes are written to; it must end with a separator.
     */
    public void setCacheDirName(String cacheDirName) {
        this.mCacheDirName = cacheDirName;
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        finishedListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener (a service chat) the button only clicks.
        if (finishedListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setText(R.string.voice_release_stop);
                startRecording();
                break;
            case MotionEvent.ACTION_UP:
                setText(R.string.voice_press_record);
                finishRecord(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                setText(R.string.voice_press_record);
                finishRecord(false);
                break;
            default:
                break;
        }
        // Every event is consumed, including moves, so the UP or CANCEL of the same gesture keeps
        // coming to this view.
        return true;
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        HHSoftFileUtils.createDirectory(mCacheDirName);
        startTime = System.currentTimeMillis();
        // E.g. a cache dir "/cache/voice/" and a start time of 123456 give
        // "/cache/voice/123456.amr"; without the trailing separator the number would be glued onto
        // the directory's last segment.
        mFileName = mCacheDirName + startTime + ".amr";
        recorder = new MediaRecorder();
        try {
            // MediaRecorder requires this order (source, format, encoder, output file, then
            // prepare and start) and throws IllegalStateException otherwise.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mFileName);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // The recorder is left null, so the release reports nothing.
            recorder.release();
            recorder = null;
            HHSoftTipUtils.getInstance().showToast(getContext(), R.string.no_jurisdiction_to_record);
        }
    }

    /**
     * 完成录制; keep tells a release from a cancelled touch.
     */
    private void finishRecord(boolean keep) {
        if (recorder == null) {
            return;
        }
        // Measured before stop, so the length reflects the press and not the time the recorder
        // takes to stop.
        long intervalTime = System.currentTimeMillis() - startTime;
        try {
            // stop() throws when no audio was captured yet.
            recorder.stop();
        } catch (Exception e) {
            // A failed stop means there is no usable file, so even a release is treated as a
            // cancel and the file is deleted.
            keep = false;
        }
        recorder.release();
        recorder = null;
        // Only a kept take is checked for length, so a cancelled take is deleted silently without
        // the too-short toast.
        if (keep && intervalTime < MIN_INTERVAL_TIME) {
            HHSoftTipUtils.getInstance().showToast(getContext(), R.string.hh_chat_voice_time_less);
            keep = false;
        }
        if (!keep) {
            new File(mFileName).delete();
            return;
        }
        // Whole seconds rounded down, raised to at least 1: 800 to 1999 ms give 1, and 2500 ms
        // gives 2.
        int time = (int) (intervalTime / 1000);
        finishedListener.onFinishedRecord(mFileName, time == 0 ? 1 : time);
    }

    /**
     * Receives the recorded file's path and its whole seconds.
     */
    public interface OnFinishedRecordListener {
        void onFinishedRecord(String filePath, int seconds);
    }
}
