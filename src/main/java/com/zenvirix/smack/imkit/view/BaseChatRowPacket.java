/*
 * Renders a red-packet chat message: the memo (with a hint string when it is empty), a state
 * label, and an icon and background that depend on whether the packet is still unclaimed. The
 * label depends on the state code, the chat type and the message direction. Clicks go to
 * BaseChatRowPacketListener and long presses go to the bubble long-press listener, each created
 * per event with this row's position and adapter.
 */
package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowBubbleLongListener;
import com.zenvirix.smack.imkit.listener.BaseChatRowPacketListener;
import com.zenvirix.smack.message.body.HMPacketMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

/**
 * 基本的红包消息
 */
public class BaseChatRowPacket extends BaseChatRow {


    private TextView memoTextView;
    private TextView stateTextView;
    private ImageView stateImageView;
    private LinearLayout bgLayout;

    public BaseChatRowPacket(Context context, int position, TransferParaModel model, ConversationAdapter adapter) {
        super(context, position, model, adapter);
    }

    @Override
    protected void onInflatView() {
        // A direction value of 1 picks the receive layout; any other value picks the send layout.
        mInflater.inflate(1 == hmMessage.getDirect().getValue() ? R.layout.item_base_chat_receive_packet
                : R.layout.item_base_chat_send_packet, this);
    }

    @Override
    protected void onFindViewById() {
        bgLayout = findViewById(R.id.ll_chat_packet_bg);
        memoTextView = findViewById(R.id.tv_chat_packet_memo);
        stateTextView = findViewById(R.id.tv_chat_packet_state);
        stateImageView = findViewById(R.id.iv_chat_packet);
    }

    @Override
    protected void onSetValue() {
        HMPacketMessageBody packetBody = (HMPacketMessageBody) hmMessage.getBody();
        String memo = packetBody.getRedPacket_memo();
        // An empty or null memo is replaced with the hint text.
        if (TextUtils.isEmpty(memo)) {
            memo = mContext.getString(R.string.hint_packet_memo);
        }
        memoTextView.setText(memo);
        String state = packetBody.getRedPacket_state();
        // The state must be non-null, because switching on a null String throws
        // NullPointerException. Codes other than "0" to "3" leave stateTextView's text untouched.
        switch (state) {
            case "0":// 未领取状态
                if (hmMessage.getChatType() == 0 && hmMessage.getDirect().getValue() == 0) {// 单聊，既是该条信息的发起者，才能看到
                    // Any other combination, such as a group chat or a received message, shows the
                    // receive label instead.
                    stateTextView.setText(mContext.getString(R.string.packet_state_look));
                } else {
                    stateTextView.setText(mContext.getString(R.string.packet_receive));
                }
                break;
            case "1":// 已领取
                stateTextView.setText(mContext.getString(R.string.packet_state_receive));
                break;
            case "2":// 已经抢完
                // For a finished packet, chat type 0 gets the private-chat text and every other
                // type gets the group text.
                if (hmMessage.getChatType() == 0) {
                    stateTextView.setText(mContext.getString(R.string.packet_state_finish_private));
                } else {
                    stateTextView.setText(mContext.getString(R.string.packet_state_finish_group));
                }
                break;
            case "3":// 已经逾期
                stateTextView.setText(mContext.getString(R.string.packet_state_over_time));
                break;
            default:
                break;
        }
        // Only state "0" gets the active icon and the solid background. Every other state,
        // including unknown codes, gets the finished icon and a transparent background.
        if ("0".equals(packetBody.getRedPacket_state())) {
            stateImageView.setImageResource(R.drawable.msg_item_red_packet);
            // Direction value 0 uses the send-side backgrounds; any other value uses the
            // receive-side ones.
            if (hmMessage.getDirect().getValue() == 0) {
                bgLayout.setBackgroundResource(R.drawable.chat_transfer_send_bg);
            } else {
                bgLayout.setBackgroundResource(R.drawable.chat_transfer_receive_bg);
            }
        } else {
            stateImageView.setImageResource(R.drawable.msg_item_red_packet_finish);
            if (hmMessage.getDirect().getValue() == 0) {
                bgLayout.setBackgroundResource(R.drawable.chat_transfer_send_bg_transparent);
            } else {
                bgLayout.setBackgroundResource(R.drawable.chat_transfer_receive_bg_transparent);
            }
        }
    }


    @Override
    protected void onBubbleClick() {
        new BaseChatRowPacketListener(mContext, mPosition, mAdapter).onClick(mLinearLayout);
    }

    @Override
    protected void onBubbleLongClick() {
        new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(mLinearLayout);
    }
}
