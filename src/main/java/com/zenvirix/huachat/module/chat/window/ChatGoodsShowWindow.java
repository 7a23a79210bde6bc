/*
 * Shows a goods item (image, name and price) in a full-size popup with a send button. Tapping send
 * closes the popup and reports true to the supplied callback, while a release anywhere else on the
 * content also closes it. The constructor builds and configures everything at once. showAsDropDown
 * trims the height so the window fills only the space below its anchor.
 */
package com.zenvirix.huachat.module.chat.window;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.smack.model.GoodsObjectsModel;

/**
 * 类描述：
 * 聊天消息发送商品信息弹窗
 */
public class ChatGoodsShowWindow extends PopupWindow {
    public ChatGoodsShowWindow(Context context, GoodsObjectsModel goodsObjectsModel, HHSoftCallBack listener) {
        super(context);
        init(context, goodsObjectsModel, listener);
    }

    private void init(final Context context, GoodsObjectsModel goodsObjectsModel, final HHSoftCallBack listener) {

        final View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.window_chat_goods_info, null);

        ImageView goodsImageView = view.findViewById(R.id.iv_goods_image);
        TextView goodsNameTextView = view.findViewById(R.id.tv_goods_name);
        TextView goodsPriceView = view.findViewById(R.id.tv_goods_price);
        TextView sendMsgTextView = view.findViewById(R.id.tv_send_msg);
        HHSoftImageUtils.loadImage(context, R.drawable.default_img, goodsObjectsModel.getGoods_img(), goodsImageView);
        goodsNameTextView.setText(goodsObjectsModel.getGoods_name());
        // Price is the currency-unit string followed directly by the raw RMB price text, with no
        // separator or formatting.
        goodsPriceView.setText(context.getString(R.string.hx_coin_unit) + goodsObjectsModel.getGoods_price_rmb());
        sendMsgTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses before calling back, so the callback runs with the popup already
                // closing; with a null listener it just closes.
                dismiss();
                if (null != listener) {
                    listener.callBack(true);
                }
            }
        });
        // 设置窗体视图
        this.setContentView(view);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // 动画效果
        this.setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ChatGoodsShowWindow.this.dismiss();
                }
                // Returns true for every event so touches on the content never reach views behind;
                // only ACTION_UP dismisses.
                return true;
            }
        });
    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and up the height becomes screen height minus the anchor's visible bottom,
        // e.g. 1920 − 300 = 1620 px; older versions keep the MATCH_PARENT height set in init.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

}
