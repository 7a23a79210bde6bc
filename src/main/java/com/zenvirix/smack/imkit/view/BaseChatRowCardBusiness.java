/*
 * Shows a shared contact card as a row with the user's avatar, nickname and hxCode, using the
 * receive layout for received messages and the send layout otherwise. onSetValue keeps the card
 * body in a field, so a tap can open the user info screen for the card's user id. A long press
 * goes to the shared bubble long-press listener.
 */
package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.huachat.module.contact.activity.UserFriendInfoActivity;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowBubbleLongListener;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMCardBusinessMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

/**
 * 名片
 * 
 */
public class BaseChatRowCardBusiness extends BaseChatRow {

	private ImageView imageView;
	private TextView nameTextView;
	private TextView hxCodeTextView;
	private HMCardBusinessMessageBody businessCardBody;
	public BaseChatRowCardBusiness(Context context, int position, TransferParaModel paraModel, ConversationAdapter adapter) {
		super(context, position, paraModel, adapter);
	}

	@Override
	protected void onInflatView() {
		int layoutId = R.layout.item_base_chat_send_business_card;
		if (hmMessage.getDirect() == HMMessage.Direction.RECEIVE) {
			layoutId = R.layout.item_base_chat_receive_business_card;
		}
		mInflater.inflate(layoutId, this);
		
	}

	@Override
	protected void onFindViewById() {
		imageView = (ImageView) findViewById(R.id.iv_chat_business_card_head);
		nameTextView = (TextView) findViewById(R.id.tv_chat_business_card_name);
		hxCodeTextView = (TextView) findViewById(R.id.tv_chat_business_card_login_name);
	}

	@Override
	protected void onSetValue() {
		// The cast assumes this row was created for a contact card body; any other body type
		// throws ClassCastException.
		businessCardBody = (HMCardBusinessMessageBody) hmMessage.getBody();
		// The avatar is resolved by ImageUtils from the hxCode and sex rather than from an image
		// URL in the body.
		ImageUtils.loadImageForUser(getContext(),businessCardBody.getHxCode(),businessCardBody.getSex(),imageView);
		nameTextView.setText(businessCardBody.getNick_name());
		hxCodeTextView.setText(businessCardBody.getHxCode());
	}

	@Override
	protected void onBubbleClick() {
		Intent intent = new Intent(getContext(), UserFriendInfoActivity.class);
		// The screen is given the card's user id, not the hxCode shown in the row.
		intent.putExtra("id", businessCardBody.getUser_id());
		getContext().startActivity(intent);
	}

	@Override
	protected void onBubbleLongClick() {
		new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(mLinearLayout);
	}
	
}
