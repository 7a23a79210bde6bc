/*
 * Lets the user choose how many of one voucher to buy, showing its cover, name, unit price, a
 * quantity stepper and a live total. The constructor inflates and wires the views; bindValue must
 * then supply a CouponVoucherInfo before the stepper is used, because both stepper buttons read
 * model. The displayed quantity text is the only quantity state: the buttons parse it, change it
 * within 1..circulation, and recompute the total. Confirm hands the quantity text to the callback
 * and dismisses.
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

import java.math.BigDecimal;

import com.zenvirix.hhsoftlibrarykit.proxy.HHSoftCallBack;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftImageUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;
import com.zenvirix.huachat.module.user.model.CouponVoucherInfo;
import com.zenvirix.huachat.utils.TurnsUtils;

public class CouponVoucherBuyPopupWindow extends PopupWindow {

    private ImageView imageView;
    private TextView titleTextView;
    private TextView priceTextView;
    private TextView numTextView;
    private TextView moneyTextView;
    private CouponVoucherInfo model;
    /**
     * Kept for bindValue, which needs it for image loading and string lookups after construction.
     */
    private Context context;

    public  CouponVoucherBuyPopupWindow(Context context, HHSoftCallBack callBack){
        super(context);
        this.context= context;
        init(context,callBack);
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
        moneyTextView = (TextView) view.findViewById(R.id.tv_voucher_money);
        TextView sureTextView = (TextView) view.findViewById(R.id.tv_voucher_sure);
        // The cover spans the screen less 20dp, at a 5:2 aspect ratio; a 1020px width gives
        // 1020*2/5 = 408px.
        int width = HHSoftScreenUtils.screenWidth(context) - HHSoftDensityUtils.dip2px(context,20);
        int height = width * 2 / 5;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        imageView.setLayoutParams(layoutParams);

        cutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current quantity is read back from the screen; unparsable text becomes 0,
                // which blocks the decrement.
                int num = TurnsUtils.getInt(numTextView.getText().toString().trim(),0);
                // The lower bound is 1, so the quantity never goes to zero.
                if (num > 1) {
                    num--;
                    numTextView.setText(num + "");
                    setTotalMoney(model.getCashCouponSellPrice(), num, moneyTextView);
                }
            }
        });
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound is the voucher's circulation; if it is 0 or unparsable, num < 0
                // is false and the quantity cannot rise.
                int useNum = TurnsUtils.getInt(model.getCirculation(),0);
                int num =  TurnsUtils.getInt(numTextView.getText().toString().trim(),0);
                if (num < useNum) {
                    num++;
                    numTextView.setText(num + "");
                    setTotalMoney(model.getCashCouponSellPrice(), num, moneyTextView);
                }
            }
        });
        sureTextView.setOnClickListener(new View.OnClickListener() {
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
     * Each call resets the quantity to 1 and the total to a single unit price, so the popup can be
     * reused for another voucher.
     */
    public void bindValue(CouponVoucherInfo model) {
        this.model = model;
        numTextView.setText("1");
        setTotalMoney(model.getCashCouponSellPrice(),1, moneyTextView);
        HHSoftImageUtils.loadRoundImage(context,R.drawable.default_img,
                model.getCoverPic(),imageView);
        titleTextView.setText(model.getCashCouponName());
        // The price line is the currency-unit string, a space, then the raw price string
        // unformatted.
        priceTextView.setText(context.getString(R.string.hx_coin_unit)+" "
                +model.getCashCouponSellPrice());
    }
    /**
     * Total is price times quantity as an exact decimal, printed in plain notation. A price
     * of "2.5" times 3 shows "7.5", "10" times 1 shows "10.0", and an unparsable price shows
     * "0.0".
     */
    private void setTotalMoney(String price, int num, TextView textView) {
        BigDecimal total = BigDecimal.valueOf(TurnsUtils.getDouble(price, 0.0))
                .multiply(BigDecimal.valueOf(num));
        textView.setText(total.toPlainString());
    }



}
