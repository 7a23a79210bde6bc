/*
 * Renders a location chat message with a title, a description and an optional map snapshot, and
 * opens a location screen on click. With no snapshot URL, a default drawable is shown and the
 * marker overlay is hidden. Otherwise Glide loads the URL, using the same drawable as placeholder
 * and error image, and the marker is shown. A long press goes to the shared bubble long-press
 * listener.
 */
package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.albetia.business.im.R;
import com.zenvirix.huachat.module.chat.activity.ChatLocationShowActivity;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowBubbleLongListener;
import com.zenvirix.smack.message.body.HMLocationMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

/**
 * 基本的位置消息
 */
public class BaseChatRowLocation extends BaseChatRow {
    /**
     * Set in onSetValue and read again in onBubbleClick, so a click relies on the row having been
     * bound first.
     */
    private HMLocationMessageBody locationBody;
    private ImageView imageView;
    private TextView nameTextView;
    private TextView descTextView;
    private ImageView marketImageView;

    public BaseChatRowLocation(Context context, int position, TransferParaModel model, ConversationAdapter adapter) {
        super(context, position, model, adapter);
    }

    @Override
    protected void onInflatView() {

        // A direction value of 1 picks the receive layout; every other value picks the send
        // layout.
        mInflater.inflate(1 == hmMessage.getDirect().getValue() ? R.layout.item_base_chat_receive_location
                : R.layout.item_base_chat_send_location, this);
    }

    @Override
    protected void onFindViewById() {
        imageView = findViewById(R.id.iv_chat_location_img);
        nameTextView = findViewById(R.id.tv_chat_location_title);
        descTextView = findViewById(R.id.tv_chat_location_desc);
        marketImageView = findViewById(R.id.iv_chat_location_market);
    }

    @Override
    protected void onSetValue() {
        locationBody = (HMLocationMessageBody) hmMessage.getBody();
        // A null or empty snapshot URL falls back to the default drawable with no marker.
        if (TextUtils.isEmpty(locationBody.getLocation_img())) {
            imageView.setImageResource(R.drawable.msg_chat_location_default);
            marketImageView.setVisibility(GONE);
        } else {
            // Glide is only started on the main thread; off it, the image view keeps its current
            // content while the marker is still shown. Any exception Glide throws is printed and
            // ignored.
            if (Util.isOnMainThread()) {
                try {
                    Glide.with(getContext())
                            .asBitmap()
                            .load(locationBody.getLocation_img())
                            .placeholder(R.drawable.msg_chat_location_default)
                            .error(R.drawable.msg_chat_location_default)
                            .into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            marketImageView.setVisibility(VISIBLE);
        }
        // Title and description are set whether or not a snapshot exists.
        nameTextView.setText(locationBody.getLocation_title());
        descTextView.setText(locationBody.getLocation_desc());
    }

    @Override
    protected void onBubbleClick() {
        Intent locationIntent = new Intent(getContext(), ChatLocationShowActivity.class);
        locationIntent.putExtra("model", locationBody);
        getContext().startActivity(locationIntent);
    }

    @Override
    protected void onBubbleLongClick() {
        new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(mLinearLayout);
    }
}
