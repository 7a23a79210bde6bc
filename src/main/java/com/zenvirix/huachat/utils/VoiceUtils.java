/*
 * Binds voice-message data to views and keeps the speaker icon in step with MediaPlayerUtils
 * playback. If the given path is the one now playing, the view is registered as the playing view
 * and its animation is started; otherwise a still frame is shown.
 */
package com.zenvirix.huachat.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.moment.view.MomentsVoicePlayView;

/**
 * 语音
 */

public class VoiceUtils {

    /**
     * 设置语音信息
     *
     * @param mContext
     * @param playView
     * @param path
     * @param time
     */
    public static void setVoiceInfo(Context mContext, MomentsVoicePlayView playView, String path,
                                    String time, final int type) {
        playView.setVoiceTime(time);
        playView.setVoiceUrl(path);
        // The time and URL are set on the play view first, then its inner ImageView goes through
        // the same icon logic as chat messages.
        setVoiceInfo(mContext, playView.getImageView(), path, type);
    }

    /**
     * 设置聊天语音界面数据
     *
     * @param mContext
     * @param voiceImageView
     * @param filePath
     * @param type
     */
    public static void setVoiceInfo(Context mContext, ImageView voiceImageView, String filePath,
                                    int type) {
        if (MediaPlayerUtils.getInstance(mContext).urlIsPlaying(filePath)) {
            if (type == 0) {
                // Only type 0 switches to the receive animation here.
                voiceImageView.setImageResource(R.drawable.chat_voice_receive_bg);// 根据是来自于谁，就播放不同的动画
            }
            MediaPlayerUtils.getInstance(mContext).setPlayingImageView(voiceImageView);
            // For types other than 0, the view's existing drawable is cast, so it must already be
            // an AnimationDrawable.
            AnimationDrawable animationDrawable = (AnimationDrawable) voiceImageView.getDrawable();
            animationDrawable.start();
        } else {
            if (type == 0) {
                // Only type 0 is reset to the still frame; other types keep whatever drawable they
                // had.
                voiceImageView.setImageResource(R.drawable.msgfrom_voice_playing_f3);
            }
        }
    }
}
