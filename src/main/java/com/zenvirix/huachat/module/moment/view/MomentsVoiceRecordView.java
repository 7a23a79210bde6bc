/*
 * A LinearLayout that records a short AMR voice clip while the state icon is held down, and plays
 * that clip on a later press. A press with no clip file starts the animation and a MediaRecorder
 * writing to a timestamped file in the voice cache directory. Release or cancel calls
 * finishRecord, which stops the recorder, deletes clips under 800 ms, and otherwise shows the
 * length in whole seconds and reports path and seconds to the listener. The rerecord icon deletes
 * the file and reports an empty path with 0 seconds. mFileName and recorder are the shared state:
 * an existing file switches presses to playback, and a null recorder makes finishRecord stop only
 * the animation.
 */
package com.zenvirix.huachat.module.moment.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.utils.MediaPlayerUtils;

import java.io.File;

public class MomentsVoiceRecordView extends LinearLayout {
	private static final int MAX_TIME = 60;// 录音的最长时间
	/**
	 * Milliseconds, compared in finishRecord with wall-clock time since the press; a 500 ms press
	 * is thrown away.
	 */
	private static final int MIN_INTERVAL_TIME = 800;// 录音的最短时间
	/**
	 * Null before the first recording and "" after rerecord; the ACTION_DOWN check treats both,
	 * and a path whose file is gone, as no clip.
	 */
	private String mFileName = null;

	private AnimationDrawable recordingAnimationDrawable;

	private ImageView recordingImageView;
	private ImageView stateImageView;
	private TextView stateTextView;
	private TextView recordTimeTextView;
	private ImageView rerecordImageView;

	private long startTime;

	/**
	 * MediaRecorder，用于音频录制
	 */
	private MediaRecorder recorder;
	private OnFinishedRecordListener finishedListener;

	
	public MomentsVoiceRecordView(Context context) {
		super(context);
	}

	/**
	 * Only this constructor inflates the layout and wires the listeners; the one-argument
	 * constructor leaves every view field null.
	 */
	public MomentsVoiceRecordView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		// The directory must exist before startRecording points the recorder's output file into
		// it.
		HHSoftFileUtils.createDirectory(ConstantParam.VOICE_CACHE_DIR);
		LayoutInflater.from(context).inflate(R.layout.view_voice_record, this, true);
		recordingImageView = (ImageView) findViewById(R.id.img_voice_recording);
		stateImageView = (ImageView) findViewById(R.id.img_voice_state);
		stateTextView = (TextView) findViewById(R.id.tv_voice_state);
		recordTimeTextView = (TextView) findViewById(R.id.tv_voice_record_time);
		rerecordImageView = (ImageView) findViewById(R.id.img_voice_rerecord);
		// This drawable must be an AnimationDrawable, because initDialogAndStartRecord casts
		// getDrawable() to that type.
		recordingImageView.setImageResource(R.drawable.show_voice_recording);
		stateImageView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (TextUtils.isEmpty(mFileName) || !new File(mFileName).exists()) {
							initDialogAndStartRecord();
							recordTimeTextView.setVisibility(INVISIBLE);
							recordTimeTextView.setText("0\"");
							stateImageView.setImageResource(R.drawable.publish_voice_state_2);
							stateTextView.setText(R.string.voice_release_stop);
						} else {
							// Returning false declines the rest of this gesture, so the later
							// ACTION_UP never reaches finishRecord during playback.
							MediaPlayerUtils.getInstance(context).playVoice(MomentsVoiceRecordView.this.stateImageView, mFileName, 1, true);
							return false;
						}

						break;

					case MotionEvent.ACTION_UP:
						finishRecord();
						break;
					case MotionEvent.ACTION_MOVE:
						if (inRangeOfView(stateImageView, event)) {
							stateImageView.setImageResource(R.drawable.publish_voice_state_2);
							stateTextView.setText(R.string.voice_release_stop);
						}
						break;
					// Cancel is handled like release so the recorder is not left running when the
					// gesture is taken away.
					case MotionEvent.ACTION_CANCEL:
						finishRecord();
						break;
					default:
						break;
				}
				return true;
			}
		});
		rerecordImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Playback is stopped before the file it may be reading is deleted.
				MediaPlayerUtils.getInstance(context).stopVoice();
				if(!TextUtils.isEmpty(mFileName)) {
					new File(mFileName).delete();
					mFileName = "";
				
				}
				if (finishedListener != null) {
					// An empty path with time 0 tells the listener that no clip is attached any
					// more.
					finishedListener.onFinishedRecord("",0);
				}
				stateImageView.setImageResource(R.drawable.publish_voice_state_1);
				stateTextView.setText(R.string.voice_press_record);
				recordTimeTextView.setVisibility(INVISIBLE);
				rerecordImageView.setVisibility(INVISIBLE);
				recordingImageView.setVisibility(INVISIBLE);
			}
		});
	}

	/**
	 * Tests the event coordinates against the view's on-screen bounds, edges included; a view at
	 * (100,200) sized 50x40 accepts x 100 to 150 and y 200 to 240.
	 */
	private boolean inRangeOfView(View view, MotionEvent ev) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y
				|| ev.getY() > (y + view.getHeight())) {
			return false;
		}
		return true;
	}

	/**
	 * 停止录音
	 */
	private void stopRecording() {
		if (recorder != null) {
			try {
				// stop() can throw when no audio was captured, for example right after start;
				// release still runs afterwards.
				recorder.stop();
			} catch (Exception e) {

			}
			recorder.release();
			// A null recorder is how finishRecord knows no recording is active.
			recorder = null;
		}

	}


	/**
	 * 初始化Dialog和MediaRecorder，开始录音
	 */
	private void initDialogAndStartRecord() {
		recordingImageView.setVisibility(VISIBLE);
		recordingAnimationDrawable = (AnimationDrawable) recordingImageView.getDrawable();
		recordingAnimationDrawable.start();
		// Set before startRecording, so the measured length includes prepare time.
		startTime = System.currentTimeMillis();
		stateImageView.setImageResource(R.drawable.publish_voice_state_1);

		// 开始录音
		startRecording();
	}

	/**
	 * 开始录音
	 */
	private void startRecording() {
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mFileName = ConstantParam.VOICE_CACHE_DIR + System.currentTimeMillis() + ".amr";
		recorder.setOutputFile(mFileName);
		try {
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// On failure, such as a denied microphone, the recorder is nulled so the coming
			// release returns early; mFileName stays set, but a later press only plays back if the
			// file exists.
			recorder.release();
			recorder = null;
			recordingAnimationDrawable.stop();
			HHSoftTipUtils.getInstance().showToast(getContext(), R.string.no_jurisdiction_to_record);
		}
	}

	/**
	 * 完成录制，返回录制数据
	 */
	private void finishRecord() {
		// Stopped first, so the animation also ends when recording never started.
		recordingAnimationDrawable.stop();
		if (recorder == null) {
			return;
		}
		// Measured before stopRecording so the release work is not counted.
		long intervalTime = System.currentTimeMillis() - startTime;
		stopRecording();
		if(intervalTime < MIN_INTERVAL_TIME){
			HHSoftTipUtils.getInstance().showToast(getContext(), R.string.hh_chat_voice_time_less);

			new File(mFileName).delete();
			stateImageView.setImageResource(R.drawable.publish_voice_state_1);
			stateTextView.setText(R.string.voice_press_record);
			return;
		}
		stateImageView.setImageResource(R.drawable.publish_voice_state_3);
		stateTextView.setText(R.string.voice_record_complete);
		// Integer division truncates: 2900 ms gives 2, and 800 to 999 ms gives 0, shown as 0" but
		// reported as 1 below.
		int time = (int) (intervalTime / 1000);
		recordTimeTextView.setVisibility(VISIBLE);
		recordTimeTextView.setText(time+"\"");
		recordingImageView.setVisibility(INVISIBLE);
		rerecordImageView.setVisibility(VISIBLE);
		if (finishedListener != null) {
			finishedListener.onFinishedRecord(mFileName,  time == 0?1: time);
		}
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
		finishedListener = listener;
	}

	public interface OnFinishedRecordListener {
		public void onFinishedRecord(String audioPath, int time);
	}

}
