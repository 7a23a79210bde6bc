/*
 * Shows a chat row for a merchant card. It inflates a receive or send layout based on the message
 * direction, then fills the merchant image, name and class name from the HMShopMessageBody. A tap
 * starts MallShopDeatilsActivity with the merchant id, and a long press goes to the shared bubble
 * listener. onBubbleClick reads shopBody, which only onSetValue assigns, so values must be bound
 * before a tap is handled.
 */
package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.module.mallshop.activity.MallShopDeatilsActivity;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowBubbleLongListener;
import com.zenvirix.smack.message.body.HMShopMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

public class BaseChatRowShop extends BaseChatRow {

    /**
     * 商家名
     */
    private TextView nameTextView;

    /**
     * 商家类名
     */
    private TextView classNameTextView;

    /**
     * 图片
     */
    private ImageView imageView;

    /**
     * 商家扩展消息体
     */
    private HMShopMessageBody shopBody;

    public BaseChatRowShop(Context context, int position, TransferParaModel model, ConversationAdapter adapter) {
        super(context, position, model, adapter);
    }

    /**
     * Any direction value other than 1 falls through to the send layout.
     */
    @Override
    protected void onInflatView() {
        // 方向值为1表示接收的消息
        mInflater.inflate(
                1 == hmMessage.getDirect().getValue()
                ? R.layout.item_base_chat_receive_shop:R.layout.item_base_chat_send_shop, this);
    }

    @Override
    protected void onFindViewById() {
        // Both layouts must declare these three ids, because the same lookups run for either
        // direction and a missing id would leave a null view for onSetValue.
        imageView = (ImageView) findViewById(R.id.iv_chat_shop_img);
        nameTextView = (TextView) findViewById(R.id.tv_chat_shop_name);
        classNameTextView = (TextView) findViewById(R.id.tv_chat_shop_class_name);
    }

    @Override
    protected void onSetValue() {
        // The cast requires the body to be an HMShopMessageBody; any other body type throws
        // ClassCastException. The result is kept in a field so onBubbleClick can read the merchant
        // id later.
        shopBody = (HMShopMessageBody) hmMessage.getBody();
        // Passes the default round drawable together with the merchant image value to the
        // round-image loader.
        HHSoftImageUtils.loadRoundImage(mContext,R.drawable.default_img_round,shopBody.getMerchant_img(),imageView);
        nameTextView.setText(shopBody.getMerchant_name());
        classNameTextView.setText(shopBody.getMerchant_class_name());
    }

    @Override
    protected void onBubbleClick() {
        Intent intent = new Intent(getContext(), MallShopDeatilsActivity.class);
        // The merchant id travels under the extra key "id", so the receiving screen has to read
        // that exact key.
        intent.putExtra("id", shopBody.getMerchant_id());
        getContext().startActivity(intent);
    }

    @Override
    protected void onBubbleLongClick() {
        // A new listener is built on every long press so it uses the row's current position and
        // adapter, with the bubble layout as the pressed view.
        new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(mLinearLayout);
    }
}
