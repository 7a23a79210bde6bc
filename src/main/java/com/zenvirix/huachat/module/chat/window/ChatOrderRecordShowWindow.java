/*
 * Shows one mall order (number, status, goods image, name, price with quantity, add time and
 * buy/sell type) in a full-size popup built from the order record list item layout, with that
 * row's background made transparent. The constructor fills everything from the MallOrderInfo at
 * once. The "more" link opens the order record list for the given merchant ID. A release on the
 * content dismisses the popup, and showAsDropDown limits the height to the space below the anchor
 * on API 24 and up.
 */
package com.zenvirix.huachat.module.chat.window;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDateUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.mall.activity.MallOrderRecordListActivity;
import com.zenvirix.huachat.module.mall.model.MallOrderInfo;
import com.zenvirix.huachat.utils.TurnsUtils;

/**
 * 类描述：
 * 聊天消息进入记录
 */
public class ChatOrderRecordShowWindow extends PopupWindow {

    public ChatOrderRecordShowWindow(Context context, MallOrderInfo orderInfo,
                                     String merchantID) {
        super(context);
        init(context, orderInfo, merchantID);
    }

    private void init(final Context context, MallOrderInfo orderInfo, String merchantID) {

        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.mall_item_order_record_list, null);
        LinearLayout itemLayout = view.findViewById(R.id.ll_order_record);
        itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        TextView orderSnView = view.findViewById(R.id.tv_order_record_num);
        TextView orderStateView = view.findViewById(R.id.tv_order_record_state);
        ImageView goodsImageView = view.findViewById(R.id.iv_order_record_goods_img);
        TextView goodsNameView = view.findViewById(R.id.tv_order_record_goods_name);
        TextView goodsPriceView = view.findViewById(R.id.tv_order_record_goods_price);
        TextView orderTimeView = view.findViewById(R.id.tv_order_record_time);
        TextView moreOrder = view.findViewById(R.id.tv_order_record_more);
        TextView orderTypeView = view.findViewById(R.id.tv_order_record_type);

        HHSoftImageUtils.loadImage(context, R.drawable.default_img, orderInfo.getGoodsImage(),
                goodsImageView);
        // Order number is prefixed by its label and a full-width colon.
        orderSnView.setText(context.getString(R.string.hint_record_order_sn) + "：" + orderInfo.getOrderSn());
        orderStateView.setText(orderInfo.getOrderStatus());
        HHSoftImageUtils.loadImage(context, R.drawable.default_img, orderInfo.getGoodsImage(),
                goodsImageView);
        goodsNameView.setText(orderInfo.getGoodsName());
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(context.getString(R.string.hx_coin_unit));
        // start marks the first price character, just after the currency unit, so the size span
        // skips the unit.
        int start = style.length();

        String priceHx = orderInfo.getGoodsPriceHxcoin();
        style.append(priceHx);
        // end stops three characters before the end of the price text, so the last three keep the
        // default size. For "120.00", start..start+3 covers "120" at 15sp and ".00" stays as is.
        // The price must be non-null and at least three characters long, or substring throws.
        int end = start + priceHx.substring(0, priceHx.length() - 3).length();
        style.setSpan(new AbsoluteSizeSpan(HHSoftDensityUtils.sp2px(context, 15)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Quantity is appended after the span's end, so it is never enlarged.
        style.append("    x" + orderInfo.getGoodsBuyNum());
        goodsPriceView.setText(style);
        // Add time is taken as seconds: parsed to long with 0 as the default, multiplied by 1000
        // to get milliseconds, then formatted.
        orderTimeView.setText(context.getString(R.string.luxury_order_add_time) + "：" + HHSoftDateUtils
                .convertMillisecondToString(TurnsUtils.getLong(orderInfo.getOrderAddTime(), 0L) * 1000L,
                        "yyyy-MM-dd HH:mm:ss"));
        // Only the exact string "1" counts as a buy order; null or any other value shows "Sell
        // order".
        if ("1".equals(orderInfo.getOrderType())) {
            orderTypeView.setText("Buy order");
        } else {
            orderTypeView.setText("Sell order");
        }
        // Opens the record list without dismissing this popup, passing merchantID under the key
        // merchantID.
        moreOrder.setOnClickListener(v -> {
            Intent intent = new Intent(context, MallOrderRecordListActivity.class);
            intent.putExtra("merchantID", merchantID);
            context.startActivity(intent);
        });

        // 设置窗体视图
        this.setContentView(view);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // 动画效果
        this.setAnimationStyle(R.style.anim_order_record);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ChatOrderRecordShowWindow.this.dismiss();
                }
                // Consumes every touch; an ACTION_UP anywhere on the content not claimed by a
                // child closes the popup.
                return true;
            }
        });

    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

}
