/*
 * Shows a shared bargain offer as a row with the goods image, a title built from the goods name
 * and a fixed description. The layout is picked by the raw direction value. A long press goes to
 * the shared bubble long-press listener, while a tap does nothing.
 */
package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowBubbleLongListener;
import com.zenvirix.smack.message.body.HMBargainMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

/**
 * 分享砍价的消息
 *
 *
 */
public class BaseChatRowBargain extends BaseChatRow {

	private ImageView imageView;
	private TextView nameTextView;
	private TextView descTextView;
	private HMBargainMessageBody bargainBody;

	public BaseChatRowBargain(Context context, int position, TransferParaModel paraMode, ConversationAdapter adapter) {
		super(context, position, paraMode, adapter);
	}

	@Override
	protected void onInflatView() {
		int layoutId;
		// Only a direction value of 1 selects the receive layout; every other value falls back to
		// the send layout.
		if (1 == hmMessage.getDirect().getValue()) {
			layoutId = R.layout.item_base_chat_receive_bargain;
		} else {
			layoutId = R.layout.item_base_chat_send_bargain;
		}
		mInflater.inflate(layoutId, this);
	}

	@Override
	protected void onFindViewById() {
		imageView = (ImageView) findViewById(R.id.iv_chat_bargain_img);
		nameTextView = (TextView) findViewById(R.id.tv_chat_bargain_title);
		descTextView = (TextView) findViewById(R.id.tv_chat_bargain_desc);
	}

	@Override
	protected void onSetValue() {
		// The cast assumes this row was created for a bargain body; any other body type throws
		// ClassCastException.
		bargainBody = (HMBargainMessageBody) hmMessage.getBody();
		HHSoftImageUtils.loadImage(mContext, R.drawable.default_img,bargainBody.getGoods_img(), imageView);
		nameTextView.setText(String.format(getContext().getString(R.string.msgwish_bargain_share_title), bargainBody.getGoods_name()));
		descTextView.setText(R.string.msgwish_bargain_share_desc);
	}

	/**
	 * Left empty, so the tap listener that the base wires for nonzero message types has no effect
	 * on this row.
	 */
	@Override
	protected void onBubbleClick() {
	}

	@Override
	protected void onBubbleLongClick() {
		new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(mLinearLayout);
	}

}
