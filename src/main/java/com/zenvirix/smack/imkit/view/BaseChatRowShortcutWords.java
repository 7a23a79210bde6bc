/*
 * Shows a chat row for a shared shortcut-words folder, with the folder name and a formatted file
 * count taken from HMShortcutWordsMessageBody. A tap opens ChatShortcutWordsDownloadListActivity
 * with the folder id and a flag that says whether the message was received. The body is cached in
 * onSetValue, and onBubbleClick relies on that cached body.
 */
package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.huachat.module.user.activityshortcut.ChatShortcutWordsDownloadListActivity;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowBubbleLongListener;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMShortcutWordsMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

public class BaseChatRowShortcutWords extends BaseChatRow {

    /**
     * 文字名称
     */
    private TextView nameTextView;

    /**
     * 文字个数
     */
    private TextView countTextView;

    /**
     * 文字扩展消息体
     */
    private HMShortcutWordsMessageBody wordsBody;

    public BaseChatRowShortcutWords(Context context, int position, TransferParaModel model, ConversationAdapter adapter) {
        super(context, position, model, adapter);
    }

    @Override
    protected void onInflatView() {
        // The enum comparison picks the receive layout only for RECEIVE; every other direction
        // uses the send layout.
        mInflater.inflate(
                HMMessage.Direction.RECEIVE == hmMessage.getDirect()
                ? R.layout.item_base_chat_receive_shortcut_words:R.layout.item_base_chat_send_shortcut_words, this);
    }

    @Override
    protected void onFindViewById() {
        nameTextView = (TextView) findViewById(R.id.tv_chat_shortcut_words_name);
        countTextView = (TextView) findViewById(R.id.tv_chat_shortcut_words_count);
    }

    @Override
    protected void onSetValue() {
        wordsBody = (HMShortcutWordsMessageBody) hmMessage.getBody();
        nameTextView.setText(wordsBody.getFolder_name());
        // The folder's file count is substituted into the gf_file_count template with
        // String.format in the default locale, so the template's placeholder has to accept the
        // type that getFolder_filescount returns.
        countTextView.setText(String.format(getContext().getString(R.string.gf_file_count),wordsBody.getFolder_filescount()));
    }

    @Override
    protected void onBubbleClick() {
        Intent intent = new Intent(getContext(), ChatShortcutWordsDownloadListActivity.class);
        // The folder is identified to the download list under the "folder_id" key.
        intent.putExtra("folder_id", wordsBody.getFolderID());
        // "from" is 1 for a received message and 0 for a sent one. For example, tapping a bubble
        // the user sent passes 0.
        intent.putExtra("from", HMMessage.Direction.RECEIVE == hmMessage.getDirect()?1:0);
        getContext().startActivity(intent);
    }

    @Override
    protected void onBubbleLongClick() {
        // The long press goes to the shared bubble listener, using the row's position and the
        // bubble layout.
        new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(mLinearLayout);
    }
}
