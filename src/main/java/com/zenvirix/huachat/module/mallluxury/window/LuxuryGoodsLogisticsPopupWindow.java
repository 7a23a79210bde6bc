/*
 * Shows a goods item's logistics note in a bottom-anchored popup and dims the host activity while
 * it is open. The custom showAtLocation lowers the activity window's alpha to 0.4 before showing
 * the popup. The dismiss listener set in the constructor restores the alpha to 1. initData only
 * sets the note text, so it can be called before or after showing.
 */
package com.zenvirix.huachat.module.mallluxury.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvirix.huachat.R;

/**
 * 包名 com.zenvirix.huachat.module.mallluxury.window
 * 描述 商品物流信息
 */

public class LuxuryGoodsLogisticsPopupWindow extends PopupWindow {
    private Context context;
    private TextView contentTextView;

    public LuxuryGoodsLogisticsPopupWindow(final Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.mall_luxury_window_goods_info_logistics, null);
        contentTextView = (TextView) view.findViewById(R.id.tv_logistics_memo);

        ImageView closeImageView = (ImageView) view.findViewById(R.id.iv_close);
        closeImageView.setOnClickListener(v -> dismiss());
        setContentView(view);
        // The popup is not focusable and ignores outside touches. It closes only through the close
        // icon or a dismiss call from the caller.
        setFocusable(false);
        setOutsideTouchable(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        setAnimationStyle(R.style.ZenviRix_Window_Fade_Anim);
        // The context passed to the constructor must be an Activity. Its window alpha is reset
        // here on every dismissal, whatever caused it.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
                attributes.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(attributes);
            }
        });
    }

    public void initData(String memo) {
        contentTextView.setText(memo);
    }

    /**
     * Takes a context that must be an Activity, because of the unchecked cast. It dims that window
     * and then calls the framework showAtLocation to pin the popup to the bottom of viewParent's
     * window.
     */
    public void showAtLocation(Context context, View viewParent) {
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        final WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        attributes.alpha = 0.4f;
        ((Activity) context).getWindow().setAttributes(attributes);
        showAtLocation(viewParent, Gravity.BOTTOM, 0, 0);
    }
}
