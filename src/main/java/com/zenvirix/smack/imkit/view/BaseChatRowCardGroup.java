/*
 * Shows a shared group card as a row with the group's avatar and name, using the receive layout
 * for received messages and the send layout otherwise. The group body kept by onSetValue supplies
 * the id for a tap, which opens the group info screen. A long press goes to the shared bubble
 * long-press listener.
 */
package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.huachat.module.group.activity.GroupInfoActivity;
import com.zenvirix.huachat.utils.ImageUtils;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowBubbleLongListener;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMCardGroupMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

/**
 * 分享的群
 *
 *
 */
public class BaseChatRowCardGroup extends BaseChatRow {

	private ImageView imageView;
	private TextView nameTextView;
	private HMCardGroupMessageBody groupMessageBody;

	public BaseChatRowCardGroup(Context context, int position, TransferParaModel paraModel, ConversationAdapter adapter) {
		super(context, position, paraModel, adapter);
	}

	@Override
	protected void onInflatView() {
		int layoutId = R.layout.item_base_chat_send_group_card;
		if (hmMessage.getDirect() == HMMessage.Direction.RECEIVE) {
			layoutId = R.layout.item_base_chat_receive_group_card;
		}
		mInflater.inflate(layoutId, this);
	}

	@Override
	protected void onFindViewById() {
		imageView = (ImageView) findViewById(R.id.iv_chat_group_card_head);
		nameTextView = (TextView) findViewById(R.id.tv_chat_group_card_name);
	}

	@Override
	protected void onSetValue() {
		// The cast assumes this row was created for a group card body; any other body type throws
		// ClassCastException.
		groupMessageBody = (HMCardGroupMessageBody) hmMessage.getBody();
		// The avatar is looked up by group id through ImageUtils, so no image URL from the body is
		// used.
		ImageUtils.loadImageForGroup(getContext(), groupMessageBody.getGroup_id(), imageView);
		nameTextView.setText(groupMessageBody.getGroup_name());
	}

	@Override
	protected void onBubbleClick() {
		Intent intent = new Intent(getContext(), GroupInfoActivity.class);
		// Unlike the contact and goods rows, which pass their id under the key id, this row passes
		// the group id under group_id.
		intent.putExtra("group_id", groupMessageBody.getGroup_id());
		getContext().startActivity(intent);
	}

	@Override
	protected void onBubbleLongClick() {
		new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(mLinearLayout);
	}

}
