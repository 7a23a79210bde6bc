/*
 * Shows the text of a multi-mention message. It reuses the plain text layouts and the same
 * TextView long-press and link handling as the plain text row. It differs only in where the text
 * comes from: the HMMultiAtMessageBody's text instead of the message's own content. Both bubble
 * hooks are empty because the TextView handles interaction.
 */
package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.huachat.module.moment.utils.LinkMovementClickMethod;
import com.zenvirix.huachat.view.emoticon.EmoticonUtils;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowBubbleLongListener;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMMultiAtMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

/**
 * 文本分类
 */
public class BaseChatRowTextObject extends BaseChatRow {

    /**
     * 内容
     */
    private TextView contentTextView;

    public BaseChatRowTextObject(Context context, int position, TransferParaModel model, ConversationAdapter adapter) {
        super(context, position, model, adapter);
    }

    @Override
    protected void onInflatView() {
        // The layouts are shared with plain text rows, so tv_chat_content is the only view this
        // row binds.
        mInflater.inflate(HMMessage.Direction.RECEIVE == hmMessage.getDirect()
                ? R.layout.item_base_chat_receive_text : R.layout.item_base_chat_send_text, this);
    }

    @Override
    protected void onFindViewById() {
        contentTextView = (TextView) findViewById(R.id.tv_chat_content);
        contentTextView.setMovementMethod(LinkMovementClickMethod.getInstance());
        // The long press is handled on the TextView, so it still works even though the TextView
        // takes the touch events.
        contentTextView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(contentTextView);
                // Consumes the long press so no click follows it.
                return true;
            }
        });

    }

    @Override
    protected void onSetValue() {
        // The cast requires the body to be an HMMultiAtMessageBody; a message of any other body
        // type throws ClassCastException here.
        HMMultiAtMessageBody textBody = (HMMultiAtMessageBody) hmMessage.getBody();
        // The body's text, rather than hmMessage.getContent(), is passed through emoticon
        // replacement.
        EmoticonUtils.replaceEmotion(contentTextView,textBody.getText(),true);
    }

    @Override
    protected void onBubbleClick() {
    }

    @Override
    protected void onBubbleLongClick() {
    }
}
