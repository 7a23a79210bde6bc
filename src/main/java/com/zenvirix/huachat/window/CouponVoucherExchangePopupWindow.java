/*
 * Reuses the buy layout to redeem vouchers already owned. It hides the money row, caps the
 * quantity at bought minus used, relabels the price line as the usable count and relabels the
 * confirm button. The constructor wires the views; bindValue then sets the voucher and
 * usableCount, which the add button reads. Confirm sends the quantity text to the callback and
 * dismisses.
 */
package com.zenvirix.huachat.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.CouponVoucherInfo;
import com.zenvirix.huachat.utils.TurnsUtils;

public class CouponVoucherExchangePopupWindow extends PopupWindow {
    private ImageView imageView;
    private TextView titleTextView;
    private TextView priceTextView;
    private TextView numTextView;
    private TextView exchangeTextView;
    private CouponVoucherInfo model;
    private Context context;
    /**
     * The add button's upper bound; it is 0 until bindValue runs, so before then the quantity
     * cannot rise.
     */
    private int usableCount = 0;

    public CouponVoucherExchangePopupWindow(Context context, HHSoftCallBack callBack) {
        super(context);
        this.context = context;
        init(context, callBack);
    }

    private void init(Context context, final HHSoftCallBack callBack) {
        // 获取LayoutInflater实例
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.coupon_window_voucher_buy, null);
        imageView = (ImageView) view.findViewById(R.id.iv_voucher_img);
        titleTextView = (TextView) view.findViewById(R.id.tv_voucher_title);
        priceTextView = (TextView) view.findViewById(R.id.tv_voucher_price);
        ImageView cutImageView = (ImageView) view.findViewById(R.id.iv_voucher_num_cut);
        ImageView addImageView = (ImageView) view.findViewById(R.id.iv_voucher_num_add);
        numTextView = (TextView) view.findViewById(R.id.tv_voucher_num);
        exchangeTextView = (TextView) view.findViewById(R.id.tv_voucher_sure);
        int width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context, 20);
        int height = width * 2 / 5;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        imageView.setLayoutParams(layoutParams);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_voucher_money);
        // INVISIBLE rather than GONE keeps the money row's space, so the layout stays the same
        // height as in the buy popup.
        linearLayout.setVisibility(View.INVISIBLE);

        cutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the buy popup, the quantity lives only in the text and never drops below
                // 1.
                int num = TurnsUtils.getInt(numTextView.getText().toString().trim(), 0);
                if (num > 1) {
                    num--;
                    numTextView.setText(num + "");
                }
            }
        });
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = TurnsUtils.getInt(numTextView.getText().toString().trim(), 0);
                // With 5 bought and 2 used, usableCount is 3, so taps move the quantity 1, 2, 3
                // and then stop.
                if (num < usableCount) {
                    num++;
                    numTextView.setText(num + "");
                }
            }
        });
        exchangeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback, confirm neither reports nor dismisses; the quantity is sent
                // as its displayed string.
                if (callBack != null) {
                    callBack.callBack(numTextView.getText().toString().trim());
                    dismiss();
                }
            }
        });
        // 设置视图
        this.setContentView(view);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        // 设置弹出窗体的动画效果
        this.setAnimationStyle(R.style.hh_window_share_anim);
        // 实例化背景ColorDrawable
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.item_bg));
        // 设置背景显示
        this.setBackgroundDrawable(dw);
    }


    /**
     * Resets the quantity to 1 on each call; the model field is stored, but only the stepper bound
     * derived here is used afterwards.
     */
    public void bindValue(CouponVoucherInfo model) {
        this.model = model;
        numTextView.setText("1");
        HHSoftImageUtils.loadRoundImage(context, R.drawable.default_img,
                model.getCoverPic(), imageView);
        titleTextView.setText(model.getCashCouponName());
        // Unparsable counts become 0, so missing data gives a usable count of 0 or less.
        int buyNum = TurnsUtils.getInt(model.getBuyNum(), 0);
        int useNum = TurnsUtils.getInt(model.getUseCount(), 0);
        usableCount = buyNum - useNum;
        priceTextView.setText(this.context.getString(R.string.exchange_num_usable) + " "
                + usableCount);
        // The shared layout's button text is overwritten, so this popup reads as an exchange, not
        // a purchase.
        exchangeTextView.setText(R.string.confirm_exchange);
    }
}
