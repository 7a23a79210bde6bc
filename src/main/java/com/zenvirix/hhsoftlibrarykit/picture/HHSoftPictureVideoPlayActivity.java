/*
 * Full-screen player for the video named in the "video_path" extra.
 */
package com.zenvirix.hhsoftlibrarykit.picture;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenvirix.hhsoftlibrarykit.R;

/**
 * Plays the video of the "video_path" extra, a file path or a web address, full screen with the
 * platform's play controls; the back control, the back key and the end of the video close it.
 */
public class HHSoftPictureVideoPlayActivity extends AppCompatActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_activity_video_play);
        videoView = findViewById(R.id.picture_video_view);
        findViewById(R.id.picture_video_back).setOnClickListener(v -> finish());
        // Uri.parse throws NullPointerException on null, so the "video_path" extra must be
        // present.
        String path = getIntent().getStringExtra("video_path");
        // The MediaController supplies play, pause and seek over the video view.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(path));
        // Closing on completion means the screen never stays on the last frame.
        videoView.setOnCompletionListener(mp -> finish());
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops the sound and picture when the screen leaves the foreground.
        videoView.pause();
    }
}
