/*
 * Plays a voice message when its chat row is tapped. One global playback is tracked through static
 * fields that all instances share: isPlaying, playMsgID, the running animation, the AudioManager
 * and the last context. A click checks the storage permission and download state and marks an
 * unplayed message as played in the database. It then stops any current playback, returning if the
 * same message was tapped, and plays the file. MediaPlayListener callbacks start and stop this
 * row's animation, and on completion the adapter is asked to continue with the next voice message.
 */
package com.zenvirix.smack.imkit.listener;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftFileUtils;
import com.zenvirix.huachat.constant.ConstantParam;
import com.zenvirix.huachat.constant.PermissionsConstant;
import com.zenvirix.huachat.proxy.MediaPlayListener;
import com.zenvirix.huachat.utils.DialogUtils;
import com.zenvirix.huachat.utils.MediaManager;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.manager.HMVoiceManager;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMVoiceMessageBody;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 语音播放的监听事件
 */
public class BaseChatRowVoicePlayListener implements View.OnClickListener {

    /**
     * Static and overwritten by each constructor, so stopPlay uses the context of the most
     * recently created listener.
     */
    private static Context mContext;//上下文

    private static final String tag = BaseChatRowVoicePlayListener.class.getSimpleName();
    /**
     * Shared across all rows; together with playMsgID it tells onClick whether a tap should stop
     * or switch playback.
     */
    public static boolean isPlaying = false;
    public static String playMsgID = "";
    private HMVoiceMessageBody voiceBody;
    private HMMessage mBcMessage;
    private ImageView mVoiceImageView;
    private ImageView mPlayStateImageView;
    private ConversationAdapter mAdapter;

    private static AudioManager am;
    /**
     * No-op focus listener; the same instance is passed to request and abandon so that abandon
     * releases this request.
     */
    static AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
        }
    };

    // 播放的动画
    private static AnimationDrawable mAnimationDrawable = null;

    public BaseChatRowVoicePlayListener(Context context, HMMessage bcMessage, ImageView imageView,
                                        ImageView stateView, ConversationAdapter adapter) {
        mContext = context;
        mBcMessage = bcMessage;
        voiceBody = (HMVoiceMessageBody) bcMessage.getBody();
        mVoiceImageView = imageView;
        mPlayStateImageView = stateView;
        mAdapter = adapter;
        // 存储语音的目录
        HHSoftFileUtils.createDirectory(ConstantParam.VOICE_CACHE_DIR);
        am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }


    /**
     * The playback state is reset and the animation stopped only while something is playing. The
     * media stop and focus release always run. Unlike stopPlayVoice, the row icon is not reset.
     */
    public static void stopPlay() {
        if (isPlaying) {
            isPlaying = false;
            playMsgID = "";
            mAnimationDrawable.stop();
        }
        MediaManager.getInstance(mContext).stop();
        if (null != am)
            am.abandonAudioFocus(afChangeListener);
    }

    @Override
    public void onClick(View v) {

        // Without storage permission a dialog is shown and nothing plays.
        if (!EasyPermissions.hasPermissions(mContext, PermissionsConstant.PERMISSIONS_STORAGE)) {
            DialogUtils.showPermissionsDeniedDialog(mContext,
                    mContext.getString(R.string.permission_apply_read_and_write_tip),
                    ((dialog, which) -> {
                        dialog.dismiss();
                    }));
            return;
        }
        // 说明未下载完成，不能点击
        if (HMVoiceManager.getInstance().downloading(mBcMessage.getMsgId())) {
            // Taps are ignored while the voice file is still downloading.
            return;
        }

        // 这里我需要判断当前消息是否被播放过
        if (voiceBody.getPlayStatus() == HMMessage.PlayStatus.PLAY_NO.getValue()) {
            // 更新当前消息的播放状态(由未播放状态转成播放状态)
            Runnable runnable = new Runnable() {

                @Override
                public void run() {
                    DBManager.getInstance()
                            .markMsgVoiceAsPlayFromDB(
                                    mBcMessage.getChatType(),
                                    mBcMessage
                                            .getMsgId());
                }
            };
            // The database flag is written asynchronously; the in-memory play status is set in
            // playVoice, and only for received messages.
            SmackIMClient.getInstance().execute(runnable);
        }
        if (isPlaying) {
            // Tapping the message that is already playing toggles it off and returns without
            // replaying.
            if (playMsgID != null && playMsgID.equals(mBcMessage.getMsgId())) {
                MediaManager.getInstance(mContext).stop();
                stopPlayVoice(); // stop animation
                return;
            } else {
                // A different message was playing: it is stopped, then this one plays below.
                MediaManager.getInstance(mContext).stop();
                stopPlayVoice();
            }
        }
        // Prefers filePath and falls back to localPath when filePath is empty.
        String filePath = TextUtils.isEmpty(voiceBody.getFilePath()) ? voiceBody.getLocalPath() : voiceBody.getFilePath();
        playVoice(filePath);
    }

    /**
     * 播放语音
     *
     * @param loacalPath
     */
    public void playVoice(String loacalPath) {
        MediaManager.getInstance(mContext).playSound(loacalPath, new MediaPlayListener() {


            @Override
            public void onPreExecute() {
                // Shared state is set only when the player reports it is starting, not at click
                // time.
                playMsgID = mBcMessage.getMsgId();
                isPlaying = true;
                showAnimation();
            }

            @Override
            public void onPostExecute(Object object) {
                stopPlayVoice();
                // After normal completion the adapter is asked to continue playback after this
                // message id.
                mAdapter.playVoiceContinuity(
                        mBcMessage.getMsgId());

            }

            @Override
            public void onError() {
                stopPlayVoice();
            }
        });
        // Transient focus on the music stream is requested after playback is started.
        am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (HMMessage.Direction.RECEIVE == mBcMessage.getDirect()) {
            // Received messages are marked played and their unplayed indicator is hidden.
            mBcMessage.setPlayStatus(HMMessage.PlayStatus.PLAY_YES.getValue());
            mPlayStateImageView.setVisibility(View.GONE);
        }
    }

    public void stopPlayVoice() {
        // change play voice state
        isPlaying = false;
        playMsgID = "";
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
        if (HMMessage.Direction.RECEIVE == mBcMessage.getDirect()) {
            mVoiceImageView.setImageResource(R.drawable.msgfrom_voice_playing_f3);
        } else {
            mVoiceImageView.setImageResource(R.drawable.msgto_voice_playing_f3);
        }
        am.abandonAudioFocus(afChangeListener);
    }

    // show the voice playing animation
    private void showAnimation() {
        if (HMMessage.Direction.RECEIVE == mBcMessage.getDirect()) {
            mVoiceImageView.setImageResource(R.drawable.chat_voice_receive_bg);
        } else {
            mVoiceImageView.setImageResource(R.drawable.chat_voice_send_bg);
        }
        // The voice drawables are cast to AnimationDrawable; the animation is stored statically so
        // stopPlay can stop it from anywhere.
        mAnimationDrawable = (AnimationDrawable) mVoiceImageView.getDrawable();
        mAnimationDrawable.start();
    }

}
