/*
 * Builds a small popup whose content is one padded TextView holding the given info text, sized to
 * half the screen width. Building it dims the host activity's window to 60% alpha at once, and the
 * dismiss listener sets the alpha back to 1. showPopupWindow places the popup at a fixed x and
 * just below the anchor view. The context must be an Activity, because the constructor casts it to
 * reach the window.
 */
package com.zenvirix.huachat.module.receipt.window;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftlibrarykit.utils.HHSoftDensityUtils;
import com.zenvirix.hhsoftlibrarykit.utils.HHSoftScreenUtils;
import com.zenvirix.huachat.R;

/**
 * <p>
 * 作用:红包状态弹出window
 */
public class CouponInfoPopupWindow extends PopupWindow {
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private TextView textView;

    @SuppressLint("InflateParams")
    public CouponInfoPopupWindow(final Context context, String infoText) {
        super(context);
        this.context = context;
        textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(ContextCompat.getColor(context, R.color.black_little_text));
        textView.setTextSize(11);
        textView.setText(infoText);
        int padding = HHSoftDensityUtils.dip2px(context, 5);
        // The base padding is 5dp, so the sides get 20dp and the top and bottom get 10dp.
        textView.setPadding(padding * 4, padding * 2, padding * 4, padding * 2);
        textView.setBackgroundResource(R.drawable.gf_add_bg);
        // 设置contentview
        setContentView(textView);
        // 设置弹窗高度(自适应)
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置宽度
        setWidth(HHSoftScreenUtils.screenWidth(context) / 2);
        // 设置可以获取焦点
        setFocusable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);
        // 设置动画
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        update();
        // 以下代码都是用来实现背景变暗效果的

        // 注意这里是给popupwindow设置背景的，看准了哦
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.transparent)));

        // The cast throws ClassCastException if the context is not an Activity.
        final Window window = ((Activity) context).getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // The dimming happens when the popup is constructed, not when it is shown.
        lp.alpha = 0.6f;
        window.setAttributes(lp);

        // 关闭弹窗，背景还原
        setOnDismissListener(() -> {
            Window window1 = ((Activity) context).getWindow();
            // This reads the window captured in the constructor. It is the same activity window as
            // window1, so the restore hits the window that was dimmed.
            WindowManager.LayoutParams lp1 = window.getAttributes();
            lp1.alpha = 1f;
            window1.setAttributes(lp1);
        });
    }

    public void showPopupWindow(View view) {
        if (null == view) {
            return;
        }
        // The x offset is half the screen width minus 20dp. For example, a 1080px-wide screen at
        // density 3 gives 540 - 60 = 480px.
        int windowWidth = HHSoftScreenUtils.screenWidth(context) / 2 - HHSoftDensityUtils.dip2px(context, 20);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The y offset is the anchor's top edge on screen plus 20dp, which places the popup near
        // the anchor.
        int windowY = location[1] + HHSoftDensityUtils.dip2px(context, 20);
        showAtLocation(view, Gravity.NO_GRAVITY, windowWidth, windowY);
    }
}
