/*
 * Shows a money-transfer chat row with a memo line and an amount. When the transfer's memo is null
 * or empty, a default hint chosen by direction takes its place. A tap opens the user's transfer
 * record list, and a long press goes to the shared bubble listener.
 */
package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.huachat.module.user.activityrecord.UserTransferRecordListActivity;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowBubbleLongListener;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMTransferMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

public class BaseChatRowTransfer extends BaseChatRow {

    /**
     * 提示内容
     */
    private TextView nameTextView;

    /**
     * 金额
     */
    private TextView priceTextView;

    public BaseChatRowTransfer(Context context, int position, TransferParaModel model, ConversationAdapter adapter) {
        super(context, position, model, adapter);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(
                HMMessage.Direction.RECEIVE == hmMessage.getDirect()
                ? R.layout.item_base_chat_receive_transfer:R.layout.item_base_chat_send_transfer, this);
    }

    @Override
    protected void onFindViewById() {
        // The transfer layouts reuse the goods-row view ids for the memo and the amount.
        nameTextView = (TextView) findViewById(R.id.tv_chat_goods_name);
        priceTextView = (TextView) findViewById(R.id.tv_chat_goods_price);
    }

    @Override
    protected void onSetValue() {
        HMTransferMessageBody transferBody = (HMTransferMessageBody) hmMessage.getBody();
        String memo = transferBody.getMemo();
        // TextUtils.isEmpty treats both null and "" as missing, so either one brings in a default
        // hint.
        if (TextUtils.isEmpty(memo)) {
            // Only SEND uses the send hint; every other direction uses the receive hint.
            if (hmMessage.getDirect() == HMMessage.Direction.SEND) {
                memo = mContext.getString(R.string.transfer_default_send_hint);
            } else {
                memo = mContext.getString(R.string.transfer_default_receive_hint);
            }
        }
        nameTextView.setText(memo);
        // The amount is shown exactly as the body returns it, with no formatting or currency added
        // here.
        priceTextView.setText(transferBody.getMoney());
    }

    @Override
    protected void onBubbleClick() {
        // No extras are attached, so the record list opens without any reference to this
        // particular transfer.
        Intent intent = new Intent(mContext, UserTransferRecordListActivity.class);
        mContext.startActivity(intent);

    }

    @Override
    protected void onBubbleLongClick() {
        new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(mLinearLayout);
    }
}
