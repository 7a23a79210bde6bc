/*
 * Shows a plain text chat message. The message content goes through emoticon replacement into a
 * single TextView that also handles link taps. The long press is attached to the TextView itself,
 * so both bubble hooks are left empty and all interaction goes through that view.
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
import com.zenvirix.smack.model.TransferParaModel;

/**
 * 文本分类
 */
public class BaseChatRowText extends BaseChatRow {

    /**
     * 内容
     */
    private TextView contentTextView;

    public BaseChatRowText(Context context, int position, TransferParaModel model, ConversationAdapter adapter) {
        super(context, position, model, adapter);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(HMMessage.Direction.RECEIVE == hmMessage.getDirect()
                ? R.layout.item_base_chat_receive_text : R.layout.item_base_chat_send_text, this);
    }

    @Override
    protected void onFindViewById() {
        contentTextView = (TextView) findViewById(R.id.tv_chat_content);
        // The link movement method lets link spans inside the text respond to taps.
        contentTextView.setMovementMethod(LinkMovementClickMethod.getInstance());
        // The long press is attached here rather than in onBubbleLongClick, because the TextView
        // receives the touch events for its own area.
        contentTextView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(contentTextView);
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
    }

    @Override
    protected void onSetValue() {
        // The raw message content, not the body, is the source text, so emoticon markup in it is
        // turned into images when it is displayed.
        EmoticonUtils.replaceEmotion(contentTextView, hmMessage.getContent(), true);
    }

    /**
     * Taps are left to the TextView's link handling.
     */
    @Override
    protected void onBubbleClick() {
    }

    @Override
    protected void onBubbleLongClick() {
    }
}
