/*
 * Hosts a voice-recording view and returns the finished recording to the calling activity as a
 * result. The record view's finish callback stores the file path and duration. The confirm button
 * in the top bar sends them back as "voicePath" and "voiceTime" extras with RESULT_OK, or shows a
 * toast if nothing has been recorded yet. Playback through the shared MediaPlayerUtils is stopped
 * when the page pauses and again when it is destroyed.
 */
package com.zenvirix.huachat.module.moment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenvirix.hhsoftlibrarykit.ui.HHSoftUIBaseActivity;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftTipUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.view.MomentsVoiceRecordView;
import com.zenvirix.huachat.utils.MediaPlayerUtils;

public class MomentsVoiceRecordActivity extends HHSoftUIBaseActivity {

    private MomentsVoiceRecordView voicePublishView;

    /**
     * Stays empty until a recording finishes, and the confirm handler reads empty as "nothing
     * recorded".
     */
    private String voicePath = "";
    private String voiceTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setText(R.string.send_voice);
        topViewManager().moreTextView().setText(R.string.sure);
        topViewManager().moreTextView().setOnClickListener(v -> {
            // A null or empty path blocks the result, so the page only closes once a recording
            // exists.
            if (TextUtils.isEmpty(voicePath)) {
                HHSoftTipUtils.getInstance().showToast(getPageContext(), R.string.please_recording_voice);
            } else {
                Intent intent = new Intent();
                intent.putExtra("voicePath", voicePath);
                intent.putExtra("voiceTime", voiceTime);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        View view = View.inflate(getPageContext(), R.layout.moments_activity_publish_record_voice, null);
        voicePublishView = getViewByID(view, R.id.vpl_pfcv);
        containerView().addView(view);
        // Each finished recording replaces the previous one. The duration is stored as its string
        // form, so 12 becomes "12".
        voicePublishView.setOnFinishedRecordListener((voicePath, time) -> {
            this.voicePath = voicePath;
            this.voiceTime = time + "";
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice still playing, so it does not keep sounding after the page leaves the
        // foreground.
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaPlayerUtils.getInstance(getPageContext()).stopVoice();
    }
}
