/*
 * Shows a shared article message as a row with a rounded cover image and a title, picking the send
 * or receive layout from the message direction. onSetValue keeps the article body in a field, so a
 * later tap can open the article page with its link and model. A long press goes to the shared
 * bubble long-press listener.
 */
package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.module.news.ui.NewsInfoActivity;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowBubbleLongListener;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMArticleMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

/**
 * 文章
 *
 */
public class BaseChatRowArticle extends BaseChatRow {
	private ImageView imageView;
	private TextView nameTextView;
	private HMArticleMessageBody articleBody;
	public BaseChatRowArticle(Context context, int position, TransferParaModel paraModel, ConversationAdapter adapter) {
		super(context, position, paraModel, adapter);
	}

	@Override
	protected void onInflatView() {
		int layoutId = R.layout.item_base_chat_send_article;
		if (hmMessage.getDirect() == HMMessage.Direction.RECEIVE) {
			layoutId = R.layout.item_base_chat_receive_article;
		}
		mInflater.inflate(layoutId, this);
	}

	@Override
	protected void onFindViewById() {
		imageView = (ImageView) findViewById(R.id.iv_chat_article_image);
		nameTextView = (TextView) findViewById(R.id.tv_chat_article_name);
	}

	@Override
	protected void onSetValue() {
		// The cast assumes the adapter built this row only for messages with an article body; any
		// other body type throws ClassCastException.
		articleBody = (HMArticleMessageBody) hmMessage.getBody();
        Log.i("ChatRow", "onSetValue==" + articleBody.getArticle_img());
        // TextUtils.isEmpty is true for both null and empty, so a missing image URL is passed on
        // as an empty string along with the round placeholder resource.
        HHSoftImageUtils.loadRoundImage(mContext, R.drawable.default_img_round, TextUtils.isEmpty(articleBody.getArticle_img()) ? "" : articleBody.getArticle_img(), imageView);
		nameTextView.setText(articleBody.getArticle_title());
	}

	@Override
	protected void onBubbleClick() {		
			// articleBody is set by the time a tap arrives, because the base constructor runs
			// onSetValue before the row can receive any click.
			Intent intent = new Intent(getContext(), NewsInfoActivity.class);
			intent.putExtra("type", "6");
			intent.putExtra("title", getContext().getString(R.string.push_article));
			intent.putExtra("url", articleBody.getArticle_link_url());
			intent.putExtra("model", articleBody.toArticleModel());
			getContext().startActivity(intent);	
	}

	@Override
	protected void onBubbleLongClick() {
		new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(mLinearLayout);
	}
}
