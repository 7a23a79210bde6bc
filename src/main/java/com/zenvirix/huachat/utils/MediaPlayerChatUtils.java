/*
 * Plays a chat voice message and animates its bubble icon. The message is marked played in memory
 * right away and in the database on the IM client's executor. The body's file path then goes to
 * MediaManager. When the clip ends, the icon returns to a still frame and the adapter is asked to
 * continue from this message's id.
 */
package com.zenvirix.huachat.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.index.HuaChatApplication;
import com.zenvirix.huachat.proxy.MediaPlayListener;
import com.zenvirix.smack.db.DBManager;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imlib.SmackIMClient;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMVoiceMessageBody;

public class MediaPlayerChatUtils {
	private static Context context;
	private AnimationDrawable animationDrawable;
	private static MediaPlayerChatUtils instance;

	private MediaPlayerChatUtils() {
	}

	public static MediaPlayerChatUtils getInstance() {
		// Created once with the application context, so the singleton does not keep an activity
		// context.
		if(instance == null){
			context = HuaChatApplication.getInstance().getApplicationContext();
			instance = new MediaPlayerChatUtils();
		}
		return instance;
	}

	public void playVoice(final HMMessage message, final ImageView imageView, final ConversationAdapter adapter)
	{
		if(message == null){
			return;
		}
		//标记为已播放
		message.setPlayStatus(1);
		Runnable task = new Runnable() {
			@Override
			public void run() {
				DBManager.getInstance().markMsgVoiceAsPlayFromDB(message.getChatType(), message.getMsgId());
			}
		};
		SmackIMClient.getInstance().execute(task);
		// The cast expects a voice body. Any other body throws here, after the message has already
		// been marked played.
		HMVoiceMessageBody body = (HMVoiceMessageBody) message.getBody();
		MediaManager.getInstance(context).playSound(body.getFilePath(), new MediaPlayListener() {
			@Override
			public void onError()
			{
				// animationDrawable belongs to the singleton, so a later playVoice replaces the
				// drawable these callbacks stop.
				if(imageView!=null&&animationDrawable!=null){
					imageView.setImageResource(R.drawable.msgfrom_voice_playing_f3);
					animationDrawable.stop();
				}
			}

			@Override
			public void onPreExecute()
			{
				if(imageView != null) {
					imageView.setImageResource(R.drawable.chat_voice_receive_bg);
					// The cast requires chat_voice_receive_bg to be an animation drawable. It is
					// read after setImageResource, so it is the newly set one.
					animationDrawable = (AnimationDrawable) imageView.getDrawable();
					animationDrawable.start();
				}
			}

			@Override
			public void onPostExecute(Object data)
			{
				//播放下一条
				if(imageView!=null&&animationDrawable!=null){
					imageView.setImageResource(R.drawable.msgfrom_voice_playing_f3);
					animationDrawable.stop();
				}
				if(adapter!=null) {
					adapter.playVoiceContinuity(message.getMsgId());
				}
			}
		});
	}
}
