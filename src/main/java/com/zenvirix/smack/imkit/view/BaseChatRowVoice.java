/*
 * Shows a voice message. The duration is displayed followed by a double-quote mark, so a duration
 * of 5 reads as 5". An unread marker shows only while the body's play status is PLAY_NO. A tap
 * hands the message, the voice and read-state image views and the adapter to a new
 * BaseChatRowVoicePlayListener. A long press goes to the shared bubble listener.
 */
package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowBubbleLongListener;
import com.zenvirix.smack.imkit.listener.BaseChatRowVoicePlayListener;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMVoiceMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

/**
 * 语音类型
 */
public class BaseChatRowVoice extends BaseChatRow {

	/**
	 *  音频图片动画
	 */
	private ImageView voiceImageView;

	/**
	 *  语音读取状态(是否播放过)
	 */
	private ImageView playStateImageView;

	/**
	 * 时长
	 */
	private TextView lenthTextView;
	
	public BaseChatRowVoice(Context context, int position, TransferParaModel model, ConversationAdapter adapter) {
		super(context, position, model, adapter);
	}

	@Override
	protected void onInflatView() {
		mInflater.inflate(HMMessage.Direction.RECEIVE == hmMessage.getDirect()
				? R.layout.item_base_chat_receive_voice:R.layout.item_base_chat_send_voice, this);
	}

	@Override
	protected void onFindViewById() {
		voiceImageView = (ImageView) findViewById(R.id.iv_chat_voice);
		playStateImageView = (ImageView) findViewById(R.id.iv_chat_voice_read);
		lenthTextView = (TextView) findViewById(R.id.tv_chat_voice_time);
	}

	@Override
	protected void onSetValue() {
		// The cast requires an HMVoiceMessageBody; other body types throw ClassCastException.
		HMVoiceMessageBody voiceBody = (HMVoiceMessageBody) hmMessage.getBody();
		// 设置语音读取状态是否读过
		if (HMMessage.PlayStatus.PLAY_NO.getValue() == voiceBody.getPlayStatus()) {
			// The marker is shown only when the play status equals PLAY_NO's value.
			playStateImageView.setVisibility(View.VISIBLE);
		} else {
			// Every other status hides the marker with GONE, so it takes up no layout space.
			playStateImageView.setVisibility(View.GONE);
		}
		// 设置时长
		lenthTextView.setText(voiceBody.getDuration() + "\"");
	}

	@Override
	protected void onBubbleClick() {
		// A fresh play listener is created on every tap, and its onClick is fired with the bubble
		// layout as the clicked view.
		new BaseChatRowVoicePlayListener(mContext, hmMessage, voiceImageView, playStateImageView, mAdapter).onClick(mLinearLayout);
	}

	@Override
	protected void onBubbleLongClick() {
		// The long press goes to the shared bubble listener, using the row's position and adapter.
		new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(mLinearLayout);
	}
}
