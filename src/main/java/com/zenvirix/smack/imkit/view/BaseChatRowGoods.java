/*
 * Shows a shared goods item as a row with a rounded image, a name and a price, using the receive
 * layout for received messages and the send layout otherwise. onSetValue picks the image URL out
 * of the goods image field and hides the price when it is empty. The kept body supplies the goods
 * id for a tap that opens the mall goods page, and a long press goes to the shared bubble
 * long-press listener.
 */
package com.zenvirix.smack.imkit.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.albetia.business.im.R;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.module.mall.activity.MallGoodsInfoActivity;
import com.zenvirix.huachat.view.roundimageview.RoundedImageView;
import com.zenvirix.smack.imkit.adapter.ConversationAdapter;
import com.zenvirix.smack.imkit.listener.BaseChatRowBubbleLongListener;
import com.zenvirix.smack.message.HMMessage;
import com.zenvirix.smack.message.body.HMGoodsMessageBody;
import com.zenvirix.smack.model.TransferParaModel;

/**
 * 商品信息
 *
 */
public class BaseChatRowGoods extends BaseChatRow {
	private RoundedImageView imageView;
	private TextView nameTextView;
	private TextView priceTextView;
	private HMGoodsMessageBody goodsBody;

	public BaseChatRowGoods(Context context, int position, TransferParaModel paraModel, ConversationAdapter adapter) {
		super(context, position, paraModel, adapter);
	}

	@Override
	protected void onInflatView() {
		int layoutId = R.layout.item_base_chat_send_goods;
		if (hmMessage.getDirect() == HMMessage.Direction.RECEIVE) {
			layoutId = R.layout.item_base_chat_receive_goods;
		}
		mInflater.inflate(layoutId, this);
	}

	@Override
	protected void onFindViewById() {
		imageView = (RoundedImageView) findViewById(R.id.iv_chat_goods_image);
		nameTextView = (TextView) findViewById(R.id.tv_chat_goods_name);
		priceTextView = (TextView) findViewById(R.id.tv_chat_goods_price);
	}

	@Override
	protected void onSetValue() {
		goodsBody = (HMGoodsMessageBody) hmMessage.getBody();

		// split takes a regex, so the caret is escaped to split on a literal '^'. With exactly
		// three parts the third part is loaded, so 'a^b^c' loads 'c'. Any other count loads the
		// whole field, so 'x.jpg' loads itself and 'a^b' is passed unchanged.
		String[] split = goodsBody.getGoods_img().split("\\^");
		if (split.length == 3) {
			HHSoftImageUtils.loadRoundImage(mContext, R.drawable.default_img_round, split[2], imageView);
		} else {
			HHSoftImageUtils.loadRoundImage(mContext, R.drawable.default_img_round, goodsBody.getGoods_img(), imageView);
		}
		nameTextView.setText(goodsBody.getGoods_name());
		// A null or empty price is hidden with INVISIBLE rather than GONE, which keeps its space
		// in the layout so the row does not shift.
		if (TextUtils.isEmpty(goodsBody.getGoods_price_rmb())) {
			priceTextView.setVisibility(View.INVISIBLE);
		} else {
			priceTextView.setVisibility(View.VISIBLE);
			priceTextView.setText(goodsBody.getGoods_price_rmb());
		}
	}

	@Override
	protected void onBubbleClick() {
		Intent intent = new Intent(getContext(), MallGoodsInfoActivity.class);
		intent.putExtra("id", goodsBody.getGoods_id());
		getContext().startActivity(intent);
	}

	@Override
	protected void onBubbleLongClick() {
		new BaseChatRowBubbleLongListener(mContext, mPosition, mAdapter).onLongClick(mLinearLayout);
	}
}
